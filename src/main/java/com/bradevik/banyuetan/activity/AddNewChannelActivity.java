/*
 * Shows the user's news channels in two sections, "my channels" and the recommended channels, and
 * saves the user's edits. On start the presenter loads the user's channel lists and hands them
 * back to findNewsChannels, which converts them into ChannelView items and builds the shared data
 * map that MyAdapter feeds to the view. Leaving by the header button or the back key, or tapping a
 * channel, first checks whether the list was edited. With edits, insertData sends the new order to
 * the presenter, and saveNewsChannels posts an event and closes the screen. Without edits, the
 * screen posts or closes at once.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.AddNewChannelPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IAddNewChannelView;
import com.cheng.channel.Channel;
import com.cheng.channel.ChannelView;
import com.cheng.channel.ViewHolder;
import com.cheng.channel.adapter.BaseStyleAdapter;
import com.cheng.channel.adapter.ChannelListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 频道管理
 *
 */
public class AddNewChannelActivity extends BaseActivity<IAddNewChannelView, AddNewChannelPresenter> implements IAddNewChannelView {

    private ChannelView mChannelView;
    private ImageButton mLeftOperate, mException;
    private TextView mTvContent;

    /**
     * 用于我的频道
     **/
    private LinkedHashMap<String, List<Channel>> data = new LinkedHashMap<>();
    /**
     * Position of the last tapped channel, kept so saveNewsChannels can post it after a save; it
     * stays 0 when the save was started by the back key or the header button.
     */
    private int pos = 0;

    /**
     * Its size sets how many leading items in "my channels" are fixed, so these entries must be
     * added to myChannelList first.
     */
    private List<NewsChannel> regularChannelList = new ArrayList<>();
    private List<NewsChannel> notRegularChannelList = new ArrayList<>();
    private List<NewsChannel> privateChannelList = new ArrayList<>();
    private List<NewsChannel> recommendChannelList = new ArrayList<>();
    private List<NewsChannel> mChannelModelList = new ArrayList<>();

    /**
     * Running sort value given to each saved channel; it is not reset between insertData calls, so
     * numbering continues from its current value.
     */
    private int sortNumber = 0;

    /**
     * Regular channels carry a null object and private channels carry their id as a Long;
     * insertData relies on this to send only the private ones.
     */
    private List<Channel> myChannelList = new ArrayList<>();            //我的频道list
    private List<Channel> myRecommendChannelList = new ArrayList<>();   //推荐频道list

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_new_channel);
    }

    @Override
    protected void initViews() {
        mChannelView = (ChannelView) findViewById(R.id.channelView);
        mChannelView.setTipEditBackground(R.drawable.red_circular_style15);       //设置编辑状态下 提示的字体背景
        mChannelView.setTipEditTextColor(getResources().getColor(R.color.color_c51724));      //设置编辑状态下 提示的字体颜色
        mChannelView.setTipFinishBackground(R.drawable.red_circular_style16);    //设置完成状态下 提示的字体背景
        mChannelView.setTipFinishTextColor(getResources().getColor(R.color.white));  //设置完成状态下 提示的字体颜色
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mException = (ImageButton) findViewById(R.id.loading_data_exception_ib);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("频道管理");
        // The reply comes back through findNewsChannels on success or loadingException on failure.
        mPresenter.findNewsChannels(String.valueOf(UserManager.Instance().getUserInfo().getUserId()));
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(v -> {
            // With unsaved edits the button saves instead of closing; the screen closes later in
            // saveNewsChannels.
            boolean change = mChannelView.isChange();
            LogUtils.e("是否改变：" + change);
            if (change) {
                insertData(mChannelView.getMyChannel());
            } else {
                finish();
            }
        });

    }

    @Override
    public AddNewChannelPresenter createPresenter() {
        return new AddNewChannelPresenter(this);
    }

    /**
     * 获取当前用户新闻分类数据
     *
     * @param data
     */
    @Override
    public void findNewsChannels(NewsChannelList data) {
        mException.setVisibility(View.GONE);
        regularChannelList = data.getRegularChannelList();
        notRegularChannelList = data.getNotRegularChannelList();
        privateChannelList = data.getPrivateChannelList();
        // This is the same list the not-regular field holds, so the removeAll below changes both.
        recommendChannelList = data.getNotRegularChannelList();
        // Uses NewsChannel's natural ordering, which fixes the order of the private channels in
        // "my channels".
        Collections.sort(privateChannelList);
        for (NewsChannel model : regularChannelList) {
            myChannelList.add(new Channel(model.getChannelName(), null));
        }
        for (NewsChannel model : privateChannelList) {
            myChannelList.add(new Channel(model.getChannelName(), Long.valueOf(model.getId())));
        }
        // Channels the user already has are dropped from the recommendations, so one channel never
        // appears in both sections.
        recommendChannelList.removeAll(privateChannelList);
        for (NewsChannel model : recommendChannelList) {
            myRecommendChannelList.add(new Channel(model.getChannelName(), Long.valueOf(model.getId())));
        }
        data(myChannelList, myRecommendChannelList);
        // The data map must be filled before setData installs the adapter, because the adapter
        // reads the map.
        setData();
    }

    private void data(List<Channel> channel, List<Channel> recommend) {
        // LinkedHashMap keeps insertion order, so "my channels" is shown as the first section and
        // the recommended channels as the second.
        this.data.put("我的频道", channel);
        this.data.put("热门频道", recommend);
    }

    private void setData() {
        // The regular channels are at the head of "my channels", so using their count as the fixed
        // count locks exactly those items; new recommendations are inserted right after them.
        mChannelView.setChannelFixedCount(regularChannelList.size());
        mChannelView.setInsertRecommendPosition(regularChannelList.size());
        mChannelView.setStyleAdapter(new MyAdapter());
        mChannelView.setOnChannelListener(new ChannelListenerAdapter() {

            @Override
            public void channelEditFinish(List<Channel> editbleList) {
            }

            @Override
            public void channelItemClick(int pos, Channel channel) {
                LogUtils.e("channelItemClick:" + pos + ".." + channel);
                Object obj = channel.getObj();
                // Only private and recommended channels carry a Long; regular channels have null
                // and go to the else branch.
                if (obj != null && obj instanceof Long) {
                    long id = (long) obj;
                    // A channel with this exact id shows a toast and does nothing else.
                    if (id == 100000000L) {//固定频道
                        UIHelper.showToast("不可点击");
                    } else {
                        // Unchanged list: event 1001 carries the tapped position and the screen
                        // closes. Changed list: the position is stored and the edits are saved
                        // first, so saveNewsChannels posts it instead.
                        if (!mChannelView.isChange()) {
                            EventBusUtils.post(new EventMessage<Integer>(1001, pos));
                            finish();
                        } else {
                            AddNewChannelActivity.this.pos = pos;
                            insertData(mChannelView.getMyChannel());
                        }
                    }
                }else {
                    if (!mChannelView.isChange()) {
                        EventBusUtils.post(new EventMessage<Integer>(1001, pos));
                        finish();
                    } else {
                        AddNewChannelActivity.this.pos = pos;
                        insertData(mChannelView.getMyChannel());
                    }
                }
            }

            @Override
            public void channelEditStart() {
            }


            @Override
            public void channelEditStateItemClick(int pos, Channel channel) {
            }
        });
    }

    class MyAdapter extends BaseStyleAdapter<MyAdapter.MyViewHolder> {

        /**
         * Each channel view is inflated from the custom layout; ChannelView then calls the
         * set*Style methods below to restyle it as the edit state changes.
         */
        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String str) {//动态创建view，我们编辑状态和完成状态时，会自动添加圆圈、三点等显示
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_channel, null);
            MyViewHolder viewHolder = new MyViewHolder(inflate);
            viewHolder.tv.setText(str);        //设置每个tab的名字
            return viewHolder;
        }

        @Override
        public LinkedHashMap<String, List<Channel>> getChannelData() {
            // Returns the activity's shared map, so the view sees whatever findNewsChannels put
            // into it.
            return data;
        }

        @Override
        public void setNormalStyle(MyViewHolder viewHolder) {//普通状态
            viewHolder.rlChannel.setBackgroundResource(R.drawable.bg_channel_custom_normal);//退出编辑状态下 背景颜色
            viewHolder.iv.setVisibility(View.INVISIBLE);//退出编辑状态下 右上角的三点或删除的图片
        }

        @Override
        public void setFixedStyle(MyViewHolder viewHolder) {///编辑状态下其他固定的状态
        }

        @Override
        public void setEditStyle(MyViewHolder viewHolder) {    //编辑状态下
            viewHolder.rlChannel.setBackgroundResource(R.drawable.bg_channel_custom_edit); //编辑状态下 背景颜色
            viewHolder.iv.setImageResource(R.mipmap.delete_channel);      //编辑状态下 右上角的删除 或三点的图片
            viewHolder.iv.setVisibility(View.VISIBLE);                     //编辑状态下 右上角的删除 或三点的图片

        }

        @Override
        public void setFocusedStyle(MyViewHolder viewHolder) {//focus 以及滑动也会带上颜色
            viewHolder.rlChannel.setBackgroundResource(R.drawable.bg_channel_custom_focused);//退出编辑状态下 获得Focus颜色
        }

        class MyViewHolder extends ViewHolder {
            TextView tv;
            RelativeLayout rlChannel;
            ImageView iv;

            MyViewHolder(View inflate) {
                super(inflate);
                tv = inflate.findViewById(R.id.tv_channel);
                rlChannel = inflate.findViewById(R.id.rl_channel);
                iv = inflate.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * 保存用户点击选中数据
     */
    @Override
    public void saveNewsChannels() {
        // After a save, a changed list posts event 1000 with the stored position; an unchanged
        // list posts event 1000 without one.
        if (mChannelView.isChange()) {
            EventBusUtils.post(new EventMessage<>(1000, pos));
        } else {
            EventBusUtils.post(new EventMessage<>(1000));
        }
        sortNumber = 1;
        finish();
    }

    /**
     * 服务器异常
     */
    @Override
    public void loadingException() {
        mException.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the list has changed, the back key saves first and returns true to consume the
        // event; the screen closes once the save callback runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean change = mChannelView.isChange();
            if (change) {
                insertData(mChannelView.getMyChannel());
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 组装数据，传递服务器
     * @param myChannelList
     */
    private void insertData(List<Channel> myChannelList) {
        mChannelModelList.clear();
        // Builds the list the server gets, in the order shown. For example, [Regular(null), B(id
        // 5), C(id 9)] with sortNumber 0 gives (5,"B",1) and (9,"C",2); the regular entry is
        // skipped.
        for (int i = 0; i < myChannelList.size(); i++) {
            Object obj = myChannelList.get(i).getObj();
            if (obj != null) {
                sortNumber++;
                mChannelModelList.add(new NewsChannel((long) myChannelList.get(i).getObj(), myChannelList.get(i).getChannelName(), sortNumber));
            }
        }
        LogUtils.e(mChannelModelList.toString());
        // The presenter reports success through saveNewsChannels.
        mPresenter.saveUserNewsChannels(mChannelModelList);
    }
}
