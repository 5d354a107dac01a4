/*
 * Runs the screen where a user writes a diary post for one study-circle theme: up to 2000
 * characters of text, up to 9 images and one optional voice recording. On start the presenter
 * fetches the theme by barId and subjectId; success fills the header and loads the theme page into
 * the WebView, failure closes the screen. Recording is driven by toggling startRecord, and
 * VoiceAudioManager's wellPrepared callback goes through mHandler, which starts a one-second timer
 * thread that advances mTime shared with the UI thread. Publishing first uploads any images and
 * the audio file through the presenter; uploadFileStudySuccess then sorts the returned names and
 * submitDiaryContent sends the post, and submitDiarySuccess opens DiaryRetryActivity. imgUrls,
 * selectedImgs and audioLocality are the state that the grid adapter, the pickers, EventBus
 * removals and the back-key check all read and change.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.SubjectSignAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.manager.VoiceAudioManager;
import com.bradevik.banyuetan.presenter.PublishDiaryPresenter;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.PictureFileUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IPublishDiaryView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.bradevik.banyuetan.widget.NoScrollGridView;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 类说明：日记发表页面
 */
public class PublishDiaryActivity extends BaseActivity<IPublishDiaryView, PublishDiaryPresenter> implements IPublishDiaryView, WebViewClientImpl.WebViewFinishListener, AdapterView.OnItemClickListener, VoiceAudioManager.AudioStateListener {

    /**
     * Both ids come from intent extras, default to 0 when absent, and are used for the theme
     * lookup, the post and the bundle handed to the next screen.
     */
    private int barId;
    private int subjectId;
    private String studyCircleName;
    /**
     * Stays null until findStudyCircleThemeDetailSuccess runs; the music click checks for null,
     * but submitDiarySuccess reads it directly.
     */
    private StudyCircleThemeCatalogInfo studyCircleThemeInfo;
    private TextView mTvThemeName,mTvLookMore;
    private ImageView mIvMusic,mIvLookMore;
    private WebView mWebView;
    private ProgressBar progressBar;
    private LinearLayout mLlWebView;
    private TextView mTvPutAway;
    private LinearLayout mLlAudioView;
    private ImageView mIvAudioLocality;
    private ImageButton mIbDeleteAudio;
    /**
     * Image locations shown in the grid: file paths from the picker library, or URI strings from
     * the system picker. Event 1032 removes entries, and onActivityResult stops adding at 9.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    /**
     * The picker library's own selection, handed back to openGallery when it is reopened; event
     * 1032 removes entries by path so it matches imgUrls.
     */
    private List<LocalMedia> selectedImgs = new ArrayList<>();

    private EditText mEtPublishDiary;
    private TextView mTvPublishDiary,tv_date;
    private Button mBtPublishDiary;
    private ImageButton mLeftOperate;
    private TextView mRightOperate;
    private Button mBtRecordCancel;
    private Button mBtRecordFinish;
    private Button mBtRecordOperate;
    private LinearLayout ll_record_bottom_view,ll_look_more;
    private int openOrClose = 0;    //0收起，1展开
    /**
     * Trimmed copy of the editor text, kept by the first TextWatcher; it is null until the user
     * first types, which StringUtils.isEmpty treats as empty.
     */
    private String mEtContent;
    private SubjectSignAdapter baseAdapter;
    private NoScrollGridView mNoScrollGridView;
    /**
     * One request code serves both the microphone and storage requests, and
     * onRequestPermissionsResult reacts only to this code.
     */
    private int permissionRequestCode = 1001;
    private DialogHint dialogHint;
    private int num = 0;
    public int mMaxNum = 2000;
    private DialogHint dialogHint2;

    /**
     * Created in initData; initListener registers the state listener on it, so initData has to run
     * before initListener.
     */
    private VoiceAudioManager audioManager;
    /**
     * Written on the main thread and read by the timer thread's loop condition; setting it to
     * false ends the timer loop after its current sleep.
     */
    private boolean isRecording = false;
    /**
     * Volatile because the timer thread compares itself with it; each MSG_AUDIO_PREPARED replaces
     * it, and any older loop then sees it is no longer current and exits, so only one thread
     * advances mTime.
     */
    private volatile Thread mTimerThread;
    private static final int REQUEST_PERMISSION_CODE = 4097;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_OVERTIME_SEND = 0x113;
    /**
     * Elapsed recording time in seconds, capped at maxTime and reset to 0 when a recording is
     * finished, discarded or a pause reports failure.
     */
    private long mTime = 0;
    /**
     * 20 * 60 = 1200 seconds, the 20-minute limit named in the toast in startRecord.
     */
    private long maxTime = 20 * 60;
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts denied permissions but shows a single toast however many were denied; the user
        // has to tap the action again after granting.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0) {
                int deniedCount = 0;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        deniedCount++;
                    }
                }
                if (deniedCount != 0) {
                    UIHelper.showToast("权限被禁止");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // initViews looks up views from this layout, so the layout must be set before initViews
        // runs.
        setContentView(R.layout.activity_publish_diary);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_tv);
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_tv);
        // The red header text acts as an "add photos" button; its click opens the system picker,
        // whose result is handled in onActivityResult.
        mRightOperate.setTextColor(Color.parseColor("#c81623"));
        mRightOperate.setText("添加照片");
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("发表动态");
        mTvThemeName = (TextView) findViewById(R.id.tv_theme_name);
        mIvMusic = (ImageView) findViewById(R.id.iv_music);
        mTvLookMore = (TextView) findViewById(R.id.tv_look_more);
        mLlWebView = (LinearLayout) findViewById(R.id.ll_web_view);
        mTvPutAway = (TextView) findViewById(R.id.tv_put_away);
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        mLlAudioView = (LinearLayout) findViewById(R.id.ll_audio_view);
        mIvAudioLocality = (ImageView) findViewById(R.id.iv_audio_locality);
        mIbDeleteAudio = (ImageButton) findViewById(R.id.ib_delete_audio);
        mNoScrollGridView = (NoScrollGridView) findViewById(R.id.no_scroll_grid_view);
        baseAdapter = new SubjectSignAdapter(this);
        mNoScrollGridView.setAdapter(baseAdapter);

        mEtPublishDiary = (EditText) findViewById(R.id.et_publish_diary);
        mTvPublishDiary = (TextView) findViewById(R.id.tv_publish_diary);
        mBtPublishDiary = (Button) findViewById(R.id.bt_publish_diary);
        ll_record_bottom_view = (LinearLayout) findViewById(R.id.ll_record_bottom_view);
        mBtRecordCancel = (Button) findViewById(R.id.bt_record_cancel);
        mBtRecordFinish = (Button) findViewById(R.id.bt_record_finish);
        mBtRecordOperate = (Button) findViewById(R.id.bt_record_operate);
        tv_date = (TextView) findViewById(R.id.tv_date);

        mTvLookMore = (TextView) findViewById(R.id.tv_look_more);
        mIvLookMore = (ImageView) findViewById(R.id.iv_look_more);
        ll_look_more = (LinearLayout) findViewById(R.id.ll_look_more);
        addStatusBar(false);
        // Missing extras give 0 for the ids and null for the circle name; the name is only passed
        // on to the result screen.
        barId = getIntent().getIntExtra("barId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        studyCircleName = getIntent().getStringExtra("studyCircleName");

    }

    @Override
    protected void initData() {
        audioManager = new VoiceAudioManager();
        // Asynchronous; the answer arrives in findStudyCircleThemeDetailSuccess or
        // findStudyCircleThemeDetailFail.
        mPresenter.findStudyCircleThemeDetail(barId,subjectId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mTvPutAway.setOnClickListener(new ClickListener());
        mIvMusic.setOnClickListener(new ClickListener());
        mIvAudioLocality.setOnClickListener(new ClickListener());
        mBtPublishDiary.setOnClickListener(new ClickListener());
        mNoScrollGridView.setOnItemClickListener(this);
        mIbDeleteAudio.setOnClickListener(new ClickListener());
        ll_look_more.setOnClickListener(new ClickListener());
        // The first watcher keeps mEtContent current; the publish check, the back-key check and
        // submitDiaryContent all read that field rather than the EditText.
        mEtPublishDiary.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mEtContent = mEtPublishDiary.getText().toString().trim();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        //音频录制
        mBtRecordCancel.setOnClickListener(new ClickListener());
        mBtRecordOperate.setOnClickListener(new ClickListener());
        mBtRecordFinish.setOnClickListener(new ClickListener());
        // Registers this activity so VoiceAudioManager can call wellPrepared once the recorder is
        // ready.
        audioManager.setOnAudioStateListener(this);

        // The second watcher maintains the character counter and enforces the mMaxNum limit.
        mEtPublishDiary.addTextChangedListener(new TextWatcher() {
            //记录输入的内容
            private CharSequence wordNum;
            //光标开始位置
            private int selectionStart;
            //光标结束位置
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                wordNum = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // The counter shows num plus the current length; num is never reassigned in this
                // class, so 15 characters display as "15/2000".
                int num1 = num + s.length();
                mTvPublishDiary.setText(num1 + "/2000");
                selectionStart = mEtPublishDiary.getSelectionStart();
                selectionEnd = mEtPublishDiary.getSelectionEnd();
                // Past the limit, the range from one character before the cursor start up to the
                // cursor end is cut. Typing a 2001st character at the end gives selectionStart
                // 2001 and delete(2000, 2001), removing just that character.
                if (wordNum.length() > mMaxNum) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mEtPublishDiary.setText(s);
                    mEtPublishDiary.setSelection(tempSelection);//恢复光标位置
                    ToastUtils.show(PublishDiaryActivity.this, "最多输入2000字");
                }
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        // Branches on the clicked view's id; each click listener registered in initListener leads
        // to one of these branches.
        if (v.getId() == R.id.header_layout_right_operate_tv) {
            //跳转图库
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }

        //收起详情
        else if (v.getId() == R.id.tv_put_away) {
            mTvLookMore.setVisibility(View.VISIBLE);
            mLlWebView.setVisibility(View.GONE);
        }

        //发表日记
        else if (v.getId() == R.id.bt_publish_diary) {
            // Text is required even when images or audio are attached; null or whitespace-only
            // input only shows the prompt toast.
            if(StringUtils.isEmpty(mEtContent)){
                UIHelper.showToast("写下今天的感想和收获吧！");
            }else {
                submitDiary();
            }
        }
        //删除录音
        else if (v.getId() == R.id.ib_delete_audio) {
            // On confirm, any playback of this recording is stopped and its floating player
            // hidden. The file is deleted, and audioLocality and the recorder path are cleared, so
            // the grid, the back-key check and the cancel/finish buttons all treat the post as
            // having no audio.
            DialogHint dialog = new DialogHint(this,"您确定要放弃该条录音吗?", "放弃", "取消", () -> {
                if(!StringUtils.isEmpty(audioLocality)){
                    //停止当前音乐
                    if(audioLocality.equals(AudioPlayer.getInstance().getPlayingUrl())){
                        if(AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED){
                            AudioPlayer.getInstance().stop();
                        }

                        //隐藏悬浮窗
                        if(FloatViewManager.getInstance().getMusicFloatView()!=null){
                            FloatViewManager.getInstance().getMusicFloatView().hindAll();
                        }
                    }
                    //删除文件
                    String path = audioLocality;
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
                        path = audioLocality;
                    }
                    DownloadUtils.deleteFiles(new File(path), null, false);
                    audioLocality = "";
                    mLlAudioView.setVisibility(View.GONE);
                    baseAdapter.onRefresh(imgUrls, audioLocality);
                    audioManager.setCurrentFilePath("");
                }
            });
            dialog.show();
        }
        //收听音乐
        else if (v.getId() == R.id.iv_music) {
            // Works only after the theme has loaded; it plays the theme's audio URL in the
            // floating music player.
            if(studyCircleThemeInfo!=null){
                FloatViewManager.getInstance().createMusicFloatView(this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(studyCircleThemeInfo.getAudio()),studyCircleThemeInfo.getName()));
            }
        }
        //本地录音播放控制
        else if (v.getId() == R.id.iv_audio_locality) {
            // If the shared player already holds this recording, the tap acts on its status:
            // STARTED pauses, PAUSED resumes, COMPLETED or STOPPED plays it again, and any other
            // status only logs and toasts. Otherwise the floating player is created and starts the
            // recording.
            if(audioLocality.equals(AudioPlayer.getInstance().getPlayingUrl())){
                if(AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED){
                    AudioPlayer.getInstance().pause();
                }else  if(AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED){
                    AudioPlayer.getInstance().resume();
                }else if(AudioPlayer.getInstance().getStatus()==MediaPlayerManager.Status.COMPLETED
                        || AudioPlayer.getInstance().getStatus()==MediaPlayerManager.Status.STOPPED){
                    AudioPlayer.getInstance().play(new AlbumProgramItemBean(audioLocality,"本地录音"));
                }else {
                    LogUtils.e(AudioPlayer.getInstance().getStatus()+"");
                    UIHelper.showToast("正在准备中，请稍后");
                }
            }else {
                FloatViewManager.getInstance().createMusicFloatView(mActivity);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(audioLocality,"本地录音"));
            }
        }
        //取消录音
        else if (v.getId() == R.id.bt_record_cancel) {
            // With no recorded file the panel just closes. Otherwise recording is paused first,
            // because startRecord pauses when isRecording is true, and then the discard dialog
            // asks the user.
            if(StringUtils.isEmpty(audioManager.getCurrentFilePath())){
                ll_record_bottom_view.setVisibility(View.GONE);
            }else {
                if(isRecording){
                    startRecord();
                }
                hintDialogShow();
            }
        }
        //录音操作
        else if (v.getId() == R.id.bt_record_operate) {
            // Storage access is checked first, then RECORD_AUDIO. A missing permission is
            // requested under permissionRequestCode, and recording starts only on a later tap.
            checkPermisssSDCard(new IPermiss() {
                @Override
                public void allow() {
                    if (checkPermissions(Manifest.permission.RECORD_AUDIO)) {
                        startRecord();
                    } else {
                        requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, "请开启半月谈的录音权限,以便使用录音功能", permissionRequestCode);
                    }

                }

                @Override
                public void notAllow() {
                    requestSDPermission(permissionRequestCode, new String[]{Manifest.permission.RECORD_AUDIO});
                }
            });
        }
        //完成录音
        else if (v.getId() == R.id.bt_record_finish) {
            // Same pause-then-ask order as cancel, but the dialog ends in finishRecord, which
            // attaches the file to the post.
            if(StringUtils.isEmpty(audioManager.getCurrentFilePath())){
                UIHelper.showToast("还没有录音哦!");
            }else {
                if(isRecording){
                    startRecord();
                }
                hintDialogShow2();
            }
        }
        //展开或收起webview
        else if (v.getId() == R.id.ll_look_more) {
            // openOrClose records whether the theme page is expanded (1) or collapsed (0), and
            // each tap switches the label, the arrow icon and the WebView's visibility.
            if(openOrClose == 0){
                mTvLookMore.setText("点击收起");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_down_gray);
                mLlWebView.setVisibility(View.VISIBLE);
                openOrClose = 1;
            }else  if(openOrClose == 1){
                mTvLookMore.setText("查看更多");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_up_gray);
                mLlWebView.setVisibility(View.GONE);
                openOrClose = 0;
            }
        }
    }
    /**
     * Acts as a toggle. While recording it pauses the recorder, and if pause reports false the
     * counter and mTime go back to zero. When idle it refuses once mTime has reached maxTime;
     * otherwise it marks recording and prepares the recorder, and the timer thread starts only
     * after wellPrepared.
     */
    private void startRecord() {
        if(isRecording){
            mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.button_start,0,0);
            boolean s = audioManager.pause();
            isRecording = false;
            if(!s){
                mBtRecordOperate.setText("00:00");
                mTime = 0;
            }
        }else {
            // For example, after 1200 counted seconds every tap only shows the limit toast until
            // the recording is finished or discarded, which resets mTime.
            if(mTime >= maxTime){
                UIHelper.showToast("录音最大限制20分钟!");
            }else {
                isRecording = true;
                mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.button_stop,0,0);
                audioManager.prepareAudio();
            }
        }


    }

    /**
     * Path of the recording attached to the post: null until the first finishRecord and "" after
     * deletion, and StringUtils.isEmpty checks treat both as no audio.
     */
    private String audioLocality;
    private final static int REQUEST_CODE_PICK_IMAGE = 1;

    /**
     * Attaches the recorder's current file to the post and resets the recording panel. The
     * recorder keeps its path, which is why the back-key handler compares the two paths before
     * deleting.
     */
    private void finishRecord() {
        if(StringUtils.isEmpty(audioManager.getCurrentFilePath())){
            UIHelper.showToast("还没有录音哦!");
        }else {
            audioLocality = audioManager.getCurrentFilePath();
            if(!StringUtils.isEmpty(audioLocality)){
                mLlAudioView.setVisibility(View.VISIBLE);
                baseAdapter.onRefresh(imgUrls, audioLocality);
            }else {
                mLlAudioView.setVisibility(View.GONE);
            }
            ll_record_bottom_view.setVisibility(View.GONE);
            mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.button_start,0,0);
            mBtRecordOperate.setText("00:00");
            audioManager.pause(false);
            isRecording = false;
            mTime = 0;
        }
    }

    /**
     * The dialog is built once and reused. Confirming discards the recording, resetting the
     * button, mTime and the state, deleting the file and clearing the recorder path. The second
     * callback calls startRecord, which starts recording again because the cancel click left
     * isRecording false.
     */
    private void hintDialogShow() {
        if (dialogHint == null) {
            dialogHint = new DialogHint(this, "取消将丢失录音。是否取消？？", "残忍取消", "我再想想", () -> {
                mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.button_start,0,0);
                mBtRecordOperate.setText("00:00");
               audioManager.pause(false);
                isRecording = false;
                mTime = 0;
                ll_record_bottom_view.setVisibility(View.GONE);
                //删除文件
                String path = audioManager.getCurrentFilePath();
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
                    path = audioManager.getCurrentFilePath();
                }
                DownloadUtils.deleteFiles(new File(path), null, false);
                audioManager.setCurrentFilePath("");
            },  ()->{
                startRecord();
            });
        }
        dialogHint.show();
    }

    /**
     * Built once like the cancel dialog: confirming attaches the recording through finishRecord,
     * and the other choice calls startRecord to go on recording.
     */
    private void hintDialogShow2() {
        if (dialogHint2 == null) {
            dialogHint2 = new DialogHint(this, "是否结束录音？", "是", "否", () -> {
                finishRecord();

            },  ()->{
                startRecord();
            });
        }
        dialogHint2.show();
    }

    @Override
    public void wellPrepared() {
        // mHandler is created with the activity on the main thread, so posting here moves the
        // timer start and view updates onto that thread whichever thread calls back.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 声音准备完毕显示
                case MSG_AUDIO_PREPARED:
                    // Starting a new thread replaces mTimerThread, which makes any earlier timer
                    // loop stop at its next check.
                    isRecording = true;
                    // 开启录音计时线程
                    mTimerThread = new Thread(mGetVoiceLevelRunnable);
                    mTimerThread.start();
                    break;
                case MSG_VOICE_CHANGED:
                    // The time is also written while the recorder reports a pause, so the paused
                    // value stays on the button.
                    if (isRecording || audioManager.isPause()) {
                        mBtRecordOperate.setText(Tools.formatDateTime(mTime));
                    }
                    break;
                case MSG_OVERTIME_SEND:
                   // At the limit the recorder is released and isRecording is cleared, which also
                   // ends the timer loop; the button keeps showing the capped time.
                   mBtRecordOperate.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.button_start,0,0);
                    mBtRecordOperate.setText(Tools.formatDateTime(mTime));
                    audioManager.release();
                    isRecording = false;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Timer loop on a worker thread. It adds one to mTime each second while isRecording is true
     * and no newer timer thread has replaced it.
     * mTime is in seconds, so 75 ticks show as 01:15 when formatted.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        public void run() {
            while (isRecording && Thread.currentThread() == mTimerThread) {
                try {
                    Thread.sleep(1000);
                    // Checked again after the sleep so a thread replaced during that second adds
                    // nothing to mTime.
                    if (Thread.currentThread() != mTimerThread) {
                        break;
                    }
                    mTime += (float) 1;
                    // Caps at maxTime: the tick that reaches 1200 sends the overtime message, then
                    // the usual display update.
                    if(mTime >= maxTime){
                        mTime = maxTime;
                        mHandler.sendEmptyMessage(MSG_OVERTIME_SEND);
                    }
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on while its condition still
                    // holds.
                    LogUtils.e("录音计时异常："+e.getMessage());
                }
            }
        }
    };

    @Override
    public PublishDiaryPresenter createPresenter() {
        return new PublishDiaryPresenter(this);
    }

    @Override
    public void submitDiarySuccess(DiaryInfo diaryInfo) {
        // Event 1035 is posted to EventBus subscribers before leaving; the new diary is passed on
        // as Gson JSON in the bundle together with the theme's name and creation time.
        EventBusUtils.post(new EventMessage(1035));
        Bundle bundle = new Bundle();
        bundle.putString("studyCircleThemeCatalogName",studyCircleThemeInfo.getName());
        bundle.putString("studyCircleName",studyCircleName);
        bundle.putString("createTime",studyCircleThemeInfo.getCreatetime());
        bundle.putInt("barId",barId);
        bundle.putInt("subjectId",subjectId);
        bundle.putString("diaryInfo",new Gson().toJson(diaryInfo));
        JumpUtils.goNext(this,DiaryRetryActivity.class,"bundle",bundle,true);
    }

    @Override
    public void uploadFileStudySuccess(String[] fileNames) {
        // Every returned name containing ".mp3" is taken as the audio and every other name as an
        // image; with several ".mp3" names the last wins. For ["a.jpg","b.mp3"] the audio is
        // "b.mp3" and the images are ["a.jpg"].
        LogUtils.e("上传文件成功------"+ Arrays.toString(fileNames));
        List<String> list = new ArrayList<>();
        String audioUrl = "";
        for (int i = 0; i < fileNames.length; i++) {
            String images = fileNames[i];
            if (images.contains(".mp3")){
                audioUrl = fileNames[i];
            }else {
                list.add(fileNames[i]);
            }
        }
        submitDiaryContent(audioUrl,list.toArray(new String[0]));
    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeCatalogInfo) {
        // Stored for the music button and the result screen; the music icon shows only when the
        // theme has an audio value.
        this.studyCircleThemeInfo = studyCircleThemeCatalogInfo;
        mTvThemeName.setText(studyCircleThemeInfo.getName());
        tv_date.setText(studyCircleThemeInfo.getCreatetime());
        if(!StringUtils.isEmpty(studyCircleThemeInfo.getAudio())){
            mIvMusic.setVisibility(View.VISIBLE);
        }else {
            mIvMusic.setVisibility(View.GONE);
        }
        initWebView(studyCircleThemeCatalogInfo.getContenturl());
    }

    @Override
    public void findStudyCircleThemeDetailFail() {
        // The screen needs the theme, so a failed lookup closes it.
        finish();
    }

    /**
     * Configures the WebView for the theme page: JavaScript on, no cache, content fitted to the
     * view width, zoom disabled, progress reported to progressBar through WebChromeClientImpl, and
     * the URL resolved by Tools.getSourceUrl.
     */
    private void initWebView( String url) {
        WebSettings mWsettings = mWebView.getSettings();
        mWsettings.setJavaScriptEnabled(true);  //允许使用js
        mWsettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWsettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWsettings.setSupportZoom(false); // 不支持缩放
        mWsettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        mWsettings.setDisplayZoomControls(true); // 设置原生的缩放控件
        mWsettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存,只从网络获取数据.
        mWsettings.setAllowFileAccess(true); // 设置可以访问文件
        mWsettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWsettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        mWsettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // Page scripts reach JsInteraction under the name "javaCode".
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
        mWebView.loadUrl(Tools.getSourceUrl(url));
    }

    /**
     * Required by WebViewFinishListener; nothing happens here when a page finishes loading.
     */
    @Override
    public void onPageFinished() {

    }

    /**
     * These diary callbacks are part of IPublishDiaryView and are left empty on this screen.
     */
    @Override
    public void delDiarySuccess() {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star info) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit asks for confirmation when anything is unsaved: attached audio, images, text,
            // an active recording, or a recorded file that has not been attached yet. Confirming
            // stops the recorder and deletes the attached and unattached audio files before finishing.
            if(!StringUtils.isEmpty(audioLocality)||imgUrls.size()>0 ||!StringUtils.isEmpty(mEtContent)||isRecording||!StringUtils.isEmpty(audioManager.getCurrentFilePath())) {
                DialogHint dialog = new DialogHint(this,"退出不保留信息，您确定要退出吗?", "退出", "取消", () -> {
                    String recordPath = audioManager.getCurrentFilePath();
                    isRecording = false;
                    audioManager.release();
                    // The equality check keeps the attached recording from being deleted twice,
                    // since after finishRecord both paths name the same file.
                    if (!StringUtils.isEmpty(recordPath) && !recordPath.equals(audioLocality)) {
                        DownloadUtils.deleteFiles(new File(recordPath), null, false);
                    }
                    if(!StringUtils.isEmpty(audioLocality)){
                        //删除文件
                        String path = audioLocality;
                        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
                            path = audioLocality;
                        }
                        DownloadUtils.deleteFiles(new File(path), null, false);
                    }
                    finish();
                });
                dialog.show();
                // Returning true consumes the back press, so the screen stays open unless the user
                // confirms.
                return true;
            }
        }
        // With nothing entered, back behaves as usual.
        return super.onKeyDown(keyCode, event);
    }

    private void jumpToRecord() {
        //跳转录音
        ll_record_bottom_view.setVisibility(View.VISIBLE);
    }

    private void startImageSelectActivity() {
        // Opens the picker library for images with at most 9 selected, passing the current
        // selection in.
        PictureFileUtil.openGallery(this, PictureMimeType.ofImage(), 1, 9, selectedImgs, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // 图片选择结果回调
                selectedImgs.clear();
                imgUrls.clear();
                selectedImgs.addAll(result);
                if (!(result.size() == 0)) {
                    for (int i = 0; i < result.size(); i++) {
                        imgUrls.add(result.get(i).getPath());
                        LogUtils.e(result.get(i).getPath());
                    }

                    baseAdapter.onRefresh(imgUrls, audioLocality);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.e("取消");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trailing grid cells depend on the image count and the audio. With fewer than 9
        // images and no audio, the second-to-last cell picks images and the last records. With
        // audio attached only the last cell, picking images, reacts. With exactly 9 images only
        // the record cell remains, and only without audio.
        if(baseAdapter.getObjects().size()<9){
            if(StringUtils.isEmpty(audioLocality)){
                if (position == baseAdapter.getCount() - 2) {
                    //跳转选择图片
                    checkPermisssSDCard(new IPermiss() {
                        @Override
                        public void allow() {
                            startImageSelectActivity();
                        }

                        @Override
                        public void notAllow() {
                            requestSDPermission("请开启半月谈的存储权限,以便选择相册照片的功能", permissionRequestCode);
                        }
                    });
                } else if (position == baseAdapter.getCount() - 1) {
                    //跳转录音
                   jumpToRecord();
                }
            }else{
                if (position == baseAdapter.getCount() - 1) {
                    //跳转选择图片
                    checkPermisssSDCard(new IPermiss() {
                        @Override
                        public void allow() {
                            startImageSelectActivity();
                        }

                        @Override
                        public void notAllow() {
                            requestSDPermission("请开启半月谈的存储权限,以便选择相册照片的功能", permissionRequestCode);
                        }
                    });
                }
            }
        }else if(baseAdapter.getObjects().size() == 9) {
            if(StringUtils.isEmpty(audioLocality)){
                if (position == baseAdapter.getCount() - 1) {
                    //跳转录音
                    jumpToRecord();
                }
            }
        }else {
            // More than 9 images shows an error toast and does nothing else.
            ToastUtils.show(this,"图片数量计算错误");
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Event 1032 carries the path of an image removed from the grid; it is dropped from
        // imgUrls and every matching picker entry, and Iterator.remove avoids a
        // ConcurrentModificationException while looping.
        if (event.getCode() == 1032) {
            imgUrls.remove(String.valueOf(event.getData()));
            Iterator<LocalMedia> iterator = selectedImgs.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPath().equals(String.valueOf(event.getData()))) {
                    iterator.remove();
                }
            }
            LogUtils.e(imgUrls.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Multiple picks arrive as ClipData and are stored as full URI strings. A single pick
        // comes through getData() and is stored the same way. Picks beyond 9 images are dropped.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && null != data) {

            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                int count = mClipData.getItemCount();
                // Adding stops at 9: with 6 images already present and 5 picked, only the first 3
                // are added.
                for (int i = 0; i < count && imgUrls.size() < 9; i++) {
                    Uri uri = mClipData.getItemAt(i).getUri();
                    imgUrls.add(uri.toString());
                }
            } else if (data.getData() != null && imgUrls.size() < 9) {
                //在相册里面选择好相片后点击按钮回到这个界面以获取相片的地址
                Uri uri = data.getData();
                imgUrls.add(uri.toString());
            }
            baseAdapter.onRefresh(imgUrls, audioLocality);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRecording before release ends the timer loop. The WebView is blanked, its
        // history cleared, detached from its parent and destroyed, and the field is set to null.
        if (audioManager != null) {
            isRecording = false;
            audioManager.release();
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void submitDiary() {
        // With images or an attached recording, the audio path is appended to the adapter's list
        // and everything goes to the presenter, which answers in uploadFileStudySuccess. With
        // neither, the post is sent at once with no files.
        List<String> imgs = baseAdapter.getObjects();
        if (imgs.size() > 0 || (!StringUtils.isEmpty(audioLocality))) {
            LogUtils.e("有文件");
            if(!StringUtils.isEmpty(audioLocality)){
                imgs.add(audioLocality);
            }
            mPresenter.uploadFileStudy(imgs);
        } else {
            submitDiaryContent("",null);
        }
    }

    private void submitDiaryContent(String audioUrl,String[] imgUrl) {
        // audioTime is sent as 1 when an audio name is present and 0 otherwise; planPeopleDetailId
        // is always 0 and userPublicStatus always 1.
        boolean audioTime = false;
        if (!StringUtils.isEmpty(audioUrl)) {
            audioTime = true;
        }
        DiaryParamInfo diaryParamInfo = new DiaryParamInfo();
        diaryParamInfo.setAudioFile(audioUrl);
        diaryParamInfo.setAudioTime(audioTime ? 1 : 0);
        diaryParamInfo.setContent(mEtContent);
        diaryParamInfo.setImgs(imgUrl);
        diaryParamInfo.setPlanPeopleDetailId(0);
        diaryParamInfo.setSubjectId(subjectId);
        diaryParamInfo.setUserPublicStatus(1);
        mPresenter.submitDiary(diaryParamInfo);
    }

    private void requestPer() {
        // On failure one label is chosen for the dialog title; later matches overwrite earlier
        // ones, so [CAMERA, WRITE_EXTERNAL_STORAGE] gives "存储", and a list with no known
        // permission keeps "该".
        request(REQUEST_PERMISSION_CODE, new OnPermissionsRequest() {
            @Override
            public void onSuccess() {
                LogUtils.e("成功");
            }

            @Override
            public void onFail(List<String> failPermission) {
                LogUtils.e("失败：" + failPermission.toString());
                StringBuilder permissionName = new StringBuilder("该");
                for (int i = 0; i < failPermission.size(); i++) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(failPermission.get(i))) {
                        permissionName = new StringBuilder("存储");
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(failPermission.get(i))) {
                        permissionName = new StringBuilder("定位");
                    } else if (Manifest.permission.CAMERA.equals(failPermission.get(i))) {
                        permissionName = new StringBuilder("相机");
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(failPermission.get(i))) {
                        permissionName = new StringBuilder("读取手机状态");
                    }
                }
                String title = String.format(getString(R.string.perm_rat_title), permissionName);
                startWritePermissionDialog(title);
            }
        });
    }

    /**
     * The dialog can't be dismissed by tapping outside it; "打开" opens settings through
     * UIHelper.startSetting and "取消" just closes it.
     */
    private void startWritePermissionDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(title);
        builder.setNegativeButton("打开", (dialogInterface, i) -> UIHelper.startSetting(PublishDiaryActivity.this));
        builder.setNeutralButton("取消", (dialogInterface, i) -> {

        });
        builder.setCancelable(false);
        builder.show();
    }

}
