/*
 * WebChromeClient for an Activity-hosted WebView. It shows page load progress in an optional
 * ProgressBar, and asks the user through a dialog before granting a page's camera or microphone
 * request. For page file uploads it stores the WebView callback, makes sure the needed runtime
 * permissions are held, then opens a chooser that offers both a camera capture and an image
 * picker. The picked or captured Uri is handed back to the stored callback. The host activity must
 * forward onRequestPermissionsResult and onActivityResult to this object, because the requests are
 * launched with this class's own codes and only those forwarded calls finish the flow.
 */
package com.bradevik.banyuetan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaxWebChromeClient extends WebChromeClient {

    //文件选择请求码和权限请求码
    private static final int CHOOSE_REQUEST_CODE = 0x9001;
    /**
     * Both codes are passed to the activity's request methods. The host must route results with
     * these codes back here.
     */
    private final static int REQUEST_PERMISSIONS = 0x9002;

    //未来需要选择文件处理的值对象
    private ValueCallback<Uri[]> mFilePathCallback;
    //拍照生成的Uri
    private Uri mCapturedImageURI;


    /**
     * The activity is used to check and request permissions, start the chooser, resolve intents,
     * create the photo file and build the FileProvider Uri.
     */
    private Activity mActivity;
    private ProgressBar progressBar;


    public PaxWebChromeClient(Activity mActivity) {
        this.mActivity = mActivity;
    }


    public PaxWebChromeClient(Activity mActivity, ProgressBar progressBar) {
        this.mActivity = mActivity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With the one-argument constructor progressBar is null and progress is ignored. At 100
        // the bar is hidden, and any lower value shows it again if it was gone.
        if (null != progressBar) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * 通过html5调用相机
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // These overloads do not keep the callback they receive. Only onShowFileChooser sets
        // mFilePathCallback, which is where onActivityResult delivers its result.
        openFileChooseProcess();
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        openFileChooseProcess();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        openFileChooseProcess();
    }


    /**
     * 通过html5调用相机，先检查权限
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the permission check so it survives the permission round
        // trip. Returning true tells WebView that this client will answer it later through
        // onReceiveValue.
        mFilePathCallback = valueCallback;
        if (checkPermissions()) {
            openFileChooseProcess();
        }
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Allowing grants every resource the page asked for. Because the dialog cannot be
        // cancelled, the request is always either granted or denied.
        new AlertDialog.Builder(mActivity)
                .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                .setCancelable(false)
                .show();
    }


    private boolean checkPermissions() {
        List<String> list = new ArrayList<>();

        // On API 33 and above the granular media permissions are requested along with CAMERA.
        // Older versions request CAMERA and WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= 33) {
            if (isNoPermissions(Manifest.permission.READ_MEDIA_IMAGES)) {
                list.add(Manifest.permission.READ_MEDIA_IMAGES);
            }

            if (isNoPermissions(Manifest.permission.READ_MEDIA_VIDEO)) {
                list.add(Manifest.permission.READ_MEDIA_VIDEO);
            }

            if (isNoPermissions(Manifest.permission.READ_MEDIA_AUDIO)) {
                list.add(Manifest.permission.READ_MEDIA_AUDIO);
            }
            if (isNoPermissions(Manifest.permission.CAMERA)) {
                list.add(Manifest.permission.CAMERA);
            }
        } else {
            if (isNoPermissions(Manifest.permission.CAMERA)) {
                list.add(Manifest.permission.CAMERA);
            }
            if (isNoPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // If anything is missing, the request is made and false is returned, so the chooser is
        // opened later from onRequestPermissionsResult rather than here.
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, list.toArray(new String[0]), REQUEST_PERMISSIONS);
            return false;
        } else {
            return true;
        }

    }

    protected boolean isNoPermissions(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED;
    }


    private void openFileChooseProcess() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider", and it must match a
                // FileProvider declared by the app, or getUriForFile throws. EXTRA_OUTPUT makes
                // the camera write into this file.
                mCapturedImageURI = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");


        // The camera intent is always offered as an extra choice, even when no camera app resolved
        // or no file was created.
        Intent[] intentArray = new Intent[]{takePictureIntent};

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        mActivity.startActivityForResult(chooserIntent, CHOOSE_REQUEST_CODE);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageStorageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", imageStorageDir);
    }

    /**
     * The chooser is opened whether or not the permissions were granted; only the toast differs.
     */
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permsRequestCode == REQUEST_PERMISSIONS) {
            if (permsRequestCode == REQUEST_PERMISSIONS) {
                boolean granted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    UIHelper.showToast("权限授予成功");
                } else {
                    UIHelper.showToast("需要相机和存储权限才能继续");
                }
            }
            openFileChooseProcess();
        }
    }


    /**
     * requestCode is not checked, so the host should forward only results for CHOOSE_REQUEST_CODE.
     * A camera shot saved through EXTRA_OUTPUT may come back with no intent or no data, in which
     * case the captured Uri is used. A picked image arrives as the data string.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            Uri[] results = null;
            // check if the result is a camera
            if (intent == null) {
                if (mCapturedImageURI != null) {
                    results = new Uri[]{mCapturedImageURI};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else if (mCapturedImageURI != null) {
                    results = new Uri[]{mCapturedImageURI};
                }
            }
            // results stays null when neither a data string nor a captured Uri exists. The
            // callback must have been stored by onShowFileChooser before this runs.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cancel();
            UIHelper.showToast("取消操作");
        }
    }

    private void cancel() {
        if (mFilePathCallback != null) {
            // Passing null tells WebView that the selection was cancelled. Clearing the field
            // stops a second delivery.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

}
