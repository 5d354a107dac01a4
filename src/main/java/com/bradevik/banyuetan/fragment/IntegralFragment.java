/*
 * Shows the points-exchange goods in a two-column grid. loadData requests the goods with the
 * arguments 0 and 999. The getGoods callback replaces the list with the result sorted by
 * ListSortUtils.integrallListSorting. Tapping a cell hands that entry to the adapter's jump
 * method. Event 1047 reads the current user again and reloads the goods only if someone is logged
 * in.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ExchangeIntegralAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.IntegralPresenter;
import com.bradevik.banyuetan.utils.ListSortUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IIntegralView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 */
public class IntegralFragment extends BaseMvpFragment<IIntegralView, IntegralPresenter> implements IIntegralView {

    private List<IntegralCommodityInfo> mList = new ArrayList<>();
    /**
     * Set only through the one-argument constructor.
     */
    private int type = 0;
    private RecyclerView exchange_integral_rv;
    private ExchangeIntegralAdapter exchangeIntegralAdapter;
    private UserInfo userInfo;

    /**
     * The framework recreates fragments through the no-argument constructor, so after such a
     * recreation type is back to 0.
     */
    public IntegralFragment() {

    }

    public IntegralFragment(int type) {
        this.type = type;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_intergral;
    }

    @Override
    protected IntegralPresenter createPresenter() {
        return new IntegralPresenter(mActivity);
    }


    @Override
    protected void loadData() {
        mPresenter.getGoods(0,999);
    }

    @Override
    protected void initViews(View view) {
        // Read once here and refreshed only when event 1047 arrives.
        userInfo = UserManager.Instance().getUserInfo();
        exchange_integral_rv = view.findViewById(R.id.exchange_integral_rv);
        exchangeIntegralAdapter = new ExchangeIntegralAdapter(mList);
        exchange_integral_rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        exchange_integral_rv.setAdapter(exchangeIntegralAdapter);
        // Shown while mList is empty, for example before the first result or when a result has no
        // records.
        exchangeIntegralAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        exchangeIntegralAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes mList directly, the same list the adapter displays.
                IntegralCommodityInfo entity = mList.get(position);
                exchangeIntegralAdapter.jump(entity);
            }
        });

    }

    @Override
    public void getExchangeIntegralList(List<IntegralCommodityInfo> goodsInfoList) {
        // Appends the sorted entries to what is already shown, unlike getGoods, which clears
        // first.
        mList.addAll(ListSortUtils.integrallListSorting(goodsInfoList));
        exchangeIntegralAdapter.notifyDataSetChanged();
    }

    @Override
    public void findMyIntegralSuccess(int rsp) {

    }

    @Override
    public void findPointsHistory(List<PointsHistoryInfo> pointsHistoryInfos) {

    }

    @Override
    public void getGoods(GoosResult goosResult) {
        // A null result or null records leaves the current list unchanged.
        if (goosResult != null && goosResult.records != null) {
            mList.clear();
            // Sorting runs on each result before it is shown.
            mList.addAll(ListSortUtils.integrallListSorting(goosResult.records));
            exchangeIntegralAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAdvertAndPoints(PointsMyAndAd pointsMyAndAd) {

    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        if (event.getCode() == 1047) {

            // Reads the user again because event 1047 may follow a login or logout. A null user
            // skips the reload.
            userInfo = UserManager.Instance().getUserInfo();

            if (userInfo != null) {
                //积分商品列表
                mPresenter.getGoods(0,999);
            }
        }
    }
}
