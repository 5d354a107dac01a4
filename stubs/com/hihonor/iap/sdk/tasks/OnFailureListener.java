// Stand-in for the Honor IAP task failure listener, part of the outside Honor IAP SDK (the app
// uses it only as a lambda, so the name is this stand-in's own).
package com.hihonor.iap.sdk.tasks;

public interface OnFailureListener {
    void onFailure(ApiException e);
}
