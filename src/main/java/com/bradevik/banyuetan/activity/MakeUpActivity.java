/*
 * Lets the user finish a share task: pick one of four share channels, pick one screenshot from the
 * gallery, and submit it. The same screen serves two entrances, chosen by the "entrance" intent
 * extra, which change only the texts and the value sent to the server. Tapping the upload zone
 * checks media permission, either through checkPermisssSDCard or through
 * onRequestPermissionsResult, and then opens the picker, which stores the path and sets
 * hasUploaded. Submitting checks selectedChannel and the picked image, then asks the presenter to
 * upload the file. The presenter's callback sends the first returned URL with the plan id and
 * entrance, and the final callback shows a toast and closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.presenter.MakeUpPresenter;
import com.bradevik.banyuetan.utils.PictureFileUtil;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IMakeUpView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 补卡页面
 */

public class MakeUpActivity extends BaseActivity<IMakeUpView, MakeUpPresenter> implements IMakeUpView {

    /**
     * The same code is passed in both branches of the permission request.
     * onRequestPermissionsResult acts only on results that carry this code and passes every other
     * code to super.
     */
    private int permissionRequestCode = 1001; // 权限请求码

    /**
     * 选择分享渠道标识
     */
    // 使用成员变量保存选中的渠道
    private int selectedChannel = -1; // -1表示未选择
    // 保存选中的图片路径
    private String selectedImagePath;
    // 标记，表示是否已经选择图片并显示成功
    private boolean hasUploaded = false;

    /** ID: header_layout_left_operate_ib */
    private android.widget.ImageButton ibBack;

    /** ID: header_layout_content_tv */
    private android.widget.TextView tvTitle;

    /** ID: header_layout_right_operate_tv */
    private android.widget.TextView ibHelp;

    /** ID: tv_hero_sub */
    private android.widget.TextView tvHeroSub;

    /** ID: tv_hero_title */
    private android.widget.TextView tvHeroTitle;

    /** ID: tv_tag_warn */
    private android.widget.TextView tvTagWarn;

    /** ID: tv_tag_ok */
    private android.widget.TextView tvTagOk;

    /** ID: channel_wechat */
    private android.widget.LinearLayout channelWechat;

    /** ID: channel_friend */
    private android.widget.LinearLayout channelFriend;

    /** ID: channel_weibo */
    private android.widget.LinearLayout channelWeibo;

    /** ID: channel_xiaohongshu */
    private android.widget.LinearLayout channelXiaohongshu;

    /** ID: check_wechat */
    private android.view.View checkWechat;

    /** ID: check_friend */
    private android.view.View checkFriend;

    /** ID: check_weibo */
    private android.view.View checkWeibo;

    /** ID: check_xiaohongshu */
    private android.view.View checkXiaohongshu;

    /** ID: upload_zone */
    private android.widget.LinearLayout uploadZone;

    /** ID: tv_upload_text */
    private android.widget.TextView tvUploadText;

    /** ID: btn_submit */
    private android.widget.Button btnSubmit;

    /**
     * Passed to PictureFileUtil.openGallery each time the picker opens. The picker callback clears
     * it every time and refills it only from a non-empty result.
     */
    private ArrayList<LocalMedia> selectedImgs = new ArrayList<>();

    /**
     * Read from the "planInfo" extra in initViews. Its plan id is the only part used, and only
     * when the uploaded URL is submitted.
     */
    private PlanInfo planInfo;

    /**
     * Defaults to 1 when the extra is absent. Any value other than 2 gets the make-up texts, and
     * the raw number is also sent to the server as a string.
     */
    private int mEntrance;//1:补卡  2:任务返券

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_up);
    }

    @Override
    protected void initViews() {
        addStatusBar(false);
        // 顶栏：返回 / ? 按钮
        ibBack = (android.widget.ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        tvTitle = (TextView) findViewById(R.id.header_layout_content_tv);
        ibHelp = (android.widget.TextView) findViewById(R.id.header_layout_right_operate_tv);

        // 文案区：告诉用户缺卡情况、完成任务能换到什么
        tvHeroSub = (android.widget.TextView) findViewById(R.id.tv_hero_sub);
        tvHeroTitle = (TextView) findViewById(R.id.tv_hero_title);
        tvTagWarn = (android.widget.TextView) findViewById(R.id.tv_tag_warn);
        tvTagOk = (android.widget.TextView) findViewById(R.id.tv_tag_ok);

        // 渠道选择
        channelWechat = (android.widget.LinearLayout) findViewById(R.id.channel_wechat);
        channelFriend = (android.widget.LinearLayout) findViewById(R.id.channel_friend);
        channelWeibo = (android.widget.LinearLayout) findViewById(R.id.channel_weibo);
        channelXiaohongshu = (android.widget.LinearLayout) findViewById(R.id.channel_xiaohongshu);
        checkWechat = (android.view.View) findViewById(R.id.check_wechat);
        checkFriend = (android.view.View) findViewById(R.id.check_friend);
        checkWeibo = (android.view.View) findViewById(R.id.check_weibo);
        checkXiaohongshu = (android.view.View) findViewById(R.id.check_xiaohongshu);

        // 上传区
        uploadZone = (android.widget.LinearLayout) findViewById(R.id.upload_zone);
        tvUploadText = (android.widget.TextView) findViewById(R.id.tv_upload_text);

        // 提交按钮
        btnSubmit = (android.widget.Button) findViewById(R.id.btn_submit);

        // The plan is read here but first used only after a successful upload, so it must be in
        // the starting intent for the last step to work.
        planInfo = (PlanInfo) getIntent().getSerializableExtra("planInfo");
        mEntrance = getIntent().getIntExtra("entrance", 1);
        // Only the titles and tags differ between the two entrances. The channel, upload and
        // submit flow is the same for both.
        if (mEntrance == 2) {
            tvTitle.setText("任务返券");
            tvHeroTitle.setText("完成任务，领取专属优惠券");
            tvHeroSub.setText("分享学习内容到任意平台，审核通过后即可获得一张课程优惠券，报名正课时可直接抵扣。");
            tvTagWarn.setText("🎁 任务返券");
            tvTagOk.setText("✓ 提交即审核，最快当天到账");
        }else {
            tvTitle.setText("缺卡一天任务补卡");
            tvHeroTitle.setText("完成任务，补回缺卡");
            tvHeroSub.setText("您有 1 天缺卡记录，分享学习内容到任意平台即可完成补卡，恢复连续打卡进度。");
            tvTagWarn.setText("⏰ 缺卡 1 天");
            tvTagOk.setText("🎯 补卡后领取下一阶梯返现");
        }

        // 绑定顶栏返回与帮助点击事件
        ibBack.setImageResource(R.mipmap.btn_back_new);
        // Back closes the screen without keeping the channel or image picked so far.
        ibBack.setOnClickListener(v -> finish());
        // The help button shows only a short toast and does not open anything else.
        ibHelp.setOnClickListener(v -> Toast.makeText(this, "补卡规则说明", Toast.LENGTH_SHORT).show());

        // 绑定分享渠道选择事件
        channelWechat.setOnClickListener(v -> selectChannel(0));
        // The four cards map to indices 0 to 3, in the same order as the switch in selectChannel.
        // submitShareImage sends index plus one, so the server receives 1 to 4.
        channelFriend.setOnClickListener(v -> selectChannel(1));
        channelWeibo.setOnClickListener(v -> selectChannel(2));
        channelXiaohongshu.setOnClickListener(v -> selectChannel(3));

        // 点击上传区，校验权限后打开相册
        uploadZone.setOnClickListener(v -> checkPermissionAndOpenGallery());


        // 绑定提交按钮点击事件
        btnSubmit.setOnClickListener(v -> submitShareImage());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    public MakeUpPresenter createPresenter() {
        return new MakeUpPresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied entry is enough to refuse. With an empty grantResults array, allGranted
        // stays true and the picker opens.
        if (requestCode == permissionRequestCode) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                startImageSelectActivity();
            }  else {
                UIHelper.showToast("权限被禁止");
            }
        }
        // super is called for every request code, including this screen's own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If access is already granted, allow opens the picker at once. Otherwise notAllow asks for
     * permission, and the answer reaches onRequestPermissionsResult with permissionRequestCode.
     */
    private void checkPermissionAndOpenGallery() {
        checkPermisssSDCard(new IPermiss() {
            @Override
            public void allow() {
                // 1. 在 allow() 中 → 直接跳转到图片选择页面
                startImageSelectActivity();
            }

            @Override
            public void notAllow() {
                // 2. 在 notAllow() 中 → 申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later the request asks for READ_MEDIA_IMAGES; on older
                    // versions it asks for READ_EXTERNAL_STORAGE.
                    ActivityCompat.requestPermissions(
                            MakeUpActivity.this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            permissionRequestCode
                    );
                } else {
                    ActivityCompat.requestPermissions(
                            MakeUpActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            permissionRequestCode
                    );
                }
            }
        });
    }

    private void startImageSelectActivity() {
        // Only the first item of the result is used as the image path.
        PictureFileUtil.openGallery(this, PictureMimeType.ofImage(), 1, 1, selectedImgs, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                selectedImgs.clear();
                // A cancelled pick (onCancel) and an empty result both leave any earlier path,
                // hasUploaded and the upload-zone look as they were; an empty result still clears
                // selectedImgs.
                if (result.size() != 0) {
                    selectedImgs.addAll(result);
                    selectedImagePath = result.get(0).getPath();
                    LogUtils.e("选择图片成功: " + selectedImagePath);
                    // 标记为已上传
                    hasUploaded = true;
                    // 修改上传区文本
                    tvUploadText.setText("✓ 截图已上传");
                    // 修改上传区背景为已上传状态
                    uploadZone.setBackgroundResource(R.drawable.bg_upload_zone_uploaded);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.e("取消选择图片");
            }
        });
    }

    /**
     * 提交分享截图
     */
    private void submitShareImage() {
        // 检查是否选择分享渠道
        if (selectedChannel < 0) {
            // The channel is checked before the image. With neither chosen, only the channel toast
            // appears.
            UIHelper.showToast("请先选择分享渠道");
            return;
        }
        // 检查是否已上传并显示成功
        if (!hasUploaded || selectedImagePath == null) {
            // hasUploaded and selectedImagePath are set together in the picker callback, so both
            // are needed before a submit can proceed.
            UIHelper.showToast("请先上传分享截图");
            return;
        }

        // The list always holds exactly one path, because the picker result contributes only its
        // first item.
        List<String> uploadFiles = new ArrayList<>();
        uploadFiles.add(selectedImagePath);
        LogUtils.e("准备上传图片: " + selectedImagePath);

        // The upload result comes back through uploadFileStudySuccess, which starts the second
        // request. For example, Weibo is index 2 and is sent as 3.
        mPresenter.uploadFileStudy(uploadFiles, selectedChannel+1);
    }

    /**
     * 提交分享截图到服务器
     * @param imagePath 上传成功后的图片地址
     */
    private void submitShareImageToServer(String  imagePath) {
        // The plan id becomes a string through concatenation with an empty string. The entrance
        // goes out as "1" or "2", or as whatever other number the intent carried.
        mPresenter.submitShareImage("" + planInfo.getPlanid(), imagePath, String.valueOf(mEntrance));
    }

    /** 实现 IMakeUpView 接口方法 */
    @Override
    public void submitDiarySuccess(StudyCircleInfo info) {
    }

    /**
     * 上传文件成功回调
     * @param s 上传成功返回的文件URL数组
     */
    @Override
    public void uploadFileStudySuccess(String[] s) {
        // This is the second step of a submit. The channel has already been sent with the upload,
        // and this step sends the stored URL with the plan and entrance.
        LogUtils.e("上传文件成功------" + Arrays.toString(s));

        // 获取上传成功的图片URL（取第一个）
        if (s != null && s.length > 0) {
            // Only the first URL is used. A null or empty array shows a toast, sends nothing, and
            // leaves the selection so the user can press submit again.
            String uploadedUrl = s[0];
            // 使用上传成功的URL提交分享
            submitShareImageToServer(uploadedUrl);
        } else {
            UIHelper.showToast("图片上传失败");
        }
    }

    @Override
    public void submitShareImageSuccess() {
        // Closing here ends the flow. Nothing picked on this screen is kept.
        ToastUtils.show(this, "提交成功");
        finish();
    }

    /**
     * 选择分享渠道方法
     * @param channel 渠道标识 (0:微信, 1:朋友圈, 2:微博, 3:小红书)
     */
    private void selectChannel(int channel) {
        // 保存选中的渠道到成员变量
        selectedChannel = channel;

        // 重置所有渠道和勾选状态为未选中
        channelWechat.setBackgroundResource(R.drawable.bg_channel_normal);
        // All four cards and check marks go back to normal before the chosen one is marked active,
        // so at most one looks selected. selectChannel only receives 0 to 3 from the click
        // handlers.
        channelFriend.setBackgroundResource(R.drawable.bg_channel_normal);
        channelWeibo.setBackgroundResource(R.drawable.bg_channel_normal);
        channelXiaohongshu.setBackgroundResource(R.drawable.bg_channel_normal);

        checkWechat.setBackgroundResource(R.drawable.bg_check_normal);
        checkFriend.setBackgroundResource(R.drawable.bg_check_normal);
        checkWeibo.setBackgroundResource(R.drawable.bg_check_normal);
        checkXiaohongshu.setBackgroundResource(R.drawable.bg_check_normal);

        // 根据选择的渠道设置对应的选中状态
        switch (channel) {
            case 0: // 微信
                channelWechat.setBackgroundResource(R.drawable.bg_channel_active);
                checkWechat.setBackgroundResource(R.drawable.bg_check_active);
                break;
            case 1: // 朋友圈
                channelFriend.setBackgroundResource(R.drawable.bg_channel_active);
                checkFriend.setBackgroundResource(R.drawable.bg_check_active);
                break;
            case 2: // 微博
                channelWeibo.setBackgroundResource(R.drawable.bg_channel_active);
                checkWeibo.setBackgroundResource(R.drawable.bg_check_active);
                break;
            case 3: // 小红书
                channelXiaohongshu.setBackgroundResource(R.drawable.bg_channel_active);
                checkXiaohongshu.setBackgroundResource(R.drawable.bg_check_active);
                break;
        }
    }
}
