/*
 * Shows a full-screen opening image. After the layout is set and the image view is bound, it asks
 * the presenter for the image address. The presenter answers through findCoOpenImgSuccess, which
 * loads that address into the view with GlideHelper start options.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.CoOpenPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICoOpenView;

public class CoOpenActivity extends BaseActivity<ICoOpenView, CoOpenPresenter> implements ICoOpenView {

    private ImageView mIvCoOpen;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coopen);
    }

    @Override
    protected void initViews() {
        mIvCoOpen = findViewById(R.id.iv_co_open);
    }

    @Override
    protected void initData() {
        mPresenter.findCoOpenImg();
    }

    @Override
    public CoOpenPresenter createPresenter() {
        return new CoOpenPresenter(this);
    }

    @Override
    public void findCoOpenImgSuccess(String url) {
        // Logs the received address at error level before loading it.
        LogUtils.e(url);
        GlideHelper.loadBitmap(mContext,url,mIvCoOpen,GlideHelper.getStartOptions());
    }
}
