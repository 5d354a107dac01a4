/*
 * Declares no methods of its own, so implementers need only IBaseView's members.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IIntegralRecordView extends IBaseView {
}
