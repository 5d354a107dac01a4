/*
 * Lists the user's own course questions in a refreshable list. It pages through
 * GoodsCommentPresenter.findMyGoodsComment and shows each result in findMyGoodsCommentSuccess. A
 * reply is sent when an event with code 1013 reaches onReceiveEvent, which isRegisteredEventBus
 * opts into. Sending a reply successfully reloads from the first page. pageNo is shared by all
 * these paths: refresh and reply success reset it to 1, and load-more increments it.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CourseQuestionsAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;
import com.bradevik.banyuetan.entity.RepltInfo;
import com.bradevik.banyuetan.presenter.GoodsCommentPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IGoodsCommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情---提问
 */
public class QuestionFragment extends BaseMvpFragment<IGoodsCommentView, GoodsCommentPresenter> implements IGoodsCommentView {

    private SmartRefreshLayout mRefreshLayout;
    private List<GoodsCommentInfo> mGoodsCommentInfoList = new ArrayList<>();
    private CourseQuestionsAdapter courseQuestionsAdapter;
    /**
     * While this is 1, the next result replaces the list instead of being appended.
     */
    private int pageNo = 1;
    /**
     * A result shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    private int position = 0;

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_question;
    }

    @Override
    protected void loadData() {
        mPresenter.findMyGoodsComment(pageNo, pageSize);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView rvQuestion = (RecyclerView) view.findViewById(R.id.rv_question);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        courseQuestionsAdapter = new CourseQuestionsAdapter(mActivity, mGoodsCommentInfoList);
        rvQuestion.setLayoutManager(new LinearLayoutManager(mActivity));
        rvQuestion.setAdapter(courseQuestionsAdapter);
        courseQuestionsAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                mPresenter.findMyGoodsComment(pageNo, pageSize);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is not rolled back here, so it stays advanced if the request
                // yields no result.
                pageNo += 1;
                mPresenter.findMyGoodsComment(pageNo, pageSize);
            }
        });
    }

    /**
     * Going back to page 1 makes the next result replace the whole list, so it reflects the new
     * reply.
     */
    @Override
    public void goodsAskQuestionSuccess(String isSuccess) {
        UIHelper.showToast("回复成功");
        pageNo = 1;
        mPresenter.findMyGoodsComment(pageNo, pageSize);
    }

    @Override
    public void findGoodsCommentSuccess(List<GoodsCommentInfo> goodsCommentInfoList) {

    }

    @Override
    public void findMyGoodsCommentSuccess(List<GoodsCommentInfo> goodsCommentInfoList) {
        // The refresh and load-more indicators are finished for a null result too.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (goodsCommentInfoList != null) {
            // With a page size of 10, a result of 4 items disables load-more. Exactly 10 keeps it
            // enabled, and a later short or empty page disables it.
            if (goodsCommentInfoList.size() < pageSize) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.setEnableLoadMore(true);
            }
            // Page 1 replaces the list; later pages are appended after the items already shown.
            if (pageNo == 1) {
                mGoodsCommentInfoList.clear();
            }
            mGoodsCommentInfoList.addAll(goodsCommentInfoList);
            courseQuestionsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected GoodsCommentPresenter createPresenter() {
        return new GoodsCommentPresenter(mActivity);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        if (message.getCode() == 1013) {
            // Events with code 1013 must carry a RepltInfo; its comment, goods type, goods id and
            // parent comment id are passed to the presenter in that order.
            RepltInfo info = (RepltInfo) message.getData();
            mPresenter.goodsAskQuestion(info.getComment(), info.getGoodsType(), info.getGoodsId(), info.getUnionCommentId());
        }
    }
}
