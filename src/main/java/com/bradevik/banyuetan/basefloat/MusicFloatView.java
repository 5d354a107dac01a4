/*
 * Music player floating window docked at the end-bottom corner, 60 dp above the bottom, built on
 * AbsFloatBase. Its small handle can be dragged up and down and tapped to open or close the
 * playback panel. The constructor registers the view as the shared player's callback. Those
 * callbacks drive what the user sees: they show or hide the window, start or stop the playing-icon
 * animation and post events. They also start or stop a runnable on this class's own handler that
 * refreshes the panel's progress every 200 ms.
 */
package com.bradevik.banyuetan.basefloat;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.widget.DynamicMusicLayout;
import com.bradevik.banyuetan.widget.VoicePlayingIcon;

/**
 * @Description 音乐播放浮窗
 */
public class MusicFloatView extends AbsFloatBase implements View.OnClickListener {

    private VoicePlayingIcon mViewVoice;
    private RelativeLayout mRlFloat;
    private DynamicMusicLayout mDynamicMusicLayout;
    private final int mScaledTouchSlop;

    /**
     * Separate from the base class handler, so remove() below cancels mUpdateProgress itself.
     */
    private Handler mHandler = new Handler(msg -> false);
    /**
     * Reschedules itself every 200 ms while the panel exists and stops only through
     * removeCallbacks. Both values are divided by 1000 with integer division, so 65400 and 180000
     * become 65 and 180.
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {

            if (mDynamicMusicLayout != null) {
                mDynamicMusicLayout.setMusicProgressState(AudioPlayer.getInstance().getCurrentPosition() / 1000, AudioPlayer.getInstance().getDuration() / 1000);
                mHandler.postDelayed(this, 200);
            } else {
                LogUtils.e("mDynamicMusicLayout为空");
            }
        }
    };
    private ConstraintLayout mConstraintLayout;
    /**
     * False only after hindAll has paused playback itself, so showAll knows to resume it; a pause
     * made anywhere else leaves it true.
     */
    private boolean isManualPause = true;

    /**
     * 音乐浮窗
     */
    MusicFloatView(Context context) {
        super(context);
        // Set after super() but before any show(), which is when they are read into the layout
        // parameters.
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        mGravity = Gravity.END | Gravity.BOTTOM;
        mAddX = Tools.dp2px(0.0F);
        mAddY = Tools.dp2px(60.0F);

        inflate(R.layout.view_music_float);
        // Vertical travel below this slop at release counts as a tap rather than a drag.
        this.mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView();
        initListener();
    }

    private void initView() {
        mConstraintLayout = mInflate.findViewById(R.id.constraintLayout);
        mViewVoice = mInflate.findViewById(R.id.view_voice);
        mRlFloat = mInflate.findViewById(R.id.rl_float);
        mDynamicMusicLayout = mInflate.findViewById(R.id.layout_dynamic_music);
        mDynamicMusicLayout.reInitView();

    }

    private void initListener() {
        //上下拖动浮窗，轻点切换音乐面板
        mRlFloat.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen Y at the press, used for the tap test, and at the previous event, used
            // for each step of the drag.
            private float mDownY;
            private float mLastY;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                final float y = event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownY = y;
                        mLastY = y;
                        break;

                    case MotionEvent.ACTION_MOVE: {
                        final float moveY = y - mLastY;
                        // With BOTTOM gravity, y is measured up from the bottom. A finger moving
                        // down 30 px (moveY = 30) lowers y by 30, so the window follows the
                        // finger.
                        if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                            mLayoutParams.y = (int) (mLayoutParams.y - moveY);
                        } else {
                            mLayoutParams.y = (int) (mLayoutParams.y + moveY);
                        }
                        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
                        mLastY = y;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Only vertical travel is measured, and the root of the square is its
                        // absolute value: a release 5 px above the press gives 5.
                        final double distance = Math.sqrt(Math.pow(y - mDownY, 2));
                        if (distance < mScaledTouchSlop) {
                            showMusicView();
                        }
                    }
                    break;
                }
                // Consuming every event, including ACTION_DOWN, keeps the following move and up
                // events coming to this listener.
                return true;
            }
        });

        // Registers this view as the player's callback; FloatViewManager rebuilds the view when
        // the player holds none.
        AudioPlayer.getInstance().setAudioPlayCallback(new AudioPlayer.onAudioPlayCallback() {
            @Override
            public void onPrepared() {
                mHandler.postDelayed(mUpdateProgress, 200);
                LogUtils.e("资源准备完成");
            }

            @Override
            public void onCompletion(int percent) {
                //状态改变
                mDynamicMusicLayout.changeUIPlayStatus();
                // Completion hides the whole window with GONE, stops the progress refresh and icon
                // animation, and posts an event carrying the finished URL.
                MusicFloatView.this.gone();
                mHandler.removeCallbacks(mUpdateProgress);
                mViewVoice.stop();
                EventBusUtils.post(new EventMessage<>(1041, AudioPlayer.getInstance().getPlayingUrl()));
            }


            @Override
            public void onPlayStatus() {
                LogUtils.e("状态发生改变");
                LogUtils.e(AudioPlayer.getInstance().getStatus());
                // Any status change first makes the window visible again, which undoes a gone()
                // from completion or error.
                MusicFloatView.this.errowShow();
                //状态改变
                mDynamicMusicLayout.changeUIPlayStatus();
                //播放
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    mViewVoice.start();
                    mHandler.postDelayed(mUpdateProgress, 200);
                    EventBusUtils.post(new EventMessage<>(1038));
                } else {
                    mViewVoice.stop();
                    mHandler.removeCallbacks(mUpdateProgress);
                    EventBusUtils.post(new EventMessage<>(1039));
                }
            }

            @Override
            public void onInitSource() {

            }

            @Override
            public void onError(int what, int extra) {
                UIHelper.showToast("播放文件出错");
                MusicFloatView.this.gone();
                mHandler.removeCallbacks(mUpdateProgress);
                EventBusUtils.post(new EventMessage<>(1040));
            }

            @Override
            public void audioUrlNull() {
                UIHelper.showToast("文件地址为空");
                MusicFloatView.this.gone();
                mHandler.removeCallbacks(mUpdateProgress);
            }
        });
    }

    @Override
    protected void onAddWindowFailed(Exception e) {

    }

    /**
     * Also stops the progress updates, which would otherwise keep this removed view alive.
     */
    @Override
    public void remove() {
        super.remove();
        mHandler.removeCallbacks(mUpdateProgress);
    }

    private void showMusicView() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(1000);
        // Each tap flips the panel between VISIBLE and GONE.
        if (mDynamicMusicLayout.getVisibility() == View.VISIBLE) {
            mDynamicMusicLayout.setVisibility(View.GONE);
        } else {
            mDynamicMusicLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hindMusicView() {
        mDynamicMusicLayout.setVisibility(View.GONE);
    }

    public void hindAll() {
        // Pauses only while playing and records that pause in isManualPause; the container is
        // hidden whatever the status.
        if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
            AudioPlayer.getInstance().pause();
            isManualPause = false;
        }
        mConstraintLayout.setVisibility(View.GONE);
    }

    public void showAll() {
        // Resumes only a pause made by hindAll. For example, playing, then hindAll, gives PAUSED
        // with the flag false, so playback resumes. Otherwise the container is shown while paused
        // or playing and hidden in any other status.
        if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED && isManualPause == false) {
            AudioPlayer.getInstance().resume();
            isManualPause = true;
            mConstraintLayout.setVisibility(View.VISIBLE);
        } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED
                || AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
            mConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            mConstraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
