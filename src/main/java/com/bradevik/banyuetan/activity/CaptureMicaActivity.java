/*
 * Runs a camera barcode scan whose decoded text opens a web login page. A CaptureManager tied to
 * the scanner view follows the activity lifecycle, and the first decoded text is passed to
 * WebLoginActivity under the key qrCodeVo. Scanning resumes only once the camera permission is
 * held, or through the permission tip's callback. An empty result shows a toast and closes the
 * screen.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.CaptureMicaPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICaptureMicaView;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * 二维码扫描 密钥登录
 */
public class CaptureMicaActivity extends BaseActivity<ICaptureMicaView, CaptureMicaPresenter> implements ICaptureMicaView, BarcodeCallback {

    private ImageButton leftIb;

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_capture_mica);
        barcodeScannerView = super.findViewById(R.id.activity_capture_mica_barcode_view);
        // The manager reads its settings from the launching intent and any saved state, so it is
        // created here before any of the lifecycle callbacks below forward to it.
        capture = new CaptureManager(CaptureMicaActivity.this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void initViews() {
        leftIb = super.findViewById(R.id.header_layout_left_operate_ib);
        TextView content = super.findViewById(R.id.header_layout_content_tv);
        leftIb.setImageResource(R.mipmap.btn_back);
        content.setText(R.string.app_name);
        addStatusBar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without camera permission, a tip is shown and gets two callbacks: one resumes the
        // scanner, the other finishes the activity.
        if (ContextCompat.checkSelfPermission(CaptureMicaActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTip("请开启半月谈的拍照功能,以便使用相机扫码功能",
                    () -> capture.onResume(), () ->
                            finish());
        } else {
            capture.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle call is forwarded so the capture manager stays in step with the activity.
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the capture manager.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key event first; the activity handles it only when the view
        // does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        // Requests a single decode, so barcodeResult is called once, for the first code read.
        barcodeScannerView.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // A blank result ends the screen with a toast instead of opening the login page.
        if (StringUtils.isEmpty(result.getText())) {
            UIHelper.showToast("扫码失败,请稍后重试");
            finish();
        } else {
            JumpUtils.goNext(CaptureMicaActivity.this, WebLoginActivity.class, "qrCodeVo", result.getText(), true);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> value) {
    }

    @Override
    public CaptureMicaPresenter createPresenter() {
        return new CaptureMicaPresenter();
    }
}
