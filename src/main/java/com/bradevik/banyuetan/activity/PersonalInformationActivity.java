/*
 * Profile screen for the signed-in user. It fills the name, mobile and avatar from the UserInfo
 * cached in UserManager and sends taps on each row to the matching screen. For a new avatar it
 * picks and crops one gallery image, rotates it to match its EXIF orientation, writes it to a new
 * JPEG and uploads it through the presenter. On upload success it updates the cached user, reloads
 * the avatar and posts event 1003, which this screen also handles to refresh the name. Logging out
 * clears the stored user and settings, then leaves only the login screen open.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.PersonalInformationPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.PhotoBitmapUtils;
import com.bradevik.banyuetan.utils.PictureFileUtil;
import com.bradevik.banyuetan.utils.RomUtil;
import com.bradevik.banyuetan.utils.SDCard;
import com.bradevik.banyuetan.utils.SizeConversionUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IPersonalInformationView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInformationActivity extends BaseActivity<IPersonalInformationView, PersonalInformationPresenter> implements IPersonalInformationView {

	private ImageButton leftIb;
	private TextView headerTv;
	private RelativeLayout changeHeadImg, changeNickName, changePhone;
	private TextView changePassword;
	private TextView addressManager;
	private ImageView userHeadImg;
	private TextView nickName;
	private TextView mobile;
	private TextView exitBtn;
	private TextView mOrderForm; //我的订单
	private TextView tvLogoff; //注销账号


	/**
	 * Passed to requestSDPermission when storage access has not been granted.
	 */
	private int permissionRequestCode = 1001;
	/**
	 * The path string of the first picked image; it is uploaded as-is when its EXIF data can't be
	 * read.
	 */
	private String imagePath;
	/**
	 * Set by saveMyBitmap and read right after it to build the upload URI, so saveMyBitmap must
	 * run first.
	 */
	private String rotatedImagePath;
	private UserInfo userInfo;
	/**
	 * Details of the current account, passed to BindPhoneActivity when no mobile number is bound.
	 */
	private Map<String, Object> mUserMap;//绑定手机号用的用户map

	@Override
	protected void onMyCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_information);
	}

	@Override
	protected void initViews() {
		leftIb = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
		headerTv = (TextView) findViewById(R.id.header_layout_content_tv);
		changeHeadImg = (RelativeLayout) findViewById(R.id.change_head_img);
		changeNickName = (RelativeLayout) findViewById(R.id.change_nickname);
		changePhone = (RelativeLayout) findViewById(R.id.change_phone);
		changePassword = (TextView) findViewById(R.id.change_password);
		addressManager = (TextView) findViewById(R.id.address_manager);
		userHeadImg = (ImageView) findViewById(R.id.user_head_img);
		nickName = (TextView) findViewById(R.id.nick_name);
		mobile = (TextView) findViewById(R.id.mobile);
		exitBtn = (TextView) findViewById(R.id.exit_btn);
		mOrderForm = findViewById(R.id.tv_order_form);
		tvLogoff = findViewById(R.id.tv_log_off);
		this.addStatusBar(false);
	}

	@Override
	protected void initData() {
		leftIb.setImageResource(R.mipmap.btn_back);
		headerTv.setText("个人信息");
		// If no user is cached, every field keeps its layout default.
		userInfo = UserManager.Instance().getUserInfo();
		if (userInfo != null) {
			nickName.setText(StringUtils.checkEmptyReturnStr(userInfo.getName()));
			// 如果用户没有绑定手机号
			if (TextUtils.isEmpty(userInfo.getMobile())) {
				// Both branches set the same right-arrow icon and padding; they differ only in
				// that the number text is filled in when one exists.
				mobile.setCompoundDrawablePadding(SizeConversionUtils.dip2px(this, 5));
				mobile.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_right2, 0);
			} else {
				mobile.setCompoundDrawablePadding(SizeConversionUtils.dip2px(this, 5));
				mobile.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_right2, 0);
				mobile.setText(StringUtils.checkEmptyReturnStr(userInfo.getMobile()));
			}
			if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
				GlideHelper.loadBitmap(this, Tools.getSourceUrl(userInfo.getHeadImg()), userHeadImg, GlideHelper.getCircleOptions());
			}
			// For the single user id checked here, the avatar row is hidden, so changing the
			// avatar can't be started.
			if (userInfo.getUserId() == 839976){
				changeHeadImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initListener() {
		leftIb.setOnClickListener(new ClickListener());
		changeHeadImg.setOnClickListener(new ClickListener());
		changeNickName.setOnClickListener(new ClickListener());
		changePhone.setOnClickListener(new ClickListener());
		changePassword.setOnClickListener(new ClickListener());
		addressManager.setOnClickListener(new ClickListener());
		exitBtn.setOnClickListener(new ClickListener());
		mOrderForm.setOnClickListener(new ClickListener());
		tvLogoff.setOnClickListener(new ClickListener());
	}

	@Override
	protected void onDelayClick(View v) {
		if (v.getId() == R.id.change_head_img) {
			// When RomUtil.isVivo() is true, tapping the avatar row does nothing.
			if (!RomUtil.isVivo()) {
				checkPermisssSDCard(new IPermiss() {
					@Override
					public void allow() {
						startImageSelectActivity();
					}

					@Override
					public void notAllow() {
						requestSDPermission("请开启半月谈的存储权限,以便使用修改头像的功能", permissionRequestCode);
					}
				});
			}

		} else if (v.getId() == R.id.change_nickname) {
			JumpUtils.goNext(this, ChangeNickNameActivity.class);
		} else if (v.getId() == R.id.change_phone) {
			// With no mobile bound, the account's union id, name, sex, avatar and user id are sent
			// to the bind flow, along with oldUser true and mSource 2; otherwise the change-phone
			// screen opens.
			if (TextUtils.isEmpty(userInfo.getMobile())) {
				mUserMap = new HashMap<>();
				mUserMap.put("uid", userInfo.getUnionId());
				mUserMap.put("mNickName", userInfo.getName());
				mUserMap.put("mGender", userInfo.getSex());
				mUserMap.put("headImg", userInfo.getHeadImg());
				mUserMap.put("oldUser", true);
				mUserMap.put("mSource", 2);
				mUserMap.put("userId", userInfo.getUserId());
				JumpUtils.goNext(this, BindPhoneActivity.class, "userMap", mUserMap, true);
			} else {
				JumpUtils.goNext(this, ChangePhoneActivity.class);
			}

		} else if (v.getId() == R.id.change_password) {
			JumpUtils.goNext(this, ChangePasswordActivity.class);
		} else if (v.getId() == R.id.address_manager) {
			JumpUtils.goNext(this, ShoppingAddressActivity.class);
		}else if (v.getId() == R.id.tv_order_form ){
			JumpUtils.goNext(this, MyOrderFormActivity.class);
		} else if (v.getId() == R.id.exit_btn) {
			// The presenter reports the result through loginOutSuccess.
			mPresenter.loginOut();
		}else if (v.getId() == R.id.tv_log_off) {
			JumpUtils.goNext(this, LogoutActivity.class);
		}
	}

	@Override
	protected boolean isRegisteredEventBus() {
		return true;
	}

	@Override
	public PersonalInformationPresenter createPresenter() {
		return new PersonalInformationPresenter(this);
	}

	@Override
	public void updateHeadImgSuccess(String url) {
		// The upload has finished, so the picker's cached files are removed before the new URL is
		// saved into the cached user.
		PictureFileUtils.deleteAllCacheDirFile(this);
		userInfo.setHeadImg(url);
		UserManager.Instance().setUserInfo(userInfo);
		GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(url), userHeadImg, GlideHelper.getCircleOptions());
		// Event 1003 also reaches onReceiveEvent here, which reloads the user from UserManager.
		EventBusUtils.post(new EventMessage<>(1003));

	}

	@Override
	public void loginOutSuccess() {
		// The login screen is started first; then every collected activity except LoginActivity is
		// closed.
		UserManager.Instance().clearUserInfo();
		SetUpManager.Instance().clearSetUpInfo();
		JumpUtils.goNext(this, LoginActivity.class);
		ActivityCollector.exitAllActivityExceptTargetActivity(LoginActivity.class);
	}

	@Override
	public void onReceiveEvent(EventMessage event) {
		if (event.getCode() == 1003) {
			// The user is reloaded from UserManager, so a name saved on another screen, such as
			// ChangeNickNameActivity, shows up here.
			userInfo = UserManager.Instance().getUserInfo();
			nickName.setText(StringUtils.checkEmptyReturnStr(userInfo.getName()));
		}
	}

	/** 使用图片选择库来选择图片 **/
	private void startImageSelectActivity() {
		PictureFileUtil.openGalleryCrop(this, 1, 1, new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(List<LocalMedia> result) {
				// Only the first selected item is used.
				imagePath = result.get(0).getPath();
				//content:// 转绝对路径
				String path = PhotoBitmapUtils.getFilePathFromContentUri(Uri.parse(imagePath), getContentResolver());
				Matrix matrix = new Matrix();
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				LogUtils.e("saveMyBitmap");
				// If reading EXIF throws, ei stays null and the original picked image is uploaded
				// without rotation.
				ExifInterface ei = null;
				try {
					ei = new ExifInterface(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (ei != null) {
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					// Only 90 and 180 degrees are handled; for any other orientation the matrix
					// stays identity, and the bitmap is still copied, saved and uploaded. For
					// example, with ORIENTATION_ROTATE_90 a 400x300 image becomes 300x400.
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90: // 将图片顺时针旋转90度
							matrix.postRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.postRotate(180);
					}
					Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
					// The corrected bitmap is written to a new file, and the upload below uses a
					// content URI built from that new file.
					saveMyBitmap(bitmap1,path);
					mPresenter.uploadFile(PhotoBitmapUtils.getImageContentUri(PersonalInformationActivity.this,rotatedImagePath).toString());
				}else {
					mPresenter.uploadFile(imagePath);
				}
			}

			@Override
			public void onCancel() {
				LogUtils.e("取消");
			}
		});
	}

	public void saveMyBitmap(Bitmap bitmap,String path) {
		// The name comes from the current time in milliseconds, so each save writes a new file in
		// the app's image directory.
		File f = new File(SDCard.getImageFilesDir(this), System.currentTimeMillis() + "_.jpg");
		rotatedImagePath = f.getAbsolutePath();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Written as JPEG at quality 100, the highest setting, so the re-encode loses as little as
		// possible.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			// The stream is flushed and then closed, with each step catching its own IOException
			// so a failed flush still leads to the close.
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
