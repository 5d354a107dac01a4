/*
 * One callback, receiving a Result together with an untyped Object payload.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.Result;

public interface IJsInteractionView extends IBaseView {
    void findDataCallBack(Result obj,Object result);
}
