/*
 * Lets the user pick up to nine images, shows them in a grid and submits one of them as a
 * screenshot for a plan. Picking goes through checkPermissionAndOpenGallery, which asks for image
 * read access when needed and then opens the picker; the picker's result replaces imgUrls and
 * refreshes the grid adapter. The publish button hands the adapter's list to the presenter for
 * upload, and uploadFileStudySuccess then submits the first returned path with planId and
 * entrance. A successful submit shows a toast and closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.SubjectSignAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.presenter.PublishDiaryV2Presenter;
import com.bradevik.banyuetan.utils.PictureFileUtil;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IPublishDiaryV2View;
import com.bradevik.banyuetan.widget.NoScrollGridView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishDiaryV2Activity extends BaseActivity<IPublishDiaryV2View, PublishDiaryV2Presenter> implements IPublishDiaryV2View, AdapterView.OnItemClickListener {

    private ImageButton mLeftOperate;
    private TextView mRightOperate;
    private NoScrollGridView mNoScrollGridView;
    private SubjectSignAdapter baseAdapter;
    private Button mBtPublishDiary;
    /**
     * Paths shown in the grid; the picker callback clears and refills it, while onActivityResult
     * only appends to it.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Last picker result, passed to openGallery on each open.
     */
    private List<LocalMedia> selectedImgs = new ArrayList<>();
    /**
     * Ties the runtime permission request in checkPermissionAndOpenGallery to its answer in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1001;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private String planId;
    private String entrance;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_diary_v2);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mRightOperate = findViewById(R.id.header_layout_right_operate_tv);
        mRightOperate.setTextColor(Color.parseColor("#c81623"));
        mRightOperate.setText("添加照片");
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mContent.setText("提交截图");
        mNoScrollGridView = findViewById(R.id.no_scroll_grid_view);
        baseAdapter = new SubjectSignAdapter(this, false);
        mNoScrollGridView.setAdapter(baseAdapter);

        mBtPublishDiary = findViewById(R.id.bt_publish_diary);

        addStatusBar(false);
        // Both extras come from the launching intent and are passed unchanged to submitShareImage;
        // getStringExtra gives null when an extra is absent.
        planId = getIntent().getStringExtra("planId");
        entrance = getIntent().getStringExtra("entrance");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDelayClick(View v) {
        // The header's add-photo text and the publish button both get their listener in
        // initListener and land here.
        if (v.getId() == R.id.header_layout_right_operate_tv) {
            checkPermissionAndOpenGallery();
        } else if (v.getId() == R.id.bt_publish_diary) {
            submitShareImage();
        }

    }

    @Override
    protected void initListener() {

        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());
        mRightOperate.setOnClickListener(new BaseActivity.ClickListener());
        mBtPublishDiary.setOnClickListener(new BaseActivity.ClickListener());


        mNoScrollGridView.setOnItemClickListener(this);
    }

    @Override
    public void submitDiarySuccess(DiaryInfo dataBean) {

    }

    @Override
    public void delDiarySuccess() {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo data) {

    }

    @Override
    public void findStudyCircleThemeDetailFail() {

    }

    @Override
    public PublishDiaryV2Presenter createPresenter() {
        return new PublishDiaryV2Presenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE_PICK_IMAGE are read; a cancelled pick or a null intent
        // changes nothing.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 从相册中选择图片成功
                if (data != null) {

                    // A multi-select arrives as ClipData, each item stored as its full URI string;
                    // a single pick stores only the URI's path part, so the two branches add
                    // strings in different forms.
                    if (data.getClipData() != null) {
                        ClipData clip = data.getClipData();
                        int count = clip.getItemCount();
                        for (int i = 0; i < count; i++) {
                            ClipData.Item item = clip.getItemAt(i);
                            Uri uri = item.getUri();
                            String path = uri.toString();
                            imgUrls.add(path);
                        }
                    } else if (data.getData() != null) {
                        // 选择了一张图片
                        Uri uri = data.getData();
                        String path = uri.getPath();
                        imgUrls.add(path);
                    }

                    // New paths are appended to whatever imgUrls already held, so the grid grows
                    // across picks made this way.
                    baseAdapter.onRefresh(imgUrls, "");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the picker only when no returned result is a denial; a single denial shows a toast
        // instead.
        if (requestCode == permissionRequestCode) {
            boolean allPermissionsGranted = true;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                // 所有请求的权限已被授予，可以执行相应操作
                startImageSelectActivity();
            } else {
                // 至少有一个权限被拒绝，显示消息或进行其他操作
                UIHelper.showToast("权限被禁止");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void submitShareImageSuccess() {
        ToastUtils.show(this, "提交成功");
        finish();
    }

    @Override
    public void uploadFileStudySuccess(String[] data) {
        LogUtils.e("上传文件成功------" + Arrays.toString(data));
        // Only the first uploaded path is submitted, even when several images went up; a null or
        // empty array is treated as a failed upload.
        if (data != null && data.length > 0){
            String path = data[0];
            mPresenter.submitShareImage(planId,path,entrance);
        }else{
            UIHelper.showToast("图片上传失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With nothing selected any cell opens the picker; otherwise only the last cell does, and
        // only while fewer than nine images are held, so a full grid ignores clicks.
        if (baseAdapter.getObjects().size() == 0) {
            checkPermissionAndOpenGallery();
            return;
        }

        if (baseAdapter.getObjects().size() < 9) {
            if (position == baseAdapter.getCount() - 1) {
                checkPermissionAndOpenGallery();
            }
        }
    }

    private void checkPermissionAndOpenGallery() {
        // allow goes straight to the picker; notAllow asks the system, and the picker then opens
        // from onRequestPermissionsResult if access is given.
        checkPermisssSDCard(new BaseActivity.IPermiss() {
            @Override
            public void allow() {
                startImageSelectActivity();
            }

            @Override
            public void notAllow() {
                // Android 13 (API 33) and later grant image access through READ_MEDIA_IMAGES;
                // older versions use READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(PublishDiaryV2Activity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, permissionRequestCode);
                } else {
                    ActivityCompat.requestPermissions(PublishDiaryV2Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            }
        });
    }

    private void startImageSelectActivity() {
        // The values 1 and 9 go to PictureFileUtil.openGallery along with selectedImgs; 9 matches
        // the limit checked in onItemClick.
        PictureFileUtil.openGallery(this, PictureMimeType.ofImage(), 1, 9,
                selectedImgs, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Both lists are cleared before the result is copied in, so a pick
                        // replaces earlier picks; the grid is refreshed only when at least one
                        // image came back.
                        selectedImgs.clear();
                        imgUrls.clear();
                        selectedImgs.addAll(result);
                        if (result.size() != 0) {
                            for (int i = 0; i < result.size(); i++) {
                                imgUrls.add(result.get(i).getPath());
                                LogUtils.e(result.get(i).getPath());
                            }
                            baseAdapter.onRefresh(imgUrls, "");
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e("取消");
                    }
                });
    }

    private void submitShareImage() {
        // Takes the list from the adapter rather than from imgUrls.
        List<String> objects = baseAdapter.getObjects();
        if (objects.size() > 0) {
            //有图片，先上传文件再提交链接
            LogUtils.e("有图片，准备上传");
            // The submit waits for uploadFileStudySuccess, which receives the uploaded paths.
            mPresenter.uploadFileStudy(objects);
        } else {
            UIHelper.showToast("请先选择图片");
        }
    }
}
