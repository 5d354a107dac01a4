/*
 * Adds a new shipping address or edits an existing one. The launching intent picks the mode and,
 * when editing, supplies an address whose fields fill the form. On start the presenter loads the
 * nested province, city and district data; findAddressAreas flattens it into three parallel lists
 * and builds the three-level picker, which is the only thing that writes the
 * "province-city-district" text. Saving checks the inputs, splits that text back into its three
 * parts and passes the assembled address to the presenter, then closes the screen with RESULT_OK
 * on success.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.AddressInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.AddressEditPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IAddressEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增|编辑 收获地址
 *
 */
public class AddressEditActivity extends BaseActivity<IAddressEditView, AddressEditPresenter> implements IAddressEditView {
	
	private ImageButton leftIb;
	private TextView headerTv,provinceTv,mTvPublishDiary;
	private EditText nameEt,mobileEt,addressEt;
	private Button saveBt;
	private CheckBox defCheckBox;
	/**
	 * Read from the intent's "isSaveAddress" extra and defaults to true; false switches to edit
	 * mode, which prefills the form and changes the title.
	 */
	private Boolean isSaveAddress = true;//是否保存 地址 还是修改地址
	private OptionsPickerView pvOptions;
	/**
	 * Parallel lists for the picker: index i of the city list belongs to province i, and index
	 * [i][j] of the district list belongs to city j of province i.
	 */
	List<String> mProvinceList = new ArrayList<>();
	List<List<String>> mCityList = new ArrayList<>();
	List<List<List<String>>> mDistrictList = new ArrayList<>();
	/**
	 * Scratch lists rebuilt for each province and city while findAddressAreas runs.
	 */
	ArrayList<String> cities;
	ArrayList<List<String>> districts;
	ArrayList<String> district;
	/**
	 * Set only in edit mode; its presence makes the save carry the existing address id.
	 */
	private AddressDataInfo addressDataInfo;

	@Override
	protected void onMyCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_address_edit);
		
	}

	private int num = 0;
	/**
	 * Maximum length of the detailed address, enforced by the text watcher.
	 */
	public int mMaxNum = 200;

	@Override
	protected void initViews() {
		leftIb = (ImageButton)super.findViewById(R.id.header_layout_left_operate_ib);
		leftIb.setImageResource(R.mipmap.btn_back_new);
		headerTv = (TextView)super.findViewById(R.id.header_layout_content_tv);

		nameEt =  (EditText)super.findViewById(R.id.name);
		mobileEt = (EditText)super.findViewById(R.id.mobile);
		addressEt =  (EditText)super.findViewById(R.id.address);
		defCheckBox =  (CheckBox)super.findViewById(R.id.defCheckBox);
		saveBt = (Button)super.findViewById(R.id.activity_address_edit_save_bt);
		provinceTv = (TextView)super.findViewById(R.id.activity_address_edit_province_tv);
		isSaveAddress = getIntent().getBooleanExtra("isSaveAddress",true);//是否保存 地址 还是修改地址
		if (!isSaveAddress){
			if (getIntent().getParcelableExtra("addressDataInfo") != null){
				addressDataInfo = getIntent().getParcelableExtra("addressDataInfo");
				nameEt.setText(StringUtils.checkEmptyReturnStr(addressDataInfo.getReceiverName()));
				mobileEt.setText(StringUtils.checkEmptyReturnStr(addressDataInfo.getMobile()));
				// Joined with "-" so the text matches the format that saveOrUpdateAddress splits.
				provinceTv.setText(StringUtils.checkEmptyReturnStr(addressDataInfo.getProvince())+"-"
						+StringUtils.checkEmptyReturnStr(addressDataInfo.getCity())+"-"
						+StringUtils.checkEmptyReturnStr(addressDataInfo.getCounty()));
				addressEt.setText(StringUtils.checkEmptyReturnStr(addressDataInfo.getAddress()));
				// The default flag is stored as 1 for default and 0 for not default.
				defCheckBox.setChecked(addressDataInfo.getDef() == 1);
			}
		}
		headerTv.setText(isSaveAddress?"添加收货地址":"修改收货地址");
		addStatusBar(false);
	}

	@Override
	protected void initData() {
		//初始化城市派系选择器
		mPresenter.findAddressAreas();
	}

	@Override
	protected void initListener() {
		leftIb.setOnClickListener(new ClickListener());
		
		saveBt.setOnClickListener(new ClickListener());
		provinceTv.setOnClickListener(new ClickListener());

		addressEt.addTextChangedListener(new TextWatcher() {
			private CharSequence inputText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				inputText = charSequence;//实时记录输入的文字
			}

			@Override
			public void afterTextChanged(Editable editable) {
				selectionStart = addressEt.getSelectionStart();
				selectionEnd = addressEt.getSelectionEnd();

				// Input longer than mMaxNum loses the character just before the cursor; e.g.
				// typing a 201st character at the end removes characters from index 200 to the
				// selection end.
				if (inputText.length() > mMaxNum) {
					editable.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					// Setting the text calls the watcher again, but the length is then within the
					// limit, so it does not trim again.
					addressEt.setText(editable);
					addressEt.setSelection(tempSelection);//设置光标在最后
					ToastUtils.show(AddressEditActivity.this,"最多输入200字");
				}
			}
		});
	}

	@Override
	protected void onDelayClick(View v) {
		if (v.getId() == R.id.activity_address_edit_save_bt){//保存收货人信息
			saveOrUpdateAddress();
		}else if (v.getId() == R.id.activity_address_edit_province_tv){//省市县
			UIHelper.hideSoftKeyboard(this);
			// the picker only exists once the area data has been loaded
			if (pvOptions != null) {
				pvOptions.show();
			}
		}
	}

	@Override
	public AddressEditPresenter createPresenter() {
		return new AddressEditPresenter(this);
	}

	@Override
	public void findAddressAreas(List<AddressInfo> info) {
		// Each province lists its cities in getRegionEntitys, and each city lists its districts
		// the same way.
		for (int i = 0 ; i < info.size() ; i++){
			mProvinceList.add(info.get(i).getRegion());
			ArrayList<AddressInfo> regionEntitys = info.get(i).getRegionEntitys();
			// Fresh lists are made for each province and city, so the lists already added to the
			// outer lists are not overwritten.
			cities = new ArrayList<>();
			districts = new ArrayList<>();
			for (int m = 0 ; m < regionEntitys.size() ; m++){
				cities.add(regionEntitys.get(m).getRegion());
				district = new ArrayList<>();
				ArrayList<AddressInfo> subRegionEntitys = regionEntitys.get(m).getRegionEntitys();
				for (int n = 0 ; n < subRegionEntitys.size() ; n++){
					district.add(subRegionEntitys.get(n).getRegion());
				}
				districts.add(district);
			}
			mDistrictList.add(districts);
			// Province, city and district entries are added at the same index, which keeps the
			// three lists aligned for the picker.
			mCityList.add(cities);
		}
		initPicker();
	}

	@Override
	public void findAddressAreasFail() {
	}

	@Override
	public void saveAddressSuccess() {
		// RESULT_OK tells the calling screen that an address was saved.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * 设置级联选择器内容
	 */
	private void initPicker(){
		pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {
						//返回的分别是三个级别的选中位置
						LogUtils.e(mProvinceList.get(options1));
						// The three picker indices address the parallel lists directly, giving
						// text such as "province-city-district".
						String tx = mProvinceList.get(options1) + "-"
								+ mCityList.get(options1).get(options2) + "-"
								+ mDistrictList.get(options1).get(options2).get(options3);
						provinceTv.setText(tx);
					}
				}).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
					@Override
					public void onOptionsSelectChanged(int options1, int options2, int options3) {
					}
				})
				.setSubmitText("确定")//确定按钮文字
				.setCancelText("取消")//取消按钮文字
				.setTitleText("所在地区")//标题
				.setSubCalSize(17)//确定和取消文字大小
				.setTitleSize(17)//标题文字大小
				.setCancelColor(Color.BLACK)//取消按钮文字颜色
				.setSubmitColor(Color.BLACK)//确定按钮文字颜色
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setContentTextSize(15)//滚轮文字大小
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.setCyclic(false, false, false)//循环与否
				.setSelectOptions(0, 0  ,0)  //设置默认选中项
				.isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
				.build();
		// Province, city and district data are passed as one set so the picker can cascade:
		// choosing a province shows that province's cities.
		pvOptions.setPicker(mProvinceList, mCityList, mDistrictList);//三级选择器

	}
	
	/**
	 * 保存编辑或者修改收货人地址
	 */
	private void saveOrUpdateAddress() {
		//获取控件的值
		String name = nameEt.getText().toString();
		String mobile = mobileEt.getText().toString();
		String address = addressEt.getText().toString();
		String region = provinceTv.getText().toString();
			if (StringUtils.isEmpty(name)) {
				UIHelper.showToast("收货人不能为空!");
			} else if (StringUtils.isEmpty(mobile)) {
				UIHelper.showToast("手机号码不能为空!");
			} else if (mobile.length() != 11) {
				UIHelper.showToast("手机号码格式错误!");
			} else if (StringUtils.isEmpty(region)) {
				UIHelper.showToast("地区未选择!");
			} else if (StringUtils.isEmpty(address)) {
				UIHelper.showToast("详细地址不能为空!");
			} else {
	            // A limit of -1 keeps trailing empty parts, so "A-B-" still splits into three
	            // elements.
	            String[] split = region.split("-", -1);
				AddressDataInfo addressDataInfo = new AddressDataInfo();
				addressDataInfo.setReceiverName(StringUtils.checkEmptyReturnStr(name));
				addressDataInfo.setMobile(StringUtils.checkEmptyReturnStr(mobile));
				addressDataInfo.setProvince(StringUtils.checkEmptyReturnStr(split[0]));
				addressDataInfo.setCity(StringUtils.checkEmptyReturnStr(split[1]));
				addressDataInfo.setCounty(StringUtils.checkEmptyReturnStr(split[2]));
				addressDataInfo.setAddress(address);
				addressDataInfo.setDef(defCheckBox.isChecked()?1:0);
				addressDataInfo.setPeopleId(UserManager.Instance().getUserInfo().getUserId());
				// "this." refers to the address passed in for editing, not the new local one;
				// copying its id tells the presenter which address to update.
				if (this.addressDataInfo != null){
					addressDataInfo.setAddressId(this.addressDataInfo.getAddressId());
				}
				mPresenter.saveAddress(addressDataInfo);
			}

	}
}
