/*
 * 时政打卡 screen: lists papers with pull-to-refresh and paged load-more, topped by an optional ad
 * banner and a header with punch-in day counts. Every full reload first asks for the punch-in
 * stats; that callback stores the month and total days, then requests the first page. The first
 * page in turn requests the ad space, and the ad callbacks rebuild the headers with those stored
 * counts. Later pages send the name of the last item of the previous full page along with pageNo
 * and pageSize. Tapping an item or its tag asks the presenter for that item's question bank and
 * opens AnswerActivity when it has questions.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.PoliticsAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PoliticsTest;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.presenter.PoliticsTestPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IPoliticsTestView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * 时政打卡
 *
 */
public class PoliticsTestActivity extends BaseActivity<IPoliticsTestView, PoliticsTestPresenter> implements IPoliticsTestView {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRvPolitics;
    private List<PoliticsTest> mList = new ArrayList<>();
    /**
     * One-based page counter; refresh and onRestart set it back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private PoliticsAdapter politicsAdapter;
    /**
     * Empty for the first page; updated only when a page comes back full.
     */
    private String lastName = "";
    /**
     * Points at the month text of the most recently built count header; null until the first
     * header is built.
     */
    private TextView mTvMonthClock;
    /**
     * Punch-in counts stored by findPoliticsSigned and read whenever a count header is built.
     */
    private int monthDays=0;
    private int totalDays=0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_politics_test);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRvPolitics = findViewById(R.id.rv_politics);
        politicsAdapter = new PoliticsAdapter(R.layout.adapter_politics, mList);
        mRvPolitics.setLayoutManager(new LinearLayoutManager(this));
        mRvPolitics.setAdapter(politicsAdapter);
        politicsAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("时政打卡");
        mPresenter.findPoliticsSigned();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        // A refresh resets paging and restarts the whole chain from the punch-in stats, which also
        // refreshes the header counts.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            lastName = "";
            mPresenter.findPoliticsSigned();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; loadingFail takes it back if the request fails.
            pageNo++;
            mPresenter.findPolitics(lastName, pageNo, pageSize);
        });

        politicsAdapter.addChildClickViewIds(R.id.politics_test_item_tag_tv);
        // Tapping the tag does the same as tapping the row: the presenter's reply arrives in
        // findBanks.
        politicsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.politics_test_item_tag_tv) {
                mPresenter.findBanks(6, mList.get(position).getId());
            }
        });

        politicsAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPresenter.findBanks(6, mList.get(position).getId());
        });

        mRvPolitics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, focus is moved to the month count text of the current
                // header.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mTvMonthClock != null){
                    mTvMonthClock.setFocusable(true);
                    mTvMonthClock.setFocusableInTouchMode(true);
                    mTvMonthClock.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    public PoliticsTestPresenter createPresenter() {
        return new PoliticsTestPresenter(this);
    }

    @Override
    public void findPolitics(List<PoliticsTest> politicsTestList) {
        // Page 1 replaces the list and starts the ad lookup that rebuilds the headers; later pages
        // are appended.
        if (pageNo == 1) {
            mList.clear();
            mPresenter.findAd(6);
        }
        // A page shorter than pageSize, e.g. 7 of 10, is taken as the last: load-more is turned
        // off and, from page 2 on, the end footer shown. A full page of 10 stores its last name
        // for the next request and removes any footer.
        if (politicsTestList.size() < pageSize) {
            mRefreshLayout.setEnableLoadMore(false);
            if (pageNo >= 2) {
                politicsAdapter.removeAllFooterView();
                politicsAdapter.addFooterView(initFooter());
            }
        } else {
            lastName = politicsTestList.get(politicsTestList.size() - 1).getName();
            mRefreshLayout.setEnableLoadMore(true);
            politicsAdapter.removeAllFooterView();
        }
        // Both indicators are finished whichever gesture started the load.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mList.addAll(politicsTestList);
        politicsAdapter.notifyDataSetChanged();
    }

    @Override
    public void findPoliticsSigned(ClockInfo clockInfo) {
        // Counts are stored before the page request so the headers built after page 1 show them.
        monthDays=clockInfo.getCurrMonthPunchOutDayCount();
        totalDays=clockInfo.getTotalPunchOutDay();
        mPresenter.findPolitics(lastName, pageNo, pageSize);
    }

    @Override
    public void findAd(AdSpaceInfo adSpaceInfo) {
        // Without an ad space id only the count header is shown, at index 0; otherwise the ads for
        // that space are requested, the id passed through Long.valueOf.
        if (adSpaceInfo.getId() != null) {
            mPresenter.findAdList(Long.valueOf(adSpaceInfo.getId()));
        } else {
            LogUtils.e("无广告位");
            politicsAdapter.removeAllHeaderView();
            politicsAdapter.addHeaderView(initCountHeader(), 0);
            politicsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findAdList(List<AdInfo> adInfos) {
        // Headers are removed first so repeated refreshes do not stack them; with ads the banner
        // goes at index 0 and the count header at 1.
        if (adInfos.size() > 0) {
            politicsAdapter.removeAllHeaderView();
            politicsAdapter.addHeaderView(BannerManager.initBannerView(mActivity, Tools.transformAd(adInfos), 2, 6), 0);
            politicsAdapter.addHeaderView(initCountHeader(), 1);
            politicsAdapter.notifyDataSetChanged();
        } else {
            politicsAdapter.removeAllHeaderView();
            politicsAdapter.addHeaderView(initCountHeader(), 0);
            politicsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findBanks(QuestionPaperInfo questionPaperInfo) {
        // A paper without questions only shows a toast; otherwise the bank id, source and source
        // id from the reply are passed on, with an empty planBankType.
        if (questionPaperInfo.getQuestions().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("bankId", questionPaperInfo.getBankId());
            bundle.putString("planBankType", "");
            bundle.putInt("source", questionPaperInfo.getSource());
            bundle.putString("sourceId", questionPaperInfo.getSourceid());
            bundle.putInt("questionPaperType", 0);
            JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
        } else {
            UIHelper.showToast("没有找到相应的试题!");
        }
    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void loadingFail() {
        // Takes back the increment made for load-more and marks both indicators as failed.
        pageNo--;
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the counts and the first page just as a pull-to-refresh
        // does.
        pageNo = 1;
        lastName = "";
        mPresenter.findPoliticsSigned();
    }

    /**
     * Each call inflates a new header and repoints mTvMonthClock at its month text; both texts use
     * the last stored totalDays and monthDays.
     */
    private View initCountHeader(){
        View view = View.inflate(mActivity,R.layout.header_politics_test,null);
        TextView mTvTotalClock= (TextView) view.findViewById(R.id.tv_total_clock);
        mTvMonthClock= (TextView) view.findViewById(R.id.tv_month_clock);
        mTvTotalClock.setText(totalDays+"");
        mTvMonthClock.setText("本月打卡"+monthDays+"天");
        return view;
    }

    /**
     * Shown below the list only after a short page from page 2 onwards.
     */
    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }


    private QuestionPaperInfo createQuestionPaper(PagerReport pagerReport) {
        QuestionPaperInfo questionPaperInfo = new QuestionPaperInfo();
        questionPaperInfo.setName(pagerReport.getName());
        questionPaperInfo.setId(pagerReport.getId());
        questionPaperInfo.setBankId(pagerReport.getBankId());
        questionPaperInfo.setPaperno(pagerReport.getPaperno());
        questionPaperInfo.setPeopleid(pagerReport.getPeopleid());
        questionPaperInfo.setQcount(pagerReport.getQcount());
        questionPaperInfo.setErrcount(pagerReport.getErrcount());
        questionPaperInfo.setRightcount(pagerReport.getRightcount());
        questionPaperInfo.setNonecount(pagerReport.getNonecount());
        questionPaperInfo.setSource(pagerReport.getSource());
        questionPaperInfo.setSourceid(pagerReport.getSourceid());
        questionPaperInfo.setCreatetime(pagerReport.getCreatetime());
        questionPaperInfo.setConsumetime(pagerReport.getConsumetime());
        questionPaperInfo.setIsfinished(pagerReport.getIsfinished());
        questionPaperInfo.setQuestions(pagerReport.getQuestions());
        return questionPaperInfo;
    }
}
