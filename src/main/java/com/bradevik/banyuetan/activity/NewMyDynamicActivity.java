/*
 * Shows a paged list of diary posts, with the source picked by the integer "type" intent extra,
 * and handles likes, reporting, audio playback and navigation from list items. initViews reads the
 * extras and builds the adapter. initData sends the first presenter request for that type, and the
 * refresh and load-more listeners repeat it with reset or advanced paging fields. Presenter
 * results come back through the IDynamicView callbacks, which all pass through adapterNotify to
 * merge pages into mList and update the paging state. Like and unlike results apply to the item
 * remembered in comPosition, and event 1002 triggers a full reload.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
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

public class NewMyDynamicActivity extends BaseActivity<IDynamicView, DynamicPresenter> implements IDynamicView {

     private ImageButton mLeftOperate;
     private TextView mTvContent;
     private RecyclerView mRvDynamic;
     private LinearLayout mllComment;
     private EditText mEtComment;
     private TextView mTvSendComment;
     private SmartRefreshLayout mRefreshLayout;
     private DynamicAdapter dynamicAdapter;
     /**
      * Selects the data source. Types 1 and 3 to 6 each map to a presenter query, and 2 shows one
      * diary passed in the intent. Any other value leaves the list empty with refresh and
      * load-more disabled. The value is also passed to the adapter.
      */
     private int type = 0;
     /**
      * Handed to the adapter at construction and then changed in place before each notify call.
      * Positions from child clicks index into it.
      */
     private List<DiaryInfo> mList = new ArrayList<>();
     /**
      * One-based page counter. Refresh and event 1002 reset it to 1, and load-more increments it.
      * A page 1 result replaces the list and later pages append.
      */
     private int pageNo = 1;
     private int pageSize = 10;
     /**
      * Id of the last item in the most recent full page, sent with each query. It is 0 on first
      * load and after a reset.
      */
     private int lastId;
     private String comment_content;
     private UserInfo userInfo;
     private Intent arguments;
     /**
      * Read from the intent and used only by the type 4 and type 5 queries.
      */
     private int barId;
     private int subjectId;
     private ReportPopupWindow reportPopupWindow;
     private LinearLayout ll_study_circle_header;
     private View mHeaderView;
     /**
      * Data index of the last tapped like button. The star success callbacks carry no position, so
      * they update the entry stored here.
      */
     private int comPosition;
     private LikePopupWindow likePopupWindow;


     @Override
     protected void onMyCreate(Bundle savedInstanceState) {
          setContentView(R.layout.activity_new_my_dynamic);
     }

     @Override
     protected void initData() {
          super.initData();
          mLeftOperate.setImageResource(R.mipmap.btn_back);
          mTvContent.setText("我的动态");
          // Cached here and read by the click handlers as the login check. It is re-read only when
          // initData runs again.
          userInfo = UserManager.Instance().getUserInfo();
          // Relies on initViews having already set type, arguments and the view fields.
          if (type == 1) {
               mPresenter.findMyDiary(lastId, pageNo, pageSize);
               if (type == 1) {
                    // Type 1 also posts event 1034 after requesting the list.
                    EventBusUtils.post(new EventMessage(1034));
               }
          } else if (type == 2) {
               // Type 2 shows a single diary from the intent, so both paging gestures are switched
               // off.
               mRefreshLayout.setEnableRefresh(false);
               mRefreshLayout.setEnableLoadMore(false);
               showRetryData(arguments.getStringExtra("diaryInfo"));
          } else if (type == 3 || type == 6) {
               mPresenter.findStudyDiary(lastId, pageNo, pageSize);
               Log.e("lastId", lastId + "");
          } else if (type == 4) {
               mPresenter.findStudyThemeDiary(barId, subjectId, lastId, pageNo, pageSize);
          } else if (type == 5) {
               mPresenter.findStudyDetailDiary(barId, lastId, pageNo, pageSize);
          } else {
               // Unrecognised types request nothing.
               mRefreshLayout.setEnableRefresh(false);
               mRefreshLayout.setEnableLoadMore(false);
          }
     }

     private void showRetryData(String diaryInfo) {
          // Parses the JSON "diaryInfo" extra with Gson. The result is appended, so running this
          // again without clearing mList would add it a second time.
          DiaryInfo diary = new Gson().fromJson(diaryInfo, DiaryInfo.class);
          mList.add(diary);
          dynamicAdapter.notifyDataSetChanged();
     }

     @Override
     protected void initViews() {
          // Extras are read before the adapter is built because the adapter constructor takes
          // type.
          arguments = getIntent();
          if (arguments != null) {
               type = arguments.getIntExtra("type", 0);
               barId = arguments.getIntExtra("barId", 0);
               subjectId = arguments.getIntExtra("subjectId", 0);
          }
          mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
          mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
          mRvDynamic = (RecyclerView) findViewById(R.id.rv_dynamic);
          // With no item animator, notifyItemChanged after a like redraws the row without a change
          // animation.
          mRvDynamic.setItemAnimator(null);
          mllComment = (LinearLayout) findViewById(R.id.ll_comment);
          mEtComment = (EditText) findViewById(R.id.et_comment);
          mTvSendComment = (TextView) findViewById(R.id.tv_send_comment);
          mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
          dynamicAdapter = new DynamicAdapter(type, mActivity, mList);
          mRvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
          mRvDynamic.setAdapter(dynamicAdapter);
          // The empty layout is shown while the adapter has no data items.
          dynamicAdapter.setEmptyView(R.layout.activity_null);
          // Only type 6 gets the study-circle header, which occupies adapter slot 0 and shifts
          // every row down by one.
          if (type == 6) {
               mHeaderView = initHeader();
               dynamicAdapter.addHeaderView(mHeaderView);
          }
          addStatusBar(false);

     }

     @Override
     protected boolean isRegisteredEventBus() {
          return true;
     }

     @Override
     protected void initListener() {
          mLeftOperate.setOnClickListener(new ClickListener());
          // Only these four child ids reach the listener below.
          dynamicAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header, R.id.iv_music, R.id.tv_plan_name);
          dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
               if (view.getId() == R.id.iv_likes) {
                    // A null userInfo counts as logged out. Every branch except audio playback
                    // asks for login in that case.
                    if (userInfo != null) {
                         comPosition = position;
                         // isStar 1 means the post is already liked, so the tap cancels the like.
                         if (mList.get(position).getIsStar() == 1) {
                              mPresenter.cancelDiaryStar(mList.get(position).getId());
                         } else {
                              /**
                               * 点赞发帖
                               */
                              Map<String, String> map = new HashMap<>();
                              map.put("Um_Key_ContentName", mList.get(position).getBarname());
                              map.put("Um_Key_ContentID", mList.get(position).getBarid() + "");
                              map.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                              map.put("Um_Key_PublisherID", mList.get(position).getPeopleid() + "");
                              UserInfo userInfo = UserManager.Instance().getUserInfo();
                              if (userInfo != null) {
                                   map.put("Um_Key_UserID", userInfo.getUserId() + "");
                              } else {
                                   map.put("Um_Key_UserID", "");//用户id，没有登陆的为空
                              }
                              // Records the analytics event before the like request is sent, so it
                              // is logged whatever the request's outcome.
                              MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", map);
                              mPresenter.diaryStar(mList.get(position).getId());
                         }
                    } else {
                         requestLogin(true);
                    }
               } else if (view.getId() == R.id.iv_header) {
                    if (userInfo != null) {
                         // The report popup is offered only for posts by someone other than the
                         // current user.
                         if (mList.get(position).getPeopleid() != userInfo.getUserId()) {
                              showReportPopupWindow(view, mList.get(position).getPeopleid(), mList.get(position).getId());
                         }
                    } else {
                         requestLogin(true);
                    }
               } else if (view.getId() == R.id.iv_music) {
                    // Makes sure the floating music view exists, then plays the item's audio file
                    // resolved through Tools.getSourceUrl, titled with the author's name followed
                    // by "的动态".
                    FloatViewManager.getInstance().createMusicFloatView(mActivity);
                    FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(mList.get(position).getAudioFile()), mList.get(position).getPeoplename() + "的动态"));
               } else if (view.getId() == R.id.tv_plan_name) {
                    if (userInfo != null) {
                         Bundle bundle = new Bundle();
                         bundle.putInt("barId", mList.get(position).getBarid());
                         bundle.putInt("subjectId", mList.get(position).getSubjectid());
                         bundle.putString("studyCircleName", mList.get(position).getBarname());
                         // Opens the circle detail screen. The post's bar id, subject id and bar
                         // name go in a bundle under the key "bundle".
                         JumpUtils.goNext(mActivity, NewStudyCircleDetailActivity.class, "bundle", bundle, false);
                    } else {
                         requestLogin(true);
                    }
               }
          });

          // While the comment bar is visible, a touch on the list only hides it and the keyboard.
          // Returning true consumes that touch so it does not also scroll or click.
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
                    // Keeps comment_content in step with the field on every change.
                    comment_content = mEtComment.getText().toString();
                    // The send button is enabled only when the trimmed text is non-empty, so input
                    // made only of spaces keeps it disabled and grey.
                    if (!StringUtils.isEmpty(mEtComment.getText().toString().trim())) {
                         mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_46CC33));
                         mTvSendComment.setTextColor(getResources().getColor(R.color.white));
                         mTvSendComment.setEnabled(true);
                    } else {
                         mTvSendComment.setBackgroundColor(getResources().getColor(R.color.color_F3F3F3));
                         mTvSendComment.setTextColor(getResources().getColor(R.color.color_999999));
                         mTvSendComment.setEnabled(false);
                    }
                    /**评论　不能超过500字*/
                    if (mEtComment.getText().length() == 500) {
                         UIHelper.showToast("评论内容不能超过500字...");
                    }
               }

               @Override
               public void afterTextChanged(Editable s) {

               }
          });
          mTvSendComment.setOnClickListener(new ClickListener());
          // Pull to refresh resets both cursor fields and reissues the query for the current type.
          // mList is cleared only when the page 1 result arrives, so the old rows stay visible
          // until then.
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
          // Load-more advances pageNo and reuses lastId from the previous full page.
          mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
               pageNo += 1;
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
          // All four list callbacks hand their result to adapterNotify.
          adapterNotify(diaryInfoList);
     }

     @Override
     public void diaryStarSuccess(DiaryInfo.Star star) {
          // Applies the like locally: marks the item liked and adds one to its count, so 7 becomes
          // 8.
          mList.get(comPosition).setIsStar(1);
          mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);
          if (type == 6) {
               // In type 6 the header holds adapter position 0, so data index 2 is redrawn at
               // adapter row 3.
               dynamicAdapter.notifyItemChanged(comPosition + 1);
          } else {
               dynamicAdapter.notifyItemChanged(comPosition);
          }
     }

     @Override
     public void cancelDiaryStarSuccess() {
          // Reverses diaryStarSuccess: clears the liked flag and subtracts one from the count.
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
          // Ends both the refresh and load-more indicators and leaves the list as it is.
          mRefreshLayout.finishLoadMore();
          mRefreshLayout.finishRefresh();
     }

     @Override
     public DynamicPresenter createPresenter() {
          return new DynamicPresenter(this);
     }

     /**
      * Event 1002 reruns initData, which re-reads the user and reloads from a reset first page.
      */
     @Override
     public void onReceiveEvent(EventMessage event) {
          if (event.getCode() == 1002) {
               pageNo = 1;
               lastId = 0;
               // Type 2 rebuilds its single item by appending, so the list is cleared first. Other
               // types rely on the page 1 result to clear it.
               if (type == 2) {
                    mList.clear();
               }
               initData();
          }
     }


     class ClickListener extends NoDoubleClickListener {

          @Override
          public void onNoDoubleClick(View view) {
               // Dispatches on view id: the back button finishes the activity, and the type 6
               // header opens SelectDynamicActivity.
               if (view.getId() == R.id.header_layout_left_operate_ib) {
                    finish();
               } else if (view.getId() == R.id.ll_study_circle_header) {
                    JumpUtils.goNext(NewMyDynamicActivity.this, SelectDynamicActivity.class);
               }
          }
     }

     /**
      * A new popup is created with the tapped diaryId whenever none is showing. A call while it
      * is showing hides it.
      */
     private void showReportPopupWindow(View view, int userId, int diaryId) {
          // A popup that is currently showing is kept with its original diaryId so the branch
          // below can dismiss it.
          if (reportPopupWindow == null || !reportPopupWindow.isShowing())
               reportPopupWindow = new ReportPopupWindow(mActivity, diaryId);
          reportPopupWindow.setUserId(userId);
          if (reportPopupWindow.isShowing()) {
               reportPopupWindow.dismiss();
          } else {
               reportPopupWindow.showPopupWindow(view);
          }
     }


     private void adapterNotify(List<DiaryInfo> diaryInfoList) {
          // A null list is ignored entirely, including the refresh indicators.
          if (diaryInfoList != null) {
               // A short page means no more data. For example, with pageSize 10 a second page of 4
               // items disables load-more and replaces any footer with the end footer. A short
               // first page gets no footer.
               if (diaryInfoList.size() < pageSize) {
                    mRefreshLayout.setEnableLoadMore(false);
                    if (pageNo >= 2) {
                         dynamicAdapter.removeAllFooterView();
                         dynamicAdapter.addFooterView(initFooter());
                    }
               } else {
                    // A full page stores its last id as the cursor: 10 items ending in id 57 set
                    // lastId to 57, re-enable load-more and remove any footer.
                    lastId = diaryInfoList.get(diaryInfoList.size() - 1).getId();
                    mRefreshLayout.setEnableLoadMore(true);
                    dynamicAdapter.removeAllFooterView();
               }
               mRefreshLayout.finishLoadMore();
               mRefreshLayout.finishRefresh();
               // Page 1 replaces the list and later pages append, so after pages of 10 and 4 items
               // mList holds 14.
               if (pageNo == 1) {
                    mList.clear();
               }
               mList.addAll(diaryInfoList);
               dynamicAdapter.notifyDataSetChanged();
          }
     }

     /**
      * Returns the view's top edge in screen coordinates, which is element 1 of the array filled
      * by getLocationOnScreen.
      */
     private int getCoordinateY(View toolbar_layout) {

          int location[] = new int[2];
          toolbar_layout.getLocationOnScreen(location);
          return location[1];
     }

     private View initHeader() {
          // Inflated with no parent. Its clickable part is wired to ClickListener, which opens
          // SelectDynamicActivity.
          View view = View.inflate(mActivity, R.layout.study_circle_header, null);
          ll_study_circle_header = (LinearLayout) view.findViewById(R.id.ll_study_circle_header);
          ll_study_circle_header.setOnClickListener(new ClickListener());
          return view;

     }

     private View initFooter() {
          // A new footer is inflated on each call. adapterNotify removes all footers before adding
          // one, so at most one is attached.
          View footer = View.inflate(mActivity, R.layout.adapter_footer, null);
          return footer;

     }

}
