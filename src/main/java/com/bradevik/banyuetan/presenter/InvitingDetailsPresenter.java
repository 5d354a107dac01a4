/*
 * Presenter bound to IInvitingDetailsView that adds no members beyond what BasePresenter provides.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IInvitingDetailsView;

public class InvitingDetailsPresenter extends BasePresenter<IInvitingDetailsView> {
}
