/*
 * Shows one study circle (topic): a header with its name, join and post counts, a join button and
 * an embedded web page, above a paged list of diary posts. initViews reads the intent extras and
 * builds the adapter with that header. initData asks the presenter for the circle detail and the
 * first page of posts. The presenter answers through the IStudyCircle callbacks, which fill the
 * header, load the web page and merge pages through adapterNotify. mList, pageNo, lastId,
 * comPosition and studyCircleInfo are shared between the click handlers and those callbacks, and
 * event 1002 resets paging and reloads everything.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.KeyboardUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.bradevik.banyuetan.widget.DialogHint;
import com.bradevik.banyuetan.widget.LikePopupWindow;
import com.bradevik.banyuetan.widget.ReportPopupWindow;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStudyCircleActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle, WebViewClientImpl.WebViewFinishListener {
    /**
     * Read from the launching intent's "type" extra and defaults to 0 when the extra is absent;
     * the shown code only logs it.
     */
    private int type = 0;

    /**
     * 话题id
     */
    private int barId;
    /**
     * Read from the intent and forwarded as "subjectId" to StudyJobActivity when the push-card
     * image is tapped.
     */
    private int subjectId;
    private Bundle arguments;
    private UserInfo userInfo;
    /**
     * Backing list handed to the adapter. Code here mutates it and then calls notify. Adapter
     * positions are list index + 1 because the header view occupies position 0.
     */
    private List<DiaryInfo> mList = new ArrayList<>();
    /**
     * Paging state: pageNo counts requested pages starting at 1, and pageSize is also the
     * threshold adapterNotify uses to decide whether more pages exist.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Cursor sent with each page request: the id of the last post in the most recent full page,
     * reset to 0 on refresh and on event 1002.
     */
    private int lastId;
    private SmartRefreshLayout mRefreshLayout;
    private DynamicAdapter dynamicAdapter;
    private RecyclerView mRvDynamic;
    private LinearLayout mllComment;
    private EditText mEtComment;
    private TextView mTvSendComment;
    /**
     * Starts as an empty instance, so the null checks pass and its getters return defaults until
     * the detail arrives. findStudyCircleDetailSuccess and joinStudyCircleSuccess replace it.
     */
    private StudyCircleInfo studyCircleInfo = new StudyCircleInfo();
    /**
     * List index of the post whose like icon was tapped last; diaryStarSuccess and
     * cancelDiaryStarSuccess update whichever post this points to when they run.
     */
    private int comPosition;
    private LikePopupWindow likePopupWindow;
    /**
     * Mirrors the comment box text on every keystroke.
     */
    private String comment_content;
    private ReportPopupWindow reportPopupWindow;
    private ImageView iv_push_card;
    private TextView tv_studyjob;
    private TextView mTvName, mTvJoinUserCount, mTvDiaryNum;
    private Button mBtJoinStudy;
    private String courseDetailPath;
    private WebView mWebView;
    private ProgressBar progressBar;
    private ImageButton mLeftOperate;//返回
    private ImageButton loading_data_exception_ib;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // The views looked up in initViews come from this layout.
        setContentView(R.layout.activity_new_study_circle);
    }

    @Override
    protected void initViews() {
        // Missing extras fall back to 0, so a screen opened without "barId" requests circle 0.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            barId = getIntent().getIntExtra("barId", 0);
            subjectId = getIntent().getIntExtra("subjectId", 0);
            Log.e("getintent", type + ";" + barId + ";" + subjectId);
        }
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("话题");
        tv_studyjob = findViewById(R.id.header_layout_right_operate_ib);
        tv_studyjob.setVisibility(View.VISIBLE);
        tv_studyjob.setText("学习任务");

        mRvDynamic = findViewById(R.id.rv_dynamic);
        // With no item animator, notifyItemChanged after a like redraws the row in place instead
        // of cross-fading it.
        mRvDynamic.setItemAnimator(null);
        mllComment = findViewById(R.id.ll_comment);
        mEtComment = findViewById(R.id.et_comment);
        mTvSendComment = findViewById(R.id.tv_send_comment);
        iv_push_card = findViewById(R.id.iv_push_card);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The adapter gets mList itself, and the refresh, load-more and like callbacks change that
        // list before notifying.
        dynamicAdapter = new DynamicAdapter(0, mActivity, mList);
        mRvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDynamic.setAdapter(dynamicAdapter);
        // initHeader must run here, before initListener and the presenter callbacks, because it
        // assigns mBtJoinStudy, the header text views, mWebView and loading_data_exception_ib,
        // which those later steps dereference.
        dynamicAdapter.addHeaderView(initHeader());
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // A snapshot of the logged-in user. The like, report and join handlers test it for login,
        // and it is only re-read when initData runs again after event 1002.
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findStudyCircleDetail(barId);
        // The first page is requested with pageNo 1 and lastId 0, in parallel with the detail
        // request.
        mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
    }


    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtJoinStudy.setOnClickListener(new ClickListener());
        // Only taps on these four child ids reach the child click listener below.
        dynamicAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header, R.id.iv_music, R.id.tv_plan_name);
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_likes) {
                if (userInfo != null) {
                    comPosition = position;
                    // isStar acts as a toggle: 1 sends an unlike, anything else sends a like. The
                    // UI changes only when the matching success callback fires.
                    if (mList.get(position).getIsStar() == 1) {
                        mPresenter.cancelDiaryStar(mList.get(position).getId());
                    } else {
                        // Analytics payload for the like event. It is built from the tapped post,
                        // with an empty user id when nobody is logged in.
                        Map<String, Object> params = new HashMap<>();
                        params.put("Um_Key_ContentName", mList.get(position).getBarname());
                        params.put("Um_Key_ContentID", "" + mList.get(position).getBarid());
                        params.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                        params.put("Um_Key_PublisherID", "" + mList.get(position).getPeopleid());
                        UserInfo currentUser = UserManager.Instance().getUserInfo();
                        if (currentUser != null) {
                            params.put("Um_Key_UserID", "" + currentUser.getUserId());
                        } else {
                            params.put("Um_Key_UserID", "");
                        }
                        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", params);
                        mPresenter.diaryStar(mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);
                }
            } else if (view.getId() == R.id.iv_header) {
                if (userInfo != null) {
                    // The report popup opens only for posts written by someone else; tapping your
                    // own avatar does nothing.
                    if (mList.get(position).getPeopleid() != userInfo.getUserId()) {
                        showReportPopupWindow(view, mList.get(position).getPeopleid(), mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);
                }
            } else if (view.getId() == R.id.iv_music) {
                // Creates the floating player and then plays the post's audio, titled with the
                // poster's name plus the "的动态" suffix.
                FloatViewManager.getInstance().createMusicFloatView(this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(mList.get(position).getAudioFile()), mList.get(position).getPeoplename() + "的动态"));
            } else if (view.getId() == R.id.tv_plan_name) {

                // A member of the post's circle goes straight to that circle's detail screen,
                // using the post's own barid and subjectid.
                if (mList.get(position).getIsjoin() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barId", mList.get(position).getBarid());
                    bundle.putInt("subjectId", mList.get(position).getSubjectid());
                    bundle.putString("studyCircleName", mList.get(position).getBarname());
                    JumpUtils.goNext(mActivity, NewStudyCircleDetailActivity.class, "bundle", bundle, false);
                } else {
                    // The confirm action repeats the join logic of onDelayClick: a free circle
                    // (getFree 0) is joined with this screen's barId, and a paid one opens the
                    // goods page chosen by goods type.
                    new DialogHint(this, "您还未加入话题，是否加入话题?", "确定", "取消", () -> {
                        if (studyCircleInfo != null) {
                            if (studyCircleInfo.getFree() == 0) {
                                if (userInfo != null) {
                                    mPresenter.joinStudyCircle(barId);
                                } else {
                                    requestLogin(true);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                                bundle.putInt("source", 4);
                                if (studyCircleInfo.getGoodstype() == 2) {
                                    JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 3) {
                                    JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 4) {
                                    JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
                                } else {
                                    UIHelper.showToast("商品类型错误");
                                }
                            }
                        }
                    }).show();
                }
            }
        });
        // While the comment bar is open, the first touch on the list closes the bar and keyboard
        // and returns true, so that touch does not reach list items. Otherwise the touch passes
        // through.
        mRvDynamic.setOnTouchListener((view, motionEvent) -> {
            if (mllComment.getVisibility() == View.VISIBLE) {
                mllComment.setVisibility(View.GONE);
                KeyboardUtil.hideSoftInput(mActivity, mEtComment);
                return true;
            }
            return false;
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                comment_content = mEtComment.getText().toString();
                // Send is enabled only for non-blank text. For example, "  " trims to empty and
                // keeps the button grey and disabled.
                if (!StringUtils.isEmpty(mEtComment.getText().toString().trim())) {
                    mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_46CC33));
                    mTvSendComment.setTextColor(getResources().getColor(R.color.white));
                    mTvSendComment.setEnabled(true);
                } else {
                    mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_F3F3F3));
                    mTvSendComment.setTextColor(getResources().getColor(R.color.color_999999));
                    mTvSendComment.setEnabled(false);
                }
                // The toast fires only when the length equals exactly 500. Lengths past 500 do not
                // trigger it again.
                if (mEtComment.getText().length() == 500) {
                    UIHelper.showToast("评论内容不能超过500字...");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mTvSendComment.setOnClickListener(new ClickListener());
        // Pull-to-refresh restarts paging from page 1 with cursor 0; adapterNotify clears mList
        // when that page arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            lastId = 0;
            mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is incremented before the request, while lastId still holds the last id of
            // the previous full page set by adapterNotify.
            pageNo++;
            mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
        });
    }

    @Override
    protected void onDelayClick(View v) {
        // Join button: a free circle (getFree 0) is joined directly if logged in, and any other
        // value opens the goods intro for goods type 2, 3 or 4. Other goods types only show a
        // toast.
        if (v.getId() == R.id.bt_join_study) {
            if (studyCircleInfo != null) {
                if (studyCircleInfo.getFree() == 0) {
                    if (userInfo != null) {
                        mPresenter.joinStudyCircle(barId);
                    } else {
                        requestLogin(true);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                    bundle.putInt("source", 4);
                    if (studyCircleInfo.getGoodstype() == 2) {
                        JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 3) {
                        JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 4) {
                        JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
                    } else {
                        UIHelper.showToast("商品类型错误");
                    }
                }
            }
        } else if (v.getId() == R.id.iv_push_card) {
            // The push card opens StudyJobActivity with type 1 for members. For isjoin 0 it offers
            // to join, and other isjoin values do nothing.
            if (studyCircleInfo.getIsjoin() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("barId", barId);
                bundle.putInt("Free", studyCircleInfo.getFree());
                bundle.putInt("Goodstype", studyCircleInfo.getGoodstype());
                bundle.putInt("Goodsid", studyCircleInfo.getGoodsid());
                bundle.putInt("subjectId", subjectId);
                bundle.putInt("type", 1);
                if (studyCircleInfo != null) {
                    bundle.putString("studyCircleName", studyCircleInfo.getName());
                }
                JumpUtils.goNext(this, StudyJobActivity.class, "bundle", bundle, false);
            } else {
                if (studyCircleInfo.getIsjoin() == 0) {
                    new DialogHint(this, "您还未加入话题，是否加入话题?", "确定", "取消", () -> {
                        if (studyCircleInfo != null) {
                            if (studyCircleInfo.getFree() == 0) {
                                if (userInfo != null) {
                                    mPresenter.joinStudyCircle(barId);
                                } else {
                                    requestLogin(true);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                                bundle.putInt("source", 4);
                                if (studyCircleInfo.getGoodstype() == 2) {
                                    JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 3) {
                                    JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 4) {
                                    JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
                                } else {
                                    UIHelper.showToast("商品类型错误");
                                }
                            }
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }


    @Override
    public void onReceiveEvent(EventMessage event) {
        // Event 1002 resets paging and reruns initData, which re-reads the user and re-requests
        // both the detail and the first page.
        if (event.getCode() == 1002) {
            pageNo = 1;
            lastId = 0;
            initData();
        }
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> list) {

    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {
        // The study-task and push-card listeners are attached only here, so taps on them before
        // the detail loads have no handler.
        this.studyCircleInfo = studyCircleInfo;
        tv_studyjob.setOnClickListener(new ClickListener());
        iv_push_card.setOnClickListener(new ClickListener());
        mTvName.setText(studyCircleInfo.getName());
        // Java evaluates left to right, so if both getters return numbers they are added before
        // the suffix is appended. For example, 120 and 5 give "125人参加".
        mTvJoinUserCount.setText(studyCircleInfo.getJoinusercount() + studyCircleInfo.getRealjoinusercount() + "人参加");
        mTvDiaryNum.setText(studyCircleInfo.getDiarycount() + studyCircleInfo.getRealdiarycount() + "条动态");
        // The content URL is resolved through Tools.getSourceUrl. initWebView then reapplies the
        // settings and loads it, and every later call reloads the page.
        courseDetailPath = Tools.getSourceUrl(studyCircleInfo.getContenturl());
        initWebView();
    }

    @Override
    public void findStudyCircleDetailFail() {
        // If the detail cannot be loaded, the screen closes.
        finish();
    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo circleInfo) {
        // The returned isjoin is checked again, and a success response with any other value is
        // reported as a failed join.
        if (circleInfo.getIsjoin() == 1) {
            circleInfo.setIsjoin(1);
            UIHelper.showToast("加入学习圈成功");
            studyCircleInfo = circleInfo;
            courseDetailPath = Tools.getSourceUrl(circleInfo.getContenturl());
            // After joining, the web page is reloaded from the new detail's URL and the join
            // button is hidden. Event 1033 goes out to other EventBus subscribers.
            initWebView();
            mBtJoinStudy.setVisibility(View.GONE);
            EventBusUtils.post(new EventMessage<>(1033));
        } else {
            UIHelper.showToast("加入学习圈失败");
        }
    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> list) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo circleThemeCatalogInfo) {

    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> list) {
        // The empty-state image depends on this response's size alone. A load-more page with zero
        // posts also shows it, even when mList already holds earlier posts.
        adapterNotify(list);
        if (list.size() == 0) {
            loading_data_exception_ib.setVisibility(View.VISIBLE);
        } else {
            loading_data_exception_ib.setVisibility(View.GONE);
        }
    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> list) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        // Marks the post as liked and adds one to its count. The item is refreshed at comPosition
        // + 1 to skip the header row.
        mList.get(comPosition).setIsStar(1);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }

    @Override
    public void cancelDiaryStarSuccess() {
        mList.get(comPosition).setIsStar(0);
        // Reverses a like: clears the flag and subtracts one from the count, again offset by one
        // for the header.
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() - 1);
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }

    /**
     * 展示举报popupWindow
     */
    private void showReportPopupWindow(View view, int targetId, int id) {
        // A new popup is built unless the current one is showing. Tapping an avatar while it shows
        // dismisses it, so the avatar acts as a toggle.
        if (reportPopupWindow == null || !reportPopupWindow.isShowing()) {
            reportPopupWindow = new ReportPopupWindow(mActivity, id);
        }
        reportPopupWindow.setUserId(targetId);
        if (reportPopupWindow.isShowing()) {
            reportPopupWindow.dismiss();
        } else {
            reportPopupWindow.showPopupWindow(view);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this screen into EventBus delivery, which is how onReceiveEvent gets
        // codes such as 1002.
        return true;
    }


    /**
     * Handles back and the "学习任务" header button itself and passes every other view to
     * onDelayClick. Each setOnClickListener call creates its own instance.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                NewStudyCircleActivity.this.finish();
            } else if (v.getId() == R.id.header_layout_right_operate_ib) {
                // Opens StudyJobActivity with type 0, while the push card passes type 1. The
                // circle fields are added only when studyCircleInfo is non-null.
                Bundle bundle = new Bundle();
                bundle.putInt("barId", barId);
                if (studyCircleInfo != null) {
                    bundle.putString("studyCircleName", studyCircleInfo.getName());
                    bundle.putInt("Free", studyCircleInfo.getFree());
                    bundle.putInt("Goodstype", studyCircleInfo.getGoodstype());
                    bundle.putInt("Goodsid", studyCircleInfo.getGoodsid());
                    bundle.putInt("type", 0);
                }
                JumpUtils.goNext(NewStudyCircleActivity.this, StudyJobActivity.class, "bundle", bundle, false);
            } else {
                onDelayClick(v);
            }
        }
    }

    @Override
    public void onPageFinished() {
        // WebViewClientImpl calls this once the page finishes loading, and only then is the web
        // view made visible.
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the view's top edge in screen coordinates; index 1 of getLocationOnScreen's output
     * is the y value.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);//获取在整个屏幕的内的坐标
        return location[1];
    }

    /**
     * Merges one page into mList. A page shorter than pageSize ends paging, and a full page stores
     * its last id as the next cursor. For example, page 1 with 10 posts sets lastId to the 10th
     * post's id and enables load-more. A page 2 with 4 posts then disables load-more, adds the
     * footer and leaves 14 posts. A null page changes neither the list nor the refresh state.
     */
    private void adapterNotify(List<DiaryInfo> answers) {
        if (answers != null) {
            if (answers.size() < pageSize) {
                mRefreshLayout.setEnableLoadMore(false);//是否启用加载
                if (pageNo >= 2) {
                    // Old footers are removed first so at most one footer stays attached. Page 1
                    // never gets one, even when it is short.
                    dynamicAdapter.removeAllFooterView();
                    dynamicAdapter.addFooterView(initFooter());
                }
            } else {
                lastId = answers.get(answers.size() - 1).getId();
                mRefreshLayout.setEnableLoadMore(true);
                dynamicAdapter.removeAllFooterView();
            }
            // Both indicators are finished because this method serves refresh and load-more
            // results alike.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // Page 1 replaces the list, and later pages append to it.
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(answers);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    private void showRetryData(String s) {
        // Parses a JSON post with Gson and appends it to the end of mList, whatever page is
        // loaded.
        DiaryInfo info = new Gson().fromJson(s, DiaryInfo.class);
        mList.add(info);
        dynamicAdapter.notifyDataSetChanged();
    }

    private View initHeader() {
        // The header is inflated with no parent, and its child views are cached in fields for the
        // callbacks.
        View header = View.inflate(this, R.layout.header_study_circle, null);
        mTvName = header.findViewById(R.id.tv_name);
        mTvJoinUserCount = header.findViewById(R.id.tv_join_user_count);
        mTvDiaryNum = header.findViewById(R.id.tv_diary_num);
        mBtJoinStudy = header.findViewById(R.id.bt_join_study);
        mWebView = header.findViewById(R.id.pro_web_view_wv);
        progressBar = header.findViewById(R.id.pro_web_view_pb);
        loading_data_exception_ib = header.findViewById(R.id.loading_data_exception_ib);
        return header;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        // LOAD_NO_CACHE fetches the page from the network on every load, ignoring cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 水平不显示滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        // 垂直不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        // 设置WebView
        // 中盗加载网页代码的监听（如果不做该设置，则跳转网页通过浏览器打开）
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        // 类似Javascript的事件
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // courseDetailPath must have been set by one of the success callbacks first; they are the
        // only callers of initWebView.
        mWebView.loadUrl(courseDetailPath);
        // Consuming the long press keeps the WebView's default long-press behaviour, such as text
        // selection, from starting.
        mWebView.setOnLongClickListener(v -> true);
    }


    private View initFooter() {
        // A fresh footer view is inflated on each call, because adapterNotify removes the previous
        // one before adding this.
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }


}
