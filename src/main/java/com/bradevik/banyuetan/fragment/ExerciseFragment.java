/*
 * Shows the exercise screen as a pull-to-refresh list of two-level, expandable practice modules
 * with a stack of header views above it. Loading asks for the module tree if a user is logged in
 * and otherwise asks for a login. When modules arrive, getEntity rebuilds mList as
 * FirstNode/SecondNode items, the adapter is reset, and only then is header data requested.
 * findDataSuccess picks which headers (banner, function entries, course images, text) to install
 * from which lists are non-empty, and ends the refresh. A 1041 event with show type 1 requests
 * questions, and their result opens AnswerActivity.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.activity.CompleteExerciseActivity;
import com.bradevik.banyuetan.activity.MyExerciseActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.RandomExerciseActivity;
import com.bradevik.banyuetan.adapter.SpecialPracticeAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.EventShowInfo;
import com.bradevik.banyuetan.entity.FirstNode;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.SecondNode;
import com.bradevik.banyuetan.entity.StHeaderInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.LineTestPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ILineTestView;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习
 */
public class ExerciseFragment extends BaseMvpFragment<ILineTestView, LineTestPresenter> implements ILineTestView {

    /**
     * Pull-to-refresh only reloads the module tree; load-more is switched off in initViews because
     * the list is not paged.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mSpecialPracticeRv;
    /**
     * Both headers are inflated once in initViews and reused on every rebuild; each rebuild first
     * calls removeAllHeaderView and then adds them again.
     */
    private View stHeaderView;//顶部功能布局
    private View textHeader;//顶部文字布局
    private SpecialPracticeAdapter specialPracticeAdapter;
    /**
     * The same list instance is handed to the adapter's constructor and to setList; getEntity
     * clears and refills it in place on each load.
     */
    private List<BaseNode> mList = new ArrayList<>();

    /**
     * Assigned in initStHeader and used by the scroll listener to take focus when scrolling stops.
     */
    private LinearLayout llCompleteExercise;


    @Override
    protected int setLayoutID() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected LineTestPresenter createPresenter() {
        return new LineTestPresenter(mActivity);
    }

    /**
     * With no user info, no request is sent and requestLogin(true) is called instead.
     */
    @Override
    protected void loadData() {
        if (UserManager.Instance().getUserInfo() != null) {
            mPresenter.findQuestionModules();
        } else {
            requestLogin(true);
        }
    }

    @Override
    protected void initViews(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(false);
        mSpecialPracticeRv = rootView.findViewById(R.id.special_practice_rv);

        // Headers are built before the adapter exists so they are ready for the first
        // findDataSuccess.
        stHeaderView = initStHeader();
        textHeader = initTextHeader();

        specialPracticeAdapter = new SpecialPracticeAdapter(mList);
        mSpecialPracticeRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mSpecialPracticeRv.setAdapter(specialPracticeAdapter);
        // Shown when mList holds no nodes, e.g. after a tree response with no entries.
        specialPracticeAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected void initListener() {
        // A refresh runs the same chain as the first load: modules, then header data; the spinner
        // stops in findDataSuccess or loadFail.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.findQuestionModules());

        mSpecialPracticeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // Only the idle state is handled: once scrolling stops, the complete-exercise
                    // entry in the function header is made focusable and takes focus.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        llCompleteExercise.setFocusable(true);
                        llCompleteExercise.setFocusableInTouchMode(true);
                        llCompleteExercise.requestFocus();
                        break;
                }
            }
        });


        // Only taps on ll_logo inside an item reach the listener below.
        specialPracticeAdapter.addChildClickViewIds(R.id.ll_logo);
        specialPracticeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.ll_logo) {
                // The item at the tapped position is treated as a top-level module; only FirstNode
                // items are cast here.
                FirstNode entity = (FirstNode) specialPracticeAdapter.getItem(position);
                int size = 0;
                if (entity.getChildNode() != null) {
                    size = entity.getChildNode().size();
                }

                // A module whose child list is null or empty shows the "暂无数据" toast instead of
                // expanding; one with 3 children toggles between expanded and collapsed.
                if (size == 0) {
                    UIHelper.showToast("暂无数据");
                } else {
                    specialPracticeAdapter.expandOrCollapse(position);
                }
            }
        });
    }

    @Override
    public void findQuestionModulesSuccess(List<QuestionModulesTreeInfo> list) {
        // mList must be refilled before setList so the adapter receives the new tree.
        getEntity(list);

        specialPracticeAdapter.setList(mList);

        // Header data is requested only after the modules succeed, so headers are rebuilt on every
        // load and refresh.
        mPresenter.findData();
    }

    @Override
    public void findDataSuccess(StHeaderInfo info) {
        // Four header layouts depend on the carousel and course lists; e.g. 2 carousel items and 0
        // courses give banner at 0, function header at 1, text header at 2.
        if (info.getCarouseList() != null && info.getCarouseList().size() > 0 && info.getCourseList() != null && info.getCourseList().size() > 0) {
            specialPracticeAdapter.removeAllHeaderView();
            specialPracticeAdapter.setHeaderView(initBanner(info), 0);
            specialPracticeAdapter.setHeaderView(stHeaderView, 1);
            specialPracticeAdapter.setHeaderView(initCurriculumHeader(info.getCourseList()), 2);
            specialPracticeAdapter.setHeaderView(textHeader, 3);
            specialPracticeAdapter.notifyDataSetChanged();
        } else if (info.getCarouseList() != null && info.getCarouseList().size() > 0 && info.getCourseList() != null && info.getCourseList().size() == 0) {
            specialPracticeAdapter.removeAllHeaderView();
            specialPracticeAdapter.setHeaderView(initBanner(info), 0);
            specialPracticeAdapter.setHeaderView(stHeaderView, 1);
            specialPracticeAdapter.setHeaderView(textHeader, 2);
            specialPracticeAdapter.notifyDataSetChanged();
        } else if (info.getCarouseList() != null && info.getCarouseList().size() == 0 && info.getCourseList() != null && info.getCourseList().size() > 0) {
            specialPracticeAdapter.removeAllHeaderView();
            specialPracticeAdapter.setHeaderView(stHeaderView, 0);
            specialPracticeAdapter.setHeaderView(initCurriculumHeader(info.getCourseList()), 1);
            specialPracticeAdapter.setHeaderView(textHeader, 2);
            specialPracticeAdapter.notifyDataSetChanged();
        } else {
            specialPracticeAdapterRefresh();
        }
        // Every branch above ends here, so the refresh indicator stops whichever header layout was
        // chosen.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo info) {
        // AnswerActivity gets type 1, bankId, source and sourceId from the response, an empty
        // planBankType and questionPaperType 0.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("bankId", info.getBankId());
        bundle.putString("planBankType", "");
        bundle.putInt("source", info.getSource());
        bundle.putString("sourceId", info.getSourceid());
        bundle.putInt("questionPaperType", 0);
        JumpUtils.goNext(mActivity, AnswerActivity.class, "bundle", bundle, false);
    }

    @Override
    public void loadFail() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            // Event 1041 carries an EventShowInfo; it is logged as JSON, and only show type 1
            // sends a question request for its id.
            case 1041:
                EventShowInfo info = (EventShowInfo) event.getData();
                LogUtils.e("" + new Gson().toJson(info));
                if (info.getShowType() == 1) {
                    mPresenter.findQuestions(0, "", 2, info.getId());
                }
                break;
        }
    }

    /**
     * Routes taps on the four function-header entries by view id to their activities; initStHeader
     * creates one instance per entry.
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.ll_complete_exercise) {
                JumpUtils.goNext(mActivity, CompleteExerciseActivity.class, false);

            } else if (v.getId() == R.id.ll_random_exercise) {
                JumpUtils.goNext(mActivity, RandomExerciseActivity.class, false);

            } else if (v.getId() == R.id.ll_clock) {
                JumpUtils.goNext(mActivity, PoliticsTestActivity.class, false);

            } else if (v.getId() == R.id.ll_my_exercise) {
                JumpUtils.goNext(mActivity, MyExerciseActivity.class, false);

            }
        }
    }

    /**
     * Fallback header set with only the function and text headers; unlike the other branches it
     * uses addHeaderView with explicit indexes.
     */
    private void specialPracticeAdapterRefresh() {
        specialPracticeAdapter.removeAllHeaderView();
        specialPracticeAdapter.addHeaderView(stHeaderView, 0);
        specialPracticeAdapter.addHeaderView(textHeader, 1);
        specialPracticeAdapter.notifyDataSetChanged();
    }

    /**
     * Each tree entry becomes a FirstNode whose children are SecondNodes built from the same
     * counters; a null children list yields an empty child list, which the click handler reports
     * as no data.
     */
    private void getEntity(List<QuestionModulesTreeInfo> list) {
        mList.clear();

        for (QuestionModulesTreeInfo info : list) {
            List<BaseNode> childNode = new ArrayList<>();
            if (info.getChildren() != null) {
                for (QuestionModulesTreeInfo.ChildrenBean childrenBean : info.getChildren()) {
                    SecondNode secondEntity = new SecondNode(childrenBean.getId(), childrenBean.getName(),
                            childrenBean.getTotalCount(), childrenBean.getDoCount(), childrenBean.getRightCount(),
                            childrenBean.getMistickenCount(), childrenBean.getCollectionCount(),
                            childrenBean.getNoteCount(), 1, childrenBean.getQuestions());
                    childNode.add(secondEntity);
                }
            }

            FirstNode oneEntity = new FirstNode(childNode, info.getId(), info.getName(), info.getTotalCount(), info.getDoCount(),
                    info.getRightCount(), info.getMistickenCount(),
                    info.getCollectionCount(), info.getNoteCount(), 1, info.getQuestions());
            mList.add(oneEntity);

        }
    }


    /*
     *时政头部  tabSt
     */
    private View initStHeader() {
        // Inflated without a parent; the adapter attaches it as a header later.
        View headerView = View.inflate(mActivity, R.layout.exercise_st_header, null);

        // Kept in a field, unlike the other three entries, because the scroll listener needs it.
        llCompleteExercise = headerView.findViewById(R.id.ll_complete_exercise);
        llCompleteExercise.setOnClickListener(new ClickListener());

        LinearLayout llRandomExercise = headerView.findViewById(R.id.ll_random_exercise);
        llRandomExercise.setOnClickListener(new ClickListener());
        LinearLayout llClock = headerView.findViewById(R.id.ll_clock);
        llClock.setOnClickListener(new ClickListener());
        LinearLayout llMyExercise = headerView.findViewById(R.id.ll_my_exercise);
        llMyExercise.setOnClickListener(new ClickListener());

        return headerView;
    }

    /*
     *时政头部  课程
     */
    private View initCurriculumHeader(List<AdInfo> list) {
        // Ads are ordered by the parent TabSTFragment's adListSort; with no such parent or a null
        // list, adList stays empty and the header is hidden.
        List<AdInfo> adList = new ArrayList<>();
        TabSTFragment fragment = (TabSTFragment) getParentFragment();
        if (list != null && fragment != null) {
            adList.addAll(fragment.adListSort(list));
        }

        View headerView = View.inflate(mActivity, R.layout.exercise_curriculum_header, null);
        ImageView mIvImg1 = headerView.findViewById(R.id.iv_img1);
        ImageView mIvImg2 = headerView.findViewById(R.id.iv_img2);
        ImageView mIvImg3 = headerView.findViewById(R.id.iv_img3);

        int adSize = adList.size();
        // At most three images are filled: 1 ad fills the first and hides the others, 2 fill two,
        // 3 or more show only the first three.
        if (adSize == 0) {
            headerView.setVisibility(View.GONE);

        } else if (adSize == 1) {
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
            mIvImg2.setVisibility(View.INVISIBLE);
            mIvImg3.setVisibility(View.INVISIBLE);

        } else if (adSize == 2) {
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(1).getImgList()), mIvImg2, GlideHelper.getBannerOptions());
            mIvImg3.setVisibility(View.INVISIBLE);

        } else {
            adList.size();
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(1).getImgList()), mIvImg2, GlideHelper.getBannerOptions());
            GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(2).getImgList()), mIvImg3, GlideHelper.getBannerOptions());
        }

        // Each image opens the course detail of the ad at its own index through the parent
        // fragment.
        mIvImg1.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.jumpCourseDetail(adList.get(0));
            }
        });
        mIvImg2.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.jumpCourseDetail(adList.get(1));
            }
        });
        mIvImg3.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.jumpCourseDetail(adList.get(2));
            }
        });

        return headerView;
    }

    /*
     *时政头部  文字头部
     */
    private View initTextHeader() {
        // Inflated once in initViews and reused on every header rebuild.
        return View.inflate(mActivity, R.layout.exercise_text_header, null);
    }

    /*
     *时政头部  banner
     */
    private View initBanner(StHeaderInfo info) {
        // The carousel list is converted with Tools.transformAd before being passed to
        // BannerManager; a new banner view is built on each header rebuild.
        return BannerManager.initBannerView(mActivity, Tools.transformAd(info.getCarouseList()), 2, 3);
    }
}
