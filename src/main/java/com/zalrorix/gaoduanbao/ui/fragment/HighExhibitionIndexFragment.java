/*
 * Loads a list of exhibition provinces with one JSON request (mode "1.4"), shows it in a ListView,
 * and opens DetailToolActivity for a tapped province. initData must run before initViews, because
 * initViews attaches the adapter and sends the first request through the helper, pool and callback
 * that initData creates. Each result passes through updateView, which hides the loading dialog
 * that preExecute showed and then either fills the adapter or shows the failure view, whose click
 * sends the request again.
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
import com.zalrorix.gaoduanbao.service.model.HighExhibitionProvinceListModel;
import com.zalrorix.gaoduanbao.service.model.HighExhibitionProvinceModel;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.HighExhibitionIndexItemAdapter;

import java.util.HashMap;

public class HighExhibitionIndexFragment extends BaseRaindrop3Fragment {

	private HighExhibitionIndexItemAdapter adapter;
	private ListView listView;
	private DataAsyncTaskPool dataPool;
	private ModelHelper jsonHelper;
	private DataJsonAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	
	@Override
	protected void initData() {
		jsonHelper = new ModelHelper(context);
		adapter = new HighExhibitionIndexItemAdapter(context);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ModelHelper(context);
		
		// The callback for every request: preExecute shows the loading dialog, postExecute hands
		// the result to updateView, and doInBackground does nothing here.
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
				updateView(result);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.high_exhibition_index_fragment,
				container, false);
		initFailView(view);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		initNet();
		return view;
	}

	/**
	 * Builds a new task on each call, so the retry can send the request again; asyncTask keeps the
	 * latest task so that onDestroyView can cancel it.
	 */
	private void initNet() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode","1.4");
		jsonHelper.updateParams(reqMap, HighExhibitionProvinceListModel.class.getName());
		asyncTask =new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask);
	}
	
	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without a ViewHolder tag from the adapter are ignored; the province comes
				// from the holder, not from the position.
				if (view.getTag() != null && view.getTag() instanceof HighExhibitionIndexItemAdapter.ViewHolder) {
					HighExhibitionIndexItemAdapter.ViewHolder holder = (HighExhibitionIndexItemAdapter.ViewHolder) view.getTag();
					HighExhibitionProvinceModel model = holder.model;
					Intent intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", 100000043);
					intent.putExtra("title", model.getName());
					intent.putExtra("from_type_flag", 1);
					intent.putExtra("exhibition_area_id_key", model.getId());
					getActivity().startActivity(intent);
				}
			}
		});
	}
	
	private void updateView(Object object) {
		hideLoadDialog();
		// Three kinds of failure end in the failure view: null shows the load_fail text, an
		// ErrorModel shows its converted error code, and a BaseModel flagged isError shows its
		// converted message.
		if (object == null) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(), getString(R.string.load_fail));
			errorView();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			String details = ErrorCodeUtil.convertErrorCode(
					context.getApplicationContext(), errorModel.getErrorCode());
			ToastUtil.warnMessageByStr(context.getApplicationContext(), details);
			errorView();
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				String details = ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg());
				ToastUtil.warnMessageByStr(context.getApplicationContext(), details);
				errorView();
			} else {
				// On success, the normal view is restored before the adapter is refreshed with the
				// province list.
				resetView();
				HighExhibitionProvinceListModel listModel = (HighExhibitionProvinceListModel) object;
				if (null != listModel) {
					adapter.refresh(listModel.getList());
				}
			}
		}
	}

    @Override
    protected void errorView() {
        super.errorView();
        // The retry listener is set each time the failure view is shown, and a tap resends the
        // request through initNet.
        failBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNet();
            }
        });
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the latest request when the view is torn down.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}
}
