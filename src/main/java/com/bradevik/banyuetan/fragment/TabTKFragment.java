/*
 * Shows goods as swipeable pages, one per goods tag, with a cart badge and a customer-service
 * entry. loadData asks the presenter for tags and, for logged-in users, the cart count; the
 * presenter answers through findGoodsTagSuccess and updateCartCount. findGoodsTagSuccess builds a
 * GoodsListFragment and a tab for each tag, links the tabs to the ViewPager, styles custom tab
 * views and applies any pending tab jump. Event-bus messages refresh the badge or request a jump
 * to a tag, which is held in aichatResult until a matching tab exists. initViews must run before
 * the presenter callbacks, since they use the views and adapter it creates.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ShopActivity;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.GoodsTag;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.TabTKPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ITabTKView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 题库
 */
public class TabTKFragment extends BaseMvpFragment<ITabTKView, TabTKPresenter> implements ITabTKView {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GeneralPagerAdapter pagerAdapter;
    private TextView txtCartCount;
    private View mCart, mIvkf;
    /**
     * Pending jump target: set by event 1055 and cleared only when a tab with its goodsTagId is
     * selected, so a jump that arrives before the tags load is applied later by
     * findGoodsTagSuccess.
     */
    private AichatResult aichatResult;

    @Override
    protected void loadData() {
        // The tag list comes back through findGoodsTagSuccess, and the cart count through
        // updateCartCount.
        mPresenter.findGoodsTags();
        if (isLogin()) {
            mPresenter.updateCartGoodsCount();
        }
    }


    @Override
    protected void initViews(View view) {
        mTabLayout = view.findViewById(R.id.tab_tk_fragment_tab_layout);
        mViewPager = view.findViewById(R.id.tab_tk_fragment_vp);

        txtCartCount = view.findViewById(R.id.txtCartCount);

        // The adapter starts without pages; onRefresh supplies them once the tags arrive.
        pagerAdapter = new GeneralPagerAdapter(getChildFragmentManager(), null);
        mViewPager.setAdapter(pagerAdapter);

        mIvkf = view.findViewById(R.id.kefuLayout);
        mCart = view.findViewById(R.id.gotoCartLayout);
        addStatusBar(view);
    }

    @Override
    protected void initListener() {
        mIvkf.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openKefu();
            }
        });

        mCart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openCart();
            }
        });
    }

    private void openKefu() {
        // Checks for stored user info directly; without it the user is asked to log in instead of
        // opening the service page.
        if (UserManager.Instance().getUserInfo() != null) {
            JumpUtils.goKeFU(mActivity);
        } else {
            requestLogin(true);
        }
    }

    private void openCart() {
        if (isUserLogin()) {
            HashMap map = new HashMap<>();
            JumpUtils.goNext(mActivity, ShopActivity.class, map, false);
        }
    }

    @Override
    protected TabTKPresenter createPresenter() {
        return new TabTKPresenter(mActivity);
    }

    @Override
    public void findGoodsTagSuccess(List<GoodsTag> list) {
        // Sorts by GoodsTag's natural ordering, which sets tab order, page order and which id is
        // saved as the default channel.
        Collections.sort(list);

        // 设置默认的第一个栏目id
        if (list.size() > 0)
            Tools.updateBytSp("first_course_channel_id", String.valueOf(list.get(0).getId()));
        else
            Tools.updateBytSp("first_course_channel_id", "1");

        // Each tag yields one page, given its tagId and goodsType as arguments, and one tab
        // carrying the tag object.
        for (GoodsTag goodsTag : list) {
            GoodsListFragment fragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tagId", goodsTag.getId());
            bundle.putInt("goodsType", goodsTag.getGoodstype());
            fragment.setArguments(bundle);
            fragments.add(fragment);

            mTabLayout.addTab(mTabLayout.newTab().setTag(goodsTag));
        }

        // A limit equal to the page count keeps every page alive; with 5 tags the limit is 5, so
        // swiping never recreates a page.
        mViewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.onRefresh(fragments);
        mTabLayout.setupWithViewPager(mViewPager, false);

        // setupWithViewPager 会重建标签，需重新设置 tag
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setTag(list.get(i));
        }

        // Runs after setupWithViewPager, because that call replaces the tabs and would drop custom
        // views set earlier.
        makeTabView(list);

        gotoTab();
    }

    @Override
    public void updateCartCount(int count) {
        // A zero count clears the badge; otherwise 3 shows as "+3".
        if (count == 0) {
            txtCartCount.setText("");
        } else {
            txtCartCount.setText(String.valueOf("+" + count));
        }
    }

    private void gotoTab() {
        if (aichatResult == null) {
            return;
        }

        // Scans tabs for one whose GoodsTag id matches the target; tabs without a GoodsTag tag are
        // skipped, and if none match the target stays pending.
        int count = mTabLayout.getTabCount();
        TabLayout.Tab tab;
        for (int i = 0; i < count; i++) {
            tab = mTabLayout.getTabAt(i);
            if (tab.getTag() instanceof GoodsTag) {
                if ((((GoodsTag) tab.getTag()).getId()) == aichatResult.goodsTagId) {
                    tab.select();
                    aichatResult = null;
                    break;
                }
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        LogUtils.e(message.toString());
        super.onReceiveEvent(message);
        // Events are ignored for logged-out users. Code 1052 refetches the count, 1053 carries the
        // count itself as an int, and 1055 carries an AichatResult.
        if (isLogin()) {
            // 重新获取购物车数量
            if (message.getCode() == 1052) {
                mPresenter.updateCartGoodsCount();
            }
            // 更新购物车小红点数量
            if (message.getCode() == 1053) {
                updateCartCount((int) message.getData());
            }

            if (message.getCode() == 1055) {
                aichatResult = (AichatResult) message.getData();
                gotoTab();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the badge on each start, with a guard in case the presenter has not been
        // created yet.
        if(isLogin())
            if (mPresenter != null)
                mPresenter.updateCartGoodsCount();
    }

    /**
     * Shared by makeTabView and its listener; each use overwrites it, so it only holds the most
     * recently wrapped tab view.
     */
    private ViewHolder holder;

    private void makeTabView(List<GoodsTag> data) {
        holder = null;

        for (int i = 0; i < data.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Tab i matches tag i, because setupWithViewPager created one tab per page in list
            // order.
            Objects.requireNonNull(tab).setCustomView(R.layout.tab_text);
            holder = new ViewHolder(Objects.requireNonNull(tab.getCustomView()));
            holder.mTabItemName.setText(data.get(i).getTagName());
            // The first tab starts styled as selected (19sp, highlight colour), since the listener
            // only restyles tabs on later selection changes.
            if (i == 0) {
                holder.mTabItemName.setTextSize(19);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.color_ffc51724));
            }
        }

        // Selecting a tab enlarges it to 19sp in the highlight colour and moves the ViewPager to
        // its position; the unselected tab goes back to 14sp in the plain colour. Reselecting does
        // nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(Objects.requireNonNull(tab.getCustomView()));
                holder.mTabItemName.setSelected(true);
                holder.mTabItemName.setTextSize(19);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.color_ffc51724));
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(Objects.requireNonNull(tab.getCustomView()));
                holder.mTabItemName.setSelected(false);
                holder.mTabItemName.setTextSize(14);
                holder.mTabItemName.setTextColor(getResources().getColor(R.color.color_ff333333));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected int setLayoutID() {
        return R.layout.tab_tk_fragment;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Wraps the tv_tab_title text view inside a tab's custom view.
     */
    class ViewHolder {
        TextView mTabItemName;


        ViewHolder(View view) {
            mTabItemName = (TextView) view.findViewById(R.id.tv_tab_title);
        }
    }
}
