// Stand-in for the Honor IAP asynchronous result, part of the outside Honor IAP SDK (the app uses
// it only through chained calls, so the name is this stand-in's own). Made already finished; the
// listeners run on the main looper.
package com.hihonor.iap.sdk.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T mResult;
    private final ApiException mException;

    private Task(T result, ApiException exception) {
        mResult = result;
        mException = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failed(ApiException exception) {
        return new Task<T>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (mException == null && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(mResult);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (mException != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(mException);
                }
            });
        }
        return this;
    }
}
