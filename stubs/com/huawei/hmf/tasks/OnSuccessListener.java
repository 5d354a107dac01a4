// Stand-in for Huawei's task success listener (com.huawei.hmf.tasks.OnSuccessListener), part of
// the outside HMS SDK.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
