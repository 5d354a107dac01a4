// Stand-in for Huawei's asynchronous result (com.huawei.hmf.tasks.Task), part of the outside HMS
// SDK. The HMS stand-ins answer at once, so a Task is made already finished, with a result or an
// exception (succeeded / failed, used by those stand-ins). Listeners added to it are called on the
// main looper, after the caller's current work: success listeners when it succeeded, failure
// listeners when it failed.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T mResult;
    private final Exception mException;

    private Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /**
     * Every Task in this stub is already finished when it is made. A Task from the real HMS SDK
     * can still be pending, and while pending isSuccessful is false even though no exception is
     * set.
     */
    public static <T> Task<T> succeeded(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<T>(null, exception);
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public T getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (isSuccessful() && listener != null) {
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
        if (!isSuccessful() && listener != null) {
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
