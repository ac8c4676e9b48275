/*
 * Shows the shopping cart. Each refresh reads the locally stored cart rows through
 * ShoppingCarServiceHelper and passes them to ShoppingCarXmlHelper, which runs inside a
 * DataXmlAsyncTask on a DataAsyncTaskPool. updateView then takes the parsed ShoppingCardModelList,
 * merges the local rows into it, and hands the rows to ShoppingCarAdapter. Adapter callbacks call
 * updateOrderViews, which recomputes the total with freight and redraws the footer, the bottom bar
 * and the commit button. modelList and dbList are set by a refresh, and the commit button and the
 * phone option of the options dialog read modelList. Results from launched activities either patch
 * the address in modelList or start another refresh.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.AddressModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.xml.ShoppingCarXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ShoppingCarAdapter;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：购物车界面
 * 
 */
public class ShoppingCarFragment extends BaseRaindrop3Fragment {

	/**
	 * Request codes matched in onActivityResult; in this file REQUEST_CODE is sent by the commit
	 * button and CAR_TO_UPDATE_ADDR by the address item of the options dialog.
	 */
	public static final int CAR_TO_UPDATE_ = 7;
	public static final int TO_ORDER_ADDRESS_LIST = 5;
	public static final int CAR_TO_UPDATE_ADDR = 6;
	public static final int REQUEST_CODE = 1000;

	/**
	 * Selected subtotal plus freight when freight applies; oldTotal below keeps the subtotal
	 * without freight, and both go into the order sent on commit.
	 */
	private double total;
	private Button backBtn;
	private Button editBtn;
	private RelativeLayout toolBox;
	private RelativeLayout bottomBox;
	private Button commitBtn, otherBtn;
	private TextView totalText;
	private TextView warnText;
	private TextView warnText2;
	private TextView priceText;
	private TextView numText;
	private ListView listView;
	private ShoppingCarXmlHelper xmlHelper;
	private ShoppingCarServiceHelper helper;
	private ShoppingCarAdapter adapter;
	private DataServiceHelper dataServiceHelper;
	private ShoppingCardModelList modelList;
	private ErrorEmptyView errorView;
	private AlertDialog.Builder builder;
	/**
	 * Labels for the options dialog, filled in initData from string resources.
	 */
	private String[] strs = new String[2];
	/**
	 * Local cart rows read at the start of each refresh, kept so updateView can merge them into
	 * the parsed result.
	 */
	private List<ShoppingCarModel> dbList;
	private boolean isEdited = false;
	// 用来保存修改以前的价格小计
	private double oldTotal;
	// 批量下载任务
	private DataAsyncTaskPool dataPool;
	/**
	 * Only the most recent refresh task is kept here, because each onRefreshEvent replaces it;
	 * onDestroyView cancels that one.
	 */
	private DataXmlAsyncTask asyncTask;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result skips every branch below, so neither the address update nor the
		// refresh happens.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		// Each branch needs both the request code and the matching result code: an address result
		// (6666 or 3457) replaces the address inside modelList, and 1001 reloads the whole cart.
		if (requestCode == TO_ORDER_ADDRESS_LIST
				&& resultCode == 6666) {
			updateAddressViews(data);
		}
		// 第一个参数是请求码，即调用startActivityForResult()传递过去的值
		// 第二个参数是结果码，那个Activity中传递过来的
		// 第三个参数是用来装数据
		else if (requestCode == REQUEST_CODE
				&& resultCode == 1001) {
			// 添加成功也要刷新购物车
			this.onRefreshEvent();
		}

		else if (requestCode == CAR_TO_UPDATE_ADDR
				&& resultCode == 3457) {
			updateAddressViews(data);
		}

		else if (requestCode == CAR_TO_UPDATE_
				&& resultCode == 1001) {
			// 修改成功也要刷新购物车
			this.onRefreshEvent();
		}
	}

	/**
	 * 描述：初始化数据
	 */
	@Override
	protected void initData() {
		// 本地数据库帮助类
		helper = new ShoppingCarServiceHelper(context);
		// Adapter
		adapter = new ShoppingCarAdapter(context, TAG, new ArrayList(), helper,
				ShoppingCarFragment.this);
		// onClick recomputes totals after a row changes; deleteClick switches to the empty state
		// once the last row is gone.
		adapter.setListener(new ShoppingCarAdapter.ItemOnClickListener() {

			@Override
			public void onClick() {
				// 更新视图
				updateOrderViews();

			}

			@Override
			public void deleteClick() {
				if (adapter.getCount() == 0) {
					emptyView();
				}

			}

		});
		// xml解析类
		xmlHelper = new ShoppingCarXmlHelper(context);
		// 下载任务
		dataPool = new DataAsyncTaskPool();
		// doInBackground returns null and does no work of its own; postExecute sends the task
		// result to updateView, which also hides the loading dialog shown in preExecute.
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

		strs[0] = getResources().getString(R.string.my_order_title);
		strs[1] = getResources().getString(R.string.shopping_car_address);

		builder = new AlertDialog.Builder(getActivity());
		builder.setNegativeButton(
				getResources().getString(R.string.do_cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the order list; item 1 opens address editing and expects its result
				// under CAR_TO_UPDATE_ADDR.
				if (which == 0) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id",
							100000039);
					intent.putExtra(
							"title",
							getResources()
									.getString(R.string.my_order_title));
					startActivity(intent);
				} else if (which == 1) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("style_id",
							100000036);

					startActivityForResult(intent, CAR_TO_UPDATE_ADDR);
				}

				else if (which == 2) {
					// Calls the phone number from the loaded cart, or warns when the cart is not
					// loaded or has no number.
					if (modelList != null
							&& !TextUtils.isEmpty(modelList.getTel())) {

						SystemIntentUtil.gotoTel(context, modelList.getTel());
					} else {
						ToastUtil.warnMessageById(context,
								"order_phone_call_none");
					}
				}
			}
		});

		// The dialog built here is discarded; otherBtn calls builder.show(), which creates and
		// shows a fresh dialog on each click.
		builder.create();
	}

	/**
	 * 描述：初始化视图
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.shopping_car_fragment, container,
				false);

		toolBox = (RelativeLayout) view.findViewById(R.id.tool_bar_box);
		bottomBox = (RelativeLayout) view.findViewById(R.id.bottom_bar_box);
		totalText = (TextView) view.findViewById(R.id.bottom_bar_total_text);
		backBtn = (Button) view.findViewById(R.id.back_btn);
		commitBtn = (Button) view.findViewById(R.id.shopping_car_commit);
		otherBtn = (Button) view.findViewById(R.id.other_btn);
		editBtn = (Button) view.findViewById(R.id.edit_btn);
		listView = (ListView) view.findViewById(R.id.refresh_list);
		// 底部说明
		View footerView = inflater.inflate(R.layout.shopping_car_footer, null);
		warnText = (TextView) footerView
				.findViewById(R.id.shopping_car_warn_text);
		warnText2 = (TextView) footerView
				.findViewById(R.id.shopping_car_warn2_text);
		priceText = (TextView) footerView.findViewById(R.id.total_text);
		numText = (TextView) footerView.findViewById(R.id.num_text);

		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setQueryClickListener(new ErrorEmptyView.QueryClickListener() {

			@Override
			public void onClick() {
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id",
						100000039);
				intent.putExtra("title", getResources()
						.getString(R.string.my_order_title));
				startActivity(intent);
			}
		});

		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		// The first load starts here, after every view field is assigned, because updateView and
		// updateOrderViews write to those views.
		onRefreshEvent();

		return view;
	}

	/**
	 * Does nothing when no intent came back or the cart has not been loaded yet.
	 */
	private void updateAddressViews(Intent data) {
		if (data != null) {
			AddressModel model = (AddressModel) data
					.getSerializableExtra("addressModel");
			if (modelList != null) {
				modelList.updateAddr(model);
			}

		}

	}

	/**
	 * 描述：业务逻辑设置
	 */
	@Override
	protected void initWidgetActions() {
		// 返回按钮
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// 确认按钮
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Committing needs a loaded cart and at least one ordered item.
				if (adapter == null || modelList == null
						|| adapter.getOrderNum() <= 0) {
					ToastUtil.warnMessageById(context, "shopping_car_empty_data");
				} else {
					// Goes on only when the adapter reports no limit reached; this branch shows no
					// message otherwise.
					if (!adapter.isLimitNum()) {
						Intent intent = new Intent(getActivity(),
								DetailToolActivity.class);
						intent.putExtra("style_id",
								100000032);
						intent.putExtra(
								"title",
								getResources().getString(
										R.string.order_confirm_title));
						// 补充信息
						intent.putExtra(
								"modelList",
								modelList.createModelList(total, oldTotal,
										adapter.getSelectedList(),
										adapter.getShopId()));

						// Order confirmation reports back with 1001 under REQUEST_CODE, and
						// onActivityResult then reloads the cart.
						startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
		});
		// 其他按钮
		otherBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.show();
			}
		});
		// 编辑或完成按钮
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving edit mode runs adapter.updateData on a new thread, then restores the
				// edit label and icon.
				if (isEdited) {
					isEdited = false;
					new Thread() {
						@Override
						public void run() {
							adapter.updateData();
						}
					}.start();

					// 编辑
					editBtn.setText(getResources().getString(
							R.string.shopping_car_all_edit));
					editBtn.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.shopping_car_edit, 0, 0, 0);
				} else {
					isEdited = true;
					// 完成
					editBtn.setText(getResources().getString(
							R.string.shopping_car_all_finish));
					editBtn.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.shopping_car_finish, 0, 0, 0);
				}

				// The adapter is told the new mode and redrawn in both cases.
				adapter.setEdited(isEdited);
				adapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Adds freight to the subtotal unless the free-shipping threshold is met. Example: subtotal
	 * 80, free "99", freight "10" gives 80 < 99, so total 90; subtotal 120 stays 120. An empty or
	 * zero threshold always adds freight, so 80 becomes 90. modelList is read without a null
	 * check, so it must already be loaded.
	 */
	private void updateOrderViews() {
		total = adapter.getTotal();
		oldTotal=adapter.getTotal();
		int num = adapter.getTotalNum();
		// Free threshold and freight are copied from the first selected row, overwriting the
		// values from the cart result.
		if (adapter.getSelectedList() != null) {
			List<ShoppingCarModel> list = adapter.getSelectedList();
			if (!list.isEmpty()) {
				modelList.setFree(list.get(0).getFree());
				modelList.setFreight(list.get(0).getFreight());
			}
		}

		Log.e("tag", "---modelList.getFree()-----"+modelList.getFree());
		Log.e("tag", "----modelList.getFreight()----"+modelList.getFreight());
		// Any parse failure is swallowed; if freight is not a number, total stays the bare
		// subtotal. An empty threshold never reaches parseDouble because isEmpty short-circuits.
		try {
			if (TextUtils.isEmpty(modelList.getFree())
					|| Double.parseDouble(modelList.getFree()) == 0) {

				total = total + Double.parseDouble(modelList.getFreight());

			} else {
				if (total < Double.parseDouble(modelList.getFree())) {
					total = total + Double.parseDouble(modelList.getFreight());
				}
			}

		} catch (Exception e) {
		}

		// With nothing selected, no freight applies: the footer and the bottom bar show 0 and both
		// shipping notes are hidden.
		if (num == 0) {
			total = 0;
			priceText.setText(getResources().getString(R.string.rmb_mark)
					+ 0.00);
			warnText.setVisibility(View.GONE);
			warnText2.setVisibility(View.GONE);
		} else {
			priceText.setText(getResources().getString(R.string.rmb_mark)
					+ total);
			warnText.setVisibility(View.VISIBLE);
			warnText2.setVisibility(View.VISIBLE);
		}
		numText.setText(getResources().getString(R.string.x_mark) + num);
		totalText.setText(getResources().getString(R.string.rmb_mark) + total);

		// The commit label shows the adapter's order count.
		commitBtn.setText(StringBundleUtil.resolveString(
				R.string.shopping_car_commit, adapter.getOrderNum() + "",
				context));
		//更新免邮费和运输费
		if (modelList.getFree() != null) {
			// The free-shipping note is filled only for a positive threshold and hidden otherwise.
			if (parseFree() > 0) {
				warnText.setText(StringBundleUtil.resolveString(
						R.string.order_detail_free,
						modelList.getFree() + "", context));
			} else {
				warnText.setVisibility(View.GONE);
			}

		}
		if (modelList.getFreight() != null) {
			// Shows freight 0 when a nonzero threshold is met by the subtotal without freight, for
			// example free "99" with oldTotal 120; otherwise it shows the stored freight.
			if (!TextUtils.isEmpty(modelList.getFree()) && oldTotal >= parseFree()&&parseFree()!=0) {

				warnText2.setText(getString(R.string.order_freight) + 0);
			} else {
				warnText2.setText(getResources().getString(
						R.string.order_detail_freight)
						+ modelList.getFreight());
			}

		}

	}

	/**
	 * The free-shipping threshold as a number; an empty or unparsable value counts as 0.
	 */
	private double parseFree() {
		try {
			return Double.parseDouble(modelList.getFree());
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	private void updateView(Object object) {
		// The loading dialog is hidden first, whatever the result: null, an ErrorModel, a model
		// flagged as an error, a null row list, or a usable list.
		hideLoadDialog();

		if (object == null) {
			// 服务端出错返回
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorView();
		} else if (object instanceof ErrorModel) {
			// 网络异常转换
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil
					.convertErrorCode(context, errorModel.getErrorCode()));
			errorView();
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				// 服务端错误信息
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil
						.convertErrorCode(context, result.getMsg()));
				errorView();
			} else {
				// On success modelList is replaced and the local rows are merged in before the row
				// list is read.
				modelList = ((ShoppingCardModelList) object);
				modelList.mergeModelList(dbList);
				List<ShoppingCarModel> list = modelList.getList();
				if (list == null) {
					// 业务逻辑错误信息或解析错误信息
					ToastUtil.warnMessageById(context, "load_data_fail");
					errorView();
				} else {
					resetView();
					// Free threshold and freight reach the adapter before its rows are set in
					// onRefreshPostExecute.
					adapter.setFree(modelList.getFree());
					adapter.setFreight(modelList.getFreight());
					onRefreshPostExecute(list);
				}
			}
		}
	}

	protected void onRefreshEvent() {
		// Local rows are reread on every refresh, so changes saved to the database since the last
		// load are included.
		dbList = helper.getList();
		// xml解析
		xmlHelper.updateData(dbList);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask);
	}

	/**
	 * The rows and totals follow the list. An empty one hides the bars and shows the empty state;
	 * otherwise the bars and the rows are shown.
	 */
	private void onRefreshPostExecute(List<ShoppingCarModel> result) {
		adapter.setList(result);
		// Runs for an empty list too, so totals drop to zero before the empty state is shown.
		updateOrderViews();
		if (result.isEmpty()) {
			hideView(toolBox);
			hideView(bottomBox);
			emptyView();
		} else {
			showView(toolBox);
			showView(bottomBox);
			showView(listView);
		}
	}

	@Override
	protected void emptyView() {
		hideView(listView);
		errorView.updateView(ErrorEmptyView.MyType.Empty,
				getResources().getString(R.string.shopping_car_no_data));
		errorView.show();
		// Replaces the retry listener that errorView may have set with one that does nothing.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {

			}
		});
	}

	@Override
	protected void errorView() {
		hideView(listView);
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Retry shows the loading dialog and starts a full refresh.
				showLoadDialog();
				// 刷新
				onRefreshEvent();
			}
		});

	}

	@Override
	protected void resetView() {
		// Only the error view is hidden; onRefreshPostExecute shows the list again.
		errorView.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The running refresh is cancelled before the adapter frees its bitmaps.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		adapter.recycleBitmaps();
	}

}
