/*
 * Shows the about-us page: a header titled 关于我们 with a back button, and the app's version name
 * read from the package manager. Setup follows the BaseActivity order of setting the layout, then
 * looking up views, then attaching listeners.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMainView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView {
    private ImageButton leftIb;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {
        TextView Versiontext = (TextView) findViewById(R.id.version_information_text);
        TextView headerText = (TextView) super.findViewById(R.id.header_layout_content_tv);
        leftIb = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        leftIb.setImageResource(R.mipmap.btn_back);
        headerText.setText("关于我们");
        // The version name looked up by package name passes through
        // StringUtils.checkEmptyReturnStr before it is appended to the label.
        Versiontext.setText("版本信息："
                + StringUtils.checkEmptyReturnStr(UIHelper.getVersionName(getPackageManager(), getPackageName())));
        // The status bar is added only after every view has been set up; false is passed here just
        // as the other screens pass it.
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        // Only the back button gets a listener, and it uses the ClickListener inherited from
        // BaseActivity.
        leftIb.setOnClickListener(new ClickListener());
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

}
