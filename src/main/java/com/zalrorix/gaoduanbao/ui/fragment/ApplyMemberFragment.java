/*
 * Collects a membership application: the user picks a market from a list fetched at start, fills
 * in shop details, and submits them. Both requests share one callback, and updateView branches on
 * the mode read from params[0]. Mode 0 is the market list reply (request mode 3.8), and any other
 * value is the submission reply (request mode 3.7, executed with SUBMIT_MODE). The fetched list is
 * cached in m and passed to ApplyMemberSelectMarketOneActivity, whose result supplies shopId and
 * the label shown in the market field. A submission is sent only once shopId is set and every form
 * field passes the checks in onClick.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ApplyMemberGetCityModel;
import com.zalrorix.gaoduanbao.service.model.RequestVipModel;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.ui.activity.ApplyMemberSelectMarketOneActivity;

import java.util.HashMap;

public class ApplyMemberFragment extends BaseRaindrop3Fragment implements View.OnClickListener {

	/**
	 * Extra keys that the picker activity returns in its result.
	 */
	public static final String SHOP_ID = "shop_id";
	public static final String COMPLETE_SHOP_STRING = "complete_shop_string";
	/**
	 * REQUEST_CODE identifies the picker request; its result is read only when the result code is
	 * RESULT_OK_CODE.
	 */
	public static final int REQUEST_CODE = 9;
	public static final int RESULT_OK_CODE = 16;
	/**
	 * Null until a market is picked; submit refuses while it is empty.
	 */
	private String shopId = null;
	private String completeShopString;

	private TextView selectedShop;
	private EditText shopName;
	private EditText shopIntro;
	private EditText contact;
	private EditText tel;
	private EditText address;
	private Button submit;

	private DataJsonAsyncTask asyncTask;
	private ModelHelper jsonHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;

	private static final int SUBMIT_MODE = 17;
	/**
	 * Cached market list; while it is null, tapping the market field refetches the list instead of
	 * opening the picker.
	 */
	private ApplyMemberGetCityModel m;

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ModelHelper(context);
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				hideLoadDialog();
				// params[0] is the mode that updateView branches on.
				updateView(result, (Integer) params[0]);
			}

		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.request_vip, container, false);

		selectedShop = (TextView) view.findViewById(R.id.tv_select_market);
		shopName = (EditText) view.findViewById(R.id.et_shop_name);
		shopIntro = (EditText) view.findViewById(R.id.et_shop_intro);
		contact = (EditText) view.findViewById(R.id.et_shop_contact);
		tel = (EditText) view.findViewById(R.id.et_shop_tel);
		address = (EditText) view.findViewById(R.id.et_shop_address);
		submit = (Button) view.findViewById(R.id.btn_request_submit);

		return view;
	}

	@Override
	protected void initWidgetActions() {
		submit.setOnClickListener(this);
		selectedShop.setOnClickListener(this);
		initNetWork();
	}

	protected void initNetWork() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Mode 3.8 asks for the market list, and the reply is parsed as ApplyMemberGetCityModel.
		params.put("mode", "3.8");
		jsonHelper.updateParams(params, ApplyMemberGetCityModel.class.getName());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper, DataMode.SERVER_LOCAL, true);
		dataPool.execute(asyncTask, 0);
	}

	/**
	 * A null result toasts a load failure. An ErrorModel toasts its translated message when
	 * isError is set, and its translated error code otherwise. Any other result is cached as the
	 * market list in mode 0, or read as the submission reply in any other mode.
	 */
	protected void updateView(Object object, int mode) {
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				if (errorModel.isError()) {
					ToastUtil.warnMessageByStr(context.getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
				} else {
					ToastUtil.warnMessageByStr(context.getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
				}
			} else {
				if (mode == 0) {
					m = (ApplyMemberGetCityModel) object;
					Log.d(TAG, "ApplyMemberGetCityModel size : " + m.getList().size());
				} else {
					// A local variable, distinct from the cached list field m.
					RequestVipModel m = (RequestVipModel) object;
					String msg = m.getMsg();
					ToastUtil.warnMessageByStr(context, msg);
					// Only a result of yes closes the screen; any other reply leaves the form
					// filled, so the user can correct it after reading the toasted msg.
					if ("yes".equals(m.getResult())) {
						getActivity().finish();
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == selectedShop) {
			if (m != null) {
				Intent i = new Intent(context, ApplyMemberSelectMarketOneActivity.class);
				i.putExtra("models", m.getList());
				startActivityForResult(i, REQUEST_CODE);
			} else {
				initNetWork();
			}
		} else if (v == submit) {
			String shopNameStr = shopName.getText().toString();
			String shopIntroStr = shopIntro.getText().toString();
			String shopContactStr = contact.getText().toString();
			String shopTelStr = tel.getText().toString();
			String shopAddressStr = address.getText().toString();

			// Checks run in order and stop at the first failure, each with its own toast. For
			// example, a chosen market with an empty intro toasts 请填写商户介绍 and sends nothing, even
			// if later fields are also empty.
			if (TextUtils.isEmpty(shopId)) {
				ToastUtil.warnMessageByStr(context, "请选择市场");
			} else if (TextUtils.isEmpty(shopNameStr)) {
				ToastUtil.warnMessageByStr(context, "请填写商户名称");
			} else if (TextUtils.isEmpty(shopIntroStr)) {
				ToastUtil.warnMessageByStr(context, "请填写商户介绍");
			} else if (TextUtils.isEmpty(shopContactStr)) {
				ToastUtil.warnMessageByStr(context, "请填写联系人");
			} else if (TextUtils.isEmpty(shopTelStr)) {
				ToastUtil.warnMessageByStr(context, "请填写手机号码");
			} else if (!LoginUtil.isMobileNO(shopTelStr)) {
				ToastUtil.warnMessageByStr(context, "请填写正确的手机号码");
			} else if (TextUtils.isEmpty(shopAddressStr)) {
				ToastUtil.warnMessageByStr(context, "请填写地址");
			} else {
				initSubmitNetWork(shopNameStr, shopIntroStr, shopTelStr, shopAddressStr, shopContactStr);
			}
		}
	}

	/**
	 * Parameter order differs from the form order: the caller passes the contact last, and it is
	 * sent as user. The intro is sent as info, the address as location, and shopId as id.
	 */
	protected void initSubmitNetWork(String name, String info, String tel, String location, String user) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "3.7");
		params.put("name", name);
		params.put("id", shopId);
		params.put("info", info);
		params.put("tel", tel);
		params.put("location", location);
		params.put("user", user);
		jsonHelper.updateParams(params, RequestVipModel.class.getName());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, SUBMIT_MODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK_CODE) {
			// Reads both extras from the returned Intent, and shows the label in the market field.
			shopId = data.getExtras().getString(SHOP_ID);
			completeShopString = data.getExtras().getString(COMPLETE_SHOP_STRING);
			selectedShop.setText(completeShopString);
		}
	}

}
