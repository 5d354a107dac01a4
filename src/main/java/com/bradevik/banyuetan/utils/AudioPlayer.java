/*
 * Keeps one app-wide audio player that plays items from a queue of program entries, tracking the
 * current index and a play mode that decides the next or previous item. Callers set the queue and
 * index, then call play, next or previous. Each call resolves an item, resets the underlying
 * player, gives it the URL and prepares it asynchronously, and onPrepared then starts playback
 * while holding audio focus and a Wi-Fi lock. Pause, stop and release give up the lock and the
 * focus, and most controls check the player state first.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.manager.AudioFocusManager;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener{

    /**
     * Hooks for the UI. onInitSource runs before a new source is set. onPlayStatus runs after
     * prepare begins and after start, pause and stop. audioUrlNull runs when the chosen item has
     * an empty URL. onCompletion receives the duration recorded in onPrepared.
     */
    public interface onAudioPlayCallback{
        void onCompletion(int duration);
        void onError(int what, int extra);

        void onPrepared();

        void onPlayStatus();

        void onInitSource();
        void audioUrlNull();
    }

    private MediaPlayerManager mMediaPlayer;
    private static AudioPlayer instance;
    private List<AlbumProgramItemBean> mQueue = new ArrayList<>();
    /**
     * Index into mQueue, moved by next and previous according to the play mode. In ORDER mode it
     * can leave the queue's range, and getPlaying then yields null.
     */
    private int mQueueIndex;
    /**
     * The item last passed to play. getNowPlaying prefers it over the queue index, and release
     * clears it.
     */
    private AlbumProgramItemBean nowPlaying;
    private PlayMode mPlayMode = PlayMode.ORDER;
    private onAudioPlayCallback audioPlayCallback;
    private WifiManager.WifiLock wifiLock;
    private AudioFocusManager audioFocusManager;
    private int nowAudioDuration;
    /**
     * Holds this placeholder until the first play, and release puts it back.
     */
    private String playingUrl = "test";

    /**
     * ORDER walks the queue once, LOOP wraps around at both ends, RANDOM picks any index, and
     * REPEAT stays on the same item.
     */
    public enum PlayMode{
        ORDER,
        LOOP,
        RANDOM,
        REPEAT
    }

    public static AudioPlayer getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the player and registers this object as its completion, prepared, buffering and error
     * listener. play calls init whenever the player is null, including after release or an error,
     * so a fresh player, Wi-Fi lock and focus manager replace the ones release dropped.
     */
    public void init(){
        mMediaPlayer = new MediaPlayerManager();
        mMediaPlayer.setWakeMode(MyApp.getApplication(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        wifiLock = ((WifiManager) MyApp.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audioFocusManager = new AudioFocusManager(MyApp.getApplication());
    }

    public void setPlayIndex(int playIndex){
        this.mQueueIndex=playIndex;
    }

    public void setQueue(List<AlbumProgramItemBean> queue) {
        // Stores the caller's own list, so later changes to that list change the queue.
        this.mQueue = queue;
    }

    public void setQueueAndIndex(List<AlbumProgramItemBean> queue,int playIndex) {
        this.mQueue = queue;
        this.mQueueIndex=playIndex;
    }

    public void play(AlbumProgramItemBean playing) {
        if(playing==null){
            LogUtils.e("没有可用资源");
            UIHelper.showToast("没有可用资源");
            return;
        }
        // The URL is recorded before the checks below, so getPlayingUrl reports it even when this
        // call is turned away.
        playingUrl = playing.getUrl();
        LogUtils.e("-----------"+playing.getUrl());
        if (mMediaPlayer == null) init();
        // While an earlier source is still preparing, the new request is dropped rather than
        // interrupting it.
        if (getStatus() == MediaPlayerManager.Status.INITIALIZED){
            LogUtils.e("正在准备上一个资源，请稍候");
            UIHelper.showToast("正在准备上一个资源，请稍候");
            return;
        }
        if (getStatus() != MediaPlayerManager.Status.INITIALIZED && getStatus() != MediaPlayerManager.Status.IDLE) {
            mMediaPlayer.onCompletion(null);
        }
        // reset returns the player to the idle state, which setDataSource needs.
        mMediaPlayer.reset();
        nowPlaying=playing;
        // 设置新的源之前回调
        if(audioPlayCallback!=null){
            audioPlayCallback.onInitSource();
        }
        play(playing.getUrl());
    }

    private void play(String audioLocation) {
        Log.e("audioLocatiy",String.valueOf(audioLocation));
        // An empty URL goes to the callback's audioUrlNull and leaves the player reset with no
        // source.
        if(StringUtils.isEmpty(audioLocation)){
            LogUtils.e("无音频文件");
            if(audioPlayCallback!=null) {
                audioPlayCallback.audioUrlNull();
            }
            return;
        }
        try {
            mMediaPlayer.setDataSource(audioLocation);
            // 异步准备，准备完成后在 onPrepared 中开始播放
            mMediaPlayer.prepareAsync();
            if(audioPlayCallback!=null) {
                audioPlayCallback.onPlayStatus();
            }
        } catch (IOException e) {
            // Only an IOException from setDataSource or prepareAsync is caught here; playback then
            // simply does not begin.
            e.printStackTrace();
            LogUtils.e("该资源无法播放");
            UIHelper.showToast("该资源无法播放");
        }
    }

    private void start() {
        // Playback starts even when focus is refused; the refusal is only logged.
        if (!audioFocusManager.requestAudioFocus()) {
            LogUtils.e("获取音频焦点失败");
        }
        mMediaPlayer.start();
        // WifiLock is reference counted by default, so it is acquired only when not already held
        // and a single release in pause or stop frees it.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        if(audioPlayCallback!=null) {
            audioPlayCallback.onPlayStatus();
        }
    }

    public void pause() {
        // Only a started player is paused; in any other state the call does nothing.
        if (getStatus() == MediaPlayerManager.Status.STARTED) {
            mMediaPlayer.pause();
            if(wifiLock.isHeld()) {
                wifiLock.release();
            }
            if(audioPlayCallback!=null) {
                audioPlayCallback.onPlayStatus();
            }
            if(audioFocusManager!=null) {
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    public void resume() {
        // Resumes only from PAUSED, and goes through start so that focus and the Wi-Fi lock are
        // taken again.
        if (getStatus() == MediaPlayerManager.Status.PAUSED) {
            start();
        }
    }

    public void stop() {
        if (getStatus() == MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED || getStatus() == MediaPlayerManager.Status.COMPLETED) {
            mMediaPlayer.stop();
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            if (audioPlayCallback != null) {
                audioPlayCallback.onPlayStatus();
            }
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    /**
     * Frees the player and drops the callback, the Wi-Fi lock and the focus manager; the next play
     * rebuilds them through init. With no player the method returns at once.
     */
    public void release(){
        if(mMediaPlayer==null){
            return;
        }
        playingUrl = "test";
        nowPlaying=null;
        LogUtils.e("释放");
        mMediaPlayer.release();
        mMediaPlayer = null;
        audioPlayCallback = null;
        if(audioFocusManager!=null) {
            audioFocusManager.abandonAudioFocus();
        }
        if(wifiLock.isHeld()) {
            wifiLock.release();
        }
        wifiLock = null;
        audioFocusManager = null;
    }

    public void seekTo(int time)
    {
        // Seeking is allowed only in states where the player holds a prepared source.
        if (getStatus() == MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED || getStatus() == MediaPlayerManager.Status.COMPLETED) {
            mMediaPlayer.seekTo(time);
        }
    }

    //设置播放速度
    public void changeplayerSpeed(float speed) {
        if (mMediaPlayer == null) {
            return;
        }
        //判断当前MediaPlayer处于什么状态
        if (mMediaPlayer.isPlaying()) {
            //支持播放中修改速度
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
        } else {
            // Setting a non-zero speed on a MediaPlayer that is not playing starts it, so the
            // player is paused again right away.
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
            mMediaPlayer.pause();
        }
    }
    /*
     * Access Methods 存取方法， 外部控制，查询，判断器
     */

    //播放当前索引
    public void play() {
        // Plays whatever the current index points to; an out-of-range index gives null, and play
        // then shows the no-resource toast.
        play(getPlaying(mQueueIndex));
    }

    //播放下一个
    public void next() {
        play(getNextPlaying());
    }

    //播放之前一个
    public void previous() {
        play(getPreviousPlaying());
    }

    //获取正在播放的item
    public AlbumProgramItemBean getNowPlaying() {
        if(nowPlaying!=null){
            return nowPlaying;
        }
        return getPlaying(mQueueIndex);
    }

    //获取当前播放位置
    public int getCurrentPosition() {
        // Every other state, including COMPLETED and a missing player, reports 0.
        if (getStatus()==MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED || getStatus() == MediaPlayerManager.Status.INITIALIZED) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    //获取音频长度
    public int getDuration() {
        // Not while still preparing (INITIALIZED): the player would take that call as an error.
        if (getStatus()==MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED || getStatus() == MediaPlayerManager.Status.PREPARED) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    //获取正在播放的url
    public String getPlayingUrl(){
        return playingUrl;
    }

    //获取MediaPlayer信息
    public MediaPlayerManager.Status getStatus() {
        // With no player, before init or after release, STOPPED is returned. That turns pause,
        // resume, stop and seekTo into no-ops, and the position and duration getters return 0.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getState();
        }
        return MediaPlayerManager.Status.STOPPED;
    }

    //获取MediaPlayer
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    //获取播放模式
    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    //设置播放模式
    public void setPlayMode(PlayMode playMode){
        mPlayMode = playMode;
    }

    //获取当前播放index
    public int getQueueIndex(){
        return  mQueueIndex;
    }

    //获取播放队列
    public List<AlbumProgramItemBean> getQueue(){
        // Returns the stored list itself, not a copy, and an empty list only when no queue was
        // set.
        return mQueue == null ? new ArrayList<AlbumProgramItemBean>() : mQueue;
    }

    /*
     * @Inner Methods 内部辅助方法
     */

    //获取下一首
    private AlbumProgramItemBean getNextPlaying() {
        switch (mPlayMode) {
            case ORDER:
                // ORDER can step past the end. For example, with 3 items at index 2 the index
                // becomes 3, getPlaying returns null and nothing plays.
                ++mQueueIndex;
                return getPlaying(mQueueIndex);
            case LOOP:
                // For example, with 3 items at index 2, ++ gives 3 and 3 % 3 = 0, so playback
                // wraps to the first item.
                mQueueIndex = ++mQueueIndex % mQueue.size();
                return getPlaying(mQueueIndex);
            case RANDOM:
                Random random = new Random();
                // nextInt already returns a value from 0 to size minus 1, so any index can come
                // up, including the current one.
                mQueueIndex = random.nextInt(mQueue.size()) % mQueue.size();
                return getPlaying(mQueueIndex);
            case REPEAT:
                return getPlaying(mQueueIndex);
        }

        return null;
    }

    //获取上一首
    private AlbumProgramItemBean getPreviousPlaying() {
        switch (mPlayMode) {
            case ORDER:
                // Stepping back from index 0 gives -1, which getPlaying turns into null.
                --mQueueIndex;
                return getPlaying(mQueueIndex);
            case LOOP:
                // Adding the size before subtracting keeps the value non-negative. For example,
                // with 3 items at index 0, (0 + 3 - 1) % 3 = 2, the last item.
                mQueueIndex = (mQueueIndex + mQueue.size() - 1) % mQueue.size();
                return getPlaying(mQueueIndex);
            case RANDOM:
                Random random = new Random();
                mQueueIndex = random.nextInt(mQueue.size()) % mQueue.size();
                return getPlaying(mQueueIndex);
            case REPEAT:
                return getPlaying(mQueueIndex);
        }

        return null;
    }

    //获取item
    private AlbumProgramItemBean getPlaying(int index) {
        if (mQueue != null && !mQueue.isEmpty() && index >= 0 && index < mQueue.size()) {
            return mQueue.get(index);
        }

        return null;
    }

    /**
     * 设置播放状态回调
     * @param audioPlayCallback
     */
    public void setAudioPlayCallback(onAudioPlayCallback audioPlayCallback){
        this.audioPlayCallback = audioPlayCallback;
    }

    public onAudioPlayCallback getAudioPlayCallback(){
        return audioPlayCallback;
    }

    /**
     * 播放出错
     * @param what 主要错误类型：（1）MEDIA_ERROR_UNKNOWN    （2）MEDIA_ERROR_SERVER_DIED
     * @param extra 次级错误类型BAD主要有五种：
     *            (1)MEDIA_ERROR_IO
     *            (2)MEDIA_ERROR_MALFORMED 音频文件格式错误
     *            (3)MEDIA_ERROR_UNSUPPORTED 不支持该音频文件格式
     *            (4)MEDIA_ERROR_TIMED_OUT
     *            (5)MEDIA_ERROR_SYSTEM
     * @return  始终返回true，表示错误已处理
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs the queue and index and passes the codes to the callback before release, which also
        // clears the callback; the next play rebuilds the player through init. Returning true
        // tells MediaPlayer the error was handled, so its completion listener is not called.
        for(int i=0;i<mQueue.size();i++){
            LogUtils.e(mQueue.get(i).getUrl());
        }
        LogUtils.e(mQueueIndex);
        LogUtils.e("MediaPlayer 错误码："+what+"； extra "+extra);
        if(audioPlayCallback!=null) {
            audioPlayCallback.onError(what, extra);
        }
        //出现错误 释放播放器
        release();
        return true;
    }

    /**
     * 媒体缓冲好时，准备就绪的监听器，我们将准备好的状态传递给外部
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(audioPlayCallback!=null) {
            audioPlayCallback.onPrepared();
        }
        LogUtils.e("准备状态");
        // The duration is read here, in PREPARED, where getDuration allows it, and kept for
        // onCompletion.
        nowAudioDuration = getDuration();
        //准备成功，开始播放
        start();
    }

    /**
     * 缓存的百分比
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        LogUtils.e("缓冲状态");
    }


    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtils.e("播放完成");
        // Nothing here advances the queue; only the callback learns that the item ended.
        if(audioPlayCallback!=null) {
            audioPlayCallback.onCompletion(nowAudioDuration);
        }
    }
}
