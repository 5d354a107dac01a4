// Stand-in for the Honor app market SDK callback (com.hihonor.appmarketjointsdk.callback.APICallback),
// part of an outside service.
package com.hihonor.appmarketjointsdk.callback;

public interface APICallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMsg);
}
