/*
 * Shows the news channel tabs under a header with a rotating search-term banner. loadData asks the
 * presenter for hot search terms and for the channel list. The callbacks fill state shared by
 * index: findNewsChannels builds channelModelList and tabFragments in step with the tabs, and
 * findNewsTerms* fill `terms`, which the banner's adapter reads. EventBus messages 1000 and 1002
 * clear that state and reload; 1001 selects a page. setUserVisibleHint and onDestroy report time
 * spent on the screen to MobclickAgent in whole seconds. initViews must run first, since it
 * creates the pager adapter and the banner adapter that the callbacks update.
 */
package com.bradevik.banyuetan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.Helper.TabLayoutAddOnClickHelper;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AddNewChannelActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.NewsRecommendActivity;
import com.bradevik.banyuetan.activity.NewsSearchActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.SpecialActivity;
import com.bradevik.banyuetan.adapter.CustomAdapter;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.NewsChannelPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.INewsChannelView;
import com.bradevik.banyuetan.widget.DialogPopup;
import com.bradevik.banyuetan.widget.EnhanceTabLayout;
import com.bradevik.banyuetan.widget.TextBanner;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时政 - 频道
 */
public class TabSZFragment extends BaseMvpFragment<INewsChannelView, NewsChannelPresenter>
        implements INewsChannelView, NewsChannelFragment.onContentRefreshListener {
    /**
     * Auto-play starts in onStart and stops in onPause, and stops as well whenever there is only
     * one term to show.
     */
    private TextBanner mTextBanner;
    private ImageButton exceptionIb;
    private EnhanceTabLayout mEnhanceTabLayout;
    private ViewPager viewPager;
    private View sztestLayout;
    /**
     * Index i here is tab i and tabFragments entry i. findNewsChannels only appends, so reloads
     * clear this list first (events 1000 and 1002).
     */
    private List<NewsChannel> channelModelList = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private CustomAdapter customAdapter;
    private GeneralPagerAdapter pagerAdapter;
    private ImageView ivAdd;
    private ImageView mIvRecommend;
    private DialogPopup dialogPopup;//公告

    /**
     * startTime is taken when the screen becomes visible; endTime minus startTime, divided by
     * 1000, gives duration in truncated seconds.
     */
    private long startTime, endTime;
    /**
     * False until the first setUserVisibleHint call, which is skipped for timing.
     */
    private boolean isStart = false;
    private boolean isVisibleToUser = false;
    private int duration;

    /**
     * Page selected after channels load; event 1000 may replace it with the index carried in its
     * data.
     */
    private int pos = 0;

    /**
     * Shared with customAdapter by reference, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<String> terms = new ArrayList<>();

    @Override
    protected NewsChannelPresenter createPresenter() {
        return new NewsChannelPresenter(getActivity());
    }

    @Override
    protected int setLayoutID() {
        return R.layout.tab_sz_fragment;
    }

    @Override
    protected void loadData() {
        // A logged-in user's id selects that user's channels; otherwise an empty id string is
        // sent.
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findNewsTerms();
        if (userInfo != null) {
            mPresenter.findNewsChannels(String.valueOf(userInfo.getUserId()));
        } else {
            mPresenter.findNewsChannels("");
        }
    }

    @Override
    protected void initViews(View view) {
        mTextBanner = (TextBanner) view.findViewById(R.id.text_banner);
        exceptionIb = (ImageButton) view.findViewById(R.id.loading_data_exception_ib);
        mEnhanceTabLayout = (EnhanceTabLayout) view.findViewById(R.id.enhance_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.tab_sz_fragment_vp);
        ivAdd = view.findViewById(R.id.tab_sz_fragment_add);
        mIvRecommend = view.findViewById(R.id.iv_recommend);
        sztestLayout = view.findViewById(R.id.sztestLayout);

        // Created with no fragments; findNewsChannels supplies them later through onRefresh.
        pagerAdapter = new GeneralPagerAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);

        addStatusBar(view);
        initListener();
        // Must come before any terms callback, because findNewsTermsSuccess and findNewsTermsFail
        // call customAdapter.notifyDataChange.
        initSearchAdapter();

    }

    /**
     * One class serves four views and dispatches on the clicked view's id, with repeated clicks
     * filtered by NoDoubleClickListener.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.loading_data_exception_ib) {
                // The retry button simply re-runs the full load.
                loadData();
            } else if (v.getId() == R.id.tab_sz_fragment_add) {
                // Adding channels requires a logged-in user; otherwise requestLogin(false) is
                // called instead of opening the add screen.
                if (UserManager.Instance().getUserInfo() != null) {
                    LogUtils.e("友盟统计--点击事件--添加频道");
                    Map<String, Object> map = new HashMap<>();
                    map.put("onClick", true);
                    MobclickAgent.onEventObject(getContext(), "news_plus", map);
                    JumpUtils.goNext(getActivity(), AddNewChannelActivity.class);
                } else {
                    requestLogin(false);
                }
            } else if (v.getId() == R.id.iv_recommend) {
                JumpUtils.goNext(mActivity, NewsRecommendActivity.class);
            } else if (v.getId() == R.id.sztestLayout) {
                if (UserManager.Instance().getUserInfo() != null) {
                    JumpUtils.goNext(mActivity, PoliticsTestActivity.class, false);
                } else {
                    // Opens login with request code 321 and shows a "please log in" toast.
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null, 321);
                    UIHelper.showToast("请先登录");
                }
            }
        }
    }

    @Override
    protected void initListener() {
        exceptionIb.setOnClickListener(new ClickListener());
        sztestLayout.setOnClickListener(new ClickListener());
        ivAdd.setOnClickListener(new ClickListener());
        mIvRecommend.setOnClickListener(new ClickListener());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offset 0 means the page is at rest, which gives no direction. Otherwise rising
                // pixels mean isLeft = true: for example, lastValue 100 and then 150 sets isLeft,
                // while 150 and then 100 clears it.
                if (positionOffset != 0) {
                    if (lastValue >= positionOffsetPixels) {
                        isLeft = false;

                    } else if (lastValue < positionOffsetPixels) {
                        isLeft = true;

                    }
                    lastValue = positionOffsetPixels;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored even when it has no channel, so onActivityResult steps
                // from the pager's real position.
                currentItemPos = position;
                if (position >= channelModelList.size()) {
                    return;
                }
                NewsChannel channel = channelModelList.get(position);
                // Landing on the channel with id 100000000 opens SpecialActivity for it instead of
                // just showing its page.
                if (channel.getId() == 100000000) {
                    SpecialActivity.openDefault(getActivity(), channel);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isLeft) {
            viewPager.setCurrentItem(currentItemPos - 1);
        } else {
            viewPager.setCurrentItem(currentItemPos + 1);
        }
    }


    /**
     * A child channel's refresh only reloads the hot search terms, not the channels.
     */
    @Override
    public void onRefresh() {
        mPresenter.findNewsTerms();
    }


    @Override
    public void findPopupInfo(PopupInfo popupInfo) {
    }

    @Override
    public void findTagInfo(List<MyTagInfo> myTagInfo) {
    }


    @Override
    public void findTagInfoFail() {
    }

    @Override
    public void findNewsChannels(NewsChannelList newsChannel) {
        // A null result leaves the tabs untouched and shows the retry button.
        if (newsChannel != null) {
            if (newsChannel.getRegularChannelList() != null)
                channelModelList.addAll(newsChannel.getRegularChannelList());

            // first_channel_id is saved before private channels are appended, so it comes from the
            // first regular channel, or is "1" when there are none.
            if (channelModelList != null && channelModelList.size() > 0) {
                Tools.updateBytSp("first_channel_id", String.valueOf(channelModelList.get(0).getId()));
            } else {
                Tools.updateBytSp("first_channel_id", "1");

            }

            if (newsChannel.getPrivateChannelList() != null) {
                // Sorted in a copy, by NewsChannel's natural order, so the presenter's list is not
                // reordered; private channels always follow the regular ones.
                ArrayList<NewsChannel> list = new ArrayList<>(newsChannel.getPrivateChannelList());
                Collections.sort(list);
                channelModelList.addAll(list);
            }

            // Creates one tab and one NewsChannelFragment per channel, passing its id as the long
            // "channelId" and this fragment as its refresh listener.
            for (int i = 0; i < channelModelList.size(); i++) {
                String name = channelModelList.get(i).getChannelName();
                mEnhanceTabLayout.addTab(name);
                NewsChannelFragment channelFragment = new NewsChannelFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("channelId", channelModelList.get(i).getId());

                channelFragment.setArguments(bundle);
                channelFragment.setonContentRefreshListener(this);
                tabFragments.add(channelFragment);

            }
            // A limit equal to the page count keeps every channel page alive once it has been
            // created.
            viewPager.setOffscreenPageLimit(tabFragments.size());
            pagerAdapter.onRefresh(tabFragments);
            exceptionIb.setVisibility(View.GONE);
            viewPager.setCurrentItem(pos);
            // Pager swipes drive the tab indicator, and tab touches go through tabOnClickListener.
            viewPager.addOnPageChangeListener(new
                    TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout
                    .getTabLayout()));
            mEnhanceTabLayout.setupWithViewPager(viewPager);
            TabLayoutAddOnClickHelper.AddOnClick(mEnhanceTabLayout.getTabLayout(),
                    tabOnClickListener);

        } else {
            exceptionIb.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadingException() {
        exceptionIb.setVisibility(View.VISIBLE);
    }

    @Override
    public void findNewsTermsSuccess(List<String> list) {
        // The caller's list is edited in place: an empty result gets the placeholder hint, and a
        // single term (that placeholder included) stops auto-play.
        if (list.size() == 0) {
            list.add("输入搜索关键字");
        }
        if (list.size() == 1) {
            mTextBanner.stopAutoPlay();
        }
        terms.clear();
        terms.addAll(list);
        customAdapter.notifyDataChange();
    }

    @Override
    public void findNewsTermsFail() {
        // On failure the previous terms are kept; only when there are none is the placeholder
        // shown and auto-play stopped.
        if (terms.size() == 0) {
            terms.add("输入搜索关键字");
            mTextBanner.stopAutoPlay();
        }
        customAdapter.notifyDataChange();
    }

    /**
     * Last selected page, written by onPageSelected.
     */
    private int currentItemPos = 0;

    /**
     * Last scroll offset in pixels; -1 before any scroll.
     */
    private int lastValue = -1;
    private boolean isLeft = true;

    /**
     * Each tab view's tag must hold its Integer index into channelModelList. Every touch-up is
     * logged to MobclickAgent with the channel id. For the channel with id 100000000, all touch
     * events are consumed (return true), so the tab is not selected the normal way, and
     * SpecialActivity opens on touch-up. Other channels return false and switch tabs normally.
     */
    private View.OnTouchListener tabOnClickListener = (view, event) -> {
        int pos = (int) view.getTag();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.e("友盟统计--点击事件--" + channelModelList.get(pos).getChannelName());
            Map<String, Object> map = new HashMap<>();
            map.put("channelId", channelModelList.get(pos).getId());
            MobclickAgent.onEventObject(getContext(), "news_channel", map);
        }


        NewsChannel channel = channelModelList.get(pos);
        if (channel.getId() == 100000000) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SpecialActivity.openDefault(getActivity(), channel);

            }
            return true;

        }
        return false;
    };

    @Override
    public void getMyCourseFree(boolean isPlayVideo) {

    }

    @Override
    public void upDeviceToken(UpDeviceToken result) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (!isStart) {
            isStart = true;
        } else {
            if (isVisibleToUser) {
                startTime = System.currentTimeMillis();
            } else {
                endTime = System.currentTimeMillis();
                duration = (int) ((endTime - startTime) / 1000);

                LogUtils.e("友盟统计--时政停留时长--" + duration + "秒");

                Map<String, Object> map = new HashMap<>();
                map.put("duration", duration);
                MobclickAgent.onEventObject(mActivity, "news_residence_time", map);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        mTextBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mTextBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {

        // A destroy while still visible reports the open interval, which would otherwise never
        // reach the hidden branch above.
        if (isVisibleToUser) {
            endTime = System.currentTimeMillis();
            duration = (int) ((endTime - startTime) / 1000);

            LogUtils.e("友盟统计--时政停留时长--" + duration + "秒");

            Map<String, Object> map = new HashMap<>();
            map.put("duration", duration);
            MobclickAgent.onEventObject(mActivity, "news_residence_time", map);
        }

        super.onDestroy();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts into EventBus delivery, so onReceiveEvent receives the channel change messages.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        LogUtils.e(eventMessage.toString());
        super.onReceiveEvent(eventMessage);
        // Code 1000 resets the tabs and reloads, then takes an optional target page from the data,
        // which must be an Integer. Code 1002 does the same reset without changing pos.
        if (eventMessage.getCode() == 1000) {
            // 清空Fragment
            tabFragments.clear();
            channelModelList.clear();
            mEnhanceTabLayout.removeAllTab();
            loadData();

            if (eventMessage.getData() != null) {
                LogUtils.e("" + eventMessage.getData());
                pos = (int) eventMessage.getData();
            }
        } else if (eventMessage.getCode() == 1001) {
            LogUtils.e("选择频道");
            // The data must be an Integer page index, or the cast throws.
            int position = (int) eventMessage.getData();
            viewPager.setCurrentItem(position);
        } else if (eventMessage.getCode() == 1002) {
            tabFragments.clear();
            channelModelList.clear();
            mEnhanceTabLayout.removeAllTab();
            loadData();
        }

    }

    @Override
    public void addStatusBar(View view) {
        ViewGroup headerContentLayout = view.findViewById(R.id.fragment_header_content_layout);
        int childCount = headerContentLayout.getChildCount();
        // The status bar view is inserted only while the header has a single child, so repeated
        // calls do not stack extra views or height.
        if (childCount == 1) {
            int statusBarHeight = UIHelper.getStatusBarHeight(mActivity);
            View statusView = UIHelper.createStatusView(mActivity, statusBarHeight, 0);

            headerContentLayout.addView(statusView, 0);
            setLayoutParams(headerContentLayout, statusBarHeight);
        }
    }

    private void setLayoutParams(ViewGroup headerContentLayout, int statusBarHeight) {
        ViewGroup.LayoutParams layoutParams = headerContentLayout.getLayoutParams();
        // The header grows by the status bar height, so its original content keeps its space below
        // the inserted view.
        layoutParams.height += statusBarHeight;
        headerContentLayout.setLayoutParams(layoutParams);
    }

    /**
     * 初始化热词样式
     */
    private void initSearchAdapter() {

        // The adapter reads the shared `terms` list; tapping term `index` opens NewsSearchActivity
        // with that term as the "hint" extra.
        customAdapter = new CustomAdapter(mActivity, terms);
        mTextBanner.setAdapter(customAdapter);
        customAdapter.setItemClickListener(index -> {
            JumpUtils.goNext(mActivity,
                    NewsSearchActivity.class,
                    "hint", terms.get(index), false);
        });
    }
}
