/*
 * Shows a brand-engineering special page with a header offering back and share, an auto-scrolling
 * image banner, a grid of channel buttons and a list that mixes channel header rows with each
 * channel's news. initData asks the presenter for the special using the channelId and startTime
 * intent extras. nationBrandSuccess fills the banner from the special's banner list and then calls
 * createBtn, which refills the mList shared with the adapter and lays out buttons four to a row.
 * List taps go through intentListDetail, grid taps go through open, and onActivityResult forwards
 * every result to the share SDK.
 */
package com.bradevik.banyuetan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.BannerImageAdapter;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BannerImageInfo;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.Special;
import com.bradevik.banyuetan.entity.SpecialNewsChannel;
import com.bradevik.banyuetan.fragment.NewsChannelFragment;
import com.bradevik.banyuetan.presenter.BrandEngineeringPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IBrandEngineeringView;
import com.bradevik.banyuetan.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 品牌工程
 */
public class SpecialActivity extends BaseActivity<IBrandEngineeringView, BrandEngineeringPresenter> implements IBrandEngineeringView{

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special);
    }

    private ImageButton mIbLeft, mIbRight;
    private TextView mHeaderContent;
    private LinearLayout btnRootLayout;
    private Banner mBanner;


    /**
     * Only the channel name is taken from newsChannel; the channel id is always 100000000 and the
     * start time 0. The values are packed into a bundle stored under the key "param", launched
     * with request code 305.
     */
    public static void openDefault(Activity activity, NewsChannel newsChannel) {
        Bundle param = new Bundle();
        param.putLong("channelId", 100000000);
        param.putString("channelName", newsChannel.getChannelName());
        param.putLong("startTime", 0);

        JumpUtils.invokeActivity(activity, SpecialActivity.class, "param", param, 305);

    }

    @Override
    protected void initViews() {
        mIbLeft = findViewById(R.id.header_layout_left_operate_ib);
        mIbRight = findViewById(R.id.header_layout_right_operate_ib);
        mHeaderContent = findViewById(R.id.header_layout_content_tv);
        mBanner = findViewById(R.id.banner_brand_engineering);
        btnRootLayout = findViewById(R.id.btnRootLayout);

        // mList is handed to the adapter here, and createBtn later refills this same list object
        // in place before notifying the adapter, so mList must not be reassigned.
        newsChannelAdapter = new NewsChannelAdapter(mList, 1);
        newsChannelAdapter.addChildClickViewIds(R.id.tv_to_more);

        mBrandRv = findViewById(R.id.brand_rv);
        mBrandRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mBrandRv.setAdapter(newsChannelAdapter);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mIbLeft.setImageResource(R.mipmap.btn_back_new);
        mHeaderContent.setText(NewsChannel.getChannelNameSubjectTitle());

        mIbRight.setImageResource(R.mipmap.btn_zhuanfa);

        // 请求接口获取banner
        Intent intent = getIntent();
        // Both extras fall back to 0 when absent, and the id is sent to the presenter as a decimal
        // string.
        long channelId = intent.getLongExtra("channelId",0); // 频道id
        long startTime = intent.getLongExtra("startTime",0);
        intent.getStringExtra("channelName");
        mPresenter.nationBrand(String.valueOf(channelId),startTime);

    }

    @Override
    protected void initListener() {
        mIbLeft.setOnClickListener(new ClickListener());
        mIbRight.setOnClickListener(new ClickListener());

        // position indexes mList directly, so it can land on a channel header row as well as on a
        // news row.
        newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsInfo newsInfo = mList.get(position);
            intentListDetail(newsInfo);
        });

    }

    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.header_layout_right_operate_ib:
                // 转发
                SharedBean sharedBean = new SharedBean();
                sharedBean.setTitle(NewsChannel.getChannelNameSubjectTitle()+ "-半月谈");
                sharedBean.setDescription(NewsChannel.getChannelNameSubjectTitle() + "-半月谈");
                // The share always uses the fixed logo image and the brand homepage under the
                // resource base URL, whatever channel is shown.
                sharedBean.setUmImage(new UMImage(this, Tools.getSourceUrl("source/image/logo/um_share_logo.png")));
                sharedBean.setSharedUrl(ApiConfig.getResourceBaseUrl() + "brand/homePage.html");
                DialogShare dialogShare = new DialogShare(SpecialActivity.this, sharedBean, new NewsInfo(), 1, new WebView(this));
                dialogShare.show();
                break;
        }
    }

    @Override
    public BrandEngineeringPresenter createPresenter() {
        return new BrandEngineeringPresenter(this);
    }

    @Override
    public void nationBrandSuccess(Special special) {
        // The banner list is copied once and kept, so the click listener maps a banner position
        // back to the same entry; tapping banner 2 opens the link of externalLinkListBeans.get(2).
        List<BannerImageInfo> bannerImageInfoList = new ArrayList<>();
        List<BrandInfo.ExternalLinkListBean> externalLinkListBeans = new ArrayList<>(special.bannerList);
        for (int i = 0; i < externalLinkListBeans.size(); i++) {
            String COVER = Tools.getSourceUrl(externalLinkListBeans.get(i).getBannerUrl());
            bannerImageInfoList.add(new BannerImageInfo(COVER, "", false, false,false).setShowAdTag(false));
        }
        // The banner is tied to this activity's lifecycle and advances every 2000 ms; the
        // page-change callbacks are left empty.
        mBanner.addBannerLifecycleObserver(this).setAdapter(new BannerImageAdapter(this, bannerImageInfoList))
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

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnBannerListener((data, position) -> intentBannerDetail(externalLinkListBeans.get(position)))
                .start();

        // The button grid and the list are built only after a successful response, right after the
        // banner.
        createBtn(special);
    }

    @Override
    public void loadingFail() {

    }

    @Override
    public void findNewsChannels(NewsChannelList newsChannelList) {
    }


    /**
     * Rows are the ceiling of size / 4: with 6 channels, (6 + 3) / 4 = 2 rows holding 8 slots, of
     * which the last 2 are blank. With a null or empty channel list, only the old buttons are
     * removed and mList keeps its previous contents.
     */
    private void createBtn(Special special) {
        btnRootLayout.removeAllViews();
        List<SpecialNewsChannel> btns = special.getChannelNewsList();
        int size = btns == null ? 0 : btns.size();
        final int SPLIT_COUNT = 4;
        int rowCount = (size + SPLIT_COUNT - 1) / SPLIT_COUNT;

        if (size > 0) {
            // The list is flattened as one header item per channel followed by that channel's
            // news. For channel A with 3 news and channel B after it, A's header sits at 0, its
            // news at 1 to 3, and B's header at 4. btn.position records each header's index.
            mList.clear();
            for (final SpecialNewsChannel btn : btns) {
                NewsInfo info = new NewsInfo();
                info.setTitle(btn.getChannelName());
                info.setChannelId(btn.getId());
                // Marker 99 is what intentListDetail uses to treat this row as a channel header
                // instead of a news item.
                info.isSpecialAndAD = 99;
                btn.position = mList.size();
                mList.add(info);

                mList.addAll(btn.channelNews);
            }
            // index runs on across rows, so slot j of row i shows btns[i * 4 + j].
            int index = 0;
            for (int i = 0; i < rowCount; ++i) {
                LinearLayout btnLayout = (LinearLayout) View.inflate(this, R.layout.btn_item_layout, null);
                for (int j = 0; j < SPLIT_COUNT; ++j) {
                    View tabBtnItemLayout = View.inflate(this, R.layout.tab_btn_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // With weight 1 on each of the four slots, the row's spare width is shared
                    // equally and the columns line up.
                    params.weight = 1;
                    TextView innerBtn = tabBtnItemLayout.findViewById(R.id.txtName);
                    if (index < size) {
                        final SpecialNewsChannel newsModeProxy = btns.get(index);
                        innerBtn.setText(newsModeProxy.getChannelName());
                        tabBtnItemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                open(newsModeProxy.getId(),newsModeProxy.getChannelName());
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE, so padding slots in the last row keep their
                        // width and the real buttons stay in their columns; these slots get no
                        // click listener.
                        innerBtn.setVisibility(View.INVISIBLE);
                    }
                    btnLayout.addView(tabBtnItemLayout, params);
                    index++;
                }
                btnRootLayout.addView(btnLayout);
            }
            // One notify after the whole list is rebuilt, rather than one per added item.
            newsChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBrandInfoSuccess(BrandInfo brandInfo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share SDK so it can finish sharing flows that it started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * banner 跳转
     */
    private void intentBannerDetail(BrandInfo.ExternalLinkListBean externalLinkListBean) {
        // The link is logged at error level, and an empty link opens nothing.
        String webUrl =externalLinkListBean.getLink();
        LogUtils.e(webUrl);
        if(!webUrl.isEmpty()){
            Bundle bundle = new Bundle();
            bundle.putString("title", "详情");
            bundle.putString("webUrl", webUrl);
            JumpUtils.goNext(this, AIWebActivity.class, "bundle",
                    bundle, false);
        }
    }

    private List<NewsInfo> mList = new ArrayList<>();
    RecyclerView mBrandRv;
    NewsChannelAdapter newsChannelAdapter;


    /**
     * 列表项点击跳转
     */
    private void intentListDetail(NewsInfo newsInfo) {
        // Routing follows the marker: 0 opens NewsInfoActivity with the channel and news ids. 99,
        // the header rows built in createBtn, opens the channel through open using the header's id
        // and the channel name stored as its title. Any other value is handed to
        // NewsChannelFragment.
        if (newsInfo.isSpecialAndAD == 0) {
            // 跳转新闻详情
            Map<String, Object> param = new ArrayMap<>();
            param.put("channelId", newsInfo.getChannelId());
            param.put("newsId", newsInfo.getId());

            JumpUtils.goNext(mActivity, NewsInfoActivity.class,param,false);
        } else if (newsInfo.isSpecialAndAD == 99) {
            open(newsInfo.getChannelId(), newsInfo.getTitle());
        } else {
            NewsChannelFragment.intentListDetail(mActivity, newsInfo);
        }
    }

    /**
     * Grid buttons and list header rows both come here, so they open the same BrandDetailsActivity
     * screen for a channel.
     */
    private void open(long channelId, String title){
        Map<String, Object> param = new HashMap<>();
        param.put("channelId", channelId);
        param.put("title", title);
        JumpUtils.goNext(mActivity, BrandDetailsActivity.class,param,false);
    }

    private final int REQUEST_PERMISSION_CODE = 0x1002;

}
