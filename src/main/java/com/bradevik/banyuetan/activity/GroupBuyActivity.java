/*
 * Shows a product's group-buy options and starts a group purchase. initViews reads the goods
 * module, type and id, plus one goods object whose extra key depends on the type. initData asks
 * the presenter for the group options, and findGoodsGroupSuccess fills the header and the row
 * list. Tapping a row's open button records that row's price and group size and asks the presenter
 * to create the group. On success, an order form is built from the stored goods object and the
 * confirm-order page opens; on failure, navigation goes to the group list.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.OpenGroupBuyAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.presenter.GroupBuyPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IGroupBuyView;
import com.bradevik.banyuetan.widget.DialogBelowRule;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: GroupBuyActivity
 * @Package com.bradevik.banyuetan.activity
 * @Description: 拼团页面
 */
public class GroupBuyActivity extends BaseActivity<IGroupBuyView, GroupBuyPresenter> implements IGroupBuyView {

    private ImageButton mLeftOperate;
    private ImageView mGoodsLogo;
    private TextView mGoodsName;
    private TextView mGoodsTitle;
    private TextView mGoodsPrice;
    private TextView mGoodsStandardPrice;
    private TextView mGroupRule;
    private DialogBelowRule dialogBelowRule;

    private int goodsType;// 商品分类id  1为套餐，2为课程，3为纸质书，4为电子书
    private int goodsMole;//	商品模块 1=精品学习(包括：课程、活动测试)；2=教育商城(包括：纸质书、电子书)；
    private int goodsId;// 商品id
    /**
     * Of mCourse, mBookInfo and mEBookInfo, only the one matching goodsType (2, 3 or 4) is read
     * from the intent; newGoodsGroupSuccess picks the same one by the same test.
     */
    private CourseInfo mCourse;
    /**
     * The adapter holds this same list object. Rows are refreshed by changing the list and
     * notifying the adapter, and click positions index into it.
     */
    private List<GoodsGroupInfo.GroupbuyListBean> mGoodsGroupList = new ArrayList<>();
    private OpenGroupBuyAdapter openGroupBuyAdapter;
    /**
     * Taken from the first group option; stays empty if the server returns no options.
     */
    private String goodsGroupExplain = "";
    /**
     * Both values are set on a row click before the create request and are read when it succeeds,
     * so the most recent click's values are used.
     */
    private double goodsGroupPrice;// 开团商品价格
    private int goodsGroupNum;// 组团人数
    private BookInfo mBookInfo;
    private EBookInfo mEBookInfo;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_buy);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);// 头部返回按钮
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mHeaderContentText = findViewById(R.id.header_layout_content_tv);// 页面标题
        mHeaderContentText.setText("拼团");
        mGoodsLogo = findViewById(R.id.iv_goods_logo);// 商品logo
        mGoodsName = findViewById(R.id.goods_name);// 商品名称
        mGoodsTitle = findViewById(R.id.goods_title);// 商品标题
        mGoodsPrice = findViewById(R.id.goods_price);// 商品现价
        mGoodsStandardPrice = findViewById(R.id.goods_standard_price);// 商品原价
        mGoodsStandardPrice.setPaintFlags(mGoodsStandardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 定义文字的删除线
        mGroupRule = findViewById(R.id.group_rule);// 详细规则
        RecyclerView rv_openGroupBuy = findViewById(R.id.rv_group_buy);// 开团内容显示

        // The adapter gets the field's list itself, so later addAll calls on mGoodsGroupList reach
        // the adapter.
        openGroupBuyAdapter = new OpenGroupBuyAdapter(mGoodsGroupList);
        // Registering the child id is what routes taps on a row's open button to the item-child
        // listener set in initListener.
        openGroupBuyAdapter.addChildClickViewIds(R.id.bt_open_group);// 点击效果：开团
        // The layout manager refuses vertical scrolling, so the RecyclerView does not scroll its
        // rows on its own.
        rv_openGroupBuy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//取消滑动
            }
        });
        rv_openGroupBuy.setAdapter(openGroupBuyAdapter);
        addStatusBar(false);
        // Missing extras read as 0; a goodsType of 0 or 1 loads no goods object.
        goodsType = getIntent().getIntExtra("goodsType", 0);// 商品分类id  1为套餐，2为课程，3为纸质书，4为电子书
        goodsId = getIntent().getIntExtra("goodsId", 0);// 商品id
        goodsMole = getIntent().getIntExtra("goodsMole", 0);
        // Each goods type uses its own extra key: "course", "bookInfo" or "eBookInfo".
        if (goodsType == 2) {
            mCourse = getIntent().getParcelableExtra("course");
        } else if (goodsType == 3) {
            mBookInfo = getIntent().getParcelableExtra("bookInfo");
        } else if (goodsType == 4) {
            mEBookInfo = getIntent().getParcelableExtra("eBookInfo");
        }
    }

    @Override
    protected void initData() {
        // The answer arrives through findGoodsGroupSuccess.
        mPresenter.findGoodsGroup(goodsMole, goodsType, goodsId);// 查找拼团页面中的产品和开团参数
    }

    @Override
    protected void initListener() {
        // 顶部返回按钮监听
        mLeftOperate.setOnClickListener(new ClickListener());
        // 查看详细规则按钮监听
        mGroupRule.setOnClickListener(new ClickListener());
        // openGroupBuyAdapter 点击监听
        openGroupBuyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mGoodsGroupList, the same list the adapter displays.
            if (view.getId() == R.id.bt_open_group) {// 开团
                goodsGroupPrice = mGoodsGroupList.get(position).getGroupbuyPrice();
                goodsGroupNum = mGoodsGroupList.get(position).getGroupUserCount();
                // The create request sends only the chosen option's id; the price and size stay in
                // the fields for the success callback.
                mPresenter.newGoodsGroup(mGoodsGroupList.get(position).getId());
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        // Only the rule link is handled here.
        if (v.getId() == R.id.group_rule) {// 查看详细规则按钮
            if (null == dialogBelowRule) {
                // Built once, with the explanation stored at the first click, and reused
                // afterwards.
                dialogBelowRule = new DialogBelowRule(this, "详细规则", 1, goodsGroupExplain);
            }
            dialogBelowRule.show();
        }
    }

    @Override
    public GroupBuyPresenter createPresenter() {
        return new GroupBuyPresenter(this);
    }

    @Override
    public void findGoodsGroupSuccess(GoodsGroupInfo goodsGroupInfo) {
        // The size check guards only get(0); the list itself is used without a null check.
        List<GoodsGroupInfo.GroupbuyListBean> groupbuyList = goodsGroupInfo.getGroupbuyList();
        if (groupbuyList.size() != 0) {
            goodsGroupExplain = groupbuyList.get(0).getExplain();// 使用该活动的规则
        }
        dataToUi(goodsGroupInfo);
        // New rows are appended to whatever the list already holds.
        mGoodsGroupList.addAll(groupbuyList);
        openGroupBuyAdapter.notifyDataSetChanged();
    }

    @Override
    public void newGoodsGroupSuccess(GoodsGroupCreateInfo goodsGroupCreateInfo) {
        Bundle bundle = new Bundle();
        if (goodsType == 2) {// 如果是课程
            // The created group record id goes into the order form. It is passed with a third
            // argument of 1 to each OrderUtils builder.
            bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(mCourse, goodsGroupCreateInfo.getId(), 1));// 拼团商品的订单信息
        } else if (goodsType == 3) {
            bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(mBookInfo, goodsGroupCreateInfo.getId(), 1));
        } else if (goodsType == 4) {
            bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(mEBookInfo, goodsGroupCreateInfo.getId(), 1));
        } else {
            UIHelper.showToast("商品类型未知");
            LogUtils.e("商品类型出错");
        }
        bundle.putDouble("goodsGroupPrice", goodsGroupPrice);// 拼团商品的价格
        bundle.putInt("goodsGroupPeopleNum", goodsGroupNum);// 组团人数
        // The same record id is used as sourceId.
        bundle.putInt("sourceId", goodsGroupCreateInfo.getId());// 拼团排队记录id
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);// 跳转到确认订单页
    }

    @Override
    public void newGoodsGroupFail() {
        // On failure, navigation goes to the group list with acType 2.
        ActivityCollector.exitAllActivityExceptTargetActivity(MainActivity.class);// 关闭所有页面只留下首页
        JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 2, false);// 跳转到我的拼团
    }

    /**
     * Left empty; the override exists because the view type declares this callback.
     */
    @Override
    public void findGoodsGroupDetailSuccess(GoodsGroupDetailInfo goodsGroupDetailInfo) {

    }

    /**
     * Fills the product header with the same two-decimal price format as the marketing page, e.g.
     * 19.9 becomes "¥19.90", with the standard price struck through.
     */
    private void dataToUi(GoodsGroupInfo goodsGroupInfo) {
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(goodsGroupInfo.getImgurl()), mGoodsLogo, GlideHelper.getBannerOptions());
        mGoodsName.setText(goodsGroupInfo.getGoodsName());
        mGoodsTitle.setText(goodsGroupInfo.getSubjetName());
        mGoodsPrice.setText("¥" + String.format("%.2f", goodsGroupInfo.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", goodsGroupInfo.getStandardprice()));
    }
}
