/*
 * Builds the brand project screen in two dependent steps. First, the result of the presenter's
 * getBrandInfo fills the header image and a looping banner of external links. Only after that is
 * findNewsChannels requested, and its result creates one tab and fragment per brand channel. The
 * banner and its caption share one sorted link list, so a single page index picks both the caption
 * shown and the link opened on tap. The right header button opens a share dialog, and activity
 * results are passed on to the UMeng share SDK.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.BannerImageAdapter;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BannerImageInfo;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.Special;
import com.bradevik.banyuetan.fragment.BrandEngineeringFragment;
import com.bradevik.banyuetan.presenter.BrandEngineeringPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IBrandEngineeringView;
import com.bradevik.banyuetan.widget.DialogShare;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 品牌工程
 */
public class BrandEngineeringActivity extends BaseActivity<IBrandEngineeringView, BrandEngineeringPresenter> implements IBrandEngineeringView {

    private ImageButton mIbLeft, mIbRight;
    private TextView mHeaderContent;
    private TabLayout mBrandTabLayout;
    private ViewPager mBrandViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Banner mBanner;
    private ImageView mIVHeader;
    private TextView mTvTitle;
    /**
     * Backing list for the banner adapter; getBrandInfoSuccess appends one entry per external
     * link.
     */
    private List<BannerImageInfo> bannerImageInfoList = new ArrayList<>();
    /**
     * Brand logo path taken from the brand info; it stays null until getBrandInfoSuccess runs and
     * is then copied into each channel fragment's arguments.
     */
    private String logImg;
    private final int REQUEST_PERMISSION_CODE = 4098;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_engineering);
    }

    @Override
    protected void initViews() {
        mIbLeft = findViewById(R.id.header_layout_left_operate_ib);
        mIbRight = findViewById(R.id.header_layout_right_operate_ib);
        mHeaderContent = findViewById(R.id.header_layout_content_tv);
        mBanner = findViewById(R.id.banner_brand_engineering);
        mIVHeader = findViewById(R.id.iv_header);
        mTvTitle = findViewById(R.id.tv_title);
        mBrandTabLayout = findViewById(R.id.tab_layout_brand);
        mBrandViewPager = findViewById(R.id.view_pager_brand);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mIbLeft.setImageResource(R.mipmap.btn_home);
        mHeaderContent.setText(NewsChannel.getChannelNameSubjectTitle());
        mIbRight.setImageResource(R.mipmap.btn_brand_share);
        mPresenter.getBrandInfo();
    }

    @Override
    protected void initListener() {
        mIbLeft.setOnClickListener(new ClickListener());
        mIbRight.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            DialogShare dialogShare;
            SharedBean sharedBean = new SharedBean();
            // The shared page is a fixed path under the resource base URL, paired with the channel
            // subject title and a packaged logo image.
            sharedBean.setTitle(NewsChannel.getChannelNameSubjectTitle() + "-半月谈");
            sharedBean.setDescription("新华社民族品牌工程-半月谈");
            sharedBean.setUmImage(new UMImage(BrandEngineeringActivity.this, Tools.getSourceUrl("source/image/logo/um_share_logo.png")));
            sharedBean.setSharedUrl(ApiConfig.getResourceBaseUrl() + "brand/homePage.html");
            // The dialog receives an empty NewsInfo and a fresh WebView created just for this
            // call.
            dialogShare = new DialogShare(BrandEngineeringActivity.this, sharedBean, new NewsInfo(),
                    1, new WebView(BrandEngineeringActivity.this));
            dialogShare.show();
        }
    }

    @Override
    public BrandEngineeringPresenter createPresenter() {
        return new BrandEngineeringPresenter(this);
    }

    @Override
    public void nationBrandSuccess(Special special) {

    }

    @Override
    public void loadingFail() {

    }

    @Override
    public void findNewsChannels(NewsChannelList newsChannelList) {
        List<NewsChannel> brandChannelList = new ArrayList<>();
        brandChannelList.addAll(newsChannelList.getBrandChannelList());
        for (int i = 0; i < brandChannelList.size(); i++) {
            BrandEngineeringFragment brandEngineeringFragment = new BrandEngineeringFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its channel's id and name plus the brand logo stored earlier in
            // logImg.
            bundle.putLong("channelId", newsChannelList.getBrandChannelList().get(i).getId());
            bundle.putString("logImg", logImg);
            bundle.putString("title", newsChannelList.getBrandChannelList().get(i).getChannelName());
            brandEngineeringFragment.setArguments(bundle);
            fragments.add(brandEngineeringFragment);
            mBrandTabLayout.addTab(mBrandTabLayout.newTab());
        }
        // Passing false as autoRefresh means later changes to the pager adapter's data do not make
        // the TabLayout rebuild its tabs.
        mBrandTabLayout.setupWithViewPager(mBrandViewPager,false);
        GeneralPagerAdapter generalPagerAdapter = new GeneralPagerAdapter(getSupportFragmentManager(), fragments);
        mBrandViewPager.setAdapter(generalPagerAdapter);
        // Tab labels are set after the adapter is attached, in the same channel order used to
        // build the fragments; requireNonNull throws if no tab exists at an index.
        for (int i = 0; i < brandChannelList.size(); i++) {
            Objects.requireNonNull(mBrandTabLayout.getTabAt(i)).setText(brandChannelList.get(i).getChannelName());
        }
    }

    @Override
    public void getBrandInfoSuccess(BrandInfo brandInfo) {
        logImg = brandInfo.getLogImg();
        GlideHelper.loadBitmap(BrandEngineeringActivity.this, Tools.getSourceUrl(brandInfo.getBackGroundImg()), mIVHeader,
                GlideHelper.getCommonOptions());
        // Sorted copy of the links by ascending sort value; for example, values 3, 1, 2 become 1,
        // 2, 3, and banner position i then maps to element i of this list.
        List<BrandInfo.ExternalLinkListBean> externalLinkList = new ArrayList<>(brandInfo.getExternalLinkList());
        Collections.sort(externalLinkList, (o1, o2) -> o1.getSort() - o2.getSort());
        // The caption starts with the first link's title; with no links it keeps whatever text it
        // had and the banner gets no pages.
        if (externalLinkList.size() != 0) {
            mTvTitle.setText(externalLinkList.get(0).getTitle());
        }
        for (int i = 0; i < externalLinkList.size(); i++) {
            // Only each link's banner image URL is used here; the other constructor arguments are
            // passed as empty or false.
            bannerImageInfoList.add(new BannerImageInfo(Tools.getSourceUrl(externalLinkList.get(i).getBannerUrl()), "", false, false, false));
        }
        mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new BannerImageAdapter(this,bannerImageInfoList))
                .setIndicator(new RectangleIndicator(this))
                .setIndicatorSelectedColor(getResources().getColor(R.color.color_c51724))
                .setIndicatorNormalColor(getResources().getColor(R.color.color_aaaaaa))
                .setLoopTime(2000)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the caption in step with the visible page by reading the title at
                        // the same index.
                        mTvTitle.setText(externalLinkList.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnBannerListener((data, position) -> {
                    intentBannerDetail(externalLinkList.get(position));
                })
                .start();
        // Channels are requested only here, after the brand info has set logImg, so each fragment
        // built in findNewsChannels receives the logo.
        mPresenter.findNewsChannels();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the UMeng share SDK so it receives what the activities it started
        // return.
        UMShareAPI.get(BrandEngineeringActivity.this).onActivityResult(requestCode, resultCode, data);
    }
    private void intentBannerDetail(BrandInfo.ExternalLinkListBean externalLinkListBean) {
        String webUrl = externalLinkListBean.getLink();
        LogUtils.e(webUrl);
        // An empty link does nothing; otherwise AIWebActivity opens with a fixed title and the
        // link, packed into a Bundle passed under the key "bundle".
        if (!webUrl.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "详情");
            bundle.putString("webUrl", webUrl);
            JumpUtils.goNext(BrandEngineeringActivity.this, AIWebActivity.class, "bundle", bundle, false);
        }
    }
}
