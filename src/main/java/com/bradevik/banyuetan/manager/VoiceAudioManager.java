/*
 * Records microphone audio into a new AAC file per session and lets the session pause and resume.
 * prepareAudio either resumes a paused recorder, or picks a folder, names a file after the current
 * time and starts a fresh MediaRecorder. pause marks the session paused, release stops and drops
 * the recorder, and cancel also deletes the file. The isPause flag, the recorder and the file path
 * are shared across these calls, and the path survives release so callers can still read the
 * finished file.
 */
package com.bradevik.banyuetan.manager;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.io.File;
import java.util.Objects;

public class VoiceAudioManager {

    public AudioStateListener mAudioStateListener;
    private MediaRecorder mMediaRecorder;
    private String PARENT_PATH;
    private boolean isPause;//默认没有暂停录音
    private String mCurrentFilePath;

    public void setOnAudioStateListener(AudioStateListener listener) {
        mAudioStateListener = listener;
    }

    public interface AudioStateListener {
        public void wellPrepared();
    }

    /**
     * 准备
     */
    public void prepareAudio() {
        try {
            // When paused, the existing recorder and file are reused: the listener is notified
            // first, then recording resumes and the flag clears, and no new file is made.
            if (isPause) {//为true表明已经调用了pause方法
                if (mAudioStateListener != null) {
                    mAudioStateListener.wellPrepared();
                }
                mMediaRecorder.resume();//继续录音
                isPause = false;
                return;
            }

            // From API 29 the app-specific external folder is used, which getExternalFilesDir
            // creates itself. Older versions write under shared external storage and create the
            // folder when missing, only logging a failure.
            if (Build.VERSION.SDK_INT >= 29) {
                PARENT_PATH = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("recordByt")).getAbsolutePath() + File.separator;
            } else {
                PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/bytC/voice/";
                File pareentDir = new File(PARENT_PATH);
                if (!pareentDir.exists()) {
                    boolean mkdir = pareentDir.mkdirs();
                    if (mkdir) {
                        LogUtils.e("创建文件夹成功");
                    } else {
                        LogUtils.e("创建文件夹失败");
                    }
                }
            }
            // Each new session gets a fresh file named after the current millisecond time, so
            // earlier recordings are kept.
            String fileName = generateFileName();
            final File file = new File(PARENT_PATH, fileName);//创建文件
            mCurrentFilePath = file.getAbsolutePath();

            // A new recorder is built per session: settings are applied, then prepare() and
            // start() run.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//因为只是音频的录制
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);//设置音频文件的 输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//设置音频编码格式
            mMediaRecorder.prepare();//准备
            mMediaRecorder.start();//开始
            if (mAudioStateListener != null) {//准备完毕
                mAudioStateListener.wellPrepared();//回调
            }
        } catch (Exception e) {
            // Any failure, including a null external folder, is only logged; the listener is not
            // called and nothing reaches the caller.
            LogUtils.e("初始化录音异常：" + e.getMessage());
        }
    }

    //取消--暂停录制音频
    public boolean pause() {
        // The flag is set before pausing so that prepareAudio later resumes instead of starting a
        // new file; without a recorder only the flag changes.
        isPause = true;
        if (mMediaRecorder != null) {
            mMediaRecorder.pause();
        }
        return isPause;
    }

    //取消--暂停录制音频
    public boolean pause(boolean pause) {
        // The flag takes the argument, but the recorder is paused whichever value is passed.
        isPause = pause;
        if (mMediaRecorder != null) {
            mMediaRecorder.pause();
        }
        return isPause;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Changes only the flag; the recorder is left as it is.
     */
    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * 根据当前时间生成文件的名称
     */
    private String generateFileName() {
        return System.currentTimeMillis() + ".mp3";
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mMediaRecorder != null) {//这里一定要判空
            // 可能出现这种异常：当从recorderStart状态释放资源时，stop时就可能会出现
            // stop called in an invalid state:1就是说stop是无效的状态
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtils.e("停止录音异常：" + e.getMessage());
            }
            // reset() returns the recorder to its initial state before the reference is dropped.
            mMediaRecorder.reset();
            mMediaRecorder = null;
        }
        // Clearing the flag makes the next prepareAudio start a new file rather than resume.
        isPause = false;
    }

    /**
     * 取消录音
     */
    public void cancel() {
        // The recorder is stopped before deletion so nothing is still writing to the file.
        release();//先释放
        if (mCurrentFilePath != null) {//这里注意需要判断路径是否有效
            File file = new File(mCurrentFilePath);//在获取File对象之前，该路径非空！！！
            // The delete result is ignored; the path is cleared either way, so getCurrentFilePath
            // then returns null.
            file.delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * The parameter shadows the field, so the method returns its own argument after storing it
     * through this.
     */
    public String setCurrentFilePath(String mCurrentFilePath) {
        this.mCurrentFilePath = mCurrentFilePath;
        return mCurrentFilePath;
    }

}
