/*
 * Shows one news channel under a collapsing header. startPartyActivity launches it with a
 * serialized NewsChannel, and initData reads that channel back and loads its header image. A
 * ViewPager with one tab hosts a single NewsChannelFragmentV1 built from the channel. Channels of
 * type 4 keep a month selector whose choice is stored in monthd, shown in txtMonth and forwarded
 * to the fragment. The toolbar switches between a transparent look and a solid titled look as the
 * app bar collapses and expands.
 */
package com.bradevik.banyuetan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.fragment.NewsChannelFragmentV1;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.presenter.CommonPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.widget.MonthPickerDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;

public class PartyActivity extends BaseActivity<IBaseView, CommonPresenter> implements IBaseView, ResultCallBackC {

    public static void startPartyActivity(Activity activity, NewsChannel channel) {
        Intent intent = new Intent(activity, PartyActivity.class);
        intent.putExtra("channel_data", channel);
        activity.startActivity(intent);
    }

    private ImageView mIvBack, mRlGoodsImage;
    private TextView mTvTitle;
    private Toolbar mToolbar;

    private NewsChannel channel;
    private AppBarLayout mAppBarLayout;
    private FragmentPagerAdapter mPageAdapter;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private TextView txtMonth;
    private View monthLayout;
    /**
     * Set when the activity is constructed to the current month, a value from 1 to 12.
     */
    private int monthd = getCurrentMonth();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_party);
    }


    @Override
    protected void initData() {
        super.initData();
        // The cast and the calls below need the extra that startPartyActivity puts in; channel is
        // also read by getItem and showToolbar.
        channel = (NewsChannel) getIntent().getSerializableExtra("channel_data");
        String url = Tools.getSourceUrl(channel.getHeadImgUrl());
        GlideHelper.loadBitmap(this, url, mRlGoodsImage, GlideHelper.getOptions());
        // The month selector is kept only for channel type 4 and hidden for every other type.
        if(channel.getChannelType() != 4){
            monthLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter();
    }


    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    private NewsChannelFragmentV1 channelFragment;
    @Override
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mRlGoodsImage = (ImageView) findViewById(R.id.iv_goods_cover);
        txtMonth = findViewById(R.id.txtMonth);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        monthLayout = findViewById(R.id.monthLayout);
        // The label starts with the current month, e.g. 3 shows "已选择月份: 03月".
        updateSelectedMonthDisplay(monthd);

        monthLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new dialog is built on each click, preselected with the stored month.
                MonthPickerDialog dialog = new MonthPickerDialog();
                dialog.setSelectedMonth(monthd);
                dialog.setOnMonthSelectedListener(monthd -> {
                    // The lambda parameter shadows the field, so the field is written through
                    // PartyActivity.this before the label and the fragment are updated.
                    PartyActivity.this.monthd = monthd;
                    updateSelectedMonthDisplay(monthd);
                    searchByMonth(monthd);
                });
                dialog.show(getSupportFragmentManager(), "MonthPickerDialog");
            }
        });

        addStatusBar(false);

        // Backs exactly one page, so the tab bar shows a single tab.
        mPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // channelFragment points to the fragment the adapter instantiated last.
                // searchByMonth targets that instance.
                channelFragment = new NewsChannelFragmentV1();
                Bundle bundle = new Bundle();
                bundle.putLong("channelId", channel.getId());
                bundle.putSerializable("channel_data",channel);
                channelFragment.setArguments(bundle);
                return channelFragment;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a fragment already held by the FragmentManager
                // without calling getItem, so capturing the result here keeps channelFragment on
                // the live instance.
                Object item = super.instantiateItem(container, position);
                channelFragment = (NewsChannelFragmentV1) item;
                return item;
            }
            @Override
            public int getCount() {
                return 1;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return "11111";
            }
        };
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mPageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Only the fully collapsed state shows the solid titled toolbar; the expanded and
        // in-between states both use the transparent look.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {//展开状态
                    hideToolbar();
                } else if (state == State.COLLAPSED) {//折叠状态
                    showToolbar();
                } else {//中间状态
                    hideToolbar();
                }
            }
        });
    }

    public void searchByMonth(int month){
        // Month picks made before the pager has instantiated a fragment are not forwarded; only
        // the label and field change.
        if(channelFragment != null){
            channelFragment.searchByMonth(month);
        }
    }


    private void updateSelectedMonthDisplay(int selectedMonth) {
        txtMonth.setText(String.format("已选择月份: %02d月", selectedMonth));
    }

    /**
     * LocalDate months run from 1 to 12, matching the %02d label format.
     */
    public static int getCurrentMonth() {
        return LocalDate.now().getMonthValue();
    }

    private void hideToolbar() {
        mTvTitle.setText("");
        mToolbar.setBackground(getDrawable(R.color.color_transparent));
        mIvBack.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvBack.setImageResource(R.mipmap.btn_back_o);
    }

    private void showToolbar() {
        // Reads the channel loaded in initData for the title.
        mTvTitle.setText(channel.getChannelName());
        mToolbar.setBackground(getDrawable(R.color.color_c51724));
        mIvBack.setBackground(null);
        mIvBack.setImageResource(R.mipmap.btn_back);
    }

    @Override
    public void onSuccess(BasicResponseC t) {

    }

    @Override
    public void onFail(Throwable e, String message) {
    }
}
