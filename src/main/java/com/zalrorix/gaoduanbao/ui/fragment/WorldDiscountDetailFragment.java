/*
 * Loads one discount detail, using the id taken from the host activity's intent. It shows a list
 * header with title, source and deadline, and the detail's content in the list below. initData
 * builds the adapter, the task pool, the JSON helper and a DataServiceHelper. That helper shows
 * the loading dialog before a request and sends every result to updateView. initWidgetActions
 * wires up the source link and starts the first request. A failed load shows a fail box whose
 * click requests again, and onDestroyView cancels the latest task.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountDetailModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldDiscountDetailJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldDiscountDetailAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;

public class WorldDiscountDetailFragment extends BaseRaindrop3Fragment implements Raindrop3Consant {
	public static final String DISCOUNT_DETAIL_ID_KEY="discount_detail_id_key";
	private TextView title;
	private TextView from;
	private TextView date;
	private ListView listView;
	private String fromId;
	private String type;
	private WorldDiscountDetailAdapter adapter;
	private WorldDiscountDetailJsonHelper jsonHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataJsonAsyncTask asyncTask;
	
	private String id;

	public static WorldDiscountDetailFragment newInstance() {
		WorldDiscountDetailFragment f = new WorldDiscountDetailFragment();
		return f;
	}

	@Override
	protected void initData() {
		// The id is read as a String extra. If it is absent, null is what reaches
		// jsonHelper.updateData.
		id=this.getActivity().getIntent().getStringExtra(DISCOUNT_DETAIL_ID_KEY);
		adapter = new WorldDiscountDetailAdapter(context,TAG);
		dataPool=new DataAsyncTaskPool();
		jsonHelper=new WorldDiscountDetailJsonHelper(context);
		dataServiceHelper=new DataServiceHelper() {
			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				// Returns null here; postExecute is what hands the result on to updateView.
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... parms) {
				// The first extra parameter is cast to Integer and passed to updateView as the
				// mode; initNet passes 0 to the pool.
				updateView(result, (Integer) parms[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discount_detail_fragment, container, false);
		initFailView(view);
		listView = (ListView) view.findViewById(R.id.listView);
		View headView = LayoutInflater.from(context).inflate(R.layout.discount_detail_head_view, null);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		listView.addHeaderView(headView);
		title = (TextView) headView.findViewById(R.id.detail_title);
		from = (TextView) headView.findViewById(R.id.detail_from_text);
		date = (TextView) headView.findViewById(R.id.detail_time);

		listView.setAdapter(adapter);
		return view;
	}
	
	/**
	 * Each call builds a new task from the shared helper. asyncTask keeps only the latest one, and
	 * that is the task onDestroyView cancels.
	 */
	private void initNet() {
		jsonHelper.updateData(id);
		asyncTask=new DataJsonAsyncTask(TAG,dataServiceHelper,jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	@Override
	protected void initWidgetActions() {
		from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailShareActivity.class);
				intent.putExtra("style_id", 41001);
				intent.putExtra("type", type);
				// fromId and type are set only after a successful load; clicking before then
				// does nothing.
				if (fromId == null) {
					return;
				}
				intent.putExtra("id", Long.parseLong(fromId));
				startActivity(intent);
			}
		});
		initNet();
	}

	/**
	 * A null result means the load failed. An ErrorModel shows its msg when isError() is true,
	 * otherwise its error code, each converted by ErrorCodeUtil. Any other result is treated as a
	 * WorldDiscountDetailModel.
	 */
	protected void updateView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			errorView(mode);
		} else {
			// 请求到数据
			resetView();
			WorldDiscountDetailModel model = (WorldDiscountDetailModel) object;
			if (model != null) {
				title.setText(model.getTitle());
				from.setText(model.getFrom());
				// fromId and type are remembered here for the source link's click handler.
				fromId = model.getFromId();
				type = model.getType();
				date.setText("截止时间：" + model.getDate());

				// 列表
				adapter.refresh(model.getContentList());

			}
		}
	}

	protected void errorView(int mode) {
		errorView();
		// The fail box's click listener is replaced on every error and simply runs initNet again.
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
		// Cancelling on view teardown keeps a late result from reaching updateView after the views
		// are gone.
		if(asyncTask!=null){
			asyncTask.cancel(true);
		}
	}
}
