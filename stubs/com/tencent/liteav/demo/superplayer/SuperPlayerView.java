// Stand-in for the Tencent super player view (com.tencent.liteav.demo.superplayer.SuperPlayerView),
// from a player demo module no registry serves (its native player SDK is not served either). No
// video is decoded or shown: a black panel with the title and the state. It keeps the model, the
// state and a play clock, and reports to the app's observer and callback as a player would:
// playWithModelNeedLicence -> onPlayPrepare, onPlayBegin(url), onPlaying; while playing the clock
// advances 1 s per second (from the SetSeekToPosition value); onPause (and a tap on a playing
// panel) -> onPlayPause; onResume (and a tap on a paused panel) -> onPlayBegin; resetPlayer ->
// onPlayStop. The length is known only for local files (read from the file's metadata); only
// then is onPlayProgress reported, every second, and when the clock reaches the length,
// onPlayStop and onPlayEnd. Positions are in milliseconds.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver;

public class SuperPlayerView extends FrameLayout {

    /** What the player screen reports to its host. */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onError(int code);

        void onPlayEnd();

        void onPlaying();

        void onShowCacheListClick();
    }

    private static final long TICK_MS = 1000;

    private final TextView mLabel;
    private SuperPlayerModel mModel;
    private SuperPlayerDef.PlayerState mState = SuperPlayerDef.PlayerState.END;
    private long mStartPosition;
    private long mPosition;
    private long mDuration;
    private boolean mShowPip = true;
    private OnSuperPlayerViewCallback mCallback;
    private SuperPlayerObserver mObserver;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != SuperPlayerDef.PlayerState.PLAYING) {
                return;
            }
            mPosition += TICK_MS;
            if (mDuration > 0 && mPosition >= mDuration) {
                mPosition = mDuration;
                notifyProgress();
                mState = SuperPlayerDef.PlayerState.END;
                updateLabel();
                if (mObserver != null) {
                    mObserver.onPlayStop();
                }
                if (mCallback != null) {
                    mCallback.onPlayEnd();
                }
                return;
            }
            notifyProgress();
            postDelayed(this, TICK_MS);
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xff000000);
        mLabel = new TextView(context);
        mLabel.setTextColor(0xffffffff);
        mLabel.setTextSize(14);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == SuperPlayerDef.PlayerState.PLAYING) {
                    onPause();
                } else if (mState == SuperPlayerDef.PlayerState.PAUSE) {
                    onResume();
                }
            }
        });
        updateLabel();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void setSuperPlayerObserver(SuperPlayerObserver observer) {
        mObserver = observer;
    }

    /** Where the next video handed to the player starts. */
    public void SetSeekToPosition(int position) {
        mStartPosition = Math.max(0, position);
    }

    /** Starts playing the model's video from the position last given to SetSeekToPosition. */
    public void playWithModelNeedLicence(SuperPlayerModel model) {
        removeCallbacks(mTick);
        mModel = model;
        mPosition = mStartPosition;
        mStartPosition = 0;
        // Only local files get a length here, so network videos never report onPlayProgress or
        // finish on their own, unlike the real player, which reports length and progress for
        // streamed videos too.
        mDuration = localDuration(model == null ? null : model.url);
        mState = SuperPlayerDef.PlayerState.PLAYING;
        updateLabel();
        final String url = model == null ? null : model.url;
        post(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    mObserver.onPlayPrepare();
                    mObserver.onPlayBegin(url);
                }
                if (mCallback != null) {
                    mCallback.onPlaying();
                }
            }
        });
        // The clock ticks whether or not any data arrives, so onPlayLoading and onError, which the
        // real player sends while buffering or on failure, never come from this stub.
        postDelayed(mTick, TICK_MS);
    }

    /** Length in ms of a local video file from its metadata; 0 when unknown. */
    private static long localDuration(String url) {
        if (url == null) {
            return 0;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : (url.startsWith("/") ? url : null);
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** Present position in ms. */
    public long getProgress() {
        return mPosition;
    }

    /** Present position as a whole percentage of the length; 0 while the length is unknown. */
    public int getPlayPercentage() {
        return mDuration > 0 ? (int) (mPosition * 100 / mDuration) : 0;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return mState;
    }

    public void onPause() {
        if (mState != SuperPlayerDef.PlayerState.PLAYING) {
            return;
        }
        removeCallbacks(mTick);
        mState = SuperPlayerDef.PlayerState.PAUSE;
        updateLabel();
        if (mObserver != null) {
            mObserver.onPlayPause();
        }
    }

    public void onResume() {
        if (mState != SuperPlayerDef.PlayerState.PAUSE) {
            return;
        }
        mState = SuperPlayerDef.PlayerState.PLAYING;
        updateLabel();
        if (mObserver != null) {
            mObserver.onPlayBegin(mModel == null ? null : mModel.url);
        }
        if (mCallback != null) {
            mCallback.onPlaying();
        }
        postDelayed(mTick, TICK_MS);
    }

    /** Stops the clock; the player is not used again until the next play call. */
    public void release() {
        removeCallbacks(mTick);
    }

    /** Stops playback and forgets the position. */
    public void resetPlayer() {
        removeCallbacks(mTick);
        boolean wasActive = mState != SuperPlayerDef.PlayerState.END;
        mState = SuperPlayerDef.PlayerState.END;
        mPosition = 0;
        updateLabel();
        if (wasActive && mObserver != null) {
            mObserver.onPlayStop();
        }
    }

    /** Shows or hides the picture-in-picture button; this panel has none, so it is only kept. */
    public void showPIPIV(boolean show) {
        mShowPip = show;
    }

    private void notifyProgress() {
        if (mObserver != null && mDuration > 0) {
            mObserver.onPlayProgress(mPosition, mDuration, mPosition);
        }
    }

    private void updateLabel() {
        String title = mModel == null || mModel.title == null ? "" : mModel.title;
        String state;
        switch (mState) {
            case PLAYING:
                state = "播放中";
                break;
            case PAUSE:
                state = "已暂停";
                break;
            default:
                state = mModel == null ? "" : "已停止";
                break;
        }
        mLabel.setText(title.length() == 0 ? state : title + "\n" + state);
    }
}
