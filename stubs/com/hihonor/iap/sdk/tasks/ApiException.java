// Stand-in for the Honor IAP call failure, part of the outside Honor IAP SDK; the app reads its
// public fields errorCode and message (it uses the type only inside a lambda).
package com.hihonor.iap.sdk.tasks;

public class ApiException extends Exception {

    public final int errorCode;
    public final String message;

    public ApiException(int errorCode, String message) {
        super(errorCode + ": " + message);
        this.errorCode = errorCode;
        this.message = message;
    }
}
