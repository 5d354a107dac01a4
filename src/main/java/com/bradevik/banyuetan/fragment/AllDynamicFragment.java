/*
 * Shows a list of diary posts in a RecyclerView, with a count label, and is wired to a
 * MyPlanPresenter through the IMyPlanView callbacks. initViews binds the adapter to mList.
 * loadData then fills mList with five built-in sample posts and does not call the presenter.
 * findMyDiarySuccess can replace the list later, and the other callbacks do nothing.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;
import android.widget.TextView;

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

public class AllDynamicFragment extends BaseMvpFragment<IMyPlanView, MyPlanPresenter> implements IMyPlanView {

    private RecyclerView rvAllDynamic;
    private TextView tvAllDynamicCount;
    private DynamicAdapter allDynamicAdapter;
    /**
     * This same list object is handed to the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<DiaryInfo> mList = new ArrayList<>();
    private int lastId = 0;
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_all_dynamic;
    }


    @Override
    protected MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        // 使用测试数据
        loadMockData();
    }

    /**
     * 加载模拟动态数据
     */
    private void loadMockData() {
        String[] mockNames = {"学习达人", "上岸选手", "备考小能手", "公考奋斗者", "每日打卡王"};
        String[] mockContents = {
                "今天完成了行测专项练习，感觉进步很大！",
                "申论写作第三天，已经开始有思路了",
                "坚持打卡第15天，离上岸又近了一步",
                "面试模拟练习，紧张到说不出话",
                "时政热点学习中，每天积累一点点"
        };
        String[] mockBarNames = {"行测专项", "申论提升", "冲刺计划", "面试训练", "时政打卡"};
        String[] mockTimes = {"2小时前", "5小时前", "昨天", "2天前", "3天前"};
        int[] mockLikes = {28, 56, 102, 15, 89};

        // The five arrays are read in parallel by index i, so each must be at least as long as
        // mockNames. Post i takes its name, content, bar name, time and like count from slot i.
        for (int i = 0; i < mockNames.length; i++) {
            DiaryInfo info = new DiaryInfo();
            info.setPeoplename(mockNames[i]);
            info.setContent(mockContents[i]);
            info.setBarname(mockBarNames[i]);
            info.setCreatetime(mockTimes[i]);
            info.setStarNum(mockLikes[i]);
            mList.add(info);
        }
        allDynamicAdapter.notifyDataSetChanged();
        // With the five samples the label reads 共 5 条动态.
        tvAllDynamicCount.setText("共 " + mList.size() + " 条动态");
    }

    @Override
    protected void initViews(View view) {
        rvAllDynamic = view.findViewById(R.id.rv_all_dynamic);
        tvAllDynamicCount = view.findViewById(R.id.tv_all_dynamic_count);
        allDynamicAdapter = new DynamicAdapter(6, mActivity, mList);
        rvAllDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAllDynamic.setAdapter(allDynamicAdapter);
    }


    @Override
    public void findMyDiarySuccess(List<DiaryInfo> diaryInfo) {
        // A null or empty result leaves the current list and count untouched; otherwise the list
        // is replaced as a whole, not appended to.
        if (diaryInfo != null && diaryInfo.size() > 0) {
            mList.clear();
            mList.addAll(diaryInfo);
            allDynamicAdapter.notifyDataSetChanged();
            tvAllDynamicCount.setText("共 " + mList.size() + " 条动态");
        }
    }

    /**
     * The remaining IMyPlanView callbacks are empty, so those presenter results are ignored by
     * this fragment.
     */
    @Override
    public void findTopFiveDiary(List<DiaryInfo> topFiveDiary) {
    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo planCompositiveInfo) {
    }

    @Override
    public void findMyPlanSuccess(List<PlanInfo> myPlanInfo) {
    }

    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> mList) {
    }

    @Override
    public void findPunchCardDay(int day) {
    }

    @Override
    public void findTodayJob(TodayJobInfo todayJobInfo) {
    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star diaryStarInfo) {
    }

    @Override
    public void cancelDiaryStarSuccess() {
    }

    @Override
    public void findAdListSuccess(List<AdInfo> list) {
    }

    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {
    }

    @Override
    public void findDataFail() {
    }
}
