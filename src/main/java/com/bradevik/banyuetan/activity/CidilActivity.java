/*
 * Shows the promotion centre screen: each call to the presenter's findBroadCastList is answered in
 * findDataCallBack, which stores the returned CidilInfo, fills the balance and count labels and
 * refills the goods list shown by the adapter. The first load starts in initData, and a
 * pull-to-refresh or an event with code 1030 repeats the same request. Tapping a goods row opens a
 * course, book or e-book introduction page chosen by goods type, and its share text starts a
 * share. The withdraw button passes the stored balance on, so it depends on a finished load.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CidilAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.bradevik.banyuetan.entity.CidilInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.presenter.CidilPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ICidilView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广中心
 */
public class CidilActivity extends BaseActivity<ICidilView, CidilPresenter> implements ICidilView {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mTvBalance;
    private TextView mTvTotalAmount;
    private TextView mtvTodayTotalAmount;
    private Button mBtWithdraw;
    private RelativeLayout mRlInvitePeople;
    private TextView mTvInvitePeople;
    private RelativeLayout mRlInviteOrder;
    private TextView mTvInviteOrder;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRVCidil;
    private CidilAdapter cidilAdapter;

    /**
     * Handed to the adapter in initViews and refilled in place by findDataCallBack before
     * notifyDataSetChanged; the item and child click handlers index into this same list by
     * position.
     */
    private List<GoodsInfo> mList = new ArrayList<>();

    /**
     * Last successful result from the presenter; null until findDataCallBack has run once.
     */
    private CidilInfo cidilInfo;

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this screen into event delivery, which arrives in onReceiveEvent.
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cidil);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mtvTodayTotalAmount = (TextView) findViewById(R.id.tv_today_total_amount);
        mBtWithdraw = (Button) findViewById(R.id.bt_withdraw);
        mRlInvitePeople = (RelativeLayout) findViewById(R.id.rl_invite_people);
        mTvInvitePeople = (TextView) findViewById(R.id.tv_invite_people);
        mRlInviteOrder = (RelativeLayout) findViewById(R.id.rl_invite_order);
        mTvInviteOrder = (TextView) findViewById(R.id.tv_invite_order);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Each response carries the whole goods list, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRVCidil = (RecyclerView) findViewById(R.id.rv_cidil);
        cidilAdapter = new CidilAdapter(R.layout.adapter_cidil, mList, this);
        // Registering this child id is what lets the child click listener below receive taps on
        // the share text.
        cidilAdapter.addChildClickViewIds(R.id.tgzx_goods_item_tg_tv);
        mRVCidil.setLayoutManager(new LinearLayoutManager(this));
        mRVCidil.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRVCidil.setAdapter(cidilAdapter);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("推广中心");

        mPresenter.findBroadCastList();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtWithdraw.setOnClickListener(new ClickListener());
        mRlInvitePeople.setOnClickListener(new ClickListener());
        mRlInviteOrder.setOnClickListener(new ClickListener());
        // The refresh spinner is closed again in findDataCallBack or findBroadCastPeopleListFail.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.findBroadCastList());
        cidilAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("goods_id", mList.get(position).getId());
            bundle.putDouble("goods_gain",mList.get(position).getBroadcastgot());
            bundle.putInt("tag", 1);
            bundle.putInt("source",1); //来源：推广中心
            // Goods type 2 opens a course, 3 a book and 4 an e-book; any other type ignores the
            // tap. All three pages receive the same bundle under the key "bundle".
            if (mList.get(position).getGoodstype() == 2) {
                JumpUtils.goNext(CidilActivity.this, CourseIntroduceActivity.class, "bundle", bundle, false);
            } else if (mList.get(position).getGoodstype() == 3) {
                JumpUtils.goNext(CidilActivity.this, BookIntroduceActivity.class, "bundle", bundle, false);
            }else if (mList.get(position).getGoodstype() == 4) {
                JumpUtils.goNext(CidilActivity.this, EBookIntroduceActivity.class, "bundle", bundle, false);
            }
        });
        cidilAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tgzx_goods_item_tg_tv) {
                UMShareUtils.startGoodsShare(mList.get(position).getId(),
                        mList.get(position).getName(), //商品名称
                        mList.get(position).getTitle(), //副标题
                        mList.get(position).getGoodstype(), //商品类型
                        mActivity);  //上下文环境
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_withdraw) {
            if(NewUtils.isNetworkAvailable(this)) {
                Bundle bundle = new Bundle();
                // cidilInfo is set only in findDataCallBack, so a withdraw tap before the first
                // successful load does nothing.
                if (cidilInfo == null) {
                    return;
                }
                bundle.putDouble("balance", cidilInfo.getBalance());
                JumpUtils.goNext(this, RevenueWithdrawActivity.class, "bundle", bundle, false);
            }else {
                ToastUtils.show(this,"当前无网络，请稍后重试");
            }
        } else if (v.getId() == R.id.rl_invite_people) {
            JumpUtils.goNext(CidilActivity.this, InviteUsersActivity.class);
        } else if (v.getId() == R.id.rl_invite_order) {
            JumpUtils.goNext(CidilActivity.this, PromoteOrderActivity.class);
        }
    }

    @Override
    public CidilPresenter createPresenter() {
        return new CidilPresenter(this);
    }

    @Override
    public void findDataCallBack(CidilInfo cidilInfo) {
        this.cidilInfo = cidilInfo;
        mRefreshLayout.finishRefresh(true);
        // Money values are shown with two decimals, e.g. 12.5 becomes "12.50".
        mTvBalance.setText(String.format("%.2f", cidilInfo.getBalance()));
        mTvTotalAmount.setText(String.format("%.2f", cidilInfo.getTotalAmount()));
        mtvTodayTotalAmount.setText(String.format("%.2f", cidilInfo.getTodayTotalAmount()));
        mTvInvitePeople.setText(cidilInfo.getInvitePeopleCount() + "");
        mTvInviteOrder.setText(cidilInfo.getInviteOrderCount() + "");

        // The list is replaced rather than appended, so repeated refreshes never duplicate rows.
        mList.clear();
        mList.addAll(cidilInfo.getGoodsVoList());
        cidilAdapter.notifyDataSetChanged();
    }

    @Override
    public void findBroadCastPeopleListSuccess(BaseLayPage<BroadCastPeopleInfo, Object> t) {

    }

    @Override
    public void findBroadCastPeopleListFail() {
        // Only closes the refresh spinner; the labels and list keep their previous values.
        mRefreshLayout.finishRefresh(true);
    }

    @Override
    public void findBroadCastOrderListSuccess(BaseLayPage<BroadCastOrderInfo, Object> t) {

    }

    @Override
    public void findBroadCastOrderListFail() {

    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // Event code 1030 reloads the whole screen through the same request used at start and on
        // refresh.
        if (eventMessage.getCode() == 1030) {
            mPresenter.findBroadCastList();
        }
    }
}
