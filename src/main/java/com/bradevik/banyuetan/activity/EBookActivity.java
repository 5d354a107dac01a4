/*
 * Shows the user's e-books in a vertical list and opens a book's introduction page when a row is
 * tapped. initViews builds the list around a shared backing list and reads an expected book count
 * from the intent. initData asks the presenter for the books, and findMyEBookSuccess refills the
 * list and posts event 1022 when the count differs. The other view callbacks are left empty.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyEBookAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.presenter.TabWDPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ITabWDView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的电子书
 */
public class EBookActivity extends BaseActivity<ITabWDView, TabWDPresenter> implements ITabWDView {

    private ImageButton mLeftOperate;

    /**
     * The adapter holds this same list instance, so it is refilled in place with clear and addAll
     * rather than replaced; assigning a new list would leave the adapter showing the old one.
     */
    private List<EBookInfo> mEBookList = new ArrayList<>();
    private MyEBookAdapter myEBookAdapter;
    /**
     * Count passed by the caller; the default of 0, used when the extra is absent, turns off the
     * mismatch check in findMyEBookSuccess.
     */
    private int mEBookNum;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_e_book);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView headerContentTv = findViewById(R.id.header_layout_content_tv);
        headerContentTv.setText("我的电子书");

        RecyclerView mRvMyEBook = findViewById(R.id.rv_my_e_book);
        myEBookAdapter = new MyEBookAdapter(mEBookList);
        mRvMyEBook.setLayoutManager(new LinearLayoutManager(this));
        mRvMyEBook.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvMyEBook.setAdapter(myEBookAdapter);
        // The empty layout is what the user sees until books arrive, or when the returned list is
        // empty.
        myEBookAdapter.setEmptyView(R.layout.activity_null);

        addStatusBar(false);

        mEBookNum = getIntent().getIntExtra("mEBookNum", 0);

    }

    @Override
    protected void initData() {
        mPresenter.findMyEBook();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());

        // position indexes mEBookList directly, which works because the adapter renders that same
        // list.
        myEBookAdapter.setOnItemClickListener((adapter, view, position) ->
                JumpUtils.goNext(this, EBookIntroduceActivity.class, "goods_id", mEBookList.get(position).getId(), false));
    }

    @Override
    public TabWDPresenter createPresenter() {
        return new TabWDPresenter(this);
    }

    @Override
    public void findMyCourseSuccess(List<CourseInfo> data) {

    }

    @Override
    public void finMyMessageListInfo(List<MyMessageInfo> data) {

    }

    @Override
    public void findMyIntegralSuccess(int integral) {

    }

    @Override
    public void findMyEBookSuccess(List<EBookInfo> eBookList) {
        mEBookList.clear();
        mEBookList.addAll(eBookList);
        myEBookAdapter.notifyDataSetChanged();
        // Event 1022 is posted only when a nonzero expected count differs from the received size:
        // expected 3 and received 2 posts it, while expected 0 never does.
        if(mEBookNum != 0){
            if(mEBookNum != eBookList.size()){
                EventBusUtils.post(new EventMessage<>(1022));
            }
        }
    }

    @Override
    public void findPeopleCount(Map<String, Integer> peopleCountMap) {

    }

}
