/*
 * Fetches the party payload through ApiLoader, keeps it in one shared instance, and builds a
 * home-screen view from it. The view holds a row of channel buttons, a list of news titles and,
 * when there is a video, a cover with an inline player. That player can move into MainActivity's
 * full-screen container and back. getView reads the cached partyResult, so init's request must
 * have succeeded first. isFullScreen is shared state that the player callbacks toggle.
 */
package com.bradevik.banyuetan.Helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.PartyActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.PartyResult;
import com.bradevik.banyuetan.entity.Video;
import com.bradevik.banyuetan.fragment.NewsChannelFragment;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.List;

public class PartyManager {
    /**
     * Created eagerly, so partyResult and isFullScreen are shared by every caller.
     */
    private static PartyManager instance = new PartyManager();
    /**
     * Stays null until init receives a successful response; a failed request leaves the earlier
     * value in place.
     */
    private PartyResult partyResult;
    /**
     * One flag covers every view built by getView, so two players on screen would share it.
     */
    private boolean isFullScreen = false;
    private PartyManager(){}

    public static PartyManager getInstance(){
        return instance;
    }

    /**
     * Can return null if init has not yet stored a successful result.
     */
    public static PartyResult getPartyResult(){
        return getInstance().partyResult;
    }

    //region 首页的显示view
    public View getView(Activity context){
        // MainActivity must already exist; its container is where the player goes in full-screen
        // mode.
        FrameLayout mFullScreenContainer = MainActivity.getMainActivity().mFullScreenContainer;
        View view = View.inflate(context, R.layout.party_layout,null);
        LinearLayout partyLayout = view.findViewById(R.id.partyLayout);
        // This must be non-null here because it is dereferenced directly below, so init must have
        // succeeded before getView is called.
        final PartyResult partyResult = getInstance().partyResult;
        //region button
        List<NewsChannel> channels = partyResult.getChannels();
        // A null channel list skips the button row, and an empty list adds nothing.
        if(channels!=null){
            for(final NewsChannel channel:channels){
                View buttonView = View.inflate(context, R.layout.item_button, null);
                ImageView imageView = buttonView.findViewById(R.id.imageView);
                TextView textView = buttonView.findViewById(R.id.textView);
                textView.setText(channel.getChannelName());
                GlideHelper.loadBitmap(context, Tools.getSourceUrl(channel.getDefaultImgUrl()), imageView, GlideHelper.getOptions());
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each button gets weight 1, so spare space along the layout's orientation is
                // split evenly; with four channels, each gets a quarter of it.
                layoutParam.weight=1;
                partyLayout.addView(buttonView,layoutParam);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click listener captures the final channel of its own loop pass, so
                        // every button opens its own channel.
                        PartyActivity.startPartyActivity(context,channel);
                    }
                });
            }
        }
        //endregion
        //region 新闻列表
        LinearLayout newsLayout = view.findViewById(R.id.newsLayout);
        List<NewsInfo> newsInfos = partyResult.getNewsList();
        // Without a news list, newsLayout stays empty.
        if(newsInfos!=null){
            for(final NewsInfo info:newsInfos){
                // Adds one title row per item, in the order the server returned them.
                View fragmentView = View.inflate(context, R.layout.party_news_item, null);
                TextView tvTitle = fragmentView.findViewById(R.id.tvTitle);
                tvTitle.setText(info.getTitle());
                newsLayout.addView(fragmentView);
                fragmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsChannelFragment.intentListDetail(context,info);
                    }
                });
            }
        }
        //endregion
        //region 视频显示
        RelativeLayout videoLayout = view.findViewById(R.id.videoLayout);
        Video video = partyResult.getVideos();
        // Without a video, the whole video block is hidden (see the else branch).
        if(video!=null){
            final ImageView iv = videoLayout.findViewById(R.id.iv_video_cover);
            final ImageView iv_video_start = videoLayout.findViewById(R.id.iv_video_start);
            final ViewGroup videoContainer = videoLayout.findViewById(R.id.videoContainer);
            GlideHelper.loadBitmap(context, Tools.getSourceUrl(video.getVideoCoverImg()), iv, GlideHelper.getOptions());
            // The player is created when the view is built but is attached to the layout only when
            // the start button is clicked.
            final SuperPlayerView mSuperPlayerView = new SuperPlayerView(context);
            SuperPlayerModel model = new SuperPlayerModel();
            model.url = Tools.getSourceUrl(video.getVideoUrl());
            model.title = video.getTitle();
            // Only the full-screen start and stop callbacks act; the rest are empty.
            mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
                @Override
                public void onStartFloatWindowPlay() {

                }

                @Override
                public void onClickSmallReturnBtn() {

                }

                @Override
                public void onClickFloatCloseBtn() {

                }

                @Override
                public void onStartFullScreenPlay() {
                    // Start and stop both call toggleFullScreen, which picks the direction from
                    // isFullScreen, not from which callback fired.
                    toggleFullScreen(mSuperPlayerView,videoContainer,mFullScreenContainer);
                }

                @Override
                public void onStopFullScreenPlay() {
                    toggleFullScreen(mSuperPlayerView,videoContainer,mFullScreenContainer);
                }

                @Override
                public void onError(int i) {

                }

                @Override
                public void onPlayEnd() {

                }

                @Override
                public void onPlaying() {

                }

                @Override
                public void onShowCacheListClick() {

                }
            });
            iv_video_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the container first so the player is its only child, then hides the
                    // cover and button before playback starts.
                    videoContainer.removeAllViews();
                    videoContainer.addView(mSuperPlayerView);
                    iv.setVisibility(View.GONE);
                    iv_video_start.setVisibility(View.GONE);
                    mSuperPlayerView.playWithModelNeedLicence(model);
                    mSuperPlayerView.showPIPIV(false);
                }
            });
        }else{
            // Hides the video block entirely when the payload has no video.
            videoLayout.setVisibility(View.GONE);
        }
        //endregion
        return view;
    }

    //endregion
    private void toggleFullScreen(SuperPlayerView playerView,ViewGroup videoContainer,FrameLayout mFullScreenContainer){
        //如果正在全屏中，退出全屏
        if (isFullScreen) {
            // Leaving full screen hides the container, drops its black background and moves the
            // player back into the inline container.
            mFullScreenContainer.setVisibility(View.GONE);
            mFullScreenContainer.setBackground(null);
            mFullScreenContainer.removeView(playerView);
            videoContainer.addView(playerView);
            isFullScreen = false;
        } else {
            // A View can have only one parent, so the player is detached before being added to the
            // full-screen container; adding it while still attached would throw
            // IllegalStateException.
            if (playerView.getParent()!=null){
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            // 全屏播放
            mFullScreenContainer.setVisibility(View.VISIBLE);
            mFullScreenContainer.setBackgroundColor(Color.BLACK);
            mFullScreenContainer.addView(playerView);
            isFullScreen = true;
        }
    }
    /**
     * Fetches with an empty tag. On failure, or on any exception (including a failed cast),
     * partyResult is left unchanged.
     */
    public void init(Context context){
        getPartyInfo(context,"", new ResultCallBackC() {
            @Override
            public void onSuccess(BasicResponseC result) {
                try {
                    // The result is stored only when the response reports success.
                    if (result.isSuccess()){
                        partyResult= (PartyResult) result.getResult();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Throwable throwable, String extData) {

            }
        });
    }
    /**
     * The caller's tag is set on a successful response and passed to onFail, so the caller can
     * tell requests apart.
     */
    public void getPartyInfo(final Context context, final String tag, final ResultCallBackC resultCallBack){
        new ApiLoader().getPartyInfo().subscribe(new DefaultObserver<BasicResponseC<PartyResult>>(context,false) {
            @Override
            public void onSuccess(BasicResponseC<PartyResult> response) {
                response.setTag(tag);
                resultCallBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });

    }
}
