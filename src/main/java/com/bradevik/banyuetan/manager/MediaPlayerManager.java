/*
 * Wraps Android's MediaPlayer so its playback state can be read back through getState(). Each
 * overridden control method calls the platform method first and only then records the matching
 * Status, so a call that throws leaves the recorded state as it was. The constructor registers
 * this object as its own completion and prepared listener. The public listener setters only store
 * the caller's listener, and the two callbacks forward to it after recording COMPLETED or
 * PREPARED.
 */
package com.bradevik.banyuetan.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 记录播放状态的 MediaPlayer（系统 MediaPlayer 不能查询当前状态）。
 * 准备中（prepareAsync 之后、准备完成之前）仍是 INITIALIZED，准备完成后是 PREPARED。
 */
public class MediaPlayerManager extends MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public enum Status {
        IDLE,
        INITIALIZED,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }

    /**
     * Starts as IDLE and changes only in the overrides and callbacks below, not on errors or
     * seeks.
     */
    private Status mState;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;

    public MediaPlayerManager() {
        super();
        mState = Status.IDLE;
        // Registered through super so the overriding setters below do not store this object as the
        // external listener; without these two calls COMPLETED and PREPARED would never be
        // recorded.
        super.setOnCompletionListener(this);
        super.setOnPreparedListener(this);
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
        // After release the recorded state is STOPPED, the same value stop() gives, so callers
        // can't tell the two apart through getState().
        mState = Status.STOPPED;
    }

    /**
     * 外部的完成监听由这里转发，以便先记下 COMPLETED
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
        // The state is recorded even when no external listener has been set.
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * 外部的准备监听也由这里转发，以便先记下 PREPARED
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = Status.PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }
}
