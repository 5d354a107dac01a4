/*
 * Shows the comments for one goods item and lets the user post new ones. The goods id, type and
 * name come from the fragment arguments. loadData fetches the comment list through the presenter,
 * and findGoodsCommentSuccess swaps the results into the list the adapter was built with. A post
 * can come from the header's send button or from an event with code 1013. Both go through
 * goodsAskQuestion, and on success the fragment logs a MobclickAgent event and fetches the list
 * again. The userInfo read in loadData decides whether the header may post or must ask for login.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CourseQuestionsAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;
import com.bradevik.banyuetan.entity.RepltInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.GoodsCommentPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IGoodsCommentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 存放RecyclerView列表的Fragment
 */
public class GoodsCommentFragment extends BaseMvpFragment<IGoodsCommentView, GoodsCommentPresenter> implements IGoodsCommentView {

    private RecyclerView mRvCourseQuestions;
    private CourseQuestionsAdapter courseQuestionsAdapter;
    /**
     * The adapter is built with this list object, so callbacks refill it in place and then notify
     * the adapter instead of assigning a new list.
     */
    private List<GoodsCommentInfo> mGoodsCommentInfoList = new ArrayList<>();
    private int goodsId;
    private int goodsType;
    /**
     * Set in loadData. Null means no logged-in user, which makes the send button call requestLogin
     * and the analytics event record an empty user id.
     */
    private UserInfo userInfo;
    private String goodsName;


    @Override
    protected int setLayoutID() {
        return R.layout.fragment_goods_comment;
    }

    @Override
    protected GoodsCommentPresenter createPresenter() {
        return new GoodsCommentPresenter(mActivity);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        userInfo = UserManager.Instance().getUserInfo();
        // Uses goodsType and goodsId as read from the arguments in initViews; both stay 0 until
        // that has run.
        mPresenter.findGoodsComment(goodsType, goodsId);
    }

    @Override
    protected void initViews(View view) {
        mRvCourseQuestions = (RecyclerView) view.findViewById(R.id.rv_course_questions);
        courseQuestionsAdapter = new CourseQuestionsAdapter(mActivity, mGoodsCommentInfoList);
        mRvCourseQuestions.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCourseQuestions.setAdapter(courseQuestionsAdapter);
        // The header with the input box and send button sits above the comment rows.
        courseQuestionsAdapter.addHeaderView(initHeader());

        // requireNonNull throws a NullPointerException when the fragment has no arguments Bundle.
        // A missing key gives 0 for getInt and null for getString.
        goodsId = Objects.requireNonNull(getArguments()).getInt("goodsId");
        goodsType = Objects.requireNonNull(getArguments()).getInt("goodsType");
        goodsName = Objects.requireNonNull(getArguments()).getString("goodsName");
    }

    @Override
    public void findGoodsCommentSuccess(List<GoodsCommentInfo> goodsCommentInfos) {
        // Replaces the old contents rather than appending, so a reload after posting does not
        // duplicate rows.
        mGoodsCommentInfoList.clear();
        mGoodsCommentInfoList.addAll(goodsCommentInfos);
        courseQuestionsAdapter.notifyDataSetChanged();

    }

    @Override
    public void findMyGoodsCommentSuccess(List<GoodsCommentInfo> goodsCommentInfos) {

    }

    @Override
    public void goodsAskQuestionSuccess(String s) {
        LogUtils.e("成功");
        // Raw map of analytics fields sent with the content-comment event.
        Map map = new HashMap();
        map.put("Um_Key_ContentName", goodsName);
        map.put("Um_Key_ContentID", goodsId + "");
        String goodType;
        // Maps the numeric type to a category label: 2 course, 3 physical book, 4 e-book. Any
        // other value, for example 5, records "未知类型" and also shows it as a toast.
        if (goodsType == 2) {
            goodType = "课程";
        } else if (goodsType == 3) {
            goodType = "实体书";
        } else if (goodsType == 4) {
            goodType = "电子书";
        } else {
            goodType = "未知类型";
            UIHelper.showToast("未知类型");
        }
        //评论事件统计
        map.put("Um_Key_ContentCategory", goodType);
        // A missing user still sends the user-id key, just with an empty string.
        if (userInfo != null) {
            map.put("Um_Key_UserID", userInfo.getUserId() + "");
        } else {
            map.put("Um_Key_UserID", "");
        }
        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentComment", map);


        // Fetches the list again so the new comment shows up.
        mPresenter.findGoodsComment(goodsType, goodsId);
    }


    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Code 1013 carries a RepltInfo. It is posted with that object's own goods type, goods id and
     * union comment id, not with this fragment's goods. The data is cast without a check, so any
     * other payload under 1013 throws a ClassCastException.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        //发送课程评论回复
        if (event.getCode() == 1013) {
            RepltInfo mRepltInfo = (RepltInfo) event.getData();
            mPresenter.goodsAskQuestion(mRepltInfo.getComment(), mRepltInfo.getGoodsType(), mRepltInfo.getGoodsId(), mRepltInfo.getUnionCommentId());
        }
    }

    private View initHeader() {
        // Inflated with no parent because the adapter attaches it as a header.
        View headerView = View.inflate(mActivity, R.layout.item_goods_comment_header, null);
        EditText courseMentoringCommentEt = headerView.findViewById(R.id.goods_mentoring_comment_et);
        Button commentPost = headerView.findViewById(R.id.bt_send_comment);

        commentPost.setOnClickListener(v -> {
            if (userInfo != null) {
                String goodComment = courseMentoringCommentEt.getText().toString();
                // Empty input only shows a toast and sends nothing.
                if (StringUtils.isEmpty(goodComment)) {
                    UIHelper.showToast("提问内容为空");
                } else {
                    // The box is cleared as soon as the request starts, before the presenter
                    // reports any result.
                    courseMentoringCommentEt.setText("");
                    // Header posts always pass 0 as the union comment id, unlike replies that
                    // arrive through event 1013.
                    mPresenter.goodsAskQuestion(goodComment, goodsType, goodsId, 0);
                }
            } else {
                requestLogin(true);
            }
        });

        return headerView;
    }
}
