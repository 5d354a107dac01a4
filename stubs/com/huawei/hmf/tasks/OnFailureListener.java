// Stand-in for Huawei's task failure listener (com.huawei.hmf.tasks.OnFailureListener), part of
// the outside HMS SDK.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
