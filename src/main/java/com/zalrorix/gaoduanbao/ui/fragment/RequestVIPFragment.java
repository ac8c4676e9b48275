/*
 * Collects a shop application through five text fields and sends it, with the id from the host
 * intent, as a JSON request whose successful result is a RequestVipModel. Tapping submit checks
 * that no field is empty and that the phone passes LoginUtil.isMobileNO; if either check fails, a
 * toast is shown and nothing is sent. initNetWork builds the parameters and runs the task, and the
 * shared DataServiceHelper shows the loading dialog before the request and hides it before
 * updateView reports the outcome. The activity finishes only when the server result is "yes".
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.RequestVipModel;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;

import java.util.HashMap;

public class RequestVIPFragment extends BaseRaindrop3Fragment {
	public static final String ID = "id";
	private EditText name;
	private EditText introduce;
	private EditText contact;
	private EditText phone;
	private EditText address;
	private Button submit;
	private ModelHelper jsonHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DataJsonAsyncTask asyncTask;
	private String id;

	@Override
	protected void initData() {
		// Read once here and sent unchanged with every submit.
		id=getActivity().getIntent().getStringExtra(ID);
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
				// Expects an Integer in params[0]; initNetWork passes 0 to dataPool.execute.
				updateView(result, (Integer) params[0]);
			}
		};

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.request_vip_fragment, null);
		CommonTopBar topBar = (CommonTopBar) v.findViewById(R.id.topbar);
		topBar.setTitleText(getString(R.string.request));
		name = (EditText) v.findViewById(R.id.et_shop_name);
		introduce = (EditText) v.findViewById(R.id.et_shop_introduce);
		contact = (EditText) v.findViewById(R.id.et_shop_contact);
		phone = (EditText) v.findViewById(R.id.et_shop_phone);
		address = (EditText) v.findViewById(R.id.et_shop_address);
		submit = (Button) v.findViewById(R.id.btn_submit);
		return v;
	}

	@Override
	protected void initWidgetActions() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 店铺名称
				String nameStr = name.getText().toString();
				// 简介
				String infoStr = introduce.getText().toString();
				// 联系人
				String userStr = contact.getText().toString();
				// 电话
				String telStr = phone.getText().toString();
				// 地址
				String locationStr = address.getText().toString();
				// TextUtils.isEmpty only catches zero-length text, so a field holding only spaces
				// passes this check.
				if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(infoStr)
						|| TextUtils.isEmpty(userStr)
						|| TextUtils.isEmpty(telStr)
						|| TextUtils.isEmpty(locationStr)) {
					Toast.makeText(
							context,
							getString(R.string.please_input_complete_info),
							Toast.LENGTH_SHORT).show();
				} else {
					// The phone format is checked only once all five fields are filled, so each
					// tap shows at most one toast.
					if (!LoginUtil.isMobileNO(telStr)) {
						Toast.makeText(
								context,
								getString(R.string.cricle_input_right_tel),
								Toast.LENGTH_SHORT).show();
					}else{
						initNetWork(nameStr,infoStr,telStr,locationStr,userStr);
					}
				}
			}
		});
	}

	protected void initNetWork(String name, String info, String tel,
			String location, String user) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "3.7");
		params.put("name", name);
		params.put("id", id);
		params.put("info", info);
		params.put("tel", tel);
		params.put("location", location);
		params.put("user", user);
		// The class name given with the map is RequestVipModel, the type updateView casts a
		// successful result to.
		jsonHelper.updateParams(params, RequestVipModel.class.getName());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void updateView(Object object, int mode) {
		// Every outcome is reported as a toast; on failure the form keeps its text so the user can
		// submit again.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								errorModel.getErrorCode()));
			}

		} else {
			RequestVipModel m = (RequestVipModel) object;
			String msg = m.getMsg();
			ToastUtil.warnMessageByStr(context, msg);
			// Only the exact string "yes" closes the screen; any other result leaves the form open
			// after showing msg.
			if ("yes".equals(m.getResult())) {
				getActivity().finish();
			}
		}

	}

}
