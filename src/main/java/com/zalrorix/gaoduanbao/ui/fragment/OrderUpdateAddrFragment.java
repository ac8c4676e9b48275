/*
 * Lists the user's delivery addresses for an order, lets them delete entries, and opens screens to
 * add, edit or manage addresses, reloading the list when those return. initData builds the
 * adapter, both XML helpers and the shared callback; initViews uses them to add the header and
 * footer and start the first LOAD_MODE request. Each request goes through dataPool with a mode tag
 * that postExecute hands to updateView, which fills the list or, after a successful DELETE_MODE,
 * reloads it. The first loaded entry is treated as the default address, and a null placeholder is
 * inserted right after it, which the delete, edit-toggle and item-click handlers all account for.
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
import android.widget.TextView;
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
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ManageAddressListAdapter;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**订单收货地址管理
 */
public class OrderUpdateAddrFragment  extends BaseRaindrop3Fragment{
	private TextView back;
	private Button edit;
	private ErrorEmptyView errorView;	

	private ListView listView;
	private ManageAddressListAdapter adapter;
	
	private TextView addBtn;
	
	/**
	 * Footer button that opens the manage screen.
	 */
	private Button manage;
	/**
	 * Reply to the last delete request.
	 */
	private AddressModel model;
	/** 异步任务 */
	protected DataAsyncTaskPool dataPool;
	protected DataXmlAsyncTask asyncTask;
	protected DataServiceHelper dataServiceHelper;
	/**
	 * Used for LOAD_MODE list requests; addressXmlHelper below is used for deletes.
	 */
	protected AddressListXmlHelper xmlHelper;
	
	private AddressXmlHelper addressXmlHelper;
	
	/**
	 * Request code for every screen opened from here, so onActivityResult tells them apart only by
	 * result code.
	 */
	private static final int TO_MANAGE_ADDRESS_LIST = 1;
	/**
	 * Modes passed to execute and read back as updateView's tag.
	 */
	private static final int DELETE_MODE = 3;
	private static final int LOAD_MODE = 4;
	/**
	 * Codes set on the activity: RESULT_FROM_UPDATE_TO_CAR carries the first address under
	 * "addressModel", and RESULT_FROM_ORDER_UPDATE_ADDR carries no data.
	 */
	public static final int RESULT_FROM_ORDER_UPDATE_ADDR = 3456;
	public static final int RESULT_FROM_UPDATE_TO_CAR = 3457;
	
	/**
	 * Replaced by the loaded list on each successful LOAD_MODE reply, so after a non-empty load it
	 * holds the null placeholder at index 1.
	 */
	private List<AddressModel> list;
	/**
	 * True while delete mode is on; the edit button flips it, and item clicks are ignored while it
	 * is set.
	 */
	private boolean isShowDelete;
	@Override
	protected void initData() {
		// The list starts empty, so the edit button does nothing before the first load succeeds.
		list = new ArrayList<AddressModel>();
		adapter = new ManageAddressListAdapter(getActivity(), list);
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new AddressListXmlHelper(getActivity());
		
		addressXmlHelper = new AddressXmlHelper(getActivity());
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
				  // The reply can arrive after the activity is gone, and updateView needs it for
				  // toasts and setResult.
				  if (OrderUpdateAddrFragment.this.getActivity() == null) {
						return;
				  }
				  // params[0] is read as the tag; every execute call in this class passes
				  // LOAD_MODE or DELETE_MODE.
				  updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainLayout = inflater.inflate(
				R.layout.order_update_addr_fragment, container, false);
		listView = (ListView) mainLayout.findViewById(R.id.manage_address_list);
	
		back = (TextView) mainLayout.findViewById(R.id.address_back_btn);
		edit = (Button) mainLayout.findViewById(R.id.address_delete_btn);
		errorView = (ErrorEmptyView) mainLayout.findViewById(R.id.error_view);
		 
		View headerView = inflater.inflate(R.layout.order_update_addr_fragment_header, null);
		View footerView = inflater.inflate(R.layout.order_update_addr_fragment_footer, null);
		addBtn = (TextView) footerView.findViewById(R.id.order_addr_add_btn);
		manage = (Button) footerView.findViewById(R.id.manage_default_address_text);
		
		// The single header shifts ListView positions one above list indexes, which onItemClick
		// relies on.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		// Loading starts as soon as the view is built, using the adapter, dataServiceHelper and
		// xmlHelper from initData.
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, LOAD_MODE);
		return mainLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after result code 6543 or the add or edit result; any other result, such as the
		// user backing out, leaves the list as it is.
		if(requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == 6543){
			asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
			dataPool.execute(asyncTask, LOAD_MODE);
		}
		if(requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == OrderNewAddrFragment.RESULT_BY_NEW_ADDRESS){
			asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
			dataPool.execute(asyncTask, LOAD_MODE);
		}
		if(requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == OrderNewAddrFragment.RESULT_BY_EDIT_ADDRESS){
			asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
			dataPool.execute(asyncTask, LOAD_MODE);
		}
		// This runs after a possible reload starts. A later LOAD_MODE result replaces it with
		// RESULT_FROM_UPDATE_TO_CAR; the order's address picker reloads on either.
		getActivity().setResult(RESULT_FROM_ORDER_UPDATE_ADDR);
	}
	/**
	 * Both failure branches call errorView, which shows the full-screen error only for LOAD_MODE,
	 * so a failed delete gets only the toast.
	 */
	private void updateView(Object resultObj, int tag) {
		hideLoadDialog();
		if (resultObj == null) {
			ToastUtil.warnMessageById(getActivity(), "load_data_fail");
			errorView(tag);
		}
		// 如果有错误信息
		else if (resultObj instanceof ErrorModel) {
			ErrorModel errorM = (ErrorModel) resultObj;
			if (errorM.isError()) {
				ToastUtil.warnMessageByStr(getActivity().
						getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorM.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(getActivity().
						getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorM.getErrorCode()));
			}
			errorView(tag);
		} else {
			if(tag == LOAD_MODE){
				// A successful LOAD_MODE reply is cast straight to a list of addresses.
				list = (List<AddressModel>) resultObj;
				resetView();
				if(!list.isEmpty()){
					// The first entry's id goes to the adapter, and delete refuses position 0 as
					// the default address.
					adapter.setId(list.get(0).getId());
					// 默认地址之后插入空占位项
					list.add(1, null);
					// Example: a loaded [A, B] becomes [A, null, B], so B moves to index 2.
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					
					Intent intent = new Intent();
					intent.putExtra("addressModel", adapter.getItem(0));
					// Sends the first address back to the caller; this stays the activity's result
					// until a later setResult replaces it.
					getActivity().setResult(RESULT_FROM_UPDATE_TO_CAR, intent);
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
			}
			if(tag == DELETE_MODE){
				model = (AddressModel)resultObj;
				resetView();
				// On success the list is reloaded, and once that load succeeds its result replaces
				// the RESULT_FROM_ORDER_UPDATE_ADDR set here.
				if (!model.isError()) {
					Toast.makeText(getActivity(), getString(R.string.delete_address_success), Toast.LENGTH_SHORT).show();
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
					dataPool.execute(asyncTask, LOAD_MODE);
					getActivity().setResult(RESULT_FROM_ORDER_UPDATE_ADDR);
				} else {
					if (model.isError()) {
						Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}
	}
	 /**
	 * 初次请求成功，但无数据
	 */
	protected void emptyView(int tag) {
		// Shows the empty state only for LOAD_MODE; its click listener does nothing, so the state
		// stays until a successful reply calls resetView.
		if(tag == LOAD_MODE){
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			    @Override
				public void onClick() {

				}
			});
		}
	}
	  /**
	 * 初次请求失败
	 */
	protected void errorView(int tag) {
		// Same as emptyView but with the error state; delete failures never reach the display.
		if(tag == LOAD_MODE){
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
		// Runs on every successful reply in either mode, so a later good load clears an earlier
		// error or empty state.
		errorView.hide();
	}
	@Override
	protected void initWidgetActions() {
		adapter.setCallBackListener(new ManageAddressListAdapter.CallBackListener() {
			
			@Override
			public void delete(int position) {
				// Position 0 is the default address and cannot be deleted; other positions send
				// the entry's id with first argument 3 and null fields.
				if(position == 0){
					Toast.makeText(getActivity(), getString(R.string.not_delete_default_address), Toast.LENGTH_SHORT).show();
					return;
				}else{
					AddressModel addrModel = adapter.getItem(position);
					addressXmlHelper.updateAddress(3,false, addrModel.getId()+"", null, null, null, null);
					// Uses addressXmlHelper instead of xmlHelper, with DELETE_MODE so that
					// updateView reloads the list on success.
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, addressXmlHelper);
					dataPool.execute(asyncTask, DELETE_MODE);
				}
			}
		});	 
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});	
		
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!list.isEmpty()){
					if(isShowDelete == true){
                        isShowDelete = false;
					}else{
						isShowDelete = true;
					}
					
					// Every non-null entry gets the new delete flag; the null check skips the
					// placeholder after the default address.
					int size = list.size();
					for(int i=0;i<size;i++){
						if(list.get(i) != null)
					    list.get(i).setShowDelete(isShowDelete);
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					if(isShowDelete == true){
	                    isShowDelete = true;
					}else{
						isShowDelete = false;
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header: with list [A, null, B], position 0 is the header, 1
				// is A, 2 is the placeholder and 3 is B; the header and placeholder are skipped.
				if(isShowDelete ==false&&position <= adapter.getCount() && position != 0 && position != 2){
					AddressModel address = adapter.getItem(position-listView.getHeaderViewsCount());
					Intent intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("title", getResources().getString(R.string.edit_addr_title));
					intent.putExtra("style_id", 100000037);
					// Position 1 is list index 0, the default address, so it goes to the edit
					// screen with its default flag set and keeps that flag when saved.
					if(position == 1){
						address.setDefaultAddr(true);
					}else{
						address.setDefaultAddr(false);
					}
				    // These keys and values match EDIT_ADDRESS, MODE_TYPE and EDIT_MODE, which
				    // OrderNewAddrFragment reads from its activity's intent.
				    intent.putExtra("editAddress", address);
				    intent.putExtra("ModeType", OrderNewAddrFragment.EDIT_MODE);
					startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
				}
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The limit of 6 is compared with the adapter count, and the loaded list given to
				// the adapter includes the null placeholder.
				if(adapter.getCount() >= 6){
					Toast.makeText(getActivity(), getString(R.string.wran_max_five), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("title", getResources().getString(R.string.order_new_addr_title));
				intent.putExtra("style_id", 100000037);
				// Add mode sends no address; the outcome returns to onActivityResult under
				// TO_MANAGE_ADDRESS_LIST.
				intent.putExtra(OrderNewAddrFragment.MODE_TYPE, OrderNewAddrFragment.ADD_MODE);
				startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
			}
		});
		manage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same request code, so returning from the manage screen also goes
				// through onActivityResult and may trigger a reload.
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 100000035);
				intent.putExtra("title", getResources().getString(R.string.order_addr_title));
				intent.putExtra("showType", 1);
				startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
			}
		});
	}
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		//监听销毁，取消请求
		if(null != asyncTask){
		  // Only the latest task is cancelled; the activity check in postExecute covers replies
		  // from earlier ones.
		  asyncTask.cancel(true);
		}
	}

	
	
}
