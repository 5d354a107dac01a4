/*
 * Inflates the bottom audio player bar and connects its buttons to the AudioPlayer singleton and
 * to a settings dialog and an e-book catalog dialog. reInitView has to be called before the seek
 * bar responds and before the two dialog buttons do more than show a toast. Playback state flows
 * back in through setMusicProgressState, setMusicBtn and isShowPlay, which the host calls as the
 * player changes; the layout itself does not poll the player.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.MusicUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.List;

public class MusicLayout extends LinearLayout {

    //底部样式
    private ImageView mControl;
    private TextView mDuration, mTimePlayed;
    private ImageView mPlayingMode;
    private PlayerSeekBar mProgress;
    private ImageView mPlayingPre;
    private ImageView mPlayingNext;
    private ImageView mPlayingPlayList;
    private DialogSetting dialogSetting;
    private DialogEBookCatalog dialogEBookCatalog;
    private LinearLayout seekBarLin;

    public MusicLayout(Context context) {
        super(context);
        initView(context);
    }

    public MusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MusicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {


        // Inflated with this as root, so the layout's views become children of this LinearLayout
        // and the findViewById calls below find them.
        View.inflate(context, R.layout.dialog_e_book, this);
        //底部样式
        mTimePlayed = findViewById(R.id.music_duration_played);
        seekBarLin = findViewById(R.id.ll_seek_bar);
        mDuration = findViewById(R.id.music_duration);
        mPlayingMode = findViewById(R.id.img_playing_mode);
        mPlayingPre = findViewById(R.id.iv_playing_pre);
        mControl = findViewById(R.id.iv_playing_play);
        mPlayingNext = findViewById(R.id.iv_playing_next);
        mProgress = findViewById(R.id.play_seek);
        mPlayingPlayList = findViewById(R.id.iv_playing_playlist);

        initListener();
    }

    private void initListener() {
        mPlayingPre.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        mPlayingNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

        mControl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //播放/暂停
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    AudioPlayer.getInstance().pause();
                } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED) {
                    AudioPlayer.getInstance().resume();
                } else {
                    AudioPlayer.getInstance().play();
                }
            }
        });
        mPlayingPlayList.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // dialogSetting and dialogEBookCatalog stay null until reInitView runs; until then
                // these buttons only show a toast.
                if (null != dialogSetting) {
                    dialogSetting.show();
                } else {
                    UIHelper.showToast("异常");
                }
            }
        });

        mPlayingMode.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (null != dialogEBookCatalog) {
                    dialogEBookCatalog.show();
                } else {
                    UIHelper.showToast("异常");
                }
            }
        });
    }

    /**
     * 重新赋值view
     *
     * @param ctx
     * @param webView
     * @param eBookCatalogInfos
     */
    public void reInitView(Context ctx, WebView webView, List<EBookCatalogInfo> eBookCatalogInfos) {
        // Each dialog is created only on the first call; later calls keep the first webView and
        // catalog list and ignore the new ones.
        if (null == dialogSetting) {
            dialogSetting = new DialogSetting(ctx, webView);
        }

        if (null == dialogEBookCatalog) {
            dialogEBookCatalog = new DialogEBookCatalog(ctx, eBookCatalogInfos);
        }
        // Hides the seek bar row and the play button until the host calls isShowPlay(true).
        isShowPlay(false);
        // The bar works in thousandths of the track, so progress 0 to 1000 maps to 0 through the
        // full duration.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.e(progress + "-----------");
                //得到拖动后的歌曲的position
                int position = (int) ((long) progress * AudioPlayer.getInstance().getDuration() / 1000);
                //如果是用户手动拖动控件(防止媒体自己调用seekBar改变进度条)
                if (fromUser) {
                    AudioPlayer.getInstance().seekTo(position);
                    mTimePlayed.setText(MusicUtils.makeTimeString(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * 播放进度
     *
     * @param position 当前位置
     * @param duration 总时长
     */
    public void setMusicProgressState(long position, long duration) {
        // Update seek bar
        LogUtils.e("position:" + position + "=====duration:" + duration);
        // Returns quietly if any view is unbound, so calls before inflation do nothing.
        if (null == mProgress || null == mDuration || null == mTimePlayed || null == mControl) {
            return;
        }
        // Progress is set only for a positive duration below this cap, and a zero duration resets
        // the bar. Negative or larger durations leave the bar where it was, while the time labels
        // still update. Example: position 30000 of 120000 gives 1000 * 30000 / 120000 = 250.
        if (duration > 0 && duration < 627080716L) {
            mProgress.setProgress((int) (1000 * position / duration));
        } else if (duration == 0) {
            mProgress.setProgress(0);
        }
        mDuration.setText(Tools.formatDateTime(duration));
        mTimePlayed.setText(Tools.formatDateTime(position));
    }

    public void setMusicBtn() {
        if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
            // The stop image shows only while the status is STARTED; every other status shows the
            // start image.
            mControl.setImageResource(R.mipmap.dzs_stop_big);
        } else {
            mControl.setImageResource(R.mipmap.dzs_start_big);
        }
    }

    /**
     * 是否显示底部播放器的播放按钮跟进度条
     *
     * @param isShow
     */
    public void isShowPlay(boolean isShow) {
        seekBarLin.setVisibility(isShow?View.VISIBLE:View.GONE);
        mControl.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 去指定章节
     */
    public void goToAppointChapter() {

    }

    public void onDestroy(Runnable mUpdateProgress) {
        if (null != mProgress) {
            // View.removeCallbacks drops pending runs of this exact Runnable instance, so the
            // caller must pass the same object it posted.
            mProgress.removeCallbacks(mUpdateProgress);
        }

    }
}
