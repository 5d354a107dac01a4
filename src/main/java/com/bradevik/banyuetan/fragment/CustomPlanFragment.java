/*
 * Shows one group of tags as a wrapping grid with single selection, along with that group's
 * question text. The "mode" argument picks the group: loadData stores it in listSize and asks the
 * presenter for all tag groups. The presenter answers through findTagInfo, which sorts the groups,
 * keeps the whole sorted list and copies the chosen group's items into the list the adapter was
 * built on. A tap highlights one item, clears the last one and passes the sorted list and the
 * tapped position to the hosting CustomPlanActivity.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CustomPlanActivity;
import com.bradevik.banyuetan.adapter.MyCustomAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.nullInfo;
import com.bradevik.banyuetan.presenter.CustomPlanPresenter;
import com.bradevik.banyuetan.utils.ListSortUtils;
import com.bradevik.banyuetan.view.ICustomPlanView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class CustomPlanFragment extends BaseMvpFragment<ICustomPlanView, CustomPlanPresenter> implements ICustomPlanView {

    /**
     * Holds the "mode" argument; findTagInfo uses it as an index into the sorted groups, so it
     * must be below the number of groups returned.
     */
    private int listSize = 0;
    private List<MyTagInfo.MortalsBytTagItemListBean> myTagInfos = new ArrayList<>();
    /**
     * Adapter position of the highlighted item; -1 until the first tap.
     */
    private int clickitem = -1;
    private MyCustomAdapter myCustomAdapter;
    private TextView tv_jump;
    private TextView tv_question;
    private List<MyTagInfo> myTagInfoArrayList = new ArrayList<>();
    /**
     * The adapter's backing list, filled in place so the adapter keeps the same reference.
     */
    private List<MyTagInfo.MortalsBytTagItemListBean> listBeans = new ArrayList<>();
    private MyTagInfo.MortalsBytTagQuestionBean mortalsBytTagQuestionBean = new MyTagInfo.MortalsBytTagQuestionBean();

    public CustomPlanFragment() {
    }

    public CustomPlanFragment(int mode) {
        // Kept in the arguments too, so a fragment the system re-creates shows the same group.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        setArguments(bundle);
    }


    @Override
    protected CustomPlanPresenter createPresenter() {
        return new CustomPlanPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        // requireArguments throws IllegalStateException when no arguments were set, as with the
        // no-argument constructor.
        listSize = requireArguments().getInt("mode");
        mPresenter.findTagInfo();
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_custom_plan;
    }

    @Override
    protected void initViews(View view) {
        myCustomAdapter = new MyCustomAdapter(listBeans);
        RecyclerView recyclerView = view.findViewById(R.id.rv_study_circle);
        // Horizontal scrolling is turned off so wrapped rows only grow downward.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mActivity){
            @Override
            public boolean canScrollHorizontally(){
                return false;
            }

            @Override
            public boolean canScrollVertically(){
                return true;
            }
        };
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);// 按正常方向换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);// 主轴为水平方向，起点在左端
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);// 定义项目在次轴上的对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);// 主轴上的对齐方式
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(myCustomAdapter);
        myCustomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Clears the previous highlight first, unless that item is off-screen and recycled,
                // when getViewByPosition returns null.
                if (clickitem != -1 && baseQuickAdapter.getViewByPosition(clickitem, R.id.item_rl_bg) != null) {
                    View iv = baseQuickAdapter.getViewByPosition(clickitem, R.id.item_rl_bg);
                    iv.setBackgroundResource(R.drawable.bg_custom_no_check);
                    TextView textView = (TextView) baseQuickAdapter.getViewByPosition(clickitem, R.id.item_tv_name);
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
                // The tapped item is on screen, so its views can be looked up without the null
                // check used for the old one.
                clickitem = position;
                View iv = baseQuickAdapter.getViewByPosition(position, R.id.item_rl_bg);
                iv.setBackgroundResource(R.drawable.bg_custom_check);
                TextView textView = (TextView) baseQuickAdapter.getViewByPosition(position, R.id.item_tv_name);
                textView.setTextColor(getResources().getColor(R.color.white));
                ((CustomPlanActivity) getActivity()).currentClickId(myTagInfoArrayList, position);
            }
        });
        tv_jump = view.findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tv_question = view.findViewById(R.id.tv_question);
    }

    @Override
    public void findTagInfo(List<MyTagInfo> myTagInfos) {
        // Sorting comes before indexing, so listSize picks from the same order the activity later
        // receives; mode 1 shows the second group after sorting.
        ListSortUtils.listSorting(myTagInfos);
        myTagInfoArrayList = myTagInfos;
        // The parameter shadows the field here; this.myTagInfos is the field and gets only the
        // chosen group's items.
        this.myTagInfos = myTagInfos.get(listSize).getMortalsBytTagItemList();
        mortalsBytTagQuestionBean = myTagInfos.get(listSize).getMortalsBytTagQuestion();
        tv_question.setText(mortalsBytTagQuestionBean.getContent());
        // addAll puts the items into listBeans instead of replacing the list, since the adapter
        // was built on that list.
        listBeans.addAll(myTagInfos.get(listSize).getMortalsBytTagItemList());
        myCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveTagInfo(nullInfo nullInfo) {

    }


}
