/*
 * Main screen of the app: a five-tab ViewPager of fragments with custom icon tabs, plus start-up
 * work driven from the presenter. The base class calls onMyCreate, then initViews, initData and
 * initListener; setTabLayout needs initViews to have set the adapter first. initData starts
 * presenter requests whose results return through the INewsChannelView callbacks (findTagInfo,
 * getMyCourseFree, findPopupInfo), and these may switch tabs or open other screens. On EMUI
 * devices it also replays pending Huawei payment orders and, when the stored isHuaWei flag is
 * "true", starts the Huawei client and its update check. It also handles double-back exit,
 * event-bus tab switching and forwarding activity results to two of the fragments.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.TabNewPlanFragment;
import com.bradevik.banyuetan.fragment.TabSZFragment;
import com.bradevik.banyuetan.fragment.TabTKFragment;
import com.bradevik.banyuetan.fragment.TabWDFragment;
import com.bradevik.banyuetan.greendao.DaoManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.NewsChannelPresenter;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.RomUtil;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.pay.hw.HwPayUtils;
import com.bradevik.banyuetan.view.INewsChannelView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.bradevik.banyuetan.widget.DialogPopup;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @des 主界面
 */
public class MainActivity extends BaseActivity<INewsChannelView, NewsChannelPresenter> implements INewsChannelView {

    /**
     * Request code handed to the base class's request() so the permission result maps back to the
     * callback in requestPer.
     */
    private final int REQUEST_PERMISSION_CODE = 4097; //权限
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Created on the first back press that finds an active course cache, then reused.
     */
    private DialogHint dialogHint;
    /**
     * Kept as fields, unlike the other tabs, so onActivityResult can forward results to these two
     * fragments.
     */
    TabNewPlanFragment tabNewPlanFragment;
    TabSZFragment tabSZFragment;
    /**
     * Built only once, on the first non-null popup, and then reused.
     */
    private DialogPopup dialogPopup;
    /**
     * Refreshed from UserManager in initData and again in findTagInfo.
     */
    private UserInfo userInfo;
    /**
     * Public so other code can reach the full-screen container found in onMyCreate.
     */
    public FrameLayout mFullScreenContainer;

    /**
     * Static handle set in onMyCreate and returned by getMainActivity.
     */
    static MainActivity mainActivity;

    /**
     * Requests permissions under REQUEST_PERMISSION_CODE; denials lead to at most one explanation
     * dialog over the app's stored preferences, because of the is_request_permission flag.
     */
    private void requestPer(){
        request(REQUEST_PERMISSION_CODE, new OnPermissionsRequest() {
            @Override
            public void onSuccess() {
                LogUtils.e("成功");
            }

            @Override
            public void onFail(List<String> deniedPerms) {
                // A non-empty stored value means the explanation dialog was already shown once.
                String is_request_permission= Tools.getBytParam("is_request_permission");
                LogUtils.e("失败 onFail："+is_request_permission);
                LogUtils.e("失败："+deniedPerms.toString());
                if (!TextUtils.isEmpty(is_request_permission))return;
                // Set before the dialog is shown, so later denials only log and never show it
                // again.
                Tools.updateBytSp("is_request_permission","true");
                String title="该";
                // The last matching entry decides the label: if both location and phone state were
                // denied, whichever comes later in deniedPerms wins; if neither is present, the
                // generic "该" stays.
                for (int i=0;i<deniedPerms.size();i++){
                    if(Manifest.permission.ACCESS_FINE_LOCATION.equals(deniedPerms.get(i))){
                        title="定位";
                    }else if (Manifest.permission.READ_PHONE_STATE.equals(deniedPerms.get(i))){
                        title="读取手机状态";
                    }
                }
                // The label fills the placeholder in perm_rat_title, giving the dialog message.
                title=String.format(getString(R.string.perm_rat_title),title);
                startWritePermissionDialog(title);
            }
        });
    }

    /**
     * 提示拒绝权限
     */
    private void startWritePermissionDialog(String title) {
        // Shows the denial explanation. "打开" sends the user to settings through
        // UIHelper.startSetting, and "取消" only closes the dialog.
        AlertDialog.Builder builderView = new AlertDialog.Builder(this);
        builderView.setTitle(R.string.app_name);
        builderView.setMessage(title);
        builderView.setNegativeButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIHelper.startSetting(MainActivity.this);
            }
        });
        builderView.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        // Not cancelable, so it can only be closed through one of its two buttons.
        builderView.setCancelable(false);
        builderView.show();
    }

    /**
     * First step of creation: stores the static instance, sets the layout and marks the first
     * launch as done before the views are built.
     */
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        mainActivity = this;
        setContentView(R.layout.activity_main);
        Tools.updateBytSp("isFirst", "false");

        //处理未补差价的华为定单
        if (RomUtil.isEmui()){
            // On EMUI, Huawei orders still missing their price difference are resubmitted here.
            HwPayUtils.replenishmentOrder(this);
        }

        // Called only for the side effects of getting the singleton; the result is not kept.
        DataMananger.getInstance();

        mFullScreenContainer = (FrameLayout) findViewById(R.id.full_screen_container);

    }

    /**
     * Returns the instance stored by the latest onMyCreate, or null if none has run yet.
     */
    public static MainActivity getMainActivity(){
        return mainActivity;
    }

    /**
     * setTabLayout must run after setAdapter, because the tabs exist only once the adapter is
     * attached.
     */
    @Override
    protected void initViews() {
        List<Fragment> views = getViews();
        viewPager = super.findViewById(R.id.activity_main_vp);
        tabLayout = super.findViewById(R.id.activity_main_tab_layout);
        GeneralPagerAdapter adapter = new GeneralPagerAdapter(getSupportFragmentManager(), views);
        // The limit equals the fragment count, five, so every tab's fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(views.size());
        // Linked before setAdapter; TabLayout builds its tabs from the pager's titles when the
        // adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        setTabLayout();
        SystemUI.fixSystemUI(this,false);

    }

    /**
     * Asks the Huawei app update client for update info and shows its update dialog when upgrade
     * info is present; initData calls it only after init().
     */
    public  void  checkUpdate()  {

        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        client.checkAppUpdate(this, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Extras the update SDK puts in the result intent; -1 or false mark a missing
                    // value.
                    int status = intent.getIntExtra("status", -1);
                    int failCode = intent.getIntExtra("failcause", -1);
                    String mag = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel",false);
                    // Read but not kept.
                    intent.getIntExtra("buttonstatus", -1);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    LogUtils.e("华为升级接口状态: "+status+", 状态码: "+failCode+", 消息: "+mag);

                    // Only an ApkUpgradeInfo leads to the dialog; any other result is just logged.
                    // isExit, taken from compulsoryUpdateCancel, is passed through as the dialog's
                    // forced-update flag.
                    if (info instanceof ApkUpgradeInfo) {
                        LogUtils.e("更新");
                        LogUtils.e(info.toString());
                        client.showUpdateDialog(MainActivity.this, (ApkUpgradeInfo) info, isExit);
                    }

                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
    }
    /**
     * Starts the Huawei JosApps client; initData runs it before checkUpdate.
     */
    private void init() {
        JosApps.getJosAppsClient(this).init();
        LogUtils.e("初始化华为联运");
    }

    /**
     * Builds a JSON string with "mac" and "device_id". The ID falls back in order from the
     * telephony device ID to the MAC address to ANDROID_ID. Any exception, such as a missing
     * service or permission, leads to null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String strMacAddr = info.getMacAddress();
            json.put("mac", strMacAddr);
            // For example, when the telephony ID is empty and a MAC is known, device_id becomes
            // that MAC and the ANDROID_ID lookup is skipped.
            if(TextUtils.isEmpty(device_id)){
                device_id = strMacAddr;
            }
            if(TextUtils.isEmpty(device_id)){
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取友盟设备信息
     *
     * @param context
     * @return
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Index 0 holds the Umeng general device ID and index 1 the MAC; with a null context or an
        // exception, the missing entries stay null and the array is still returned.
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
            Log.e("getMydevice", deviceInfo[0] + "|" + deviceInfo[1]);
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    /**
     * Runs after initViews, so the presenter exists and the pager is ready for the callbacks that
     * switch tabs.
     */
    @Override
    protected void initData() {

        // Only the exact string "true" turns on the Huawei client and update check.
        String is_huawei= Tools.getBytParam("isHuaWei");
        if (is_huawei.equals("true")){
            init();

            checkUpdate();
        }



        // The device token is uploaded on every launch, logged in or not.
        mPresenter.upDeviceToken(Constants.DEVICE_TOKEN);

        // Tag info and free-course status are fetched only for a logged-in user; their answers
        // arrive in findTagInfo and getMyCourseFree.
        userInfo = UserManager.Instance().getUserInfo();
        if(userInfo != null){
            mPresenter.findTagInfo();
            mPresenter.getMyCourseFree();
        }
        // The popup is requested only when the launching intent has type 1; any other or missing
        // value skips it.
        if (getIntent().getIntExtra("type",0) == 1){
            mPresenter.findPopupInfo();
        }
    }

    /**
     * The tab listener reports each selection to Umeng analytics, then sets the system UI mode
     * and, for the last tab, posts refresh events.
     */
    @Override
    protected void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, Object> map = new HashMap<>();
                // Positions 0 to 3 map to their labels, and any other position is reported as
                // "我的".
                map.put("Um_Key_ButtonName", tab.getPosition() == 0 ? "时政" :
                        (tab.getPosition() == 1 ? "课程" :
                                (tab.getPosition() == 2 ? "计划" :
                                        (tab.getPosition() == 3 ? "公考AI" : "我的"))));
                UserInfo userInfo = UserManager.Instance().getUserInfo();
                // A logged-out user is reported as user ID "0".
                map.put("Um_Key_UserID", (userInfo != null ? "" + userInfo.getUserId() : "0"));
                MobclickAgent.onEventObject(MainActivity.this, "Um_Event_BottomNaviClick", map);

                // Tabs 0 and 4 use fixSystemUI with false, the same as initViews sets for the
                // starting tab; tabs 1 to 3 use true.
                if (tab.getPosition() == 0 || tab.getPosition() == 4){//时政和我的
                    SystemUI.fixSystemUI(MainActivity.this,false);
                }else {
                    SystemUI.fixSystemUI(MainActivity.this,true);
                }

                // Selecting tab 4 posts event codes 1019 and then 1006 through EventBusUtils.
                if (tab.getPosition() == 4){//我的
                    EventBusUtils.post(new EventMessage<>(1019));
                    EventBusUtils.post(new EventMessage<>(1006));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * The base class uses this to create the presenter that initData relies on as mPresenter.
     */
    @Override
    public NewsChannelPresenter createPresenter() {
        return new NewsChannelPresenter(this);
    }

    @Override
    public void findNewsChannels(NewsChannelList list) {

    }

    /**
     * Tab VP 加载框
     */
    @Override
    public void loadingException() {

    }

    @Override
    public void findNewsTermsSuccess(List<String> data) {

    }

    @Override
    public void findNewsTermsFail() {

    }

    @Override
    public void upDeviceToken(UpDeviceToken isSuccess) {

    }

    /**
     * Frees the DAO connection, the shared audio player and the floating view when the main screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaoManager.getInstance().closeConnection();
        AudioPlayer.getInstance().release();
        FloatViewManager.getInstance().onRelease();//释放
    }

    /**
     * Back needs two presses within 2000 ms. For example, a press at t=10000 with exitTime 0 gives
     * 10000 > 2000, so the toast shows and exitTime becomes 10000. A second press at t=11500 gives
     * 1500, so the activity either asks about stopping the cache or finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UIHelper.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else if (DownloadManager.Instance().isHaveCache()) {
                if (this.dialogHint == null) {
                    this.dialogHint = new DialogHint(MainActivity.this, "您有正在缓存的课程,退出将停止缓存.是否退出?", "退出", "取消", () -> {
                        DownloadManager.Instance().stopAllCache();
                        finish();
                    });
                }
                this.dialogHint.show();
            } else {
                finish();
            }
            // Back is always consumed here; other keys fall through to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Event codes 1031 and 1055 both select pager index 1, the "课程" tab; other codes are ignored.
     */
    @Override
    public void onReceiveEvent(EventMessage objectEventMessage) {
        if (objectEventMessage.getCode() == 1031) {
            viewPager.setCurrentItem(1);
        }else if (objectEventMessage.getCode() == 1055) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * 返回Fragment
     *
     * @return fragment
     */
    private List<Fragment> getViews() {
        // The list order fixes each tab's position: 0 时政, 1 课程, 2 计划, 3 AI, 4 我的. The listener,
        // setTabLayout and the setCurrentItem calls all rely on this order.
        List<Fragment> fragments = new ArrayList<>();
        tabSZFragment = new TabSZFragment();
        fragments.add(tabSZFragment);
        fragments.add(new TabTKFragment());
        tabNewPlanFragment = new TabNewPlanFragment();
        fragments.add(tabNewPlanFragment);
        fragments.add(new TabsAIHelperFragment());
        fragments.add(new TabWDFragment());
        return fragments;
    }

    /**
     * Request code 305 goes to the 时政 fragment and 321 to the plan fragment; other codes only
     * reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 305) {
            tabSZFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 321) {
            tabNewPlanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps each tab's default view for an icon-over-text view. The array is sized by the tab
     * count but filled at indexes 0 to 4, so it relies on getViews giving exactly five fragments.
     */
    private void setTabLayout() {
        int count = tabLayout.getTabCount();
        Tab[] tabs = new Tab[count];
        tabs[0] = new Tab(R.drawable.tab_sz_selector, "时政");
        tabs[1] = new Tab(R.drawable.tab_st_selector, "课程");
        tabs[2] = new Tab(R.drawable.tab_new_plan_selector, "计划");
        tabs[3] = new Tab(R.drawable.tab_ai_selector, "公考AI");
        tabs[4] = new Tab(R.drawable.tab_wd_selector, "我的");
        for (int i = 0; i < count; i++) {
            View tabView = buildView(tabs[i].getIcon(), tabs[i].getTag());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt can return null, so such a position keeps its default view.
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
    }

    /**
     * 绘制View 改变图片以及背景
     *
     * @param icon icon
     * @param tag  tag
     * @return tabLayOutView
     */
    private View buildView(int icon, String tag) {
        // The tab_indicator layout's root must be a TextView for this cast; it is inflated with no
        // parent, and TabLayout adds it as the custom view.
        LayoutInflater inflater = LayoutInflater.from(this);
        // The drawable sits above the text, so its selector states give each tab its selected and
        // unselected icon.
        TextView tv = (TextView) inflater.inflate(R.layout.tab_indicator, null);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, icon), null, null);
        tv.setText(tag);
        return tv;
    }

    /**
     * Shows the launch popup at most once per image URL, per logged-in user and per logged-out
     * state, and tracks this in MyPreferences. The dialog and its click handler are built from the
     * first PopupInfo received and then reused.
     */
    @Override
    public void findPopupInfo(PopupInfo popupInfo) {

        if (popupInfo != null) {
            if (dialogPopup == null) {
                dialogPopup = new DialogPopup(mActivity, popupInfo.getImgurl(), new DialogPopup.OnclickCallback() {
                    @Override
                    public void onConfirmClick() {
                        // A non-empty htmlurl means a web target: type 1 opens AIWebActivity with
                        // that URL, type 2 opens the system browser, and any other type does
                        // nothing.
                        if (popupInfo.getHtmlurl() != null && !popupInfo.getHtmlurl().isEmpty()) {
                            //type是类型  1内部跳转   2外部跳转；
                            if (popupInfo.getType() == 1) {//内部跳转，拿到webUrl+title打开webview
                                Intent intent = new Intent(mActivity, AIWebActivity.class);
                                intent.putExtra("webUrl", popupInfo.getHtmlurl());
                                intent.putExtra("title", "详情");
                                startActivity(intent);
                            } else if (popupInfo.getType() == 2) {//外部跳转，打开系统浏览器
                                Intent intent = new Intent();
                                // Tools.getHttpUrl processes the URL before it becomes the
                                // intent's data URI.
                                intent.setData(Uri.parse(Tools.getHttpUrl(popupInfo.getHtmlurl())));
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        } else {
                            // With no htmlurl, the popup points to a product. goods_id and source
                            // 3 go in the bundle, and goodstype picks the course (2), book (3) or
                            // e-book (4) screen; any other value shows an error toast.
                            Bundle bundle = new Bundle();
                            bundle.putInt("goods_id", popupInfo.getGoodsid());
                            bundle.putInt("source", 3);
                            if (popupInfo.getGoodstype() == 2) {
                                JumpUtils.goNext(mActivity, CourseIntroduceActivity.class, "bundle", bundle, false);
                            } else if (popupInfo.getGoodstype() == 3) {
                                JumpUtils.goNext(mActivity, BookIntroduceActivity.class, "bundle", bundle, false);
                            } else if (popupInfo.getGoodstype() == 4) {
                                JumpUtils.goNext(mActivity, EBookIntroduceActivity.class, "bundle", bundle, false);
                            } else {
                                UIHelper.showToast("商品类型错误");
                            }

                        }

                    }
                });
            }

            MyPreferences mydata = MyPreferences.getInstance(mActivity);
            UserInfo userInfo = UserManager.Instance().getUserInfo();
            // Same image as last time: a logged-in user sees it only if their ID differs from the
            // stored one, which is then saved; a logged-out user sees it only while the hasPopup
            // flag is still set.
            if (mydata.getPopUrl().equals(popupInfo.getImgurl())) {
                if (userInfo != null) {
                    if (userInfo.getUserId() != mydata.getUserId()) {
                        dialogPopup.show();
                        mydata.setUserId(userInfo.getUserId());
                        mydata.setPopup(false);
                    }
                } else {
                    if (mydata.hasPopup()) {
                        dialogPopup.show();
                        mydata.setPopup(false);
                    }
                }
            } else {
                // A new image URL is always shown and saved, so a changed popup reaches everyone
                // once.
                dialogPopup.show();
                mydata.setPopupUrl(popupInfo.getImgurl());
                mydata.setPopup(false);
            }
        }
    }

    /**
     * When the user's course is not free, the pager moves to index 2, the plan tab.
     */
    @Override
    public void getMyCourseFree(boolean isFree) {
        if (!isFree) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Opens CustomPlanActivity with the tag list once. This needs non-empty data, a logged-in user
     * whose ID matches the stored userId2, and the tag-pop flag still set. Clearing the flag and
     * resetting userId2 to 0 stops it from opening again.
     */
    @Override
    public void findTagInfo(final List<MyTagInfo> data) {
        userInfo = UserManager.Instance().getUserInfo();
        if (data != null && data.size() > 0) {
            if (userInfo != null && userInfo.getUserId() == MyPreferences.getInstance(MainActivity.this).getUserId2()) {//如果是当前用户
                if (MyPreferences.getInstance(MainActivity.this).hasTagPop()) {//并且是第一次
                    MyPreferences.getInstance(MainActivity.this).setTagPop(false);//设置false
                    MyPreferences.getInstance(MainActivity.this).setUserId2(0);
                    Bundle bundle = new Bundle();
                    // The cast to Serializable needs the presenter's list to be a serializable
                    // implementation, or it throws.
                    bundle.putSerializable("MyTagInfoList", (Serializable) data);
                    JumpUtils.goNext(mActivity, CustomPlanActivity.class, "bundle", bundle, false);
                }
            }
        }
    }

    @Override
    public void findTagInfoFail() {

    }

    /**
     * TabLayout多Tab
     */
    static class Tab {
        /**
         * A drawable selector resource ID and the label text; setTabLayout builds one per tab for
         * buildView.
         */
        private int icon;//图片resource
        private String tag;//标记

        /**
         * 构造函数
         *
         * @param icon icon
         * @param tag  tag
         */
        private Tab(int icon, String tag) {
            this.icon = icon;
            this.tag = tag;
        }

        /**
         * 获取图片资源
         *
         * @return 图片
         */
        private int getIcon() {
            return icon;
        }

        /**
         * 获取标记
         *
         * @return 标记
         */
        public String getTag() {
            return tag;
        }
    }
}
