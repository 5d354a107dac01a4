/*
 * Saves a new nickname through PeopleModel. On a 200 reply it tells the view and shows a success
 * toast, while other codes show the server message and transport errors show a fixed toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.PeopleModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IChangeNickNameView;

public class ChangeNickNamePresenter extends BasePresenter<IChangeNickNameView> implements ResultCallBackC {
    private Context context;
    private PeopleModel model = new PeopleModel();

    public ChangeNickNamePresenter(Context context) {
        this.context = context;
    }

    public void savePeopleMessage(String nickName) {
        if (wef.get() == null) {
            return;
        }
        model.savePeopleMessage(context, "savePeopleMessage", nickName, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            if ("savePeopleMessage".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    // The success toast sits inside the view check, so it is skipped when no view
                    // is held.
                    wef.get().savePeopleMessageSuccess();
                    UIHelper.showToast("昵称修改成功！");
                }
            }
        } else {
            UIHelper.showToast(responseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // The throwable is not shown, so the user sees the same fixed text for every transport
        // error.
        UIHelper.showToast("请求服务失败");
    }
}
