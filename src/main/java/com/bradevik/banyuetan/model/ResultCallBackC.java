/*
 * Receives request outcomes. onSuccess takes a raw BasicResponseC, so each handler must cast the
 * data itself.
 */
package com.bradevik.banyuetan.model;

import com.bradevik.banyuetan.entity.BasicResponseC;

public interface ResultCallBackC {
    void onSuccess(BasicResponseC t);

    void onFail(Throwable error, String tag);
}
