/*
 * Shows one shop's order before it is sent. The ShoppingCardModelList from the intent fills the
 * goods list, a header with the delivery address, and a footer with the send method, pay way,
 * remark, freight and total. The address and send-method rows open picker pages for a result, and
 * onActivityResult writes the choice back into modelList or into sendTime and sendType before
 * redrawing that row. The commit button passes the current state to the XML helper and runs it on
 * the task pool. updateView then either toasts the error, or passes the commit model on and
 * finishes with RESULT_CODE.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.AddressModel;
import com.zalrorix.gaoduanbao.service.model.OrderCommitModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.xml.OrderConfirmXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ShoppingCardItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.OrderConstant;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <b>确认订单页</b>: the goods of one shop (extra modelList, from the cart or the goods detail's
 * buy now) with the delivery address, the send method, the pay way, a remark, the freight and the
 * total. Committing sends the order (pay1.4), takes its goods out of the cart and opens the
 * order's commit page.
 */
public class OrderConfirmFragment extends BaseRaindrop3Fragment implements OrderConstant {

	/**
	 * Intent extra key under which callers pass the ShoppingCardModelList that this page needs.
	 */
	public static final String MODEL_LIST = "modelList";
	/**
	 * Request codes that let onActivityResult tell the address picker's answer apart from the
	 * send-method picker's.
	 */
	private static final int TO_ORDER_ADDR = 1;
	private static final int TO_SEND_METHOD = 2;

	private ShoppingCardModelList modelList;
	/**
	 * Defaults sent if the user never changes them: pay by net, any time, phone type.
	 */
	private int payWay = PAY_BY_NET;
	private int sendTime = SendMethodFragment.SEND_METHOD_ANY_TIME;
	private int sendType = SendMethodFragment.SEND_METHOD_PHONE_TYPE;

	private View headerView;
	private View sendMethodBox;
	private TextView nameText;
	private TextView telText;
	private TextView addrText;
	private TextView sendMethodText;
	private RadioGroup payGroup;
	private EditText remarkEdit;
	private TextView commitBtn;

	private ShoppingCardItemAdapter adapter;
	private OrderConfirmXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;

	@Override
	protected void initData() {
		// The extra is required, because the views and the commit all read modelList.
		modelList = (ShoppingCardModelList) getActivity().getIntent().getSerializableExtra(MODEL_LIST);
		adapter = new ShoppingCardItemAdapter(context, TAG, new ArrayList<ShoppingCarModel>());
		adapter.setList(modelList.getList());
		xmlHelper = new OrderConfirmXmlHelper(context);
		dataPool = new DataAsyncTaskPool();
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
				// The answer can arrive after the fragment has left its activity, when
				// getActivity() is null, and then nothing is drawn.
				if (getActivity() != null) {
					updateView(result);
				}
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_confirm_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.order_confirm_list);
		commitBtn = (TextView) view.findViewById(R.id.order_confirm_commit_btn);

		// Header and footer are inflated without a parent because addHeaderView and addFooterView
		// attach them to the list.
		headerView = inflater.inflate(R.layout.order_confirm_fragment_header, null);
		nameText = (TextView) headerView.findViewById(R.id.name_text);
		telText = (TextView) headerView.findViewById(R.id.tel_text);
		addrText = (TextView) headerView.findViewById(R.id.address_text);

		View footerView = inflater.inflate(R.layout.order_confirm_fragment_footer, null);
		sendMethodBox = footerView.findViewById(R.id.send_method_box);
		sendMethodText = (TextView) footerView.findViewById(R.id.send_method_text);
		payGroup = (RadioGroup) footerView.findViewById(R.id.pay_way_group);
		remarkEdit = (EditText) footerView.findViewById(R.id.remark_edit);
		TextView freeText = (TextView) footerView.findViewById(R.id.goods_hint_text);

		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		updateAddressViews();
		updateSendMethodView();
		// 满额免邮费的说明只在有门槛时显示
		if (!TextUtils.isEmpty(modelList.getFree()) && Double.parseDouble(modelList.getFree()) > 0) {
			freeText.setText(StringBundleUtil.resolveString(R.string.order_detail_free, modelList.getFree(), context));
		} else {
			freeText.setVisibility(View.GONE);
		}
		// Always two decimals: a total of 105.5 with a non-free total of 100 shows a freight of
		// 5.50.
		DecimalFormat df = new DecimalFormat("0.00");
		((TextView) footerView.findViewById(R.id.goods_freight_text)).setText(getString(R.string.order_detail_freight)
				+ df.format(modelList.getTotalPrice() - modelList.getNoFreeTotal()));
		((TextView) view.findViewById(R.id.order_confirm_total_text)).setText(getString(R.string.order_detail_count)
				+ df.format(modelList.getTotalPrice()));
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// 选择收货地址
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 100000035);
				intent.putExtra("title", getString(R.string.order_addr_title));
				// The current address id goes along; it is 0 when no address is chosen yet, as
				// updateAddressViews treats it.
				intent.putExtra(OrderAddrFragment.ADDRESS_ID, modelList.getAddrId());
				startActivityForResult(intent, TO_ORDER_ADDR);
			}
		});
		// 选择配送方式
		sendMethodBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 100000034);
				intent.putExtra("title", getString(R.string.send_method_title));
				startActivityForResult(intent, TO_SEND_METHOD);
			}
		});
		payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id, including -1 when the group is cleared, means paying by
				// net.
				payWay = checkedId == R.id.pay_at_home_radio ? PAY_AT_HOME : PAY_BY_NET;
			}
		});
		// 提交订单
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Everything is read at click time, so the latest address, send method, pay way
				// and remark go out.
				xmlHelper.updateData(modelList.getList(), modelList.getShopId(), payWay, sendTime, sendType,
						modelList.getAddrId(), remarkEdit.getText().toString());
				// A fresh task is made on each click, and the field keeps only the newest so
				// onDestroyView can cancel it.
				asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
				dataPool.execute(asyncTask);
			}
		});
	}

	/**
	 * The address picker hands back the tapped address, or (left with Back) the one still checked
	 * there, which is empty when that address is gone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No data, as when a picker finishes without setting any, changes nothing.
		if (data == null) {
			return;
		}
		if (requestCode == TO_ORDER_ADDR && resultCode == OrderAddrFragment.RESULT_BY_ADDRESS) {
			modelList.updateAddr((AddressModel) data.getSerializableExtra(OrderAddrFragment.ADDRESS_MODEL));
			updateAddressViews();
		} else if (requestCode == TO_ORDER_ADDR && resultCode == OrderAddrFragment.FROM_UPDATE_TO_CONFIRM) {
			// This result code carries the address under OrderNewAddrFragment's key, not
			// OrderAddrFragment's.
			modelList.updateAddr((AddressModel) data.getSerializableExtra(OrderNewAddrFragment.ADD_ADDRESS));
			updateAddressViews();
		} else if (requestCode == TO_SEND_METHOD && resultCode == SendMethodFragment.RESULT_SEND_METHOD) {
			// Missing extras keep the current values.
			sendTime = data.getIntExtra(SendMethodFragment.RESULT_SEND_METHOD_TIME, sendTime);
			sendType = data.getIntExtra(SendMethodFragment.RESULT_SEND_METHOD_TYPE, sendType);
			updateSendMethodView();
		}
	}

	private void updateAddressViews() {
		// Address id 0 stands for no address: name and phone are blanked and a hint fills the
		// address line.
		if (modelList.getAddrId() == 0) {
			nameText.setText("");
			telText.setText("");
			addrText.setText(getString(R.string.order_confirm_no_addr));
		} else {
			nameText.setText(modelList.getName());
			telText.setText(modelList.getPhoneNum());
			addrText.setText(modelList.getAddr());
		}
	}

	private void updateSendMethodView() {
		String[] times = getResources().getStringArray(R.array.send_time_names);
		// sendTime counts from 1, so time 1 shows the first name in send_time_names, and a value
		// outside 1 to the array length throws.
		sendMethodText.setText(times[sendTime - 1] + "，" + getString(sendType == SendMethodFragment.SEND_METHOD_PHONE_TYPE
				? R.string.send_type_phone : R.string.send_type_no_phone));
	}

	/**
	 * A committed order's goods leave the cart when the cart opened this page (request 1000, so it has
	 * a calling activity; buy-now starts it plainly), and the cart reloads on RESULT_CODE.
	 */
	private void updateView(Object object) {
		hideLoadDialog();
		// A null result is a load failure, an ErrorModel is a coded error, and an OrderCommitModel
		// flagged isError carries its own message; each case only toasts, and the page stays open.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, ((ErrorModel) object).getErrorCode()));
		} else {
			OrderCommitModel model = (OrderCommitModel) object;
			if (model.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, model.getMsg()));
			} else {
				if (getActivity().getCallingActivity() != null) {
					new ShoppingCarServiceHelper(context).clear(modelList.getList());
				}
				// The commit page gets the total formatted like the footer's, so 99.5 becomes
				// 99.50, along with the pay way chosen here.
				model.setTotal(new DecimalFormat("0.00").format(modelList.getTotalPrice()));
				model.setMethod(payWay);
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 100000038);
				intent.putExtra("title", getString(R.string.order_commit_title));
				intent.putExtra(OrderCommitFragment.MODEL, model);
				startActivity(intent);
				// The result is set before finish so the caller receives RESULT_CODE.
				getActivity().setResult(OrderCommitFragment.RESULT_CODE);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the last commit still running and recycles the goods' bitmaps as the view goes
		// away.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		adapter.recycleBitmaps();
	}
}
