/*
 * Shows the courses returned by the presenter's findMyCourse and opens the course detail screen
 * for a tapped course. The count passed in as the mCourseNum extra is compared with the loaded
 * list's size, and a mismatch posts event 1019 on the bus.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyCourseAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.presenter.MyCoursePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyCourseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity<IMyCourseView, MyCoursePresenter> implements IMyCourseView {
    private ImageButton mLeftOperate;
    private MyCourseAdapter myCourseAdapter;
    private List<CourseInfo> mCourseList = new ArrayList<>();
    /**
     * Course count the caller passed as an extra. It is 0 when absent, which turns off the
     * comparison in findMyCourseSuccess.
     */
    private int mCourseNum;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_course);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("我的课程");
        RecyclerView mRvMyCourse = (RecyclerView) findViewById(R.id.rv_my_course);
        myCourseAdapter = new MyCourseAdapter(mCourseList);
        mRvMyCourse.setLayoutManager(new LinearLayoutManager(this));
        mRvMyCourse.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvMyCourse.setAdapter(myCourseAdapter);
        // The adapter shows this layout while mCourseList is empty, including before the first
        // result arrives.
        myCourseAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
        mCourseNum = getIntent().getIntExtra("mCourseNum", 0);
    }

    @Override
    protected void initData() {
        mPresenter.findMyCourse();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        myCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A fresh map is built per click. goods_id carries the course id, and courseHourId is
            // always 0 from this screen.
            Map map = new HashMap<String, Object>();
            map.put("goods_id", mCourseList.get(position).getId());
            map.put("courseHourId", 0);
            map.put("courseHours", mCourseList.get(position).getCoursehours());
            JumpUtils.goNext(this, CourseDetailActivity.class, "map", map, false);
        });
    }

    @Override
    public MyCoursePresenter createPresenter() {
        return new MyCoursePresenter(this);
    }

    @Override
    public void findMyCourseSuccess(List<CourseInfo> courseList) {
        // The list is cleared and refilled in place because the adapter holds this same list.
        mCourseList.clear();
        mCourseList.addAll(courseList);
        myCourseAdapter.notifyDataSetChanged();
        // For example, mCourseNum 3 with 2 courses loaded posts 1019. A count of 3 with 3 loaded,
        // or an extra of 0, posts nothing.
        if (mCourseNum != 0 && mCourseNum != courseList.size()) {
            EventMessage<Object> message = new EventMessage<Object>(1019);
            EventBusUtils.post(message);
        }
    }
}
