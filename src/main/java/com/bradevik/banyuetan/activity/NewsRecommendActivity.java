/*
 * Lists recommended news audio items with pull-to-refresh and cursor-based paging, and plays a
 * tapped item through the floating music player. Paging keys on startTime: "0" asks for the first
 * page, and after each full page it becomes the last item's creation time so the next request
 * continues from there. playPosition remembers the tapped row, with 1000 meaning none, so that
 * player event-bus messages can mark exactly that row as playing or stopped. They do so only while
 * the player's URL still matches that row's audio URL. The collapsing app bar switches between a
 * background image and a solid colour with a visible title.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.NewsRecommendAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.NewsRecommendInfo;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.presenter.NewsRecommendPresenter;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.INewsRecommendView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsRecommendActivity extends BaseActivity<INewsRecommendView, NewsRecommendPresenter> implements INewsRecommendView {
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolBar;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvMonth;
    private TextView mTvDay;
    private SmartRefreshLayout mRefreshLayout;
    private List<NewsRecommendInfo> mList = new ArrayList<>();
    private NewsRecommendAdapter newsRecommendAdapter;
    /**
     * A response shorter than pageSize means the end has been reached, and it disables load-more.
     */
    private int pageSize = 20;
    /**
     * Paging cursor sent with each request. "0" also tells findNewsRecommendSuccess to replace the
     * list rather than append to it.
     */
    private String startTime = "0";
    /**
     * 1000 is the no-selection value. Every mList.get(playPosition) is guarded by a != 1000 check.
     */
    private int playPosition = 1000;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_recommend);
    }

    @Override
    protected void initViews() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvDay = (TextView) findViewById(R.id.tv_day);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        RecyclerView rvRecommend = (RecyclerView) findViewById(R.id.rv_recommend);
        newsRecommendAdapter = new NewsRecommendAdapter(mList);
        rvRecommend.setLayoutManager(new LinearLayoutManager(mActivity));
        rvRecommend.setAdapter(newsRecommendAdapter);
        // Shown by the adapter while mList is empty, including before the first response arrives.
        newsRecommendAdapter.setEmptyView(R.layout.activity_null);
        initUi();
        SystemUI.fixSystemUI(this, false);
    }

    private void initUi() {
        //获取状态栏高度
        final int statusBarHeight = UIHelper.getStatusBarHeight(this);
        //appBarLayout
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        clp.width = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
        // The app bar grows by the status bar height and the toolbar gets the same top margin, so
        // the toolbar content clears the status bar area.
        clp.height += statusBarHeight;
        mAppBarLayout.setLayoutParams(clp);

        //toolbar
        CollapsingToolbarLayout.LayoutParams ctlp = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
        ctlp.topMargin=statusBarHeight;
        mToolBar.setLayoutParams(ctlp);

        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Values under 10 get a leading zero, so month
        // 3 and day 5 show as 03 and 05.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (month>=10){
            mTvMonth.setText(""+month);
        }else {
            mTvMonth.setText("0"+month);
        }
        if (day>=10){
            mTvDay.setText(""+day);
        }else {
            mTvDay.setText("0"+day);
        }
    }

    @Override
    protected void initData() {
        mPresenter.findNewsRecommend(pageSize,startTime);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new ClickListener());

        // Only the fully collapsed state shows the title and the solid colour. The expanded and
        // intermediate states both hide the title and restore the image.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) { //展开状态
                    //隐藏头部的标题内容
                    mTvTitle.setVisibility(View.GONE);
                    //恢复展开状态的图片
                    mAppBarLayout.setBackgroundResource(R.mipmap.news_recommend_bg);
                } else if (state == State.COLLAPSED) { //折叠状态
                    //显示头部的标题内容
                    mTvTitle.setVisibility(View.VISIBLE);
                    // 设置背景颜色
                    mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.color_c51724));
                } else { //中间状态
                    //隐藏头部的标题内容
                    mTvTitle.setVisibility(View.GONE);
                    //恢复展开状态的图片
                    mAppBarLayout.setBackgroundResource(R.mipmap.news_recommend_bg);
                }
            }
        });
        newsRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            //音频播放
            AlbumProgramItemBean albumProgramItemBean = new AlbumProgramItemBean(Tools.getSourceUrl(mList.get(position).getAudiourl()),mList.get(position).getName());
            // When the player is not INITIALIZED, the tapped row is only remembered. Its highlight
            // comes later from onReceiveEvent.
            if(AudioPlayer.getInstance().getStatus() != MediaPlayerManager.Status.INITIALIZED) {
                //播放器状态不是INITIALIZED时，记录点击的播放位置
                playPosition = position;
            } else {
                LogUtils.e(playPosition+"--------------------------------------------------");
                // In the INITIALIZED state, rows are re-marked around the remembered playPosition.
                // This happens only if that row's resolved URL equals the player's current URL.
                if(playPosition != 1000 && Tools.getSourceUrl(mList.get(playPosition).getAudiourl()).equals(AudioPlayer.getInstance().getPlayingUrl())) {
                    //标记当前播放位置
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == playPosition) {
                            mList.get(i).setPlay(true);
                        } else {
                            mList.get(i).setPlay(false);
                        }
                    }
                    newsRecommendAdapter.notifyDataSetChanged();
                }
            }
            // The float view is created before audioPlay is called on it.
            FloatViewManager.getInstance().createMusicFloatView(mActivity);
            FloatViewManager.getInstance().audioPlay(albumProgramItemBean);
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh resets the cursor to "0" so the response replaces the list. When offline,
            // the spinner is stopped at once because no request is sent.
            if(NewUtils.isNetworkAvailable(NewsRecommendActivity.this)) {
                startTime="0";
                mPresenter.findNewsRecommend(pageSize,startTime);
            } else {
                ToastUtils.show(NewsRecommendActivity.this, "当前无网络，请稍后重试");
                mRefreshLayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(NewUtils.isNetworkAvailable(NewsRecommendActivity.this)) {
                // Load-more reuses the current cursor, which is the creation time of the last item
                // of the previous full page.
                mPresenter.findNewsRecommend(pageSize,startTime);
            } else {
                ToastUtils.show(NewsRecommendActivity.this, "当前无网络，请稍后重试");
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }

    @Override
    public NewsRecommendPresenter createPresenter() {
        return new NewsRecommendPresenter(this);
    }

    @Override
    public void findNewsRecommendSuccess(List<NewsRecommendInfo> list) {
        // A null list changes nothing, not even the refresh and load-more indicators.
        if (list!=null){
            // A "0" cursor marks a first load or a refresh, so the old rows and the remembered
            // play position are dropped before the new rows are appended.
            if (startTime.equals("0")){
                mList.clear();
                playPosition = 1000;
            }
            if(list.size() < pageSize) {
                //不足一页，没有更多数据
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                //更新当前最后条消息的时间
                startTime = String.valueOf(TimeUtil.dateToLong(list.get(list.size()-1).getCreatetime()));
                mRefreshLayout.setEnableLoadMore(true);
            }
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            //更新分页数据
            mList.addAll(list);
            newsRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findNewsRecommendFail() {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        boolean isUpdate = false;

        int type = event.getCode();
        boolean isPlaying = false;
        switch(type) {
            case 1038:
                isUpdate = true;
                isPlaying = true;
                break;
            case 1039:
            case 1040:
            case 1041:
                isUpdate = true;
                break;
        }

        // Code 1038 marks the remembered row as playing, and 1039 to 1041 mark it as not playing.
        // Any other code, no remembered row, or a different URL in the player leaves the list
        // untouched.
        if(isUpdate && playPosition != 1000 && Tools.getSourceUrl(mList.get(playPosition).getAudiourl()).equals(AudioPlayer.getInstance().getPlayingUrl())) {
            updatePlayState(isPlaying);
        }
    }

    /**仅仅切换播放状态，正在播放状态的视频停留在视频播放位置*/
    private void updatePlayState(boolean isPlaying) {
        // Every other row is cleared so that at most one row is marked, then the whole list is
        // redrawn.
        for(int i = 0; i<mList.size(); i++) {
            if(i == playPosition) {
                mList.get(i).setPlay(isPlaying);
            }else {
                mList.get(i).setPlay(false);
            }
        }
        newsRecommendAdapter.notifyDataSetChanged();
    }
}
