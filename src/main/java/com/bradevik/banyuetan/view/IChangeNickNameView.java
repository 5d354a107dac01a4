/*
 * One data-free callback, signalling that the changed profile information was saved.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IChangeNickNameView extends IBaseView {

    //修改更新人员信息
    void savePeopleMessageSuccess();

}
