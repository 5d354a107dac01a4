/*
 * Shows one theme of a study circle: the header carries the circle name, a theme row shows the
 * theme's name and creation time, and a feed fragment below lists posts for the same circle and
 * theme. initViews reads the circle id, theme id and circle name from the intent and passes both
 * ids to DynamicFragment. initData then asks StudyCirclePresenter for the theme detail, and the
 * presenter answers through findStudyCircleThemeDetailSuccess. Taps on the header's right button,
 * the clock-in button and the theme row each open another screen, and the clock-in and theme-row
 * taps carry the circle's ids and name along.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.fragment.DynamicFragment;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IStudyCircle;

import java.util.List;

public class StudyCircleDetailActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mRightOperate;
    private LinearLayout mLlTheme;
    private TextView mTvName;
    private TextView mTvTime;
    private Button mBtClockIn;
    /**
     * Both ids are 0 when the intent lacks the extra. They are read in initViews and used
     * afterwards by initData, by the feed fragment's arguments and by the outgoing bundles of the
     * clock-in and theme-row taps.
     */
    private int subjectId;
    private int barId;
    /**
     * Taken from the intent rather than from the server reply, and shown as the header title once
     * the theme detail arrives.
     */
    private String studyCircleName;
    private StudyCircleThemeCatalogInfo studyCircleThemeInfo;


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_circle_detail);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_ib);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mRightOperate.setText("我的动态");

        mLlTheme = (LinearLayout) findViewById(R.id.ll_theme);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBtClockIn = (Button) findViewById(R.id.bt_clock_in);


        addStatusBar(false);

        // Extras are read here rather than in onMyCreate, so initData has to run after initViews;
        // otherwise it would request the theme with ids of 0.
        subjectId = getIntent().getIntExtra("subjectId", 0);
        barId = getIntent().getIntExtra("barId", 0);
        studyCircleName = getIntent().getStringExtra("studyCircleName");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        // The arguments are attached before the transaction commits. Type is 4 here, and the two
        // ids match the ones this screen uses for its own theme request.
        bundle.putInt("type",4);
        bundle.putInt("barId",barId);
        bundle.putInt("subjectId",subjectId);

        dynamicFragment.setArguments(bundle);

        // Added only when ll_diary holds no fragment yet, so a recreated activity keeps the
        // restored feed fragment instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.ll_diary) == null) {
            fragmentTransaction.add(R.id.ll_diary, dynamicFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    protected void initData() {
        // The answer comes back through findStudyCircleThemeDetailSuccess, which fills the header
        // title, the theme name and the creation time.
        mPresenter.findStudyCircleThemeDetail(barId, subjectId);
    }

    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());


        mBtClockIn.setOnClickListener(new ClickListener());
        mLlTheme.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Each branch builds a fresh bundle under the key "bundle". The right button sends only
        // type 1 to the dynamics screen. The clock-in and theme-row branches forward the circle
        // id, theme id and circle name, and the theme row also adds into_type 1.
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            JumpUtils.goNext(StudyCircleDetailActivity.this, NewMyDynamicActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.bt_clock_in) {
            Bundle bundle = new Bundle();
            bundle.putInt("barId", barId);
            bundle.putInt("subjectId", subjectId);
            bundle.putString("studyCircleName",studyCircleName);
            JumpUtils.goNext(StudyCircleDetailActivity.this
                    , PublishDiaryActivity.class, "bundle"
                    , bundle, false);
        } else if (v.getId() == R.id.ll_theme) {
            Bundle bundle = new Bundle();
            bundle.putInt("into_type", 1);
            bundle.putInt("barId", barId);
            bundle.putInt("subjectId", subjectId);
            bundle.putString("studyCircleName",studyCircleName);
            JumpUtils.goNext(StudyCircleDetailActivity.this
                    , ClockAndRecordActivity.class, "bundle"
                    , bundle, false);
        }
    }

    /**
     * This screen issues only the theme-detail request, so this and the other empty IStudyCircle
     * callbacks do nothing here.
     */
    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> studyCircleInfoList) {

    }

    @Override
    public void findStudyCircleDetailFail() {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo) {

    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> studyCircleThemeInfoList) {

    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeInfo) {
        // The header title comes from the intent's circle name, while the theme name and creation
        // time come from the server object.
        this.studyCircleThemeInfo = studyCircleThemeInfo;
        mTvContent.setText(studyCircleName);
        mTvName.setText(studyCircleThemeInfo.getName());
        mTvTime.setText(studyCircleThemeInfo.getCreatetime());
    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }
}
