/*
 * Expanded music panel linked to the shared AudioPlayer singleton, with a play button, elapsed and
 * total time, and a seek bar. The play button branches on the player's status. reInitView must run
 * before progress updates, because it sets the seek bar range to 0..1000 and installs the listener
 * that turns user drags into seeks. Callers push progress through setMusicProgressState and the
 * play icon through changeUIPlayStatus.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.Tools;

/**
 * 音乐浮窗展开的播放面板：播放/暂停、已播时长、进度条、总时长，拖动进度条跳转。
 */
public class DynamicMusicLayout extends LinearLayout {

    private ImageView mIvPlay;
    private TextView mTvPlayed;
    private TextView mTvDuration;
    private PlayerSeekBar mSeekBar;

    public DynamicMusicLayout(Context context) {
        this(context, null);
    }

    public DynamicMusicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicMusicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_dynamic_music, this);
        mIvPlay = findViewById(R.id.iv_dynamic_music_play);
        mTvPlayed = findViewById(R.id.tv_dynamic_music_played);
        mTvDuration = findViewById(R.id.tv_dynamic_music_duration);
        mSeekBar = findViewById(R.id.seek_dynamic_music);
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // STARTED pauses and PAUSED resumes. Any other status starts playback with play().
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    AudioPlayer.getInstance().pause();
                } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED) {
                    AudioPlayer.getInstance().resume();
                } else {
                    AudioPlayer.getInstance().play();
                }
            }
        });
    }

    /**
     * 按当前播放器重置面板
     */
    public void reInitView() {
        // 进度 0~1000
        mSeekBar.setMax(1000);
        // A new listener replaces the old one on every call, so calling this again does not stack
        // seek handlers.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls in setMusicProgressState do not
                // trigger a seek.
                if (fromUser) {
                    // Scales the 0..1000 progress to the player's duration, using a long so the
                    // product cannot overflow an int. Progress 250 with a duration of 200 gives
                    // 50.
                    int position = (int) ((long) progress * AudioPlayer.getInstance().getDuration() / 1000);
                    AudioPlayer.getInstance().seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Resets both time labels and the bar to zero until real progress arrives.
        setMusicProgressState(0, 0);
        changeUIPlayStatus();
    }

    /**
     * 播放/暂停按钮跟随播放器状态
     */
    public void changeUIPlayStatus() {
        // Every status except STARTED shows the start icon.
        if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
            mIvPlay.setImageResource(R.mipmap.dzs_stop_big);
        } else {
            mIvPlay.setImageResource(R.mipmap.dzs_start_big);
        }
    }

    /**
     * @param position 已播秒数
     * @param duration 总秒数
     */
    public void setMusicProgressState(int position, int duration) {
        if (duration > 0) {
            // Position 30 of 120 gives 1000 * 30 / 120 = 250. The long factor keeps the product
            // from overflowing.
            mSeekBar.setProgress((int) (1000L * position / duration));
        } else {
            mSeekBar.setProgress(0);
        }
        // Both labels are filled even when duration is 0, so the total shows
        // Tools.formatDateTime(0).
        mTvPlayed.setText(Tools.formatDateTime(position));
        mTvDuration.setText(Tools.formatDateTime(duration));
    }
}
