/*
 * Base for the app's pages. It fixes the creation order, wires an optional presenter, and offers
 * shared helpers for the status bar, day and night header colors, login prompts and runtime
 * permissions. Subclasses supply createPresenter and the init hooks. onCreate attaches the
 * presenter only when the activity also implements the view interface. Pages are tracked in
 * ActivityCollector from onCreate until onDestroy. The permission helpers keep a single pending
 * request code and callback, so request() tracks only one request at a time.
 */
package com.bradevik.banyuetan.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.widget.DialogHint;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类。
 * onCreate 依次：创建并绑定 Presenter → onMyCreate（子类在这里 setContentView）→ initViews → initData → initListener（AnswerSheetActivity、ClockAndRecordActivity、DiaryRetryActivity、MyActivitiesListActivity 的监听用到 initData 建好的对象），
 * 最后按 isRegisteredEventBus() 注册 EventBus；onDestroy 时反注册。Presenter 不解绑：子类在 super.onDestroy() 之后还会通过它上报（如观看时长），
 * 回复仍交给页面；页面被回收后弱引用为空，回复才丢弃。
 */
public abstract class BaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * 夜间模式下头部和状态栏的颜色
     */
    private static final int DARK_COLOR = Color.parseColor("#8C8C8C");

    /**
     * Null for pages that do not override createPresenter.
     */
    protected P mPresenter;
    /**
     * Both fields point at this activity, for use inside anonymous classes and helpers.
     */
    protected AppCompatActivity mActivity;
    protected Context mContext;

    /**
     * Request code of the pending request() call; -1 when nothing is pending.
     */
    private int mPermissionsRequestCode = -1;
    /**
     * Callback for the pending request() call; it is cleared before being invoked, so a repeated
     * result for the same code is ignored.
     */
    private OnPermissionsRequest mOnPermissionsRequest;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Added first and removed in onDestroy, so the collector holds every page that is alive.
        ActivityCollector.addActivity(this);
        mPresenter = createPresenter();
        // The cast to V is unchecked; it holds only when the subclass implements the same view
        // type it declares as V.
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((V) this);
        }
        onMyCreate(savedInstanceState);
        initViews();
        initData();
        initListener();
        // Registered after the init hooks, so onReceiveEvent only runs once views and data are set
        // up.
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the check in onCreate, so isRegisteredEventBus must return the same value for
        // the page's whole lifetime.
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 子类在这里 setContentView
     */
    protected abstract void onMyCreate(Bundle savedInstanceState);

    /**
     * 查找控件，必须在 onMyCreate 的 setContentView 之后执行
     */
    protected abstract void initViews();

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * 没有 Presenter 的页面不用覆盖
     */
    public P createPresenter() {
        return null;
    }

    /**
     * 需要接收 EventBus 消息的页面返回 true，并覆盖 onReceiveEvent
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    /**
     * Delivered on the main thread; pages that return true from isRegisteredEventBus override
     * this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /**
     * 防重复点击后的点击处理；默认只处理头部的返回按钮
     */
    protected void onDelayClick(View v) {
        // Covers both back-button ids used in layouts; any other view is ignored by default.
        if (v.getId() == R.id.header_layout_left_operate_ib || v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 防重复点击的监听：头部返回按钮关闭页面，其余转给 onDelayClick（子类的 onDelayClick 不处理返回按钮）
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // The header back button is handled here and never reaches onDelayClick, while every
            // other view, iv_back included, goes to onDelayClick.
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else {
                onDelayClick(v);
            }
        }
    }

    /**
     * 设置状态栏
     *
     * @param isTransparent true：透明状态栏，内容延伸到状态栏下面；false：白底深色图标的状态栏
     */
    protected void addStatusBar(boolean isTransparent) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        if (isTransparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
            // insets from changing as system bars toggle.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.setStatusBarColor(Color.WHITE);
            // The light-status-bar flag (dark icons) exists only from API 23; older devices get a
            // white bar with the default icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ORs into the current flags, so layout flags set earlier are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 夜间模式：头部和状态栏变暗
     */
    public void dark() {
        View header = findViewById(R.id.header_layout);
        if (header != null) {
            header.setBackgroundColor(DARK_COLOR);
        }
        Window window = getWindow();
        // The light-bar flag is cleared below so the icons turn light against the darker bar.
        window.setStatusBarColor(DARK_COLOR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 日间模式：头部和状态栏恢复白色
     */
    public void light() {
        View header = findViewById(R.id.header_layout);
        if (header != null) {
            header.setBackgroundColor(Color.WHITE);
        }
        // Reuses the non-transparent setup: white bar with dark icons.
        addStatusBar(false);
    }

    /**
     * 是否已登录（本地保存了用户信息）
     */
    public boolean isLogin() {
        // Judged only by the locally stored user; the token is not checked here.
        return UserManager.Instance().getUserInfo() != null;
    }

    /**
     * 请求登录
     *
     * @param showDialog true：先弹出登录提示对话框；false：直接打开登录页
     */
    protected void requestLogin(boolean showDialog) {
        if (showDialog) {
            new DialogHint(this, "您还没有登录，请先登录", "去登录", "取消", this::startLoginActivity).show();
        } else {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    // ---------------------------------------------------------------- 权限

    /**
     * 存储权限：Android 13 起按媒体类型申请
     */
    private static String[] getSDPermissions() {
        // From API 33 the old storage permissions no longer cover media, so the three per-media
        // read permissions are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 首页等页面启动时申请的权限：存储、定位、相机、读取手机状态
     */
    private static String[] getAppPermissions() {
        List<String> permissions = new ArrayList<>();
        for (String permission : getSDPermissions()) {
            permissions.add(permission);
        }
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        return permissions.toArray(new String[0]);
    }

    public boolean checkPermissions(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the not-yet-granted permissions in input order; an empty list means all are granted.
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermissions(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 申请应用需要的权限，全部授予回调 onSuccess，否则把被拒绝的权限交给 onFail
     */
    protected void request(int requestCode, OnPermissionsRequest onPermissionsRequest) {
        // Only missing permissions are requested; if none are missing, onSuccess runs at once and
        // no pending request is recorded.
        List<String> denied = getDeniedPermissions(getAppPermissions());
        if (denied.isEmpty()) {
            onPermissionsRequest.onSuccess();
            return;
        }
        // Stored so onRequestPermissionsResult can route the answer; a second request() before the
        // answer replaces the first callback.
        mPermissionsRequestCode = requestCode;
        mOnPermissionsRequest = onPermissionsRequest;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
    }

    /**
     * 检查存储权限：已授予调用 allow，否则调用 notAllow
     */
    protected void checkPermisssSDCard(IPermiss permiss) {
        // Only checks and never asks the user; on API 33 and above, all three media permissions
        // must be granted for allow.
        if (getDeniedPermissions(getSDPermissions()).isEmpty()) {
            permiss.allow();
        } else {
            permiss.notAllow();
        }
    }

    /**
     * 先说明用途，用户同意后申请存储权限
     */
    protected void requestSDPermission(String tip, int requestCode) {
        requestPermission(getSDPermissions(), tip, requestCode);
    }

    /**
     * 直接申请存储权限以及另外需要的权限
     */
    protected void requestSDPermission(int requestCode, String[] permissions) {
        // Storage permissions come first and each extra is added only once, so duplicates in the
        // argument are dropped; no callback is stored, so the subclass reads the answer itself.
        List<String> all = new ArrayList<>();
        for (String permission : getSDPermissions()) {
            all.add(permission);
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (!all.contains(permission)) {
                    all.add(permission);
                }
            }
        }
        ActivityCompat.requestPermissions(this, all.toArray(new String[0]), requestCode);
    }

    /**
     * 先说明用途，用户同意后申请给出的权限
     */
    protected void requestPermission(String[] permissions, String tip, int requestCode) {
        // The system request starts only after the confirm button; cancel does nothing, so no
        // result arrives in that case.
        showPermisssTip(tip, () -> ActivityCompat.requestPermissions(this, permissions, requestCode), () -> {
        });
    }

    /**
     * 权限说明对话框
     *
     * @param onOk     点“去开启”
     * @param onCancel 点“取消”
     */
    protected void showPermisssTip(String tip, Runnable onOk, Runnable onCancel) {
        // Method references adapt the two Runnables to the dialog's callback parameters.
        new DialogHint(this, tip, "去开启", "取消", onOk::run, onCancel::run).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other codes are left to subclasses that override this method and call super.
        if (requestCode == mPermissionsRequestCode && mOnPermissionsRequest != null) {
            OnPermissionsRequest callback = mOnPermissionsRequest;
            // Pending state is cleared before the callback runs, so the callback may start a new
            // request().
            mOnPermissionsRequest = null;
            mPermissionsRequestCode = -1;
            List<String> denied = new ArrayList<>();
            // Bounded by both array lengths so a shorter grantResults cannot be indexed out of
            // range.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                callback.onSuccess();
            } else {
                // onFail receives only the refused permissions; e.g. just CAMERA when all the
                // others were granted.
                callback.onFail(denied);
            }
        }
    }

    /**
     * request 的结果回调
     */
    public interface OnPermissionsRequest {
        void onSuccess();

        void onFail(List<String> deniedPermissions);
    }

    /**
     * checkPermisssSDCard 的结果回调
     */
    public interface IPermiss {
        void allow();

        void notAllow();
    }
}
