/*
 * Binds NewsInfo rows as image news, audio records, waterfall cards or plain text, and keeps each
 * row's play flag in step with the shared AudioPlayer. The static convert sets the flags when a
 * list is loaded. The audio row's button starts or stops playback through FloatViewManager and
 * flips the flags itself. EventBus messages then reset the flags when the player reports a change.
 * The constructor registers the adapter with EventBus, so clear must be called when the adapter is
 * no longer used.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsChannelAdapterV1 extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {
    /**
     * Tags each item with the channel type and sets its play flag. The flag is true only when the
     * item's source URL equals the player's current URL and the player status is STARTED. Returns
     * the same list it was given.
     */
    public static List<NewsInfo> convert(List<NewsInfo> list, int channelType) {
        for (NewsInfo news : list) {
            news.channelType = channelType;
            if (AudioPlayer.getInstance().getPlayingUrl().equals(Tools.getSourceUrl(news.getVideoUrl()))
                    && AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                news.setPlay(true);
            } else {
                news.setPlay(false);
            }
        }
        return list;
    }

    /**
     * The same list handed to the base class, kept so the play-state loops can walk every row.
     */
    private List<NewsInfo> data;
    private int newsType;
/**
 * Clears every row's play flag without refreshing; callers call notifyDataSetChanged afterwards.
 */
public void clearPlayState() {
        if (data != null && data.size()>0){
            for (NewsInfo items : data) {
                items.setPlay(false);
            }
        }

    }
    public NewsChannelAdapterV1(List<NewsInfo> data, int newsType) {
        super(data);
        this.data = data;
        this.newsType = newsType;
        addItemType(1, R.layout.news_channel_single_img);
        addItemType(2, R.layout.news_channel_single_record);
        addItemType(3, R.layout.item_party_waterfall);
        addItemType(4, R.layout.news_channel_web_text);
        // From here until clear() is called, EventBus holds this adapter as a subscriber.
        EventBusUtils.register(this);
    }

    public void clear() {
        EventBusUtils.unregister(this);
    }

    private String formatVisitCount(int visitCount) {
        if (visitCount < 10000) return String.valueOf(visitCount);
        double wan = visitCount / 10000.0;
        return String.format("%.1f万", wan);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsInfo newsInfo) {
        switch (newsInfo.getItemType()) {
            case 1:
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(newsInfo.getImgUrlForList())
                        , holder.getView(R.id.news_list_item_img_iv), GlideHelper.getFilletAllOptions(3));
                // Tag line: origin, formatted visit count, "阅读" and a friendly time built from the
                // start time through Long.valueOf. The top tag shows only when getIstop() is 1.
                holder.setText(R.id.news_list_item_title_tv, newsInfo.getTitle())
                        .setText(R.id.news_list_item_tag_tv, newsInfo.getNewsOrigin() + "  " + formatVisitCount(newsInfo.getVisitCount())
                                + "阅读  " + TimeUtil.getfriendlyTime(Long.valueOf(newsInfo.getStartTime())))
                        .setGone(R.id.tv_top, newsInfo.getIstop() != 1);
                break;
            case 2:
                holder.setText(R.id.news_list_item_title_tv, newsInfo.getTitle())
                        .setText(R.id.news_list_item_tag_tv, newsInfo.getNewsOrigin() + "  " + formatVisitCount(newsInfo.getVisitCount())
                                + "阅读  " + TimeUtil.getfriendlyTime(Long.valueOf(newsInfo.getStartTime())))
                        .setGone(R.id.tv_top,  newsInfo.getIstop() != 1)
                        .setImageResource(R.id.news_list_item_img_iv,R.mipmap.news_audio_play);
                // The icon is set on every bind because recycled holders may still show another
                // row's pause icon.
                if (newsInfo.isPlay()) {
                    holder.setImageResource(R.id.news_list_item_img_iv,R.mipmap.news_audio_pause);
                } else {
                    holder.setImageResource(R.id.news_list_item_img_iv,R.mipmap.news_audio_play);
                }
                // A new listener is set on each bind so that it captures the item now shown in the
                // recycled view.
                holder.getView(R.id.news_list_item_img_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumProgramItemBean albumProgramItemBean = new AlbumProgramItemBean(
                                Tools.getSourceUrl(newsInfo.getVideoUrl()), newsInfo.getTitle());
                        boolean playing = newsInfo.isPlay();
                        if (playing) {
                            AudioPlayer.getInstance().stop();
                            FloatViewManager.getInstance().onRelease();
                        } else {
                            FloatViewManager.getInstance().createMusicFloatView(getContext());
                            FloatViewManager.getInstance().audioPlay(albumProgramItemBean);
                        }
                        // All flags are cleared before this row's flag is flipped, so at most one
                        // row shows pause after the refresh.
                        clearPlayState();
                        newsInfo.setPlay(!playing);
                        notifyDataSetChanged();
                    }
                });
                break;

            case 3:
                // split drops trailing empty strings, so a value like "," gives an empty array;
                // the length check keeps imgs[0] from failing in that case.
                String[] imgs = newsInfo.getImgUrlForList().split(",");
                if (imgs != null && imgs.length > 0) {
                    GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(imgs[0])
                            , holder.getView(R.id.iv_logo), GlideHelper.getOptions());
                }
                holder.setText(R.id.tv_title, newsInfo.getTitle());
                break;
            case 4:
                holder.setText(R.id.item_tv_title, newsInfo.getTitle());
                break;
        }
    }


    /**
     * Delivered on the main thread, so notifyDataSetChanged in updatePlayState runs where the list
     * can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
        final int code = msg.getCode();
        boolean updatePlayState = false; // 修改标识
        boolean isPlaying = false; // 播放状态标识
        // Code 1038 marks the playing row as playing, and codes 1039 to 1041 mark it stopped. Any
        // other code leaves every flag as it is.
        switch (code) {
            case 1038:
                isPlaying = true;
                updatePlayState = true;
                break;
            case 1039:
            case 1040:
            case 1041:
                updatePlayState = true;
                isPlaying = false;
                break;
        }
        if (updatePlayState) {
            updatePlayState(isPlaying); // 更新播放按钮状态
        }
    }

    /**
     * Sets isPlaying only on rows whose source URL equals the player's current URL, clears the
     * flag on all other rows, and then redraws the whole list.
     */
    private void updatePlayState(boolean isPlaying) {
        if (data != null && data.size()>0){
            for (NewsInfo items : data) {
                if (AudioPlayer.getInstance().getPlayingUrl().equals(Tools.getSourceUrl(items.getVideoUrl()))) {
                    items.setPlay(isPlaying);
                } else {
                    items.setPlay(false);
                }
            }
        }

        notifyDataSetChanged();
    }
}
