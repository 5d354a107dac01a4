/*
 * Shows a study-circle topic's web content and, depending on the "into_type" extra, offers a
 * clock-in button or an audio recording bar. initData asks the presenter for the topic detail, and
 * findStudyCircleThemeDetailSuccess loads its content URL into the WebView and reveals the music
 * icon when audio exists. The record button passes a storage permission check and then
 * startRecord, which toggles between preparing and pausing the audio manager. The manager's
 * wellPrepared callback posts to mHandler, which starts a one-second timer thread that advances
 * mTime and posts display updates until the 1200-second limit releases the recorder. Finishing
 * returns the recorded file path to the caller as the result extra "audioLocality".
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.manager.VoiceAudioManager;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.List;

/**
 * 打卡和录音
 */
public class ClockAndRecordActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle, WebViewClientImpl.WebViewFinishListener, VoiceAudioManager.AudioStateListener {

    private ImageButton mLeftOperate;
    private TextView mTvName;
    private ProgressBar progressBar;
    private WebView mWebView;
    private Button mBtClockIn;

    private Button mBtRecordCancel;
    private Button mBtRecordOperate;
    private Button mBtRecordFinish;
    private ImageView mIvMusicIcon;

    private StudyCircleThemeCatalogInfo studyCircleThemeInfo;
    private int barId;
    private int subjectId;
    private String studyCircleName;

    /**
     * Matched in onRequestPermissionsResult so that only this screen's own storage request can
     * start a recording.
     */
    private int permissionRequestCode = 1001;

    private VoiceAudioManager audioManager;
    private boolean isRecording = false;
    /**
     * Volatile so a running timer thread sees at once when a newer thread has replaced it, and
     * then stops ticking.
     */
    private volatile Thread mTimerThread;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_OVERTIME_SEND = 0x113;
    private DialogHint dialogHint;
    /**
     * Elapsed recording time in seconds. It is written by the timer thread, keeps growing across
     * pause and resume, and is reset to 0 only on cancel or on a failed pause.
     */
    private long mTime;
    /**
     * Compared with mTime, which the timer raises by 1 after each 1000 ms sleep, so both values
     * are in seconds.
     */
    private long maxTime = 1200;//最大录音时长：1200秒=20分钟

    /**
     * Created on the main thread with no explicit Looper, so it binds to the main looper and all
     * button updates below run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    //录音准备完成，开始计时
                    isRecording = true;
                    // One timer thread per prepared recording; it stops by itself once isRecording
                    // turns false on pause, cancel or overtime, or once a newer timer thread replaces it.
                    mTimerThread = new Thread(mGetVoiceLevelRunnable);
                    mTimerThread.start();
                    break;
                case MSG_VOICE_CHANGED:
                    // The check also holds while paused, because a tick posted just before the
                    // pause can still arrive and should show the final time.
                    if (isRecording || audioManager.isPause()) {
                        mBtRecordOperate.setText(Tools.formatDateTime(mTime));
                    }
                    break;
                case MSG_OVERTIME_SEND:
                    // When the limit is reached, the button shows the start icon and the capped
                    // time, and the recorder is released. Setting isRecording to false ends the
                    // timer loop after its current pass.
                    mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.button_start, 0, 0);
                    mBtRecordOperate.setText(Tools.formatDateTime(mTime));
                    audioManager.release();
                    isRecording = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop exits when recording stops, or when a newer thread has been stored in
            // mTimerThread.
            while (isRecording && Thread.currentThread() == mTimerThread) {
                try {
                    Thread.sleep(1000);
                    // This second check runs after the sleep. If the user pauses and resumes
                    // within one second, the old thread wakes, finds isRecording true again but a
                    // different mTimerThread, and quits, so it never adds an extra second.
                    if (Thread.currentThread() != mTimerThread) {
                        break;
                    }
                    mTime += 1;
                    // At 1199 + 1 = 1200 the time is clamped and MSG_OVERTIME_SEND is posted
                    // before this tick's MSG_VOICE_CHANGED.
                    if (mTime >= maxTime) {
                        mTime = maxTime;
                        mHandler.sendEmptyMessage(MSG_OVERTIME_SEND);//超过最大录音时间立即发送
                    }
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the while condition decides whether counting
                    // continues.
                    LogUtils.e("录音计时异常：" + e.getMessage());
                }
            }
        }
    };

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clock_and_record);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTvName = (TextView) findViewById(R.id.tv_name);
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        mIvMusicIcon = (ImageView) findViewById(R.id.iv_music);
        mBtClockIn = (Button) findViewById(R.id.bt_clock_in);
        LinearLayout mLlRecordBottomView = (LinearLayout) findViewById(R.id.ll_record_bottom_view);
        mBtRecordCancel = (Button) findViewById(R.id.bt_record_cancel);
        mBtRecordOperate = (Button) findViewById(R.id.bt_record_operate);
        mBtRecordFinish = (Button) findViewById(R.id.bt_record_finish);

        addStatusBar(false);

        // A missing extra gives 0, which falls into the last branch and shows the reading-material
        // recording bar.
        int intoType = getIntent().getIntExtra("into_type", 0);
        barId = getIntent().getIntExtra("barId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        studyCircleName = getIntent().getStringExtra("studyCircleName");
        if (intoType == 1) {
            // Only mode 1 sets the header title. Mode 2 leaves the header text as the layout
            // defines it and hides both the clock-in button and the record bar.
            mTvContent.setText(studyCircleName);
            mBtClockIn.setVisibility(View.VISIBLE);
        } else if (intoType == 2) {
            mBtClockIn.setVisibility(View.GONE);
            mLlRecordBottomView.setVisibility(View.GONE);
        } else {
            mTvContent.setText("朗读材料");
            mLlRecordBottomView.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    @Override
    protected void initData() {
        // initListener registers this activity as the manager's state listener, so the manager
        // must be created here first.
        audioManager = new VoiceAudioManager();
        mPresenter.findStudyCircleThemeDetail(barId, subjectId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtClockIn.setOnClickListener(new ClickListener());
        mBtRecordCancel.setOnClickListener(new ClickListener());
        mBtRecordOperate.setOnClickListener(new ClickListener());
        mBtRecordFinish.setOnClickListener(new ClickListener());
        audioManager.setOnAudioStateListener(this);
        mIvMusicIcon.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_clock_in) {
            Bundle bundle = new Bundle();
            bundle.putInt("barId", barId);
            bundle.putInt("subjectId", subjectId);
            bundle.putString("studyCircleName", studyCircleName);
            JumpUtils.goNext(this, PublishDiaryActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.bt_record_cancel) {
            hintDialogShow();
        } else if (v.getId() == R.id.bt_record_operate) {
            // If permission is missing, a request is made with permissionRequestCode. startRecord
            // then runs from onRequestPermissionsResult once every permission is granted.
            checkPermisssSDCard(new IPermiss() {
                @Override
                public void allow() {
                    startRecord();
                }

                @Override
                public void notAllow() {
                    requestSDPermission("请开启半月谈的存储权限，以便使用录音功能", permissionRequestCode);
                }
            });
        } else if (v.getId() == R.id.bt_record_finish) {
            finishRecord();
        } else if (v.getId() == R.id.iv_music) {
            FloatViewManager.getInstance().createMusicFloatView(ClockAndRecordActivity.this.mActivity);
            // Uses the detail stored by findStudyCircleThemeDetailSuccess, which is also where the
            // icon is made visible.
            FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(studyCircleThemeInfo.getAudio()), studyCircleThemeInfo.getName()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == permissionRequestCode) {
            // An empty result array (an interrupted request) does nothing. Otherwise a single
            // denial blocks the recording and shows a toast.
            if (paramArrayOfInt.length > 0) {
                int notGranted = 0;
                for (int granted : paramArrayOfInt) {
                    if (granted == PackageManager.PERMISSION_DENIED)
                        notGranted++;
                }
                if (notGranted == 0) {
                    startRecord();
                } else {
                    UIHelper.showToast("权限被禁止");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }

    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is blanked, its history cleared and the view detached from its parent before
        // destroy(), then the field is nulled.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted while recording or once a recording file exists, so the audio is
            // not dropped without confirmation.
            if (isRecording || !StringUtils.isEmpty(audioManager.getCurrentFilePath())) {
                goBackHintDialogShow();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> mList) {

    }

    @Override
    public void findStudyCircleDetailFail() {

    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo info) {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo info) {

    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> mList) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeInfo) {
        this.studyCircleThemeInfo = studyCircleThemeInfo;
        if (!StringUtils.isEmpty(studyCircleThemeInfo.getAudio())) {
            mIvMusicIcon.setVisibility(View.VISIBLE);
        }
        mTvName.setText(studyCircleThemeInfo.getName());
        // The page loads only after the detail arrives; the URL passes through Tools.getSourceUrl
        // first.
        mWebView.loadUrl(Tools.getSourceUrl(studyCircleThemeInfo.getContenturl()));
    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> mList) {

    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> mList) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void onPageFinished() {

    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //适配屏幕宽度
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //不允许缩放
        settings.setSupportZoom(false);
        //缩放控件
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebView可访问本地数据
        settings.setAllowFileAccess(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //编码格式
        settings.setDefaultTextEncodingName("utf-8");

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // Exposes JsInteraction to the page's scripts under the name "javaCode"; JavaScript is
        // enabled above so those calls can run.
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
    }

    @Override
    public void wellPrepared() {
        // Timing starts only once the manager reports it is ready. The work is posted to mHandler
        // so isRecording and the timer thread are set up on the main thread.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    //开始录音
    private void startRecord() {
        // While recording, this pauses. If pause() returns false, the label and mTime go back to
        // 0, so the next start counts from zero.
        if (isRecording) {
            mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.button_start, 0, 0);
            boolean isRecord = audioManager.pause();
            isRecording = false;
            if (!isRecord) {
                mBtRecordOperate.setText("00:00");
                mTime = 0;
            }
        } else {
            // When not recording, the 1200-second limit blocks a restart. Otherwise the stop icon
            // is shown and the manager prepares; counting waits for wellPrepared.
            if (mTime >= maxTime) {
                UIHelper.showToast("录音最大限制20分钟!");
            } else {
                mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.button_stop, 0, 0);
                audioManager.prepareAudio();
            }
        }
    }

    //完成录音
    private void finishRecord() {
        if (StringUtils.isEmpty(audioManager.getCurrentFilePath())) {
            UIHelper.showToast("还没有录音哦!");
        } else {
            // Pauses before handing back the path, so the caller receives the file as recorded up
            // to this point.
            audioManager.pause();
            Intent intent = new Intent();
            intent.putExtra("audioLocality", audioManager.getCurrentFilePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void hintDialogShow() {
        // The dialog is built once and reused. Confirming cancels the recording, resets the button
        // to 00:00 and sets mTime to 0.
        if (dialogHint == null) {
            dialogHint = new DialogHint(this, "取消将丢失录音。是否取消？？", "残忍取消", "我再想想", () -> {
                mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.button_start, 0, 0);
                mBtRecordOperate.setText("00:00");
                audioManager.cancel();
                isRecording = false;
                mTime = 0;
            });
        }
        dialogHint.show();
    }

    private void goBackHintDialogShow() {
        // A new dialog is built on each back press. Confirming discards the recording and closes
        // the screen without setting a result.
        DialogHint dialogHint = new DialogHint(this, "取消将丢失录音。是否取消？？", "残忍取消", "我再想想", () -> {
            audioManager.cancel();
            finish();
        });
        dialogHint.show();
    }
}
