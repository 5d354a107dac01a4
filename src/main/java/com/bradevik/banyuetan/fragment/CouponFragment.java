/*
 * Shows one tab of coupons in a list, with the tab chosen by the int argument "tabTag". initViews
 * builds the RecyclerView around mCouponList and reads the tag, and loadData then fills that same
 * list. For tab 0 it copies a parcelable list passed in the arguments; for tabs 1 and 2 it asks
 * the presenter, whose answer arrives in findCouponListSuccess. loadData reads tabTag and
 * couponAdapter, so it depends on initViews having run first. Only tab 0 reacts to the coupon
 * button.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.adapter.CouponAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.CouponInfo;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.presenter.CouponFragmentPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICouponFragmentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 优惠券
 */
public class CouponFragment extends BaseMvpFragment<ICouponFragmentView, CouponFragmentPresenter> implements ICouponFragmentView {

    private CouponAdapter couponAdapter;
    /**
     * The adapter was given this exact instance, so rows appear only when items are added to it
     * and notifyDataSetChanged is called.
     */
    private List<CouponInfo> mCouponList = new ArrayList<>();
    /**
     * Set in initViews from the arguments. Tab 0 is filled from the arguments; 1 and 2 are passed
     * unchanged to the presenter as the list kind.
     */
    private int tabTag;

    @Override
    protected CouponFragmentPresenter createPresenter() {
        return new CouponFragmentPresenter(mActivity);
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView rv_coupon = rootView.findViewById(R.id.rv_coupon);
        couponAdapter = new CouponAdapter(mCouponList);
        rv_coupon.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_coupon.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rv_coupon.setAdapter(couponAdapter);
        couponAdapter.setEmptyView(R.layout.activity_null);
        // Without this registration the child-click listener set in initListener would never fire
        // for the coupon button.
        couponAdapter.addChildClickViewIds(R.id.bt_coupon_state);

        // requireNonNull throws if the fragment was created with no arguments. A missing key falls
        // back to tab 0.
        tabTag = Objects.requireNonNull(getArguments()).getInt("tabTag", 0);// 0 未使用
        LogUtils.e("" + tabTag);

    }

    @Override
    protected void loadData() {
        if (tabTag == 0) {
            // Both requireNonNull calls throw if the arguments or the "unusedCouponList" entry is
            // absent, so whoever opens tab 0 must supply that list.
            mCouponList.addAll(Objects.requireNonNull(Objects.requireNonNull(getArguments()).getParcelableArrayList("unusedCouponList")));
            couponAdapter.notifyDataSetChanged();
        } else if (tabTag == 1) {
            // The result is delivered asynchronously to findCouponListSuccess.
            mPresenter.findCouponList(1);
        } else if (tabTag == 2) {
            mPresenter.findCouponList(2);
        } else {
            mCouponList = new ArrayList<>();
        }
    }

    @Override
    protected void initListener() {
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bt_coupon_state) {
                if (tabTag == 0) {
                    // Traced cases: with useScope 3 and useScopeType "2", "3" or "4", the button
                    // opens the course, book or e-book detail screen for getUseScopeGoodsId; any
                    // other type only toasts. Any other useScope posts event 1031 and finishes the
                    // host activity.
                    if (mCouponList.get(position).getUseScope() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("goods_id", mCouponList.get(position).getUseScopeGoodsId());
                        bundle.putInt("source", 8);
                        if (mCouponList.get(position).getUseScopeType().equals("2")) {
                            JumpUtils.goNext(mActivity, CourseIntroduceActivity.class, "bundle", bundle, false);
                        } else if (mCouponList.get(position).getUseScopeType().equals("3")) {
                            JumpUtils.goNext(mActivity, BookIntroduceActivity.class, "bundle", bundle, false);
                        } else if (mCouponList.get(position).getUseScopeType().equals("4")) {
                            JumpUtils.goNext(mActivity, EBookIntroduceActivity.class, "bundle", bundle, false);
                        } else {
                            UIHelper.showToast("商品类型未知");
                        }
                    } else {
                        EventBusUtils.post(new EventMessage<Object>(1031));
                        mActivity.finish();
                    }
                } else {
                    // On tabs other than 0 the button only logs, so pressing it has no visible
                    // effect.
                    LogUtils.e("不可点击");
                }
            }
        });
    }

    @Override
    public void findCouponListSuccess(MyCouponInfo myCouponInfo) {
        // An empty result leaves the list and adapter untouched, so the empty view set in
        // initViews stays visible.
        if (myCouponInfo.getCouponList().size() != 0) {
            for (CouponInfo couponInfo : myCouponInfo.getCouponList()) {
                // Each fetched coupon is stamped with the current tab before display; for example,
                // on tab 2 every item gets type 2.
                couponInfo.setType(tabTag);
            }
            mCouponList.addAll(myCouponInfo.getCouponList());
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_coupon;
    }
}
