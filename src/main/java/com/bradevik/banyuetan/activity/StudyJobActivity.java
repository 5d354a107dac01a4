/*
 * Lists the task themes of one study circle and routes a tap according to membership and launch
 * mode. initViews reads the circle id, name, pricing and launch type from the intent, and initData
 * loads the theme catalog through StudyCirclePresenter. findStudyCircleThemeCatalogSuccess then
 * refills the list the adapter displays. Tapping a theme that is not joined offers to join: free
 * circles join through the presenter when a user was found, and priced ones open the matching
 * goods page. A successful join posts event 1033, which this activity also listens for; it answers
 * by reloading the catalog, so each theme's join flag is refreshed from the server.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.StudyCircleCatalogAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StudyJobActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {
    private ImageButton mLeftOperate;

    private StudyCircleCatalogAdapter studyCircleCatalogAdapter;

    /**
     * This same instance is handed to the adapter in initViews, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<StudyCircleThemeCatalogInfo> studyCircleThemeCatalogInfoList =
            new ArrayList<>();
    private int barId;

    private String studyCircleName;
    /**
     * 0 marks a free circle and is also the default when the "Free" extra is missing. An intent
     * without that extra therefore takes the join path rather than the goods page.
     */
    private int free;
    /**
     * Picks the goods page for paid circles: 2 opens the course page, 3 the book page and 4 the
     * e-book page. Any other value only shows an error toast. goodsId travels with it as goods_id.
     */
    private int goodsType;
    private int goodsId;
    /**
     * Read once in initData, so the join branch checks this stored value, not the login state at
     * the moment of the tap.
     */
    private UserInfo userInfo;
    /**
     * Decides what a tap on a joined theme does: 0 opens the theme detail screen, 1 opens the
     * diary publisher, and any other value does nothing.
     */
    private int type = 0;


    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_job);
    }

    @Override
    protected void initData() {
        super.initData();
        // barId must already hold the intent value here, which depends on initViews having run
        // before initData; otherwise the catalog is requested for id 0.
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findStudyCircleThemeCatalog(barId);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);

        mLeftOperate.setImageResource(R.mipmap.btn_back);

        TextView mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);

        mTvContent.setText("学习任务");

        RecyclerView rvStudyCircleCatalog = (RecyclerView) findViewById(R.id.rv_study_circle_catalog);
        studyCircleCatalogAdapter = new StudyCircleCatalogAdapter(studyCircleThemeCatalogInfoList);
        rvStudyCircleCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
        rvStudyCircleCatalog.setAdapter(studyCircleCatalogAdapter);
        // The activity_null layout is registered as the adapter's empty view for when the catalog
        // has no items.
        studyCircleCatalogAdapter.setEmptyView(R.layout.activity_null);
        if (getIntent() != null) {
            barId = Objects.requireNonNull(getIntent().getIntExtra("barId", 0));
            studyCircleName = getIntent().getStringExtra("studyCircleName");
            free = getIntent().getIntExtra("Free", 0);
            goodsType = getIntent().getIntExtra("Goodstype", 0);
            goodsId = getIntent().getIntExtra("Goodsid", 0);
            type = getIntent().getIntExtra("type", 0);
        }

        addStatusBar(false);

    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        studyCircleCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
            //判断是否未加入话题
            if (studyCircleThemeCatalogInfoList.get(position).getIsjoin() == 0) {
                // Reached only when the tapped theme's getIsjoin() is 0. Any other value counts as
                // joined and falls to the type-based navigation below.
                new DialogHint(StudyJobActivity.this, "您还未加入话题，是否加入话题?"
                        , "确定", "取消", () -> {
                    //免费话题
                    if (free == 0) {
                        // For example, if free is 0 and no user was found at initData,
                        // requestLogin(true) runs instead of the join request.
                        if (userInfo != null) {
                            mPresenter.joinStudyCircle(barId);
                        } else {
                            requestLogin(true);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("goods_id", goodsId);
                        // source 6 is sent with every goods-page bundle, whatever the goods type.
                        bundle.putInt("source", 6);
                        if (goodsType == 2) {
                            //课程
                            JumpUtils.goNext(StudyJobActivity.this
                                    , CourseIntroduceActivity.class
                                    , "bundle", bundle, false);
                        } else if (goodsType == 3) {
                            //图书
                            JumpUtils.goNext(StudyJobActivity.this
                                    , BookIntroduceActivity.class
                                    , "bundle", bundle, false);
                        } else if (goodsType == 4) {
                            //电子书
                            JumpUtils.goNext(StudyJobActivity.this
                                    , EBookIntroduceActivity.class
                                    , "bundle", bundle, false);
                        } else {
                            UIHelper.showToast("商品类型错误");
                        }
                    }

                }).show();
            } else {
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barId", barId);
                    bundle.putString("studyCircleName", studyCircleName);
                    // subjectId is the tapped theme's own id, while barId and the name are the
                    // circle-level values taken from the intent.
                    bundle.putInt("subjectId", studyCircleThemeCatalogInfoList.get(position).getId());
                    JumpUtils.goNext(mActivity, NewStudyCircleDetailActivity.class, "bundle"
                            , bundle, false);
                } else if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barId", barId);
                    bundle.putInt("subjectId", studyCircleThemeCatalogInfoList.get(position).getId());
                    bundle.putString("studyCircleName", studyCircleName);
                    JumpUtils.goNext(StudyJobActivity.this
                            , PublishDiaryActivity.class, "bundle"
                            , bundle, false);
                }
            }
        });
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // 1033 is both posted by joinStudyCircleSuccess and handled here. A successful join
        // therefore re-fetches the whole catalog, and the joined theme then takes the navigation
        // path on its next tap.
        if (event.getCode() == 1033) {
            mPresenter.findStudyCircleThemeCatalog(barId);
        }
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> studyCircleInfoList) {

    }

    @Override
    public void findStudyCircleDetailFail() {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo) {
        // Success is judged by the returned isjoin flag, not by the callback having fired; only 1
        // counts as joined, and only then is 1033 posted.
        if (studyCircleInfo.getIsjoin() == 1) {
            UIHelper.showToast("加入学习圈成功");
            EventBusUtils.post(new EventMessage(1033));
        } else {
            UIHelper.showToast("加入学习圈失败");
        }
    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {

    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> studyCircleThemeCatalogInfoList) {
        // Clearing before addAll replaces the previous catalog instead of appending to it. The
        // adapter is then told to redraw every row.
        this.studyCircleThemeCatalogInfoList.clear();
        this.studyCircleThemeCatalogInfoList.addAll(studyCircleThemeCatalogInfoList);
        studyCircleCatalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeInfo) {

    }
}
