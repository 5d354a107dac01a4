/*
 * Shows a pageable list of diary posts whose source depends on the "type" argument. Types 1, 3 and
 * 6, 4 and 5 each call a different presenter query, type 2 shows one post passed as JSON, and any
 * other type shows an empty list with refresh and load more turned off. Every query result goes
 * through adapterNotify, which replaces the list on page one, appends on later pages and uses the
 * page size to decide whether more can be loaded. Taps on a post's like button, avatar, audio and
 * plan name run star requests, report popups, audio playback or navigation, and the star callbacks
 * update the entry saved in comPosition.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ClockAndRecordActivity;
import com.bradevik.banyuetan.activity.NewStudyCircleActivity;
import com.bradevik.banyuetan.activity.SelectDynamicActivity;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.DynamicPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.KeyboardUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IDynamicView;
import com.bradevik.banyuetan.widget.LikePopupWindow;
import com.bradevik.banyuetan.widget.ReportPopupWindow;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseMvpFragment<IDynamicView, DynamicPresenter> implements IDynamicView {

    private RecyclerView mRvDynamic;
    private DynamicAdapter dynamicAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private View mHeaderView;
    /**
     * Read from the arguments in initViews and 0 if there are none; it selects the query, the
     * refresh behaviour and what a plan-name tap does.
     */
    private int type = 0;
    /**
     * Data position of the last like tap; the star callbacks change this entry, so a second tap
     * before the first reply arrives retargets them.
     */
    private int comPosition;
    private int barId;
    private int subjectId;
    private List<DiaryInfo> mList = new ArrayList<>();
    private LinearLayout mllComment;
    private EditText mEtComment;
    private TextView mTvSendComment;
    private String comment_content;
    private LinearLayout ll_study_circle_header;
    /**
     * pageNo starts at 1; pageSize is both the request size and the limit below which a page
     * counts as the last one.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Id of the last post in the most recent full page, sent with the next request; 0 on the first
     * page.
     */
    private int lastId;


    private Bundle arguments;
    private LikePopupWindow likePopupWindow;
    private ReportPopupWindow reportPopupWindow;
    private UserInfo userInfo;

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true has the base class deliver bus events to onReceiveEvent.
        return true;
    }

    @Override
    protected DynamicPresenter createPresenter() {
        return new DynamicPresenter(mActivity);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void loadData() {
        // Read on every load, so after a reload the like and avatar taps see the new login state.
        userInfo = UserManager.Instance().getUserInfo();
        // Every first load (also the one after event 1002) starts from page one.
        pageNo = 1;
        lastId = 0;
        if (type == 1) {
            mPresenter.findMyDiary(lastId, pageNo, pageSize);
        } else if (type == 2) {
            // Type 2 shows exactly one post, so paging is turned off.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            showRetryData(arguments.getString("diaryInfo"));
        } else if (type == 3 || type == 6) {
            mPresenter.findStudyDiary(lastId, pageNo, pageSize);
            Log.e("lastId", lastId + "");
        } else if (type == 4) {
            mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
        } else if (type == 5) {
            mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
        } else {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
        if (type == 1) {
            EventBusUtils.post(new EventMessage<>(1034));
        }
    }

    /**
     * Parses the JSON into a single DiaryInfo with Gson and makes it the only entry of the list.
     */
    private void showRetryData(String diaryinfo) {
        Gson gson = new Gson();
        DiaryInfo diaryInfo = gson.fromJson(diaryinfo, DiaryInfo.class);
        mList.clear();
        mList.add(diaryInfo);
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        // loadData uses type, arguments, mRefreshLayout and dynamicAdapter set here, so it must
        // run after initViews.
        arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
            barId = arguments.getInt("barId");
            subjectId = arguments.getInt("subjectId");
        }

        mRvDynamic = view.findViewById(R.id.rv_dynamic);
        // Without an item animator, the notifyItemChanged calls after a like redraw the row in
        // place.
        mRvDynamic.setItemAnimator(null);
        mllComment = view.findViewById(R.id.ll_comment);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvSendComment = view.findViewById(R.id.tv_send_comment);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        dynamicAdapter = new DynamicAdapter(type, mActivity, mList);


        mRvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDynamic.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(R.layout.activity_null);

        // Only type 6 gets a header, which takes adapter position 0; that is why the star
        // callbacks add 1 for this type.
        if (type == 6) {
            mHeaderView = initHeader();
            dynamicAdapter.addHeaderView(mHeaderView);
        }
    }

    @Override
    protected void initListener() {
        // Only the views with these ids trigger the child click listener below.
        dynamicAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header, R.id.iv_music, R.id.tv_plan_name);
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_likes) {
                if (userInfo != null) {
                    comPosition = position;
                    // isStar 1 means the post is already starred, so the tap cancels; any other
                    // value sends a star after logging the analytics event.
                    if (mList.get(position).getIsStar() == 1) {
                        mPresenter.cancelDiaryStar(mList.get(position).getId());
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("Um_Key_ContentName", mList.get(position).getBarname());
                        param.put("Um_Key_ContentID", mList.get(position).getBarid() + "");
                        param.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                        param.put("Um_Key_PublisherID", mList.get(position).getPeopleid() + "");
                        UserInfo userInfo = UserManager.Instance().getUserInfo();
                        if (userInfo != null) {
                            param.put("Um_Key_UserID", userInfo.getUserId() + "");
                        } else {
                            param.put("Um_Key_UserID", "");
                        }
                        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", param);

                        mPresenter.diaryStar(mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);
                }
            } else if (view.getId() == R.id.iv_header) {
                if (userInfo != null) {
                    // Tapping your own avatar does nothing; another user's avatar toggles the
                    // report popup for that post.
                    if (mList.get(position).getPeopleid() != userInfo.getUserId()) {
                        showReportPopupWindow(view, mList.get(position).getPeopleid(), mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);
                }
            } else if (view.getId() == R.id.iv_music) {
                FloatViewManager.getInstance().createMusicFloatView(mActivity);
                // Starts the post's audio in the floating player, titled with the poster's name
                // plus a fixed suffix.
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(mList.get(position).getAudioFile()), mList.get(position).getPeoplename() + "的动态"));

            } else if (view.getId() == R.id.tv_plan_name) {
                // Type 6 always takes this branch and so opens NewStudyCircleActivity; for other
                // types, a post with isjoin 1 skips to the else branch and opens
                // ClockAndRecordActivity, type 5 only shows a toast, and type 2 does nothing.
                if (mList.get(position).getIsjoin() != 1 || type == 6) {
                    if (type == 5) {
                        UIHelper.showToast("请先加入该学习圈");
                    } else if (type == 3 || type == 6) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("barId", mList.get(position).getBarid());
                        bundle.putInt("type", 6);
                        JumpUtils.goNext(mActivity, NewStudyCircleActivity.class, "bundle", bundle, false);

                    } else {
                        if (type != 2) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("into_type", 2);
                            bundle.putInt("barId", mList.get(position).getBarid());
                            bundle.putInt("subjectId", mList.get(position).getSubjectid());
                            bundle.putString("studyCircleName", mList.get(position).getBarname());
                            JumpUtils.goNext(mActivity, ClockAndRecordActivity.class, "bundle", bundle, false);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("into_type", 2);
                    bundle.putInt("barId", mList.get(position).getBarid());
                    bundle.putInt("subjectId", mList.get(position).getSubjectid());
                    bundle.putString("studyCircleName", mList.get(position).getBarname());
                    JumpUtils.goNext(mActivity, ClockAndRecordActivity.class, "bundle", bundle, false);

                }

            }
        });

        // A touch on the list while the comment bar is showing hides the bar and keyboard and is
        // consumed, so it does not scroll or click.
        mRvDynamic.setOnTouchListener((v, event) -> {
            if (mllComment.getVisibility() == View.VISIBLE) {
                mllComment.setVisibility(View.GONE);
                KeyboardUtil.hideSoftInput(mActivity, mEtComment);
                return true;
            }
            return false;
        });

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed text is not empty; input of only spaces
                // keeps it disabled.
                comment_content = mEtComment.getText().toString();
                if (!StringUtils.isEmpty(mEtComment.getText().toString().trim())) {
                    mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_46CC33));
                    mTvSendComment.setTextColor(getResources().getColor(R.color.white));
                    mTvSendComment.setEnabled(true);
                } else {
                    mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_F3F3F3));
                    mTvSendComment.setTextColor(getResources().getColor(R.color.color_999999));
                    mTvSendComment.setEnabled(false);
                }
                // The toast shows only when the length equals 500.
                if (mEtComment.getText().length() == 500) {
                    UIHelper.showToast("评论内容不能超过500字...");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvSendComment.setOnClickListener(new ClickListener());

        // Pull to refresh resets to page one and repeats the query for the type; types with
        // nothing to reload have refresh turned off in loadData.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            lastId = 0;
            if (type == 1) {
                mPresenter.findMyDiary(lastId, pageNo, pageSize);
            } else if (type == 3 || type == 6) {
                mPresenter.findStudyDiary(lastId, pageNo, pageSize);
            } else if (type == 4) {
                mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
            } else if (type == 5) {
                mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(layout -> {
            // Load more raises pageNo and sends the lastId taken from the last full page.
            pageNo++;
            if (type == 1) {
                mPresenter.findMyDiary(lastId, pageNo, pageSize);
            } else if (type == 3 || type == 6) {
                mPresenter.findStudyDiary(lastId, pageNo, pageSize);
            } else if (type == 4) {
                mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
            } else if (type == 5) {
                mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
            }
        });

    }


    @Override
    public void findMyDiarySuccess(List<DiaryInfo> diaryInfoList) {
        adapterNotify(diaryInfoList);
    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        // The count shown is changed by one here, not by reloading the list.
        mList.get(comPosition).setIsStar(1);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);
        if (type == 6) {
            // The header shifts every adapter position by one.
            dynamicAdapter.notifyItemChanged(comPosition + 1);
        } else {
            dynamicAdapter.notifyItemChanged(comPosition);
        }
    }

    @Override
    public void cancelDiaryStarSuccess() {
        mList.get(comPosition).setIsStar(0);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() - 1);
        if (type == 6) {
            dynamicAdapter.notifyItemChanged(comPosition + 1);
        } else {
            dynamicAdapter.notifyItemChanged(comPosition);
        }
    }

    @Override
    public void findStudyDiarySuccess(List<DiaryInfo> diaryInfoList) {
        adapterNotify(diaryInfoList);
    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> diaryInfoList) {
        adapterNotify(diaryInfoList);
    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> diaryInfoList) {
        adapterNotify(diaryInfoList);
    }

    @Override
    public void findDataFail() {
        // On failure only the spinners stop; the list, pageNo and lastId are left as they are.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Event 1002 (login) reruns the first load, from page one.
        if (event.getCode() == 1002) {
            loadData();
        }
    }

    private void showReportPopupWindow(View view, int peopleid, int diaryid) {
        if (reportPopupWindow == null || !reportPopupWindow.isShowing()) {
            // Created again whenever it is not showing, so the window always carries the diary id
            // of the tapped post.
            reportPopupWindow = new ReportPopupWindow(mActivity, diaryid);
        }
        // The poster's id is set on every call, including on a window that is already showing.
        reportPopupWindow.setUserId(peopleid);
        if (reportPopupWindow.isShowing()) {
            reportPopupWindow.dismiss();
        } else {
            reportPopupWindow.showPopupWindow(view);
        }
    }

    /**
     * With pageSize 10, a first page of 10 posts saves the id of the tenth, enables load more and
     * removes the footer; if page 2 then returns 4, load more is disabled, the footer is added and
     * the list holds 14. A short first page disables load more without a footer. A null list
     * changes nothing, not even the spinners.
     */
    private void adapterNotify(List<DiaryInfo> diaryInfoList) {
        if (diaryInfoList != null) {
            if (diaryInfoList.size() < pageSize) {
                mRefreshLayout.setEnableLoadMore(false);
                if (pageNo >= 2) {
                    dynamicAdapter.removeAllFooterView();
                    dynamicAdapter.addFooterView(initFooter());
                }

            } else {
                lastId = diaryInfoList.get(diaryInfoList.size() - 1).getId();
                mRefreshLayout.setEnableLoadMore(true);
                dynamicAdapter.removeAllFooterView();
            }
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // On page one the new posts replace the list; on later pages they are appended.
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(diaryInfoList);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the screen y coordinate, in pixels, of the view's top edge.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 初始化列表头部
     */
    private View initHeader() {
        // Inflated without a parent; tapping ll_study_circle_header opens SelectDynamicActivity
        // through ClickListener.
        View view = View.inflate(mActivity, R.layout.study_circle_header, null);
        ll_study_circle_header = view.findViewById(R.id.ll_study_circle_header);
        ll_study_circle_header.setOnClickListener(new ClickListener());
        return view;
    }

    private View initFooter() {
        // The end-of-list footer, added by adapterNotify only when a page after the first comes
        // back short.
        return  View.inflate(mActivity,R.layout.adapter_footer, null);
    }

    /**
     * Serves both the send button and the list header, and chooses the action by view id.
     */
    class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.tv_send_comment) {//评论发送

            } else if (v.getId() == R.id.ll_study_circle_header) {
                JumpUtils.goNext(getActivity(), SelectDynamicActivity.class);
            }
        }
    }

}
