/*
 * Shows one topic inside a study circle: a header with the topic's title, time, optional audio
 * button and an expandable WebView of its content, above a paged list of members' diaries. The ids
 * come from the launching intent, and initData asks the presenter for three things: the circle
 * detail, the topic detail and the diaries. The answers arrive through the IStudyCircle callbacks,
 * which fill the header, replace or extend mList and refresh the adapter. Clicks on the back
 * button, the publish card, the header controls and diary rows go through a NoDoubleClickListener
 * subclass and onDelayClick. These start joins, purchases, likes, reports and audio playback.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.bradevik.banyuetan.utils.webView.JsInteraction;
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

/**
 * 说明: 新版话题详情
 */
public class NewStudyCircleDetailActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle, WebViewClientImpl.WebViewFinishListener {
    /**
     * Read from the intent extra "type" and passed unchanged to DynamicAdapter.
     */
    private int type=0;
    private RecyclerView mRvDynamic;
    private LinearLayout mllComment,mLlLookMore,mLlTheme,mLlWebView;
    private ImageButton mLeftOperate;
    private EditText mEtComment;
    private TextView mTvContent, mTvSendComment,mTvName,mTvTime,mTvLookMore;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView iv_push_card, iv_null_data,mIvLookMore,mIvMusic;
    private DynamicAdapter dynamicAdapter;
    /**
     * Backing list shared with dynamicAdapter. It is mutated in place, so adapter positions for
     * diaries are these indexes shifted by the one header view.
     */
    private List<DiaryInfo> mList = new ArrayList<>();
    /**
     * Page counter. It is reset to 1 on pull-to-refresh and on event 1002, and incremented on
     * load-more. adapterNotify clears mList only when it is 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Id of the last diary in the most recent full page, sent with the next request as a cursor.
     * It is 0 for a fresh load.
     */
    private int lastId;
    /**
     * Row index of the last like or unlike tap, read back by the success callbacks to update that
     * row.
     */
    private int comPosition;
    /**
     * 0 means the WebView section in the header is collapsed and 1 means it is expanded. It is
     * toggled in onDelayClick.
     */
    private int openOrClose=0;//当前WebView关闭状态
    private String comment_content;
    private String studyCircleName;
    private int barId,subjectId;//话题id，栏目id
    private ReportPopupWindow reportPopupWindow;
    private UserInfo userInfo;
    private LikePopupWindow likePopupWindow;

    //Activity传递的参数
    private Bundle arguments;

    /**
     * Starts as an empty instance, so the join checks on the publish card have an object to read
     * before findStudyCircleDetailSuccess replaces it.
     */
    private StudyCircleInfo studyCircleInfo = new StudyCircleInfo();
    /**
     * Stays null until the topic detail arrives. The audio click in onDelayClick checks for null
     * before playing.
     */
    private StudyCircleThemeCatalogInfo studyCircleThemeInfo;
    //加载进度条
    private ProgressBar progressBar;
    //h5展示控件
    private WebView mWebView;



    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_study_circle);
    }


    @Override
    protected void initData() {
        super.initData();
        // The user is re-read on each load, so a login that happened since the last load is picked
        // up. A null user makes the like and avatar taps ask for login.
        userInfo = UserManager.Instance().getUserInfo();
        // The three requests use barId and subjectId as read from the intent in initViews. Their
        // callbacks can arrive in any order and each updates only its own part of the screen.
        mPresenter.findStudyCircleDetail(barId);
        //话题日记
        mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
        //获取话题详情
        mPresenter.findStudyCircleThemeDetail(barId,subjectId);
    }


    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }


    @Override
    public void onReceiveEvent(EventMessage message) {
        // Event 1002 reloads the circle, its diaries from the first page and the theme detail.
        if (message.getCode() == 1002) {
            // Resetting the cursor before initData makes the diary result replace mList instead of
            // appending, because adapterNotify clears the list when pageNo is 1.
            pageNo = 1;
            lastId = 0;
            initData();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        // Missing extras fall back to 0 for the ids and null for the name. The name is shown later
        // as the title bar text.
        if (getIntent() != null) {
            type= getIntent().getIntExtra("type", 0);
            barId = getIntent().getIntExtra("barId", 0);
            subjectId = getIntent().getIntExtra("subjectId", 0);
            studyCircleName = getIntent().getStringExtra("studyCircleName");
        }
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        iv_push_card = findViewById(R.id.iv_push_card);
        mRvDynamic = findViewById(R.id.rv_dynamic);
        // The item animator is removed so that notifyItemChanged after a like redraws the row in
        // place.
        mRvDynamic.setItemAnimator(null);
        mllComment=findViewById(R.id.ll_comment);
        mEtComment= findViewById(R.id.et_comment);
        mTvSendComment= findViewById(R.id.tv_send_comment);
        mRefreshLayout = this.findViewById(R.id.refresh_layout);

        // The adapter receives mList itself, not a copy, so later edits to mList only need a
        // notify call.
        dynamicAdapter = new DynamicAdapter(type,mActivity, mList);
        mRvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDynamic.setAdapter(dynamicAdapter);

        // initHeader assigns the header view fields (mLlLookMore, mIvMusic, mWebView and others).
        // initListener and the theme callback use them, so this must run before either.
        dynamicAdapter.addHeaderView(initHeader());

        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        // Each view gets its own ClickListener instance. Which action runs is decided by view id
        // inside onNoDoubleClick.
        mLeftOperate.setOnClickListener(new NewStudyCircleDetailActivity.ClickListener());
        mLlLookMore.setOnClickListener(new NewStudyCircleDetailActivity.ClickListener());
        iv_push_card.setOnClickListener(new NewStudyCircleDetailActivity.ClickListener());
        mIvMusic.setOnClickListener(new NewStudyCircleDetailActivity.ClickListener());

        // Only these four child ids in a diary row trigger the child click listener below.
        dynamicAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header,R.id.iv_music,R.id.tv_plan_name);
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_likes) {
                if (userInfo != null) {
                    // The row is remembered before the request, so diaryStarSuccess and
                    // cancelDiaryStarSuccess update the row that was tapped.
                    comPosition = position;
                    // An isStar value of 1 means the user has already liked the diary, so the tap
                    // sends an unlike. Any other value sends a like.
                    if (mList.get(position).getIsStar() == 1) {
                        //已经点赞状态，点击后取消点赞
                        mPresenter.cancelDiaryStar(mList.get(position).getId());
                    } else {
                        // The like is reported to Umeng analytics with the diary's bar, subject
                        // and publisher. The user id is an empty string if no user is found.
                        Map<String, String> map = new HashMap<>();
                        map.put("Um_Key_ContentName", mList.get(position).getBarname());
                        map.put("Um_Key_ContentID", mList.get(position).getBarid() + "");
                        map.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                        map.put("Um_Key_PublisherID", mList.get(position).getPeopleid() + "");
                        UserInfo userInfo = UserManager.Instance().getUserInfo();
                        if (userInfo != null) {
                            map.put("Um_Key_UserID", userInfo.getUserId() + "");
                        } else {
                            map.put("Um_Key_UserID", "");
                        }
                        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", map);

                        //未点赞状态，点击后开始点赞
                        mPresenter.diaryStar(mList.get(position).getId());
                    }
                } else {
                    // Likes need a logged-in user. Without one the tap only asks for login.
                    requestLogin(true);
                }
            } else if (view.getId() == R.id.iv_header) {//点击头像

                if (userInfo != null) {
                    // The report popup opens only for other people's diaries. Tapping your own
                    // avatar does nothing.
                    if (mList.get(position).getPeopleid() != userInfo.getUserId()) {
                        showReportPopupWindow(view, mList.get(position).getPeopleid(), mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);
                }
            } else if(view.getId() == R.id.iv_music){
                // The floating player is created first, then given the row's audio URL and a title
                // made from the poster's name.
                FloatViewManager.getInstance().createMusicFloatView(NewStudyCircleDetailActivity.this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(
                        Tools.getSourceUrl(mList.get(position).getAudioFile()),mList.get(position).getPeoplename()+"的动态"));
            } else if (view.getId() == R.id.tv_plan_name) {
            }
        });

        // While the comment bar is visible, a touch on the list hides the bar and the keyboard.
        // Returning true consumes that touch, so the list neither scrolls nor clicks on it.
        mRvDynamic.setOnTouchListener((View v, MotionEvent event) -> {
            if (mllComment.getVisibility()==View.VISIBLE) {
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
                // comment_content is kept in step with every edit. The send button is enabled only
                // when the text is not blank after trimming.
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
                // The toast appears only when the length is exactly 500, for example on the
                // keystroke that reaches 500. It does not appear on later edits at 500.
                if (mEtComment.getText().length() == 500) {
                    UIHelper.showToast("评论内容不能超过500字...");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvSendComment.setOnClickListener(new NewStudyCircleDetailActivity.ClickListener());

        // A refresh reloads page 1 from cursor 0, and adapterNotify then replaces the list.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNo = 1;
            lastId=0;
            mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
        });

        // Load-more sends the next page number together with the lastId cursor left by the
        // previous full page.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNo=pageNo+1;
            mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
        });
    }

    /**
     * Handles the ids it knows here and passes every other view to onDelayClick, which is how the
     * look-more and audio clicks are reached.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Back closes the screen. The next branch opens the study job screen with barId and
            // the circle name when that view's click arrives here.
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else if (v.getId() == R.id.header_layout_right_operate_ib) {
                //日程表
                Bundle bundle = new Bundle();
                bundle.putInt("barId", barId);
                if (studyCircleInfo!=null){
                    bundle.putString("studyCircleName",studyCircleInfo.getName());
                }
                JumpUtils.goNext(NewStudyCircleDetailActivity.this, StudyJobActivity.class, "bundle",bundle, false);
            }  else if (v.getId() == R.id.iv_push_card) {
                //发布日记
                if (studyCircleInfo.getIsjoin() == 1) {
                    // An isjoin value of 1 means the user is a member, so the publish screen opens
                    // with the circle, topic and name.
                    Bundle bundle = new Bundle();
                    bundle.putInt("barId", barId);
                    bundle.putInt("subjectId", subjectId);
                    bundle.putString("studyCircleName", studyCircleName);
                    JumpUtils.goNext(NewStudyCircleDetailActivity.this, PublishDiaryActivity.class, "bundle", bundle, false);
                } else if (studyCircleInfo.getIsjoin() == 0) {
                    // Non-members get a confirm dialog. Its action joins directly if the circle is
                    // free, or opens the product page if it is paid.
                    new DialogHint(NewStudyCircleDetailActivity.this, "您还未加入话题，是否加入话题?",
                            "确定", "取消", () -> {
                        if (studyCircleInfo != null) {
                            // A free value of 0 means the circle can be joined at no cost, but the
                            // user still has to be logged in.
                            if (studyCircleInfo.getFree() == 0) {
                                if (userInfo != null) {
                                    mPresenter.joinStudyCircle(barId);
                                } else {
                                    requestLogin(true);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                                // source 4 marks a purchase started from the publish card, while
                                // the join button in onDelayClick sends 5. goodstype 2, 3 and 4
                                // choose the course, book and e-journal screens, and any other
                                // value only shows a toast.
                                bundle.putInt("source", 4);
                                if (studyCircleInfo.getGoodstype() == 2) {
                                    //商品类型课程
                                    JumpUtils.goNext(NewStudyCircleDetailActivity.this, CourseIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 3) {
                                    //商品类型书籍
                                    JumpUtils.goNext(NewStudyCircleDetailActivity.this, BookIntroduceActivity.class, "bundle", bundle, false);
                                } else if (studyCircleInfo.getGoodstype() == 4) {
                                    //商品类型电子刊
                                    JumpUtils.goNext(NewStudyCircleDetailActivity.this, EBookIntroduceActivity.class, "bundle", bundle, false);
                                } else {
                                    UIHelper.showToast("商品类型错误");
                                }
                            }
                        }
                    }).show();
                }
            }  else {
                // Clicks not handled above, including ll_look_more and iv_music, continue in
                // onDelayClick.
                onDelayClick(v);
            }
        }
    }


    @Override
    protected void onDelayClick(View v) {
        // The join button needs both a user and circle info. Otherwise it asks for login.
        if (v.getId() == R.id.bt_join_study) {
            //加入全部学习
            if (userInfo != null && studyCircleInfo != null) {
                if (studyCircleInfo.getFree() == 0) {
                    //免费加入学习圈
                    mPresenter.joinStudyCircle(barId);
                } else {
                    //付费加入学习圈
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                    // Same product routing as the dialog in ClickListener, but tagged with source
                    // 5.
                    bundle.putInt("source", 5);
                    if (studyCircleInfo.getGoodstype() == 2) {
                        //商品类型课程
                        JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 3) {
                        //商品类型书籍
                        JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 4) {
                        //商品类型电子刊
                        JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
                    } else {
                        UIHelper.showToast("商品类型错误");
                    }
                }
            } else {
                requestLogin(true);
            }
        }  else if (v.getId() == R.id.ll_look_more) {
            // The states alternate. From 0 it expands the WebView and shows the collapse text;
            // from 1 it hides the WebView and restores "查看更多".
            if (openOrClose == 0){
                //当前为关闭状态
                mTvLookMore.setText("点击收起");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_down_gray);
                mLlWebView.setVisibility(View.VISIBLE);
                openOrClose=1;
            }else if(openOrClose ==1){
                //当前为打开状态
                mTvLookMore.setText("查看更多");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_up_gray);
                mLlWebView.setVisibility(View.GONE);
                openOrClose=0;
            }
        } else if (v.getId() == R.id.iv_music) {
            // The header audio plays only after the topic detail has arrived. Its name is used as
            // the player title.
            if (studyCircleThemeInfo!=null) {
                FloatViewManager.getInstance().createMusicFloatView(NewStudyCircleDetailActivity.this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(
                        Tools.getSourceUrl(studyCircleThemeInfo.getAudio()), studyCircleThemeInfo.getName()));
            }
        }
    }


    //话题信息（完整信息）
    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo info) {
        // Holds the membership and payment data that the publish card and join button check.
        studyCircleInfo = info;
    }

    @Override
    public void findStudyCircleDetailFail() {
        // The screen cannot work without the circle detail, so a failed request closes it.
        finish();
    }

    //话题信息列表
    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> list) {

    }

    //话题列表
    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> list) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo info) {
        // The title bar shows the circle name from the intent, while the header shows the topic's
        // own name and creation time.
        studyCircleThemeInfo = info;
        mTvContent.setText(studyCircleName);
        mTvName.setText(info.getName());
        mTvTime.setText(info.getCreatetime());
        // The audio button appears only when the topic has a non-empty audio path.
        if(!StringUtils.isEmpty(info.getAudio())){
            mIvMusic.setVisibility(View.VISIBLE);
        }else{
            mIvMusic.setVisibility(View.GONE);
        }

        //webview控件
        initWebView(info.getContenturl());
    }



    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo) {
        //加入话题成功
        if (studyCircleInfo.getIsjoin() == 1) {
            UIHelper.showToast("加入学习圈成功");
            // Keeping the returned info means the next publish-card tap sees isjoin 1 and opens
            // the publish screen. Event 1033 is posted to the EventBus after a successful join.
            this.studyCircleInfo = studyCircleInfo;
            EventBusUtils.post(new EventMessage<>(1033));
        } else {
            UIHelper.showToast("加入学习圈失败");
        }

    }



    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        // The count is changed locally by one instead of reloading. For example, a like on a row
        // showing 4 makes it 5.
        mList.get(comPosition).setIsStar(1);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);

        // The +1 skips the header view, which takes the first adapter position.
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }


    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> list) {
        //话题日记
    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> list) {
        //话题的全部日记
        if (list.size() == 0) {
            // The empty-data image is in the header, so it stays visible above an empty list.
            iv_null_data.setVisibility(View.VISIBLE);
        } else {
            iv_null_data.setVisibility(View.GONE);
        }
        // Paging, cursor and list replacement are all handled in adapterNotify.
        adapterNotify(list);
    }


    @Override
    public void cancelDiaryStarSuccess() {
        // Mirrors diaryStarSuccess: it clears the like flag and lowers the count by one at the
        // same shifted adapter position.
        mList.get(comPosition).setIsStar(0);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() - 1);
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }

    private void showRetryData(String modelStr) {
        // Parses a JSON string with Gson into one DiaryInfo and adds it to the end of mList.
        DiaryInfo diaryInfo = new Gson().fromJson(modelStr, DiaryInfo.class);
        mList.add(diaryInfo);
        dynamicAdapter.notifyDataSetChanged();
    }


    //显示举报
    private void showReportPopupWindow(View v, int userId, int diaryId) {
        //举报弹窗
        if (reportPopupWindow == null || !reportPopupWindow.isShowing()) {
            // A new window is created unless one is already showing. The showing one is kept so
            // this call can dismiss it, which makes the avatar tap a toggle.
            reportPopupWindow = new ReportPopupWindow(mActivity, diaryId);
        }
        reportPopupWindow.setUserId(userId);
        if (reportPopupWindow.isShowing()) {
            reportPopupWindow.dismiss();
        } else {
            reportPopupWindow.showPopupWindow(v);
        }
    }

    private void adapterNotify(List<DiaryInfo> modelList) {
        if (modelList != null) {
            // A page shorter than pageSize means there are no more pages, so load-more is turned
            // off.
            if (modelList.size() < pageSize) {
                mRefreshLayout.setEnableLoadMore(false);
                // The end footer is added only after at least one load-more. With pageSize 10, a
                // first page of 6 adds no footer, while page 2 returning 3 replaces any footer
                // with the end footer.
                if (pageNo >= 2) {
                    dynamicAdapter.removeAllFooterView();
                    dynamicAdapter.addFooterView(initFooter());
                }
            } else {
                // A full page moves the cursor to its last diary's id. For example, a page ending
                // with id 57 makes the next request start after 57.
                lastId = modelList.get(modelList.size() - 1).getId();
                mRefreshLayout.setEnableLoadMore(true);
                dynamicAdapter.removeAllFooterView();
            }
            // Both loaders are finished whatever triggered the request, so the refresh and
            // load-more spinners stop.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // Page 1 replaces the list and later pages append to it. A null list leaves everything
            // unchanged, spinners included.
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(modelList);
            dynamicAdapter.notifyDataSetChanged();
        }
    }



    private int getCoordinateY(View v) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, and only y is returned.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }


    private View initHeader() {
        // The header is inflated without a parent. The header fields are assigned here rather than
        // in initViews.
        View view = View.inflate(this, R.layout.header_studyjob_detail, null);
        mLlTheme=(LinearLayout)view.findViewById(R.id.ll_theme);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvLookMore=(TextView) view.findViewById(R.id.tv_look_more);
        mIvLookMore=(ImageView) view.findViewById(R.id.iv_look_more);
        mLlLookMore=(LinearLayout)view.findViewById(R.id.ll_look_more);
        mLlWebView=(LinearLayout) view.findViewById(R.id.ll_web_view);
        mWebView =(WebView)view.findViewById(R.id.pro_web_view_wv);
        progressBar =(ProgressBar)view.findViewById(R.id.pro_web_view_pb);
        iv_null_data = (ImageView) view.findViewById(R.id.iv_null_data);

        // mIvMusic starts without a known visibility here; findStudyCircleThemeDetailSuccess shows
        // or hides it.
        mIvMusic = (ImageView) view.findViewById(R.id.iv_music);
        return view;
    }

    //初始化WebView
    private void initWebView(String htmlContent){
        // Configured on each theme detail result, which then loads the topic's content URL into
        // the header WebView.
        WebSettings webSetting = mWebView.getSettings();
        //支持使用js，必须要设置
        webSetting.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits the page width to the view, and zoom is turned
        // off.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //关闭webView中缩放
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(true);
        //设置不用缓存，总是加载网络数据
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可访问文件
        webSetting.setAllowFileAccess(true);
        //支持js弹窗
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        //设置编码方式
        webSetting.setDefaultTextEncodingName("utf-8");
        // 隐藏webview滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The WebViewClientImpl receives this activity as its finish listener, which makes
        // onPageFinished the callback.
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        //注入方法给WebView
        mWebView.addJavascriptInterface(new JsInteraction(this),"javaCode");
        // The content path is turned into a full URL by Tools.getSourceUrl. A JsInteraction bound
        // to this activity is exposed to the page as "javaCode".
        mWebView.loadUrl(Tools.getSourceUrl(htmlContent));

    }


    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is emptied, its history is cleared, it is detached from its parent and
            // then destroyed. It is set to null so this block runs only once.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录,否则会返回到这个空的html
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

}
