/*
 * Lists the user's shipping addresses and lets them toggle the default, edit, delete or add an
 * address. With entryMode 1, tapping an address returns it to the caller. Each change goes through
 * the presenter. A default toggle or a successful edit reloads the whole list through initData. A
 * delete removes only the one row once the presenter confirms it.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ShoppingAddressAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ShoppingAddressPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IShoppingAddressView;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:购买物品-地址列表
 */

public class ShoppingAddressActivity extends BaseActivity<IShoppingAddressView, ShoppingAddressPresenter> implements IShoppingAddressView {

    private ImageButton mLeftBT;
    private Button mBtAdd;
    private RecyclerView mAddressRV;
    private ShoppingAddressAdapter addressAdapter;
    private List<AddressDataInfo> mList = new ArrayList<>();
    /**
     * Set when a delete button is tapped. It is read both by the confirm dialog and by
     * deleteAddressCallBack, so both act on the same row.
     */
    private int deletePosition = 0; //删除操作的位置
    private DialogHint dialogHint;
    /**
     * Read from the "entryMode" extra with a default of 0; only 1 turns item taps into address
     * selection.
     */
    private int entryMode;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shopping_address);
    }

    @Override
    protected void initViews() {
        mLeftBT = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftBT.setImageResource(R.mipmap.btn_back_new);
        TextView mTitle = (TextView) findViewById(R.id.header_layout_content_tv);
        mTitle.setText("地址管理");

        mAddressRV = (RecyclerView) findViewById(R.id.rv_address);
        mAddressRV.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new ShoppingAddressAdapter(mList);
        // Only these child ids reach the child-click listener below.
        addressAdapter.addChildClickViewIds(R.id.defCheckBox,R.id.edit_address_btn,R.id.delete_address_btn);
        mAddressRV.setAdapter(addressAdapter);
        addressAdapter.setEmptyView(R.layout.activity_null);

        mBtAdd = (Button) findViewById(R.id.bt_add);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // initData is also used to reload, and it rereads the same intent extra each time.
        entryMode = getIntent().getIntExtra("entryMode", 0);
        mPresenter.getAddress();
    }

    @Override
    protected void initListener() {
        mLeftBT.setOnClickListener(new ClickListener());
        mBtAdd.setOnClickListener(new ClickListener());
        addressAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            if(view.getId() == R.id.defCheckBox){
                AddressDataInfo addressData = mList.get(position);
                // The current user's id is set on the address before sending. def flips 1 to 0 and
                // any other value to 1.
                addressData.setPeopleId(UserManager.Instance().getUserInfo().getUserId());
                addressData.setDef(addressData.getDef() == 0 ? 1 : 0);
                mPresenter.setDefaultCheck(addressData);
            }else if(view.getId() == R.id.edit_address_btn){
                Intent intent = new Intent(mContext,AddressEditActivity.class);
                intent.putExtra("isSaveAddress",false);
                intent.putExtra("addressDataInfo",mList.get(position));
                // Request code 289 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent, 289);
            }else if(view.getId() == R.id.delete_address_btn){
                deletePosition = position;
                // The dialog is built once and reused. Its callback reads deletePosition when
                // confirmed, so it acts on the most recently tapped row.
                if (dialogHint == null) {
                    dialogHint =
                            new DialogHint(ShoppingAddressActivity.this, "确定要删除该地址吗？", "确认",
                                    "取消", () -> {
                                // The list may have shrunk since the tap, so the index is checked
                                // before use.
                                if (deletePosition < mList.size()) {
                                    mPresenter.deleteAddress(mList.get(deletePosition).getAddressId());
                                } else {
                                    ToastUtils.show(ShoppingAddressActivity.this, "未知错误，请重新进入该页面");
                                }
                            });
                }
                dialogHint.show();
            }
        });

        addressAdapter.setOnItemClickListener((adapter, view, position) -> {
            //如果是选择地址页面
            if(entryMode == 1){
                Intent intent = new Intent();
                // The chosen address is returned under "addressData" with RESULT_OK, and the
                // screen closes.
                intent.putExtra("addressData",mList.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_add) {//添加收货地址
            // The editor opens with isSaveAddress true, and no result is requested here.
            JumpUtils.invokeActivity(ShoppingAddressActivity.this,AddressEditActivity.class,"isSaveAddress",true);
        }
    }

    @Override
    public ShoppingAddressPresenter createPresenter() {
        return new ShoppingAddressPresenter(this);
    }

    //获取地址回调
    @Override
    public void findAddressCallBack(List<AddressDataInfo> addressDataInfos) {
        // An empty result leaves the current list and adapter untouched, so earlier rows stay on
        // screen.
        if (addressDataInfos.size() != 0) {
            mList.clear();
            mList.addAll(addressDataInfos);
            addressAdapter.notifyDataSetChanged();
        }
    }

    //设置默认地址回调
    @Override
    public void setDefaultAddressCallBack() {
        // The full list is fetched again so the default flags of all rows reflect the server.
        initData();
    }

    //删除地址回调
    @Override
    public void deleteAddressCallBack() {
        UIHelper.showToast("地址删除成功");
        // This relies on deletePosition still pointing at the deleted row when the callback
        // arrives.
        addressAdapter.remove(mList.get(deletePosition));
    }

    //查询地址失败
    @Override
    public void findAddressFail() {
        UIHelper.showToast("获取地址失败");
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the edit request reloads; other results pass straight to
        // super.
        if (resultCode == RESULT_OK && requestCode == 289) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
