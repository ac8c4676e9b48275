/*
 * Lists provinces for business users from one request made when the view is created, and a tap on
 * a row opens DetailToolActivity for that province. initData builds the JSON helper, adapter, task
 * pool and callback. initViews binds the list to the adapter and calls initNet. The callback's
 * postExecute goes to updateView, which hides the dialog and then either shows a toast or
 * refreshes the adapter with the province list.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.BusinessUserProvinceListModel;
import com.zalrorix.gaoduanbao.service.model.BusinessUserProvinceModel;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.BusinessUserIndexItemAdapter;

import java.util.HashMap;

/**
 * 类描述：商家用户首页
 */
public class BusinessUserIndexFragment extends BaseRaindrop3Fragment {
	private DataServiceHelper dataServiceHelper;
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	private ModelHelper jsonHelper;
	
	private ListView listView;
	private BusinessUserIndexItemAdapter adapter;
	
	@Override
	protected void initData() {
		jsonHelper = new ModelHelper(context);
		adapter = new BusinessUserIndexItemAdapter(context);
		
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
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result);
			}
		};
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.business_user_index_fragment,
				container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// The request starts inside initViews, after the adapter is attached, so the result always
		// has a list to fill.
		initNet();
		return view;
	}
	
	private void initNet(){
		HashMap<String, String> reqMap = new HashMap<String, String>();
		// The mode value and the result class name tell the helper what to request and which model
		// to build from the reply.
		reqMap.put("mode", "1.0");
		jsonHelper.updateParams(reqMap, BusinessUserProvinceListModel.class.getName());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask);
	}
	
	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The province comes from the row's ViewHolder tag, not from the position; a row
				// without such a tag is ignored.
				if(view.getTag() != null && view.getTag() instanceof BusinessUserIndexItemAdapter.ViewHolder){
					BusinessUserIndexItemAdapter.ViewHolder holder = (BusinessUserIndexItemAdapter.ViewHolder) view.getTag();
					BusinessUserProvinceModel model = holder.model;
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000043);
					// The detail screen gets the province name as its title and the province id
					// under exhibition_area_id_key.
					intent.putExtra("title", model.getName());
					intent.putExtra("from_type_flag", 2);
					intent.putExtra("exhibition_area_id_key", model.getId());
					getActivity().startActivity(intent);
				}
			}
		});
	}
	
	private void updateView(Object object){
		hideLoadDialog();
		// Three failure cases each end in a toast: no result, an ErrorModel (its error code is
		// shown) and a BaseModel with isError true (its message is shown).
		if (object == null) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(), getString(R.string.load_fail));
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
			} else {
				// Any other BaseModel is cast to BusinessUserProvinceListModel, whose list
				// replaces the adapter's rows.
				BusinessUserProvinceListModel listModel = (BusinessUserProvinceListModel) object;
				if(listModel != null){
					adapter.refresh(listModel.getList());
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the single request this fragment starts once its view is destroyed.
		if (null != asyncTask) {
			asyncTask.cancel(true);
		}
	}
}
