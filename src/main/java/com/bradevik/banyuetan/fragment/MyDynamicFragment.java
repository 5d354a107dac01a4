/*
 * Shows the current user's diary entries as a paged list, with a total-count label above them.
 * Paging state is lastId, pageNo and pageSize, and every call to findMyDiary sends all three.
 * Scrolling to the bottom moves to the next page, and refresh() starts again from page 1.
 * findMyDiarySuccess adds the page to the list and rewrites the count. The other IMyPlanView
 * callbacks do nothing here.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.presenter.MyPlanPresenter;
import com.bradevik.banyuetan.view.IMyPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicFragment extends BaseMvpFragment<IMyPlanView, MyPlanPresenter> implements IMyPlanView {

    private RecyclerView rvMyDynamic;
    private DynamicAdapter myDynamicAdapter;
    private List<DiaryInfo> mList = new ArrayList<>();
    /**
     * The id of the last item in the most recent full page, sent with later requests. It starts at
     * 0 and is reset to 0 by refresh.
     */
    private int lastId = 0;
    private TextView tvMyDynamicCount;
    /**
     * 1-based. Page 1 is the only page whose result clears the list before adding.
     */
    private int pageNo = 1;
    /**
     * Also the threshold for a full page, which decides whether lastId moves.
     */
    private int pageSize = 10;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_my_dynamic;
    }

    @Override
    protected MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(mActivity);
    }


    @Override
    protected void loadData() {
        mPresenter.findMyDiary(lastId,pageNo,pageSize);
    }

    @Override
    protected void initViews(View view) {
        rvMyDynamic = view.findViewById(R.id.rv_my_dynamic);
        tvMyDynamicCount = view.findViewById(R.id.tv_my_dynamic_count);
        myDynamicAdapter = new DynamicAdapter(1,mActivity, mList);
        rvMyDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMyDynamic.setAdapter(myDynamicAdapter);
        myDynamicAdapter.setEmptyView(R.layout.activity_null);
    }

    /**
     * Resets paging so the next success clears the list instead of appending to it.
     */
    public void refresh(){
        lastId = 0;
        pageNo = 1;
        mPresenter.findMyDiary(lastId,pageNo,pageSize);
    }

    @Override
    protected void initListener() {
        rvMyDynamic.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once scrolling has stopped, so a fling triggers one request, not one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断是否静止
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getItemCount(); //总项数
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition(); //最后一个可见项的position
                    // The bottom is reached when the last visible position + 1 reaches the item
                    // count. For example, 10 items with position 9 visible gives 10 <= 10, so page
                    // 2 is requested. Each such stop raises pageNo, even when the previous page
                    // was short.
                    if (visibleItemCount <= lastVisibleItem + 1) {//监听到滑动到底部，再加载一次
                        pageNo = pageNo + 1;
                        mPresenter.findMyDiary(lastId, pageNo, pageSize);
                    }
                }
            }
        });

    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo rsp) {

    }

    @Override
    public void findMyDiarySuccess(List<DiaryInfo> list) {
        // An empty or null page leaves the list and lastId as they were.
        if(list != null && list.size() > 0){
            // lastId moves only for a full page. For example, a page of 10 ending with id 57 sets
            // lastId to 57, and a following page of 4 leaves it at 57.
            if(list.size() >= pageSize){
                lastId = list.get(list.size() - 1).getId();
            }
            // Page 1 replaces the list, and later pages append. With 10 and then 4 items the list
            // holds 14.
            if(pageNo == 1){
                mList.clear();
            }
            mList.addAll(list);
            myDynamicAdapter.notifyDataSetChanged();
        }
        // Runs even for an empty page, so the label always shows the current total, for example "共
        // 14 条动态".
        tvMyDynamicCount.setText("共 "+mList.size()+" 条动态");
    }

    @Override
    public void findPunchCardDay(int rsp) {

    }

    @Override
    public void findTodayJob(TodayJobInfo rsp) {

    }

    @Override
    public void findMyPlanSuccess(List<PlanInfo> rsp) {

    }

    @Override
    public void findDataFail() {

    }

    @Override
    public void findTopFiveDiary(List<DiaryInfo> list) {

    }

    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> recommendPlanInfoList) {

    }

    @Override
    public void findAdSuccess(AdSpaceInfo rsp) {

    }

    @Override
    public void findAdListSuccess(List<AdInfo> rsp) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }
}
