/*
 * Shows a form for adding a new delivery address or editing an existing one, sends it to the
 * server, then closes its activity with a result. initData reads the mode and, for edits, the
 * existing AddressModel from the launching intent, and builds the request callback. initViews
 * relies on those values to prefill the fields. The save listener validates the fields, loads the
 * request into xmlHelper and runs it through dataPool. postExecute hands the reply to updateView,
 * which reports errors or sets RESULT_BY_NEW_ADDRESS or RESULT_BY_EDIT_ADDRESS and finishes.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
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
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.AddressModel;
import com.zalrorix.gaoduanbao.service.net.xml.AddressXmlHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderNewAddrFragment extends BaseRaindrop3Fragment{
	private EditText name;
	private EditText address;
	private EditText tel;
	private EditText postCode;
	private Button save;
	
	/**
	 * Read from the MODE_TYPE extra and 0 when it is absent; in that case the save button still
	 * validates but sends no request.
	 */
	private int mode;
	/**
	 * Address being edited, taken from the EDIT_ADDRESS extra; only read in EDIT_MODE, where its
	 * id and default flag go into the update request.
	 */
	private AddressModel model;
	public static final int EDIT_MODE = 2;
	public static final int ADD_MODE = 1;
	
	/**
	 * Result codes that OrderUpdateAddrFragment checks in onActivityResult to decide whether to
	 * reload its list.
	 */
	public static final int RESULT_BY_NEW_ADDRESS = 7777;
	public static final int RESULT_BY_EDIT_ADDRESS = 7778;
	
	/**
	 * Intent extra keys; OrderUpdateAddrFragment writes the same strings as literals when it opens
	 * this screen, and ADD_ADDRESS carries the new address back in the result.
	 */
	public static final String MODE_TYPE = "ModeType";
	public static final String ADD_ADDRESS = "addADDRESS";
	public static final String EDIT_ADDRESS = "editAddress";
	/**
	 * Server reply to the last save; in add mode it is filled with the form values before being
	 * returned.
	 */
	private AddressModel addressModel;
	/** 异步任务 */
	protected DataAsyncTaskPool dataPool;
	/**
	 * Only the latest task is kept, and it is the one onDestroyView cancels.
	 */
	protected DataXmlAsyncTask asyncTask;
	protected DataServiceHelper dataServiceHelper;
	protected AddressXmlHelper xmlHelper;
	@Override
	protected void initData() {
		model = (AddressModel) getActivity().getIntent().getSerializableExtra(EDIT_ADDRESS);
		mode = getActivity().getIntent().getIntExtra(MODE_TYPE, 0);
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new AddressXmlHelper(getActivity());
		// 请求数据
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
			public void postExecute(String TAG,
					Object result, Object... params) {
				// The reply can arrive after the activity is gone, and updateView needs the
				// activity for toasts, setResult and finish.
				if (OrderNewAddrFragment.this.getActivity() == null) {
					return;
				}
				// params[0] is read as the tag; the save listener passes EDIT_MODE or ADD_MODE to
				// execute for this.
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainLayout = inflater.inflate(
				R.layout.order_new_addr_fragment, container, false);
		name = (EditText) mainLayout.findViewById(R.id.name_edit);
		address = (EditText) mainLayout.findViewById(R.id.address_edit);
		tel = (EditText) mainLayout.findViewById(R.id.tel_edit);
		postCode = (EditText) mainLayout.findViewById(R.id.postcode_edit);
		save = (Button) mainLayout.findViewById(R.id.new_address_save_btn);
		
		// Prefill happens only when editing, since model is only set for that mode.
		if (mode == EDIT_MODE) {
			name.setText(model.getName());
			address.setText(model.getAddress());
			tel.setText(model.getTel());
			postCode.setText(model.getPostCode());
		}
		return mainLayout;
	}
	/**
	 * Compiles the pattern on every call; matches() requires the whole string to fit, not just
	 * part of it.
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);//匹配的模式
		Matcher m = pattern.matcher(str);
		return m.matches();
	}
	/*
	 *功能：邮政编码 
	 */
	public static boolean isPostCodeNo(String str) {
		// Six characters, a digit 1-9 followed by five digits: "100080" passes, while "012345" or
		// "10008" fails.
		String regex = "[1-9]\\d{5}(?!d)";
		return match(regex, str);
	}
	/**
	 * Tag 2 is EDIT_MODE and tag 1 is ADD_MODE; a non-error reply with any other tag changes
	 * nothing.
	 */
	private void updateView(Object resultObj, int tag) {
		hideLoadDialog();
		if (resultObj == null) {
			// A null reply only gets a generic toast, and the form stays open so the user can save
			// again.
			ToastUtil.warnMessageById(getActivity(), "load_data_fail");
		}
		// 如果有错误信息
		else if (resultObj instanceof ErrorModel) {
			ErrorModel errorM = (ErrorModel) resultObj;
			// For an ErrorModel, isError decides whether the message or the error code is
			// translated by ErrorCodeUtil for the toast.
			if (errorM.isError()) {
				ToastUtil.warnMessageByStr(getActivity().
						getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorM.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(getActivity().
						getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorM.getErrorCode()));
			}
		} else {
			// Any other non-null reply is cast to AddressModel.
			addressModel = (AddressModel) resultObj;
			if (!addressModel.isError()) {
				if (tag == 2) {
					Toast.makeText(getActivity(), getString(R.string.modify_address_success), Toast.LENGTH_SHORT).show();
					// The edit result carries no data; the caller reloads its list when it sees
					// this code.
					getActivity().setResult(RESULT_BY_EDIT_ADDRESS);
					getActivity().finish();
				}
				if (tag == 1) {
					Toast.makeText(getActivity(), getString(R.string.add_address_success), Toast.LENGTH_SHORT).show();
					
					Intent intent  = new Intent();
					// The returned model gets the values just typed into the form, on top of
					// whatever the server reply held.
					addressModel.setName(name.getText().toString());
					addressModel.setAddress(address.getText().toString());
					addressModel.setTel(tel.getText().toString());
					addressModel.setPostCode(postCode.getText().toString());
					intent.putExtra(ADD_ADDRESS, addressModel);
					getActivity().setResult(RESULT_BY_NEW_ADDRESS, intent);
					getActivity().finish();
				}
			} else {
				if (addressModel.isError()) {
					// Server-side failure: the server's message is shown and the form stays open.
					Toast.makeText(getActivity(), addressModel.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	}
	

	@Override
	protected void initWidgetActions() {
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure, so only one toast shows:
				// name, phone, postcode and address must be filled, then the phone format and the
				// postcode length are checked.
				if(TextUtils.isEmpty(name.getText().toString())){
					Toast.makeText(getActivity(), getString(R.string.name_not_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(tel.getText().toString())){
					Toast.makeText(getActivity(), getString(R.string.tel_not_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(postCode.getText().toString())){
					Toast.makeText(getActivity(), getString(R.string.postCode_not_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(address.getText().toString())){
					Toast.makeText(getActivity(), getString(R.string.address_not_null), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!LoginUtil.isMobileNO(tel.getText().toString())){
					Toast.makeText(getActivity(), getString(R.string.address_error_tel), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// This is only a lower bound: "12345" is rejected and any text of 6 or more
				// characters passes.
				if(postCode.getText().toString().length() < 6){
					Toast.makeText(getActivity(), getString(R.string.address_error_postcode), Toast.LENGTH_SHORT).show();
					return;
				}
				if((mode == EDIT_MODE)){
					// Note that postcode comes before phone in this argument list; the existing id
					// and default flag are sent unchanged.
					xmlHelper.updateAddress(2,model.isDefaultAddr(), model.getId()+"", name.getText().toString(),
							address.getText().toString(), postCode.getText().toString(), tel.getText().toString());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
					dataPool.execute(asyncTask, EDIT_MODE);
				}
				if(mode == ADD_MODE){
					// A new address is sent with an empty id and is never marked as default.
					xmlHelper.updateAddress(1,false, "", name.getText().toString(), address.getText().toString(), 
							postCode.getText().toString(), tel.getText().toString());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
					dataPool.execute(asyncTask, ADD_MODE);
				}
			}
		});
		
		
	}
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		//监听销毁，取消请求
		if(null != asyncTask){
		  asyncTask.cancel(true);
		}
	}
	
}
