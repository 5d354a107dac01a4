/*
 * Callbacks for an updated avatar image URL and a completed logout.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IPersonalInformationView extends IBaseView {

    void updateHeadImgSuccess(String imgUrl);

    void loginOutSuccess();
}
