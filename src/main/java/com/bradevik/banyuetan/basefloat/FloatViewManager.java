/*
 * Process-wide holder of the single music floating view. It builds that view only when overlay
 * permission is granted; otherwise it shows a dialog offering to open the permission page. Play
 * requests go through audioPlay: a tap on the item already loaded toggles between pause and
 * resume, and any other item starts playing.
 */
package com.bradevik.banyuetan.basefloat;

import android.content.Context;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.widget.DialogHint;

public class FloatViewManager {

    private static volatile FloatViewManager instance;
    private DialogHint dialogHint;

    private MusicFloatView musicFloatView;

    private FloatViewManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the instance written inside the lock
     * visible to threads that read it without locking.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    public void createMusicFloatView(Context context) {
        if (FloatWindowParamManager.checkPermission(MyApp.getApplication())) {
            LogUtils.e("有悬浮窗权限");
            if (musicFloatView == null) {
                LogUtils.e("创建悬浮窗");
                musicFloatView = new MusicFloatView(context);
            } else if (AudioPlayer.getInstance().getAudioPlayCallback() == null) {
                musicFloatView.remove();
                musicFloatView = new MusicFloatView(context);
            }
        } else {
            LogUtils.e("没有悬浮窗权限");
            showOpenPermissionDialog(context);
        }
    }

    public MusicFloatView getMusicFloatView() {
        return musicFloatView;
    }

    public void audioPlay(AlbumProgramItemBean bean) {

        // Does nothing until createMusicFloatView has built the view.
        if (musicFloatView != null) {
            musicFloatView.show();
            // For the URL already loaded, STARTED pauses and PAUSED resumes. COMPLETED or STOPPED
            // plays the item again, and any other status only shows a wait message.
            if (bean.getUrl().equals(AudioPlayer.getInstance().getPlayingUrl())) {
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    AudioPlayer.getInstance().pause();
                } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED) {
                    AudioPlayer.getInstance().resume();
                } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.COMPLETED || AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STOPPED) {
                    AudioPlayer.getInstance().play(bean);
                } else {
                    LogUtils.e(AudioPlayer.getInstance().getStatus() + "");
                    UIHelper.showToast("正在准备中，请稍后");
                }
            } else {
                AudioPlayer.getInstance().play(bean);
            }
        }

    }

    private void showOpenPermissionDialog(Context context) {

        dialogHint = new DialogHint(context, "前往打开悬浮窗权限吗？", "前往", "取消", new DialogHint.OnClickCallBack() {
            @Override
            public void callBack() {
                FloatWindowParamManager.tryJumpToPermissionPage(context);

            }
        });
        dialogHint.show();
    }

    public void onRelease() {
        // Detaches the view but keeps the reference, so a later createMusicFloatView can reuse it
        // and show() adds it again.
        if (musicFloatView != null) {
            musicFloatView.remove();
        }
    }
}
