/*
 * Builds image carousels from CarouselInfo lists, reports ad exposures and clicks to the Umeng
 * analytics agent, and routes a click to a screen chosen by the item's skip type. All state is
 * static and shared: every initBannerView call replaces banner and cadLocation, so clicks and
 * events afterwards report the most recent location. setData and intentBannerDetail read banner,
 * and setData also reads bannerImageAdapter2 and fl_my_plan_item. That means
 * initBannerView(Activity, int) must run before setData, and some initBannerView before any click
 * is routed. jumpCourseDetail repeats the ad routing of intentBannerDetail without analytics.
 */
package com.bradevik.banyuetan.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CidilActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.RandomExerciseActivity;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.adapter.BannerImageAdapter;
import com.bradevik.banyuetan.adapter.BannerImageAdapter2;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.BannerImageInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.NewsChannelFragment;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.widget.MyRectangleIndicator;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerManager {


    /**
     * List given to bannerImageAdapter2 in initBannerView(Activity, int); setData clears and
     * refills it, then notifies that adapter.
     */
    private static List<BannerImageInfo> bannerImageInfoList = new ArrayList<>();
    private static Banner banner;
    /**
     * Only initBannerView(Activity, int) sets this field, because the styled initBannerView
     * declares a local of the same name. So setData refreshes only the my-plan carousel.
     */
    private static BannerImageAdapter2 bannerImageAdapter2;
    /**
     * Ad location code from the latest initBannerView call; the analytics location names are
     * derived from it.
     */
    private static int cadLocation;
    /**
     * My-plan container, found only by initBannerView(Activity, int); setData hides it for an
     * empty list.
     */
    private static FrameLayout fl_my_plan_item;

    public BannerManager() {
    }

    /**
     * Style picks the layout: 1, 3 and 4 have their own layouts, and anything else uses
     * banner_player_item. Styles 1 through 4 get BannerImageAdapter2 with a custom rectangle
     * indicator, and other styles get the plain BannerImageAdapter. Example: style 2 uses
     * banner_player_item with the indicator setup, and style 5 uses banner_player_item with no
     * custom indicator. Both loop every 2000 ms.
     */
    public static View initBannerView(Activity activity, List<CarouselInfo> info, int style, int adLocation) {


        cadLocation = adLocation;

        View view;
        List<BannerImageInfo> bannerImageInfos = new ArrayList<>();
        List<CarouselInfo> shownInfos = new ArrayList<>();
        if (style == 1) {
            view = View.inflate(activity, R.layout.banner_player_m_item, null);
        } else if (style == 3) {
            view = View.inflate(activity, R.layout.banner_player_item3, null);
        } else if (style == 4) {
            view = View.inflate(activity, R.layout.banner_my_plan_item, null);
        } else {
            view = View.inflate(activity, R.layout.banner_player_item, null);
        }


        // Null entries are skipped here, and the click and page listeners index shownInfos, which
        // keeps the same items as the adapter.
        for (int i = 0; i < info.size(); i++) {
            BannerImageInfo bannerImageInfo;
            if (info.get(i) != null) {
                shownInfos.add(info.get(i));
                if (info.get(i).isAd()) {
                    // Ad items take their image, title and label flag from AdInfo, mark the second
                    // flag false, and set the last flag when contentType is 1.
                    bannerImageInfo = new BannerImageInfo(Tools.getSourceUrl(info.get(i).getAdInfo().getImgList()), info.get(i).getAdInfo().getTitle(), info.get(i).getAdInfo().getShowLabel() == 1, false, info.get(i).getAdInfo().getContentType() == 1);
                    bannerImageInfos.add(bannerImageInfo);
                } else {
                    // Non-ad items always pass true, true, false for the three flags, unlike ad
                    // items, which derive them from AdInfo.
                    bannerImageInfo = new BannerImageInfo(Tools.getSourceUrl(info.get(i).getCarouselUrl()), info.get(i).getTitle(), true, true, false);
                    bannerImageInfos.add(bannerImageInfo);
                }
            }


        }

        banner = view.findViewById(R.id.banner_player_item_rpv);
        if (style == 3 || style == 1 || style == 2 || style == 4) {
            // This local shadows the static bannerImageAdapter2, so the static field is left as it
            // was.
            BannerImageAdapter2 bannerImageAdapter2 = new BannerImageAdapter2(activity, bannerImageInfos);
            banner.setAdapter(bannerImageAdapter2)
                    //添加生命周期自动处理
                    .addBannerLifecycleObserver((LifecycleOwner) activity)
                    .setIndicator(new MyRectangleIndicator(activity))
                    .setIndicatorWidth((int) BannerUtils.dp2px(4), (int) BannerUtils.dp2px(17))
                    .setIndicatorHeight((int) BannerUtils.dp2px(4))
                    .setIndicatorGravity(0)
                    .setIndicatorSelectedColor(Color.WHITE)
                    .setIndicatorNormalColor(Color.WHITE)
                    .setIndicatorSpace((int) BannerUtils.dp2px(6))
                    .setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(13), 0, 0, (int) BannerUtils.dp2px(12)))
                    .setLoopTime(2000)
                    .start();

        } else {
            BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(activity, bannerImageInfos);
            banner.setAdapter(bannerImageAdapter)
                    .addBannerLifecycleObserver((LifecycleOwner) activity)
                    .setLoopTime(2000)
                    .start();
        }


        //设置banner点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                BannerManager.intentBannerDetail(activity, shownInfos.get(position));
            }
        });
        //设置轮播播放事件
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used as an index into shownInfos, which holds the same items as
                // the adapter.
                CarouselInfo carouselInfo = shownInfos.get(position);

                // Exposure event payload: ad id, location name, category and user id, sent once
                // for each page selected.
                Map<String, Object> map = new HashMap<>();
                map.put("Um_key_ADID", carouselInfo.getId() + "");
                // Maps cadLocation to a location name; codes not listed, such as 4 or 8, give an
                // empty string. Example: adLocation 3 gives "刷题轮播".
                String location = cadLocation == 1 ? "时政列表" :
                        cadLocation == 2 ? "时政轮播" :
                                cadLocation == 3 ? "刷题轮播" :
                                        cadLocation == 5 ? "课程轮播" :
                                                cadLocation == 6 ? "时政打卡轮播" :
                                                        cadLocation == 7 ? "APP开屏页" :
                                                                cadLocation == 9 ? "行测推荐" :
                                                                        cadLocation == 10 ? "申论推荐" :
                                                                                cadLocation == 11 ? "我的计划" :
                                                                                        cadLocation == -1 ? "图书" : "";

                map.put("Um_key_ADLocation", location);

                // The initial value is always overwritten below; non-ads become "时政", and ad skip
                // types 1 to 8 map to a name or else to "".
                String category = "图书";

                if (!carouselInfo.isAd()) {
                    category = "时政";
                } else {
                    if (carouselInfo.getAdInfo().getSkipType() == 1) {
                        category = "推广中心";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 2) {
                        category = "课程";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 3) {
                        category = "图书";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 4) {
                        category = "电子书";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 5) {
                        category = "刷题激励模式";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 6) {
                        category = "时政小测试打卡";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 7) {
                        category = "内部链接";
                    } else if (carouselInfo.getAdInfo().getSkipType() == 8) {
                        category = "外部链接";
                    } else {
                        category = "";
                    }
                }

                map.put("Um_key_ADCategory", category);

                UserInfo userInfo = UserManager.Instance().getUserInfo();
                // A missing user is reported as id 0.
                map.put("Um_Key_UserID", "" + (userInfo != null ? userInfo.getUserId() : 0));
                MobclickAgent.onEventObject(activity, "Um_Event_ADExposure", map);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }


    /**
     * Opens the current page's item. getRealPosition maps the banner's item index to a data index,
     * so carouselInfoList must list the same non-null items, in order, as the adapter was built
     * from. Does nothing before any initBannerView.
     */
    public static void openAd(Activity activity, List<CarouselInfo> carouselInfoList) {
        if (banner != null) {
            int currentItem = banner.getCurrentItem();
            BannerManager.intentBannerDetail(activity, carouselInfoList.get(banner.getAdapter().getRealPosition(currentItem)));

        }
    }

    /**
     * Only the click listener is removed; page listeners, including the exposure reporter, stay
     * attached.
     */
    public static void clearClick() {

        if (banner != null) {
            banner.setOnBannerListener(null);
        }


    }

    /**
     * Rebuilds the my-plan carousel's items in place, skipping nulls like initBannerView does, and
     * swaps the click listener so positions index the new shownInfos. Example: [a, null, b] shows
     * two pages, and a click on position 1 opens b.
     */
    public static void setData(Activity activity, List<CarouselInfo> carouselInfoList) {
        bannerImageInfoList.clear();
        List<CarouselInfo> shownInfos = new ArrayList<>();
        if (fl_my_plan_item != null) {
            // An empty list hides the whole my-plan container, and any other list shows it; this
            // is skipped when initBannerView(Activity, int) has not run.
            if (carouselInfoList.size() == 0) {
                fl_my_plan_item.setVisibility(View.GONE);
            } else {
                fl_my_plan_item.setVisibility(View.VISIBLE);
            }
        }


        for (int i = 0; i < carouselInfoList.size(); i++) {
            BannerImageInfo bannerImageInfo;
            if (carouselInfoList.get(i) != null) {
                shownInfos.add(carouselInfoList.get(i));
                if (carouselInfoList.get(i).isAd()) {
                    bannerImageInfo = new BannerImageInfo(Tools.getSourceUrl(carouselInfoList.get(i).getAdInfo().getImgList()), carouselInfoList.get(i).getAdInfo().getTitle(), carouselInfoList.get(i).getAdInfo().getShowLabel() == 1, false, carouselInfoList.get(i).getAdInfo().getContentType() == 1);
                    bannerImageInfoList.add(bannerImageInfo);
                } else {
                    bannerImageInfo = new BannerImageInfo(Tools.getSourceUrl(carouselInfoList.get(i).getCarouselUrl()), carouselInfoList.get(i).getTitle(), true, true, false);
                    bannerImageInfoList.add(bannerImageInfo);
                }

            }

        }

        // Must follow the refill of bannerImageInfoList so the adapter sees the new items; this
        // needs the adapter created in initBannerView(Activity, int).
        bannerImageAdapter2.notifyDataSetChanged();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                BannerManager.intentBannerDetail(activity, shownInfos.get(position));
            }
        });
        //设置轮播播放事件
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Sets up the my-plan carousel with the shared, possibly empty, bannerImageInfoList; items
     * come later through setData. It stores the adapter and container in static fields that
     * setData depends on.
     */
    public static View initBannerView(Activity activity, int adLocation) {

        cadLocation = adLocation;
        View view;


        view = View.inflate(activity, R.layout.banner_my_plan_item, null);

        banner = view.findViewById(R.id.banner_player_item_rpv);
        fl_my_plan_item = view.findViewById(R.id.fl_my_plan_item);

            bannerImageAdapter2 = new BannerImageAdapter2(activity, bannerImageInfoList);
            banner.setAdapter(bannerImageAdapter2)
                    //添加生命周期自动处理
                    .addBannerLifecycleObserver((LifecycleOwner) activity)
                    .setIndicator(new MyRectangleIndicator(activity))
                    .setIndicatorWidth((int) BannerUtils.dp2px(4), (int) BannerUtils.dp2px(17))
                    .setIndicatorHeight((int) BannerUtils.dp2px(4))
                    .setIndicatorGravity(0)
                    .setIndicatorSelectedColor(Color.WHITE)
                    .setIndicatorNormalColor(Color.WHITE)
                    .setIndicatorSpace((int) BannerUtils.dp2px(6))
                    .setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(13), 0, 0, (int) BannerUtils.dp2px(12)))
                    .setLoopTime(2000)
                    .start();
        // Focus is turned off here and again on each routed click in intentBannerDetail.
        banner.setFocusable(false);
        banner.setFocusableInTouchMode(false);
        return view;
    }

    public static Banner getBanner() {
        return banner;
    }


    /**
     * Reports the click twice: a "news_banner" event keyed by id, then Um_Event_ADClick with
     * location, category and user id, mapped as in the exposure listener. It then navigates.
     * Non-ads open NewsInfoActivity with channelId and newsId. Ads route by skip type with source
     * 12. Example: cadLocation 5 with skip type 2 reports "课程轮播" and "课程", then opens
     * CourseIntroduceActivity with goods_id set to skipUnionId.
     */
    public static void intentBannerDetail(Activity activity, CarouselInfo carouselInfo) {
        // Reads the static banner, so a carousel must have been built first.
        banner.setFocusable(false);
        banner.setFocusableInTouchMode(false);
        LogUtils.e("友盟统计--点击事件--Banner");
        UserManager.Instance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("clickId ", carouselInfo.getId());
        MobclickAgent.onEventObject(activity, "news_banner", map);

        Map<String, Object> ADMap = new HashMap<>();
        ADMap.put("Um_key_ADID", carouselInfo.getId() + "");
        String location = cadLocation == 1 ? "时政列表" :
                cadLocation == 2 ? "时政轮播" :
                        cadLocation == 3 ? "刷题轮播" :
                                cadLocation == 5 ? "课程轮播" :
                                        cadLocation == 6 ? "时政打卡轮播" :
                                                cadLocation == 7 ? "APP开屏页" :
                                                        cadLocation == 9 ? "行测推荐" :
                                                                cadLocation == 10 ? "申论推荐" :
                                                                        cadLocation == 11 ? "我的计划" :
                                                                                cadLocation == -1 ? "图书" : "";

        ADMap.put("Um_key_ADLocation", location);

        String category = "图书";

        if (!carouselInfo.isAd()) {
            category = "时政";
        } else {
            if (carouselInfo.getAdInfo().getSkipType() == 1) {
                category = "推广中心";
            } else if (carouselInfo.getAdInfo().getSkipType() == 2) {
                category = "课程";
            } else if (carouselInfo.getAdInfo().getSkipType() == 3) {
                category = "图书";
            } else if (carouselInfo.getAdInfo().getSkipType() == 4) {
                category = "电子书";
            } else if (carouselInfo.getAdInfo().getSkipType() == 5) {
                category = "刷题激励模式";
            } else if (carouselInfo.getAdInfo().getSkipType() == 6) {
                category = "时政小测试打卡";
            } else if (carouselInfo.getAdInfo().getSkipType() == 7) {
                category = "内部链接";
            } else if (carouselInfo.getAdInfo().getSkipType() == 8) {
                category = "外部链接";
            } else {
                category = "";
            }
        }

        ADMap.put("Um_key_ADCategory", category);
        UserInfo userInfo2 = UserManager.Instance().getUserInfo();
        ADMap.put("Um_Key_UserID", "" + (userInfo2 != null ? userInfo2.getUserId() : 0));
        MobclickAgent.onEventObject(activity, "Um_Event_ADClick", ADMap);

        // News items use carousel id and channel id directly; AdInfo is read only on the ad
        // branch.
        if (!carouselInfo.isAd()) {
            Map<String, Object> mapIntent = new ArrayMap<>();
            mapIntent.put("channelId", carouselInfo.getChannelId());
            mapIntent.put("newsId", carouselInfo.getId());
            JumpUtils.goNext(activity, NewsInfoActivity.class, mapIntent, false);

        } else {
            LogUtils.e(carouselInfo.toString());
            String url = carouselInfo.getAdInfo().getSkipUnionUrl();
            Bundle bundle = new Bundle();
            bundle.putInt("goods_id", carouselInfo.getAdInfo().getSkipUnionId());
            bundle.putInt("source", 12);

            if (carouselInfo.getAdInfo().getSkipType() == 1) {
                LogUtils.e("推广中心");
                // Type 1 needs a logged-in user and otherwise only shows a toast; jumpCourseDetail
                // skips this check.
                if (userInfo2 == null) {
                    UIHelper.showToast("请先登录");
                } else {
                    JumpUtils.goNext(activity, CidilActivity.class);
                }
            } else if (carouselInfo.getAdInfo().getSkipType() == 2) {
                JumpUtils.goNext(activity, CourseIntroduceActivity.class, "bundle", bundle, false);
            } else if (carouselInfo.getAdInfo().getSkipType() == 3) {
                JumpUtils.goNext(activity, BookIntroduceActivity.class, "bundle", bundle, false);


            } else if (carouselInfo.getAdInfo().getSkipType() == 4) {
                JumpUtils.goNext(activity, EBookIntroduceActivity.class, "bundle", bundle, false);


            } else if (carouselInfo.getAdInfo().getSkipType() == 5) {
                JumpUtils.goNext(activity, RandomExerciseActivity.class, false);

            } else if (carouselInfo.getAdInfo().getSkipType() == 6) {
                JumpUtils.goNext(activity, PoliticsTestActivity.class, false);

            } else if (carouselInfo.getAdInfo().getSkipType() == 7) {
                // Types 7 and 8 both need a non-empty skip URL and otherwise only log. Type 7
                // opens the in-app AIWebActivity with a fixed title.
                if (StringUtils.isEmpty(url)) {
                    LogUtils.e("空链接");

                } else {
                    Intent intent = new Intent(activity, AIWebActivity.class);
                    intent.putExtra("webUrl", carouselInfo.getAdInfo().getSkipUnionUrl());
                    intent.putExtra("title", "详情");
                    activity.startActivity(intent);
                }

            } else if (carouselInfo.getAdInfo().getSkipType() == 8) {
                if (StringUtils.isEmpty(url)) {
                    LogUtils.e("空链接");

                } else {
                    Intent intent = new Intent();
                    // Type 8 passes the URL through Tools.getHttpUrl and hands it to any app
                    // handling ACTION_VIEW, in a new task.
                    intent.setData(Uri.parse(Tools.getHttpUrl(carouselInfo.getAdInfo().getSkipUnionUrl())));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else if (carouselInfo.getAdInfo().getSkipType() == 9) {
                // type 9 has no jump target


            } else {
                LogUtils.e("跳转类型未知");
            }


        }
    }

    /**
     * Adds one tappable title row per news item with a non-empty title, in list order; tapping
     * opens it through NewsChannelFragment.intentListDetail. The 12 dp bottom margin goes only on
     * the row for the list's last index. If that entry has an empty title, no row gets the margin.
     */
    public static View initTopNewsView(Activity activity, List<NewsInfo> newsInfoList) {
        View rootView = View.inflate(activity, R.layout.top_news_layout, null);
        LinearLayout topItemLayout = rootView.findViewById(R.id.topItemLayout);

        for (int i = 0; i < newsInfoList.size(); i++) {
            NewsInfo newsInfo = newsInfoList.get(i);
            if (!TextUtils.isEmpty(newsInfo.getTitle())) {
                View topItemView = View.inflate(activity, R.layout.top_news_item_layout, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView txtTitle = topItemView.findViewById(R.id.txtTitle);
                txtTitle.setText(newsInfo.getTitle());
                if (i == newsInfoList.size() - 1) {
                    layoutParams.bottomMargin = Tools.dp2px(12);
                }
                topItemLayout.addView(topItemView, layoutParams);
                topItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsChannelFragment.intentListDetail(activity, newsInfo);
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * Ad routing without analytics or login checks. It uses source 11 instead of 12, and a null
     * adInfo does nothing. Unlike intentBannerDetail, type 9 has no branch and falls through to
     * the unknown-type log.
     */
    public static void jumpCourseDetail(Activity activity, AdInfo adInfo) {
        if (adInfo != null) {
            String url = adInfo.getSkipUnionUrl();
            Bundle bundle = new Bundle();
            bundle.putInt("goods_id", adInfo.getSkipUnionId());
            bundle.putInt("source", 11);
            if (adInfo.getSkipType() == 1) {
                JumpUtils.goNext(activity, CidilActivity.class);
            } else if (adInfo.getSkipType() == 2) {
                JumpUtils.goNext(activity, CourseIntroduceActivity.class, "bundle", bundle, false);
            } else if (adInfo.getSkipType() == 3) {
                JumpUtils.goNext(activity, BookIntroduceActivity.class, "bundle", bundle, false);


            } else if (adInfo.getSkipType() == 4) {
                JumpUtils.goNext(activity, EBookIntroduceActivity.class, "bundle", bundle, false);


            }  else if (adInfo.getSkipType() == 5) {
                JumpUtils.goNext(activity, RandomExerciseActivity.class, false);

            } else if (adInfo.getSkipType() == 6) {
                JumpUtils.goNext(activity, PoliticsTestActivity.class, false);

            } else if (adInfo.getSkipType() == 7) {
                if (StringUtils.isEmpty(url)) {
                    LogUtils.e("空链接");

                } else {
                    Intent intent = new Intent(activity, AIWebActivity.class);
                    intent.putExtra("webUrl", adInfo.getSkipUnionUrl());
                    intent.putExtra("title", "详情");
                    activity.startActivity(intent);
                }

            } else if (adInfo.getSkipType() == 8) {
                if (StringUtils.isEmpty(url)) {
                    LogUtils.e("空链接");

                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(Tools.getHttpUrl(adInfo.getSkipUnionUrl())));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                LogUtils.e("跳转类型未知");
            }
        }
    }


}
