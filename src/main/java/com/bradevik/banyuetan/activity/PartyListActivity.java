/*
 * Shows one news channel that another screen passes in through the intent. The channel's head
 * image fills the collapsing header, a one-page ViewPager holds a NewsChannelFragmentV1 built from
 * that channel, and the toolbar switches style as the app bar moves. The field channel is shared
 * by initData, the pager adapter and showToolbar, so it must be read from the intent before the
 * pager builds its page or the toolbar is shown. startPartyListActivity is the entry point: it
 * stores the channel under the same key that initData reads back.
 */
package com.bradevik.banyuetan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.presenter.CommonPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class PartyListActivity extends BaseActivity<IBaseView, CommonPresenter> implements IBaseView, ResultCallBackC {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ImageView mRlGoodsImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read from the intent extra "channel_data" in initData and passed to the fragment as its
     * arguments.
     */
    private NewsChannel channel;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_party_list);
    }

    @Override
    protected void initData() {
        super.initData();
        // Expects the extra to be present, since getHeadImgUrl is then called on the result
        // without a null check.
        channel = (NewsChannel) getIntent().getSerializableExtra("channel_data");
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(channel.getHeadImgUrl()), mRlGoodsImage, GlideHelper.getOptions());
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {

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
        // Only the back button is routed here, so every other id falls through with no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mRlGoodsImage = findViewById(R.id.iv_goods_cover);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        addStatusBar(false);
        // getItem reads channel when it runs, not when the adapter is created, so each page it
        // builds gets the channel that is current at that time.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                NewsChannelFragmentV1 messageFragment = new NewsChannelFragmentV1();
                Bundle bundle = new Bundle();
                // The fragment receives both the numeric id under "channelId" and the whole
                // channel object under "channel_data".
                bundle.putLong("channelId", channel.getId());
                bundle.putSerializable("channel_data", channel);
                messageFragment.setArguments(bundle);
                return messageFragment;

            }

            @Override
            public int getCount() {
                // A single page, so the TabLayout set up below shows one tab, titled by
                // getPageTitle.
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "11111";
            }
        };
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only a fully collapsed app bar shows the solid toolbar with the title; the expanded
        // state and any in-between state both hide it.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    hideToolbar();
                } else if (state == State.COLLAPSED) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            }
        });
    }

    /**
     * hideToolbar and showToolbar set the same four properties (title, toolbar background, back
     * background, back icon), so whichever runs last fully decides the look.
     */
    private void hideToolbar() {
        mTvTitle.setText("");
        mToolbar.setBackground(getDrawable(R.color.color_transparent));
        mIvBack.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvBack.setImageResource(R.mipmap.btn_back_o);
    }

    private void showToolbar() {
        // Uses channel, so this relies on initData having already set it.
        mTvTitle.setText(channel.getChannelName());
        mToolbar.setBackground(getDrawable(R.color.color_c51724));
        mIvBack.setBackground(null);
        mIvBack.setImageResource(R.mipmap.btn_back);
    }

    @Override
    public void onFail(Throwable tr, String type) {

    }

    /**
     * The key "channel_data" must match the one read in initData, and NewsChannel travels as a
     * Serializable extra.
     */
    public static void startPartyListActivity(Activity activity, NewsChannel channel){
        Intent intent = new Intent(activity,PartyListActivity.class);
        intent.putExtra("channel_data",channel);
        activity.startActivity(intent);
    }
}
