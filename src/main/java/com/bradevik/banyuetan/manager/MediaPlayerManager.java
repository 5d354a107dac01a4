/*
 * Subclasses MediaPlayer to mirror each state-changing call in mState. The state is updated only
 * after the superclass call returns, so a call that throws leaves the recorded state unchanged.
 * Completion is caught by registering this object as the real listener and relaying to the one
 * that callers set.
 */
package com.bradevik.banyuetan.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 记录播放状态的 MediaPlayer（系统 MediaPlayer 不能查询当前状态）。
 * 准备中（prepareAsync 之后、start 之前）仍是 INITIALIZED。
 */
public class MediaPlayerManager extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Status {
        IDLE,
        INITIALIZED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }

    private Status mState;
    private OnCompletionListener mOnCompletionListener;

    public MediaPlayerManager() {
        super();
        mState = Status.IDLE;
        // The super call is required because the overridden setOnCompletionListener only stores
        // the listener and would never register this object with the player.
        super.setOnCompletionListener(this);
    }

    public Status getState() {
        return mState;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void release() {
        super.release();
        mState = Status.STOPPED;
    }

    /**
     * 外部的完成监听由这里转发，以便先记下 COMPLETED
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Only stores the listener; the player keeps calling this object's onCompletion, so
        // passing null simply stops the relay.
        mOnCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set before relaying, so the listener already sees COMPLETED through getState.
        mState = Status.COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }
}
