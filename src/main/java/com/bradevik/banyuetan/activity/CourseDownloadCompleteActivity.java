/*
 * Shows the header details of one downloaded course and two tabs, course videos and handouts, and
 * lets the user open a download dialog for more items from either tab. initData reads courseId
 * from the intent, sends three presenter requests (course detail, video status, handout status)
 * and builds the tabs. The presenter answers through the IMyCachingView callbacks below, which
 * refill the cached lists. The load-more button picks a dialog by selected tab and fetches the
 * catalog only when it is not yet held, with showType telling getCourseCatalogSuccess which dialog
 * to open. Event bus messages trigger status refreshes or pass a value to the handout dialog.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.CourseDownloadCompleteFragment;
import com.bradevik.banyuetan.fragment.CourseHandoutDownloadCompleteFragment;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyCachingPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyCachingView;
import com.bradevik.banyuetan.widget.DialogDownload;
import com.bradevik.banyuetan.widget.DialogDownloadHandout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseDownloadCompleteActivity extends BaseActivity<IMyCachingView, MyCachingPresenter> implements IMyCachingView{
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TabLayout mTabCourse;
    private ViewPager mViewPagerCourse;
    private ImageView mIvCourseLogo;
    private TextView mTvCourseName;
    private TextView mTvCourseHourNum;
    private TextView mTvCourseTheme;
    private TextView mTvLecturer;
    private Button mBtLoadMore;
    /**
     * Its size is the page count the pager adapter reports, so it must hold as many entries as
     * fragmentList.
     */
    private ArrayList<String> titleList = new ArrayList<>(); //页卡标题集合
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Read from the intent with a default of 0 and narrowed to int for every presenter call.
     */
    private long courseId;
    private CourseInfo mGoodData;
    /**
     * Full catalog, filled only by getCourseCatalogSuccess; while it is empty, pressing load-more
     * on the video tab fetches the catalog instead of opening the dialog.
     */
    private List<CourseCatalog> mCourseCatalogList = new ArrayList<>();
    /**
     * Subset of the catalog holding only entries whose handout text is non-empty; this is what the
     * handout dialog receives.
     */
    private List<CourseCatalog> mCourseCatalogHandouts = new ArrayList<>();
    /**
     * The list object is never reassigned; each video status response clears and refills it in
     * place.
     */
    private List<CourseHoursVideo> mCourseHoursVideos = new ArrayList<>();
    private List<CourseHoursHandout> mCourseHandouts = new ArrayList<>();
    /**
     * Each dialog is built on first use and then reused, so later presses refresh or reshow it
     * rather than rebuild it.
     */
    private DialogDownload dialogDownloadVideo;
    private DialogDownloadHandout dialogDownloadHandout;

    /**
     * Set when load-more is pressed while the video dialog already exists, so the next video
     * status response pushes the new data into that dialog and shows it; that callback clears it
     * again.
     */
    private boolean changeDialogDate;
    private UserInfo userInfo;

    private int showType = 0; //0：点开课程下载的弹窗1：点开讲义的弹窗

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_download_complete);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTabCourse = findViewById(R.id.tab_course);
        mViewPagerCourse = findViewById(R.id.view_pager_course);
        mTvCourseName = findViewById(R.id.tv_course_name);
        mTvCourseHourNum = findViewById(R.id.tv_course_hour_num);
        mTvCourseTheme = findViewById(R.id.tv_course_theme);
        mTvLecturer = findViewById(R.id.tv_lecturer);
        mBtLoadMore = findViewById(R.id.bt_load_more);
        mIvCourseLogo = findViewById(R.id.iv_course_logo);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        // A missing extra gives courseId 0, which is then sent as is to the presenter.
        courseId = getIntent().getLongExtra("courseId",0);

        // userInfo must be non-null here, since its user id is read at once and again in every
        // later refresh request.
        userInfo = UserManager.Instance().getUserInfo();

        mPresenter.getCourseById(userInfo.getUserId(),(int)courseId);
        mPresenter.getCourseVideoById((int)courseId,userInfo.getUserId());
        mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int)courseId, "f");

        // The tabs do not wait for the three responses; each fragment gets only the course id.
        initTab();
    }

    /**
     * 初始化TabLayout
     */
    private void initTab() {
        titleList.clear();
        titleList.add("电子课程");
        titleList.add("电子讲义");

        fragmentList.clear();

        // Both fragments get the same Bundle instance, so both read the same courseId argument.
        CourseDownloadCompleteFragment downloadCompleteFragment = new CourseDownloadCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("courseId",courseId);
        downloadCompleteFragment.setArguments(bundle);
        fragmentList.add(downloadCompleteFragment);
        CourseHandoutDownloadCompleteFragment handoutDownloadCompleteFragment = new CourseHandoutDownloadCompleteFragment();
        handoutDownloadCompleteFragment.setArguments(bundle);
        fragmentList.add(handoutDownloadCompleteFragment);

        //viewpager加载adapter
        FragmentPagerAdapter fragmentPagerAdaper = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) { //页卡标题
                return titleList.get(position);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }
        };
        mViewPagerCourse.setAdapter(fragmentPagerAdaper);
        mTabCourse.setupWithViewPager(mViewPagerCourse); //将TabLayout和ViewPager关联起来
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtLoadMore.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if(v.getId()==R.id.bt_load_more){
            // The selected tab position decides which dialog the button acts on: 0 for videos, 1
            // for handouts.
            switch (mTabCourse.getSelectedTabPosition()){
                case 0:
                    // First press: show the dialog at once if the catalog is held, otherwise fetch
                    // it and let the catalog callback open the dialog that showType names.
                    if(dialogDownloadVideo == null){
                        changeDialogDate = false;
                        showType = 0;
                        if(mCourseCatalogList.size()!=0){
                            showDialogDownloadVideo();
                        }else {
                            mPresenter.getCourseCatalog((int)courseId);
                        }

                    }else {
                        // Later presses re-request video status instead of reshowing directly;
                        // getCourseVideoByIdSuccess sees the flag, updates the dialog with the new
                        // list and shows it.
                        mPresenter.getCourseVideoById((int)courseId,userInfo.getUserId());
                        changeDialogDate = true;
                    }
                    break;
                case 1:
                    if(dialogDownloadHandout == null){
                        showType = 1;
                        if(mCourseCatalogHandouts.size()!=0){
                            showDialogDownloadHandout();
                        }else {
                            mPresenter.getCourseCatalog((int)courseId);
                        }
                    }else {
                        // An existing handout dialog is reshown without a new request; its data is
                        // refreshed through events 1048 and 1050 instead.
                        dialogDownloadHandout.show();
                    }

                    break;
            }
        }
    }

    @Override
    public MyCachingPresenter createPresenter() {
        return new MyCachingPresenter(this);
    }

    @Override
    public void getCourseByIdSuccess(List<Course> datas) {
        // An empty result leaves the header untouched; only the first course in the list is shown.
        if(datas.size()>0){
            Course item = datas.get(0);
            mTvContent.setText(item.getName());
            mTvCourseName.setText(item.getName());
            // For example a course with 12 hours shows "12课时".
            mTvCourseHourNum.setText(item.getCourseHours() + "课时");
            mTvCourseTheme.setText(item.getTitle());
            GlideHelper.loadBitmap(this, item.getImgUrl(), mIvCourseLogo, GlideHelper.getCommonOptions());
        }
    }

    @Override
    public void getCourseSuccess(List<Course> datas) {

    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // Event 1048 carries an Integer that goes to the handout dialog's cache and is dropped if
        // that dialog was never built; 1050 re-requests handout status and 1051 re-requests video
        // status.
        if (eventMessage.getCode() == 1048){
            if(dialogDownloadHandout != null){
                dialogDownloadHandout.cache((Integer)eventMessage.getData());
            }
        }else if(eventMessage.getCode() == 1050){
            mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int)courseId, "f");
        }else if (eventMessage.getCode() == 1051){
            mPresenter.getCourseVideoById((int)courseId,userInfo.getUserId());
        }
    }

    @Override
    public void getStatusCourseHourSuccess(List<CourseHoursVideo> data) {

    }

    @Override
    public void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> data) {
        // Cleared and refilled rather than replaced, so the list object handed to the handout
        // dialog stays the same one.
        mCourseHandouts.clear();
        mCourseHandouts.addAll(data);
    }

    @Override
    public void getCourseVideoByIdSuccess(List<CourseHoursVideo> data) {
        mCourseHoursVideos.clear();
        mCourseHoursVideos.addAll(data);
        // The flag is set only in the branch where dialogDownloadVideo already exists, so the
        // dialog is non-null when it is read here.
        if(changeDialogDate){
            changeDialogDate = false;
            dialogDownloadVideo.changeDate(mCourseHoursVideos);
            dialogDownloadVideo.show();
        }
    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogs) {
        mCourseCatalogList.clear();
        mCourseCatalogList.addAll(courseCatalogs);

        mCourseCatalogHandouts.clear();
        // Entries with an empty handout are left out, e.g. a catalog of five lessons where two
        // have handouts yields a handout list of two.
        for(CourseCatalog item:courseCatalogs){
            if(!StringUtils.isEmpty(item.getHandout())){
                mCourseCatalogHandouts.add(item);
            }
        }

        // showType holds the tab of the press that caused this fetch, so the matching dialog opens
        // once the catalog arrives.
        if(showType == 0){
            showDialogDownloadVideo();
        }else {
            showDialogDownloadHandout();
        }
    }

    private void showDialogDownloadVideo(){
        if (mCourseCatalogList != null && mCourseHoursVideos != null) {
            if (dialogDownloadVideo == null) {
                // Built once with the current catalog and video status lists; later calls only
                // show it again.
                dialogDownloadVideo = new DialogDownload(this, (int) courseId, mGoodData,mCourseCatalogList, mCourseHoursVideos,1);
            }
            dialogDownloadVideo.show();
        } else{
            UIHelper.showToast("加载失败");
        }
    }

    private void showDialogDownloadHandout(){
        if (mCourseCatalogList != null) {
            if (dialogDownloadHandout == null) {
                // The activity is passed twice, in its two parameter roles, together with the
                // handout-only catalog subset and the handout status list.
                dialogDownloadHandout = new DialogDownloadHandout(this,this, (int) courseId, mGoodData,mCourseCatalogHandouts, mCourseHandouts,1);
            }
            dialogDownloadHandout.show();
        } else{
            UIHelper.showToast("加载失败");
        }
    }


}
