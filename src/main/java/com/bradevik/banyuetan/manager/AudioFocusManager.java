/*
 * Requests and abandons music-stream audio focus for the shared AudioPlayer and pauses or resumes
 * it when focus changes. A pause caused by a transient loss is remembered in pausedByFocusLoss, so
 * only that kind of pause is undone when focus returns.
 */
package com.bradevik.banyuetan.manager;

import android.content.Context;
import android.media.AudioManager;

import com.bradevik.banyuetan.utils.AudioPlayer;

/**
 * 音频焦点：播放前申请，暂停 / 停止时放弃。
 * 被其他应用长时间抢走焦点时暂停；短暂失去时暂停，重新获得后继续。
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager audioManager;
    /**
     * True only between a transient-loss pause and the next gain or permanent loss; a pause made
     * any other way leaves it false, so regaining focus does not resume that playback.
     */
    private boolean pausedByFocusLoss = false;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        // Any result other than a granted request, as well as a missing AudioManager, gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedByFocusLoss) {
                    pausedByFocusLoss = false;
                    AudioPlayer.getInstance().resume();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    pausedByFocusLoss = true;
                    AudioPlayer.getInstance().pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Clearing the flag means a later gain does not restart playback after a permanent
                // loss.
                pausedByFocusLoss = false;
                AudioPlayer.getInstance().pause();
                break;
            default:
                break;
        }
    }
}
