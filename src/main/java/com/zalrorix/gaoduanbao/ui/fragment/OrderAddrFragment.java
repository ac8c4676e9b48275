/*
 * Lists the user's delivery addresses and returns a choice to the calling activity. SHOW_TYPE from
 * the intent selects the behaviour. COMMON_TYPE adds an edit footer and returns the tapped
 * address. DEFAULT_MANAGE_TYPE sends a set-default request through addressXmlHelper and returns
 * the address once that succeeds. Every request shares dataServiceHelper and passes a mode
 * (LOAD_MODE or EDIT_MODE) as the first task parameter. postExecute reads that mode back and
 * updateView uses it to route the result. The first load starts in initViews and runs again after
 * the edit screen returns.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.AddressModel;
import com.zalrorix.gaoduanbao.service.net.xml.AddressListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.AddressXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.adapter.AddressListAdapter;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>订单地址选择页</b>
 */
public class OrderAddrFragment extends BaseRaindrop3Fragment {

	public static final String SHOW_TYPE = "showType";
	public static final String ADDRESS_ID = "addressId";
	public static final int DEFAULT_MANAGE_TYPE = 1;
	public static final int COMMON_TYPE = 0;
	public static final int FROM_UPDATE_TO_CONFIRM = 9897;
	public static final int TO_ORDER_UPDATE_ADDR = 7878;
	public static final int RESULT_BY_ADDRESS = 6666;
	public static final int RESULT_BY_DEFAULT_ADDRESS = 6543;

	public static final String ADDRESS_MODEL = "addressModel";
	public static final String MODEL_BY_DEFAULT = "defaultModel";

	public static final String DEFAULT_TYPE = "0";

	public static final int EDIT_MODE = 2;
	public static final int LOAD_MODE = 4;

	private ListView listView;
	private AddressListAdapter adapter;
	/**
	 * Read once in initData and defaults to COMMON_TYPE. Any other value shows no footer, and
	 * tapping a row only changes the checks.
	 */
	private int type;
	private ErrorEmptyView errorView;
	private List<AddressModel> list;
	private Button updateBtn;
	/**
	 * An address whose id equals this value is pre-checked after a load. With the default of 0,
	 * only an address with id 0 would match.
	 */
	private long deliveryId;
	private AddressModel model;
	// 默认修改
	private AddressXmlHelper addressXmlHelper;
	/**
	 * Index of the last tapped row. The EDIT_MODE success branch uses it to pick the address to
	 * return.
	 */
	private int modelPosition;

	protected AddressListXmlHelper xmlHelper;
	protected DataAsyncTaskPool dataPool;
	protected DataServiceHelper dataServiceHelper;
	protected DataXmlAsyncTask asyncTask;

	@Override
	protected void initData() {
		type = this.getActivity().getIntent()
				.getIntExtra(SHOW_TYPE, COMMON_TYPE);
		deliveryId = this.getActivity().getIntent()
				.getLongExtra(ADDRESS_ID, 0l);
		list = new ArrayList<AddressModel>();
		adapter = new AddressListAdapter(getActivity(), list);
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new AddressListXmlHelper(getActivity());
		addressXmlHelper = new AddressXmlHelper(getActivity());
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				if (OrderAddrFragment.this.getActivity() != null) {
					// params[0] is the mode given to dataPool.execute, and every call in this
					// class passes an Integer there. Results that arrive after the activity is
					// gone are dropped.
					updateView(result, (Integer) params[0]);
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_addr_fragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.address_list);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		View footerView = inflater
				.inflate(R.layout.order_addr_fragment_footer, null);
		updateBtn = (Button) footerView
				.findViewById(R.id.order_addr_update_btn);
		// The footer is attached only in COMMON_TYPE. In the other modes updateBtn is still found
		// and wired up but never shown.
		if (type == COMMON_TYPE) {
			listView.addFooterView(footerView);
		}
		listView.setAdapter(adapter);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, LOAD_MODE);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 3456 and 3457 from the edit screen reload the list. Every other result
		// leaves the list as it is.
		if (requestCode == TO_ORDER_UPDATE_ADDR
				&& (resultCode == 3456 || resultCode == 3457)) {
			asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
			dataPool.execute(asyncTask, LOAD_MODE);
		}
	}

	@SuppressWarnings("deprecation")
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(this.getActivity(), "load_data_fail");
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel result = (ErrorModel) object;
			// An ErrorModel flagged as an error is toasted from getMsg, and one that is not
			// flagged is toasted from getErrorCode. Both then call errorView, which acts only in
			// LOAD_MODE, so a failed EDIT_MODE request only shows a toast.
			if (result.isError()) {
				ToastUtil
						.warnMessageByStr(
								this.getActivity().getApplicationContext(),
								ErrorCodeUtil.convertErrorCode(this
										.getActivity()
										.getApplicationContext(),
										result.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this.getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(this.getActivity()
								.getApplicationContext(), result.getErrorCode()));
			}
			errorView(mode);
		} else {
			if (mode == LOAD_MODE) {
				// The field is replaced by the response list, and setList below points the adapter
				// at the same object. Row taps then change the checks on this shared list.
				list = (List<AddressModel>) object;
				if (!list.isEmpty()) {
					resetView();
					for (int i = 0, len = list.size(); i < len; i++) {
						if (list.get(i).getId() == deliveryId) {
							list.get(i).setChecked(true);
						}
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					// If several rows are checked the last one wins. If none is checked, a new
					// empty AddressModel is returned.
					AddressModel model = new AddressModel();
					for (int i = 0, size = adapter.getCount(); i < size; i++) {
						if (adapter.getItem(i).isChecked()) {
							model = adapter.getItem(i);
						}
					}
					intent.putExtra("addADDRESS", model);
					// The result is set as soon as the list loads. If the activity closes without
					// another setResult, the caller receives FROM_UPDATE_TO_CONFIRM with the
					// currently checked address.
					this.getActivity().setResult(FROM_UPDATE_TO_CONFIRM, intent);
				} else {
					emptyView(mode);
				}
			} else if (mode == EDIT_MODE) {
				// The response only tells whether the request succeeded. The address returned to
				// the caller is the tapped row at modelPosition, not this response.
				model = (AddressModel) object;
				resetView();
				if (!model.isError()) {
					Toast.makeText(
							getActivity(),
							getString(R.string.set_default_address_success),
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra(MODEL_BY_DEFAULT, adapter
							.getItem(modelPosition));
					this.getActivity().setResult(RESULT_BY_DEFAULT_ADDRESS,
							intent);
					getActivity().finish();
				} else {
					if (model.isError()) {
						Toast.makeText(getActivity(), model.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	protected void emptyView(int mode) {
		if (mode == LOAD_MODE) {
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			// The listener is a no-op, so tapping the empty view does not reload anything. The
			// same is true of the error view below.
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

				@Override
				public void onClick() {

				}
			});
		}
	}

	protected void errorView(int mode) {
		if (mode == LOAD_MODE) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

				@Override
				public void onClick() {

				}
			});
		}
	}

	@Override
	protected void resetView() {
		errorView.hide();
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This filters out the footer row, whose position equals the adapter count. For
				// example, with 3 addresses the footer sits at position 3 and is ignored.
				if (position < adapter.getCount()) {
					OrderAddrFragment.this.modelPosition = position;
					// All rows are unchecked before the tapped one is checked, so at most one row
					// stays selected.
					for (int i = 0, len = list.size(); i < len; i++) {
						list.get(i).setChecked(false);
					}
					list.get(position).setChecked(true);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					if (type == DEFAULT_MANAGE_TYPE) {
						AddressModel model = adapter.getItem(position);
						// The request is configured with the tapped address's id converted to
						// text. The mode is then passed as EDIT_MODE, so the response follows the
						// set-default branch of updateView.
						addressXmlHelper.updateAddress(
								2, true, model
										.getId()
										+ "", null, null, null, null);
						asyncTask = new DataXmlAsyncTask(TAG,
								dataServiceHelper, addressXmlHelper);
						dataPool.execute(asyncTask, OrderAddrFragment.EDIT_MODE);
					} else if (type == COMMON_TYPE) {
						Intent intent = new Intent();
						intent.putExtra(ADDRESS_MODEL, adapter
								.getItem(modelPosition));
						OrderAddrFragment.this.getActivity().setResult(
								RESULT_BY_ADDRESS, intent);
						OrderAddrFragment.this.getActivity().finish();
					}
				}
			}
		});
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen is opened with TO_ORDER_UPDATE_ADDR, so its result reaches
				// onActivityResult and can reload the list.
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("style_id", 100000036);
				startActivityForResult(intent, TO_ORDER_UPDATE_ADDR);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the most recently started task is cancelled. Earlier tasks were replaced in this
		// field when newer ones started.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}
}
