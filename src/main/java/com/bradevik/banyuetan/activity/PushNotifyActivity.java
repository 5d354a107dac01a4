/*
 * Shows the signed-in user's push notifications from a local greenDAO table, newest first, with an
 * unread badge, delete, open and mark-all-read. initData loads the user and asks
 * MyMessagePresenter for the server's message list; the callback sorts it by creation time and
 * stores each message as unread, then reloads the list. Every reload takes the same steps: clear
 * mList, query rows by the user's id, reverse them and notify the adapter. onResume reloads and
 * recounts unread rows for the badge, the header button marks all rows read, and tapping a row
 * opens its page in NormalWebActivity.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.centran.greendao.gen.PushMessageDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.PushNotifyAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.PushMessage;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyMessagePresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.HtmlUtils;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IMyMessageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushNotifyActivity extends BaseActivity<IMyMessageView, MyMessagePresenter> implements IMyMessageView {

    private ImageButton mLeftOperate;
    private RecyclerView rv_push_notify;
    /**
     * Adapter's list; its indexes match adapter positions, which the child-click handler uses to
     * pick the row.
     */
    private List<PushMessage> mList = new ArrayList<>();
    private PushNotifyAdapter pushNotifyAdapter;
    private TextView header_layout_right_operate_ib;
    /**
     * DAO helper for the PushMessage table, fetched once in initViews and used for every query,
     * insert and update in this activity.
     */
    private CommonDaoUtils<PushMessage> pushMessageCommonDaoUtils;
    /**
     * Set in initData; while it is null, onResume, the mark-all-read button and the server
     * callback change nothing.
     */
    private UserInfo userInfo;
    private TextView tv_no_read_count;



    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_notify);
    }

    @Override
    protected void initViews() {
        header_layout_right_operate_ib = findViewById(R.id.header_layout_right_operate_ib);
        tv_no_read_count = findViewById(R.id.tv_no_read_count);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_o);
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mContent.setText("推送通知");
        addStatusBar(false);
        rv_push_notify = findViewById(R.id.rv_push_notify);
        pushNotifyAdapter = new PushNotifyAdapter(mList);
        rv_push_notify.setLayoutManager(new LinearLayoutManager(this));
        rv_push_notify.setAdapter(pushNotifyAdapter);
        pushNotifyAdapter.setEmptyView(R.layout.activity_null);
        pushMessageCommonDaoUtils = DaoUtilsStore.getInstance().getPushMessageCommonDaoUtils();
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.finMyMessageListInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(userInfo!=null){
            mList.clear();
            List<PushMessage> userInfos = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()));
            mList.addAll(userInfos);
            Collections.reverse(mList);
            pushNotifyAdapter.notifyDataSetChanged();

            // Counts the user's rows with IsRead 0: zero hides the badge, any other count shows
            // it, e.g. 3 unread shows "3". A null result leaves the badge as it was.
            List<PushMessage> PushMessages_ = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()), PushMessageDao.Properties.IsRead.eq(0));
            if(PushMessages_!=null){
                if(PushMessages_.size()==0){
                    tv_no_read_count.setVisibility(View.GONE);
                }else{
                    tv_no_read_count.setVisibility(View.VISIBLE);
                    tv_no_read_count.setText(""+PushMessages_.size());
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());

        header_layout_right_operate_ib.setOnClickListener(new BaseActivity.ClickListener());
        // Both ids are registered so the adapter sends their clicks to the listener below.
        pushNotifyAdapter.addChildClickViewIds(R.id.btnDelete);
        pushNotifyAdapter.addChildClickViewIds(R.id.item_rl_push);
        pushNotifyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId()==R.id.btnDelete){
                    CommonDaoUtils<PushMessage> pushMessageCommonDaoUtils = DaoUtilsStore.getInstance().getPushMessageCommonDaoUtils();
                    // position indexes mList; after the row is deleted from the table, the whole
                    // list is rebuilt from a fresh query rather than one item being removed.
                    pushMessageCommonDaoUtils.delete(mList.get(position));
                    mList.clear();
                    List<PushMessage> PushMessage = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()));
                    mList.addAll(PushMessage);
                    Collections.reverse(mList);
                    pushNotifyAdapter.notifyDataSetChanged();
                }else if(view.getId()==R.id.item_rl_push){
                    Map<String, String> map = new HashMap<>();
                    // The base URL and the stored htmlurl are joined directly with no separator
                    // added; title, messageId and type "1" go along to the web screen.
                    map.put("webUrl", ApiConfig.getResourceBaseUrl()+mList.get(position).getHtmlurl());
                    Log.e("getHtmlurl", ApiConfig.getResourceBaseUrl()+mList.get(position).getHtmlurl());
                    map.put("title", mList.get(position).getTitle());
                    map.put("messageId",mList.get(position).getMessageId()+"");
                    map.put("type", "1");
                    JumpUtils.goNext(PushNotifyActivity.this, NormalWebActivity.class, map, false);
                }
            }
        });

    }

    @Override
    protected void onDelayClick(View v) {
        super.onDelayClick(v);
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            // The badge hides at once; each row with IsRead 0 is set to 1 and saved one by one,
            // then the list is rebuilt so the adapter sees the new flags.
            tv_no_read_count.setVisibility(View.GONE);
            if(userInfo!=null){
                List<PushMessage> PushMessages = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()));
                for (int i = 0; i < PushMessages.size(); i++) {
                    if(PushMessages.get(i).getIsRead()==0){
                        PushMessages.get(i).setIsRead(1);
                        pushMessageCommonDaoUtils.update(PushMessages.get(i));
                    }
                }
                mList.clear();
                List<PushMessage> userInfos = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()));
                mList.addAll(userInfos);
                Collections.reverse(mList);
                pushNotifyAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void findDataFail() {

    }

    @Override
    public MyMessagePresenter createPresenter() {
        return new MyMessagePresenter(this);
    }

    @Override
    public void finMyMessageListInfo(List<MyMessageInfo> list) {
        if(userInfo!=null){
            // Sorts oldest first, so insertion order runs oldest to newest and the later reverse
            // puts the newest on top. Equal times compare as equal, and an unparsable date that
            // comes back as null sorts as the oldest.
            Collections.sort(list, new Comparator<MyMessageInfo>() {
                @Override
                public int compare(MyMessageInfo o1, MyMessageInfo o2) {
                    Date d1 = DateUtil.stringToDate(o1.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
                    Date d2 = DateUtil.stringToDate(o2.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
                    if(d1==null || d2==null){
                        return d1==null ? (d2==null ? 0 : -1) : 1;
                    }
                    return d1.compareTo(d2);
                }
            });
            insertPushMessage(list);
        }


    }

    /**
     * Writes each message as a new row for the current user in the sorted order, then rebuilds
     * mList from the table. The final query needs userInfo set; the caller here runs this only
     * after checking it.
     */
    private void insertPushMessage(List<MyMessageInfo> list) {
             for (int i = 0; i < list.size(); i++) {
                 PushMessage pushMessage = new PushMessage();
                 if(userInfo!=null)
                 pushMessage.setUserId(userInfo.getUserId());
                 pushMessage.setMessageId(list.get(i).getMessageId());
                 // Content is stored with HTML removed by HtmlUtils.deleteHtml, while htmlurl and
                 // title are stored as received.
                 pushMessage.setContent(HtmlUtils.deleteHtml(list.get(i).getContent()));
                 pushMessage.setCreatetime(list.get(i).getCreatetime());
                 pushMessage.setHtmlurl(list.get(i).getHtmlurl());
                 pushMessage.setTitle(list.get(i).getTitle());
                 // Every row from the server starts unread, so the badge counts it until the
                 // header button marks it read.
                 pushMessage.setIsRead(0);
                 pushMessageCommonDaoUtils.insert(pushMessage);
             }
            mList.clear();
            List<PushMessage> userInfos = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()));
            mList.addAll(userInfos);
            Collections.reverse(mList);
            pushNotifyAdapter.notifyDataSetChanged();
    }
}
