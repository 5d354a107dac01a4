/*
 * Shows the user's coupons in three tabs, each backed by a CouponFragment. initData asks the
 * presenter for the coupon list. On success, the unused coupons are stored and three fragments are
 * built, with only the first one receiving those coupons. The pager and tab layout are then wired
 * together, and the tab titles are replaced with custom views that show each count. The right
 * header button opens a dialog with the usage rules.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.entity.CouponInfo;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.fragment.CouponFragment;
import com.bradevik.banyuetan.presenter.CouponPresenter;
import com.bradevik.banyuetan.view.ICouponView;
import com.bradevik.banyuetan.widget.DialogRule;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
*/
public class CouponActivity extends BaseActivity<ICouponView, CouponPresenter> implements ICouponView {

    private ImageButton mLeftOperate;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Passed only to the first tab's fragment as a parcelable list argument.
     */
    private ArrayList<CouponInfo> unusedCouponList = new ArrayList<>();
    private TextView mRightOperate;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mRightOperate = findViewById(R.id.header_layout_right_operate_ib);
        mRightOperate.setText("使用说明");
        TextView mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("我的优惠券");
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findCouponList(0);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        // Only the right header button is handled here. Any other id matches no case and does
        // nothing in this method.
        switch (view.getId()){
            case R.id.header_layout_right_operate_ib:
                DialogRule dialogRule = new DialogRule(this,"优惠券使用说明",getString(R.string.coupon_instructions));
                dialogRule.setCancelable(false);
                dialogRule.show();
                break;
        }
    }

    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    private List<Fragment> getViews() {
        List<Fragment> lstViews = new ArrayList<>();
        // Builds three fragments, each with tabTag 0, 1 or 2. That tag tells each fragment which
        // tab it fills.
        for (int i = 0; i < 3; i++) {
            CouponFragment fragment = new CouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tabTag", i);
            if (i == 0) {
                bundle.putParcelableArrayList("unusedCouponList", unusedCouponList);
            }
            fragment.setArguments(bundle);
            lstViews.add(fragment);
        }
        return lstViews;
    }

    private void setTabLayout(int noUseCount, int usedCount, int overdueCount) {
        // Each title embeds its count. For example, counts 3, 1 and 0 give "未使用(3)", "已使用(1)" and
        // "已过期(0)".
        String tabTitles[] = new String[]{"未使用(" + noUseCount + ")", "已使用(" + usedCount + ")", "已过期(" + overdueCount + ")"};
        for (int i = 0; i < tabTitles.length; i++) {
            View view = buildView(tabTitles[i]);
            // getTabAt returns null for an index beyond the existing tabs. Such titles are
            // skipped, so this method must run after the pager's adapter has created the tabs.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(view);
        }
    }

    private View buildView(String title) {
        // Inflated with no parent, so the root of view_pager_indicator must be a TextView for this
        // cast to succeed.
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_pager_indicator, null);
        tv.setText(title);
        return tv;
    }

    @Override
    public void findCouponListSuccess(MyCouponInfo myCouponInfo) {
        // Coupons are appended to whatever the list already holds before the fragments are built
        // from it.
        unusedCouponList.addAll(myCouponInfo.getCouponList());
        List<Fragment> mFragment = getViews();
        GeneralPagerAdapter basePagerAdapter = new GeneralPagerAdapter(getSupportFragmentManager(), mFragment);
        // With the limit equal to the page count, here 3, all pages are kept alive as the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mFragment.size());
        // Linking the tabs before the adapter is set lets TabLayout build one tab per page when
        // the adapter arrives. setTabLayout then has tabs 0 to 2 to customise.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(basePagerAdapter);
        mViewPager.setCurrentItem(0);
        setTabLayout(myCouponInfo.getNoUsedCouponCount(), myCouponInfo.getUsedCouponCount(), myCouponInfo.getTimeOutCouponCount());

    }


}
