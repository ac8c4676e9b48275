/*
 * Lists the user's orders in a pull-to-refresh list, 20 at a time, and lets each row open its
 * detail screen, start payment, or send a status-change or delete request. Each request runs as a
 * DataXmlAsyncTask on dataPool and carries an integer mode. The shared dataServiceHelper reads
 * that mode back in postExecute. It sends modes 211, 311, 411 and 511 to updateStatusView and
 * every other mode (0, 1, 2) to updateView. Successful list loads fill the list field that the
 * adapter draws, and pageNum tracks the next page for load-more. After a successful status change,
 * or a 1991 reply from the detail screen, the list scrolls to the top and refreshes through a
 * delayed handler message.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyOrderModel;
import com.zalrorix.gaoduanbao.service.model.MyOrderModelList;
import com.zalrorix.gaoduanbao.service.net.xml.MyOrderListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.MyOrderStatusXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.WebAliPaymentActivity;
import com.zalrorix.gaoduanbao.ui.adapter.MyOrderAdapter;
import com.zalrorix.gaoduanbao.ui.constant.OrderConstant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Title: 我的订单
 * </p>
 * 
 */
public class MyOrderFragment extends BaseRaindrop3Fragment implements OrderConstant {

	/**
	 * Request code for the order detail screen; a result of 1991 from it triggers a reload of the
	 * list.
	 */
	private static final int RESPONSE_CODE = 1990;// 订单状态改变
	/**
	 * Request code for the payment screen; RESULT_OK from it reloads the list at once, without
	 * scrolling or delay.
	 */
	public static final int ALIPAY_REQUEST_CODE = 0x01;// 支付

	private PullToRefreshListView pullToRefreshListView;
	private ErrorEmptyView errorView;

	private MyOrderAdapter adapter;

	/**
	 * xmlHelper builds the paged order-list request and xmlHelper2 the status-change request; each
	 * is given new arguments through updateData before a new task is built around it.
	 */
	private MyOrderListXmlHelper xmlHelper;
	private MyOrderStatusXmlHelper xmlHelper2;
	private DataAsyncTaskPool dataPool;
	/**
	 * Holds only the most recently started task, so onDestroyView can cancel that one alone.
	 */
	private DataXmlAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;

	private List<MyOrderModel> list;

	/**
	 * Next page to ask for on load-more. A successful refresh sets it to 2 and each successful
	 * load-more adds 1. Failures leave it unchanged, so the same page is asked for again.
	 */
	private int pageNum = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED) {
			// Scrolls to the top first, then refreshes 300 ms later through handler; the refresh
			// goes through pullToRefreshListView.onRefresh, so the list's own listener chooses
			// between onRefreshEvent and onLoadEvent.
			if (requestCode == RESPONSE_CODE & resultCode == 1991) {
				pullToRefreshListView.goToTop();
				handler.sendEmptyMessageDelayed(0, 300);
			}
			if (requestCode == ALIPAY_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					onRefreshEvent();
				}
			}
		}
	}

	/**
	 * Any message on this handler triggers the list refresh; only message 0 is ever sent, and
	 * onDestroyView removes pending ones.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pullToRefreshListView.onRefresh();
		}
	};

	@Override
	protected void initData() {
		list = new ArrayList<MyOrderModel>();

		adapter = new MyOrderAdapter(context, TAG, list);
		adapter.setListener(new MyOrderAdapter.ItemClickListener() {

			@Override
			public void clickItem(MyOrderModel model) {
				// Opens the detail screen for a result, so that a 1991 reply can refresh this
				// list.
				Intent intent = new Intent(context, DetailToolActivity.class);
				intent.putExtra("style_id", 100000040);
				intent.putExtra("title",
						context.getResources().getString(R.string.order_detail_title));
				intent.putExtra("orderId", model.getOrderID());
				intent.putExtra("orderNum", model.getOrderNum());
				intent.putExtra("shopId", model.getShopId());
				startActivityForResult(intent, RESPONSE_CODE);
			}

			@Override
			public void clickBtn(MyOrderModel model) {
				// Status 1 goes to payment. Status 2 sends operation 1 under mode 211, and status
				// 3 sends operation 2 under mode 411. Any other status does nothing. The mode is
				// how postExecute tells these results apart.
				if (model.getStatus() == 1) {
					goToPay(model);
				} else if (model.getStatus() == 2) {
					showLoadDialog();
					xmlHelper2.updateData(1, model.getOrderID(), model.getShopId());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
					dataPool.execute(asyncTask,
							211);
				} else if (model.getStatus() == 3) {
					showLoadDialog();
					xmlHelper2.updateData(2, model.getOrderID(), model.getShopId());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
					dataPool.execute(asyncTask,
							411);
				}
			}

			@Override
			public void deleteBtn(MyOrderModel model) {
				showLoadDialog();
				// Status 1 or 2 sends operation 3 under mode 311; every other status sends
				// operation 4 under mode 511. The load dialog shown above is hidden in
				// updateStatusView.
				if (model.getStatus() == 1 || model.getStatus() == 2) {
					xmlHelper2.updateData(3, model.getOrderID(), model.getShopId());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
					dataPool.execute(asyncTask,
							311);
				} else {
					xmlHelper2.updateData(4, model.getOrderID(), model.getShopId());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
					dataPool.execute(asyncTask,
							511);
				}

			}
		});

		xmlHelper = new MyOrderListXmlHelper(context);
		xmlHelper2 = new MyOrderStatusXmlHelper(context);
		dataPool = new DataAsyncTaskPool();

		// preExecute and doInBackground do nothing here; the request runs through the xml helper
		// given to each DataXmlAsyncTask, and only postExecute is used.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// params[0] is the mode passed to dataPool.execute; for example, a load-more
				// started with 2 goes to updateView, while a delete started with 511 goes to
				// updateStatusView.
				int mode = (Integer) params[0];
				// 订单状态操作的结果
				if (mode == 311
						|| mode == 511
						|| mode == 411
						|| mode == 211) {
					updateStatusView(result, mode);
				} else {
					updateView(result, mode);
				}
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_fragment, container, false);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Serves both pull-down and the handler-driven refresh: isHand true runs
				// onRefreshEvent (mode 1), otherwise onLoadEvent (mode 0). Both load page 1 and
				// differ only in how a failure is shown.
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
					onLoadEvent();
				}
			}
		});

		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		pullToRefreshListView.setAdapter(adapter);
		// Starts the first load once the adapter is attached.
		pullToRefreshListView.onRefresh();
	}

	private void updateStatusView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
		} else {
			BaseModel result = (BaseModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
					context.getApplicationContext(), result.getMsg()));
			// The server message is shown whether or not the request succeeded. On success, mode
			// 211 and the message about deleting only finished orders leave the list as it is.
			// Every other success scrolls to the top and refreshes after 300 ms.
			if (!result.isError()) {
				if (mode == 211) {
				} else {
					if (result.getMsg().equals("只能删除已完成的订单")) {

					} else {
						pullToRefreshListView.goToTop();
						handler.sendEmptyMessageDelayed(0, 300);
					}
				}

			}
		}
	}

	private void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only modes 0 and 1 started the top refresh indicator, so only they close it; load-more
		// (mode 2) is closed through onBottomRefreshComplete instead.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}

		// A null result, an ErrorModel, an error BaseModel and a missing list all close the bottom
		// indicator with 0 and call errorView. errorView replaces the list only in mode 0, so
		// after a failed pull-refresh or load-more the old rows stay visible.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				MyOrderModelList modelList = (MyOrderModelList) object;
				List<MyOrderModel> list = modelList.getList();
				if (list == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {
					resetView();
					boolean next = modelList.hasNext();

					// Refresh results replace the rows and set pageNum to 2, while load-more
					// results are appended before pageNum advances. For example, after a refresh a
					// load-more asks for page 2 and, on success, leaves pageNum at 3. The local
					// list here hides the field of the same name.
					if (mode == 1 || mode == 0) {
						pageNum = 2;
						onRefreshPostExecute(list, mode, next);
					} else {
						onMorePostExecute(list, 2, next);
						pageNum++;
					}
				}
			}
		}
	}

	/**
	 * 点击刷新列表
	 */
	protected void onLoadEvent() {
		// Mode 0 asks for page 1 with 20 rows; unlike mode 1, a failure here shows the error page.
		xmlHelper.updateData(1, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 0);
	}

	/**
	 * 刷新
	 */
	protected void onRefreshEvent() {
		xmlHelper.updateData(1, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 1);
	}

	/**
	 * 加载更多
	 */
	protected void onMoreEvent() {
		// Asks for the page in pageNum with 20 rows; pageNum changes only when the result arrives,
		// in updateView.
		xmlHelper.updateData(pageNum, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 2);
	}

	/**
	 * 跳转支付宝支付
	 */
	private void goToPay(MyOrderModel model) {
		if (model != null) {
			Log.d(TAG, "model.getOrderID() = " + model.getOrderID());
			Intent intent = new Intent(context, WebAliPaymentActivity.class);
			// Sends the order number, not the order id, under "order_id"; RESULT_OK from this
			// screen reloads the list in onActivityResult.
			intent.putExtra("order_id", model.getOrderNum());
			startActivityForResult(intent, ALIPAY_REQUEST_CODE);
		}
	}

	// ---------------------------更新界面元素-----------------------------

	/**
	 * 刷新和点击刷新列表的处理
	 */
	private void onRefreshPostExecute(List<MyOrderModel> result, int mode, boolean hasNext) {
		// An empty first page leaves the old rows in list but hides the list behind the empty
		// page, since mode here is always 0 or 1.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			// Clearing and refilling the same instance keeps the adapter bound to the field list;
			// clearing result afterwards empties the list held by the returned MyOrderModelList.
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			// Bottom state 0 when the server reports more pages, 3 when it does not.
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * 加载更多的处理
	 */
	private void onMorePostExecute(List<MyOrderModel> result, int mode, boolean hasNext) {
		// An empty page is handled like the last page (state 3) and nothing is appended; the mode
		// argument is not read.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * 加载数据为空时的显示页面
	 */
	protected void emptyView(int mode) {
		// Modes 0 and 1 both hide the list and show the empty page with a click listener that does
		// nothing; other modes leave the views unchanged.
		if (mode == 0) {
			hideView(pullToRefreshListView);
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
				@Override
				public void onClick() {
				}
			});
		} else if (mode == 1) {
			hideView(pullToRefreshListView);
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
	 * 加载异常时的显示页面
	 */
	protected void errorView(int mode) {
		// Only mode 0 shows the error page; its click shows the load dialog and refreshes through
		// the list listener, and a successful load then calls resetView to bring the list back.
		if (mode == 0) {
			hideView(pullToRefreshListView);
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
				@Override
				public void onClick() {
					showLoadDialog();
					pullToRefreshListView.onRefresh();
				}
			});
		}
	}

	/**
	 * 重置
	 */
	@Override
	protected void resetView() {
		showView(pullToRefreshListView);
		errorView.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		adapter.recycleBitmaps();
		// Removing message 0 keeps a pending delayed refresh from calling into the list after its
		// views are gone.
		handler.removeMessages(0);
	}
}
