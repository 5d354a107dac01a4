/*
 * Lists the user's collected articles and lets the user open or delete them. initData asks the
 * presenter for the list. getArticlesCollectionSuccess refills mList, which is the adapter's
 * backing list. A tap opens NewsInfoActivity with the item's channel and news ids. A long press
 * asks for confirmation, and after the presenter deletes the item, deleteArticlesCollectionSuccess
 * removes that row. The list is fetched again every time the activity restarts.
 */
package com.bradevik.banyuetan.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.presenter.CollectionArticlesPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.ICollectionArticlesView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionArticlesActivity extends BaseActivity<ICollectionArticlesView, CollectionArticlesPresenter> implements ICollectionArticlesView {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private RecyclerView mRvArticles;
    private NewsChannelAdapter newsChannelAdapter;
    /**
     * The adapter is built over this same instance, so an adapter position is also an index into
     * mList.
     */
    List<NewsInfo> mList = new ArrayList<>();
    /**
     * Rebuilt on each tap, so extras from an earlier tap are never carried over.
     */
    private Map<String,Object> map;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection_articles);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("文章收藏");

        mRvArticles = findViewById(R.id.rv_articles);
        newsChannelAdapter = new NewsChannelAdapter(mList,2);
        mRvArticles.setLayoutManager(new LinearLayoutManager(this));
        mRvArticles.setAdapter(newsChannelAdapter);

        // Shown by the adapter whenever mList is empty, including before the first load finishes.
        newsChannelAdapter.setEmptyView(R.layout.activity_null);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.getArticlesCollection();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        newsChannelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                intentListDetail(mList.get(position));
            }
        });
        newsChannelAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                showDialogCollectionArticles(position);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public CollectionArticlesPresenter createPresenter() {
        return new CollectionArticlesPresenter();
    }

    private void intentListDetail(NewsInfo info) {
        // The detail screen gets the article's channelId and newsId as extras through JumpUtils.
        map = new ArrayMap<>();
        map.put("channelId",info.getChannelId());
        map.put("newsId",info.getId());
        JumpUtils.goNext(mActivity, NewsInfoActivity.class,map,false);
    }


    @Override
    public void getArticlesCollectionSuccess(List<NewsInfo> list) {
        // Clears and refills the list in place rather than replacing it, because the adapter keeps
        // a reference to this exact list object.
        mList.clear();
        mList.addAll(list);
        newsChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteArticlesCollectionSuccess(int position) {
        // remove drops the row from the adapter's data, which is mList, so the list and the screen
        // stay in step without a full refresh.
        newsChannelAdapter.remove(position);
    }


    @Override
    protected void onRestart() {
        // Reloads the collection when the user comes back, for example from the detail screen, so
        // changes made there appear. The reload is requested before super.onRestart runs.
        initData();
        super.onRestart();
    }

    private void showDialogCollectionArticles(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗?");
        // With cancelling off, the dialog closes only through its two buttons. The negative button
        // has no listener, so it just dismisses.
        builder.setCancelable(false);
        builder.setNegativeButton("我再看看", null);
        builder.setPositiveButton("立即删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is captured when the dialog opens, and the id is read from mList
                // only when the user confirms. The presenter receives the position as well, so it
                // can be passed back to deleteArticlesCollectionSuccess.
                mPresenter.deleteArticlesCollection(mList.get(position).getId(),position);
            }
        });
        builder.show();
    }


}
