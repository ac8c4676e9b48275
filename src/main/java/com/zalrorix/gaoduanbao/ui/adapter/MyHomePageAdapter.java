/*
 * Shows a user's posts in a list with two row layouts, chosen by whether the post has forwarded
 * content, and lets each row delete its post in the background. Each row is a ListElement view
 * tagged with itself, and a delete tap calls deleteItem. deleteItem runs the delete through
 * DataAsyncTaskPool with mode 8 and the row position. dataServiceHelper shows the loading dialog
 * before the task and passes the result to updateView. updateView hides the dialog, toasts the
 * outcome and, on success, broadcasts a refresh. refresh replaces the posts and addData appends to
 * them.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.net.json.DeleteWeiboJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.element.ForwardMyHomePageItemElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ListElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.MyHomePageItemElement;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyHomePageAdapter extends BaseMenhuAdapter implements
		BaseMenhuApiConstant {

	private final static int TYPE_NORMAL = 0;
	private final static int TYPE_FORWARD = 1;

	private List<UserWeiboModel> list = new ArrayList<UserWeiboModel>();
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DeleteWeiboJsonHelper deleteWeiboJsonHelper;
	private String TAG;
	private DataJsonAsyncTask asyncTask;
	// 加载框
	private LoadingDialog loadingDialog;

	public MyHomePageAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;
		loadingDialog = new LoadingDialog(context, R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		deleteWeiboJsonHelper = new DeleteWeiboJsonHelper(context);

		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// 加载对话框
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... arg0) {
				return null;
			}

			// objects[0] and objects[1] are cast to Integer as mode and position, matching the 8
			// and position that deleteItem passes to dataPool.execute.
			@Override
			public void postExecute(String TAG, Object object, Object... objects) {
				// 更新视图
				updateView(object, (Integer) objects[0], (Integer) objects[1]);
			}
		};
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserWeiboModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * An empty or null getPost gives TYPE_NORMAL (0) and anything else gives TYPE_FORWARD (1),
	 * both within the range that getViewTypeCount's 2 allows.
	 */
	@Override
	public int getItemViewType(int position) {
		UserWeiboModel model = list.get(position);
		if (TextUtils.isEmpty(model.getPost())) {
			// 非转发
			return TYPE_NORMAL;
		} else {
			// 转发的
			return TYPE_FORWARD;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserWeiboModel model = list.get(position);
		ListElement listElement = null;
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_NORMAL) {
				listElement = new MyHomePageItemElement(context);
			} else if (getItemViewType(position) == TYPE_FORWARD) {
				listElement = new ForwardMyHomePageItemElement(context);
			}
			// The element itself is the row view. Recycled views come back per view type, so the
			// tagged element matches this position's type.
			convertView = (LinearLayout) listElement;
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}

		listElement.updateView(model, TAG);

		// The delete listener is set again on every bind, so a recycled row captures its current
		// position instead of the old one.
		if (listElement instanceof MyHomePageItemElement) {
			((MyHomePageItemElement) listElement)
					.setDeleteWeiboListener(new MyHomePageItemElement.DeleteWeiboListener() {

						@Override
						public void doDelete(String weiboId) {
							deleteItem(weiboId, position);
						}
					});
		}
		if (listElement instanceof ForwardMyHomePageItemElement) {
			((ForwardMyHomePageItemElement) listElement)
					.setfDeleteWeiboListener(new ForwardMyHomePageItemElement.ForwardDeleteWeiboListener() {

						@Override
						public void fDoDelete(String weiboId) {
							deleteItem(weiboId, position);
						}
					});
		}
		return convertView;
	}

	// 更新视图
	private void updateView(Object object, int mode, int position) {
		// 关闭加载框
		hideLoadDialog();

		// A null result shows load_data_fail. For an ErrorModel, the message text is converted
		// when isError is true, and the error code is converted otherwise.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			final ErrorModel errorModel = (ErrorModel) object;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil
						.convertErrorCode(context, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil
						.convertErrorCode(context, errorModel.getErrorCode()));
			}
		} else {
			// 正常
			switch (mode) {
			// Mode 8 is the delete result. If rs is "yes", a refresh broadcast is sent and a
			// success toast is shown. Otherwise the server's msg is shown.
			case 8:
				ResultModel model = (ResultModel) object;
				if (model != null) {
					if (model.getRs().equals("yes")) {
						sendRefreshBroadCast(context);
						Toast.makeText(
								context,
								context.getString(R.string.cricle_delete_weibo_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, model.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}

	// 更新列表
	public void refresh(List<UserWeiboModel> models) {
		// The list is cleared first, so only the new models remain before the list view is told to
		// redraw.
		list.clear();
		list.addAll(models);
		notifyDataSetChanged();
	}

	// 追加数据
	public void addData(List<UserWeiboModel> models) {
		list.addAll(models);
		notifyDataSetChanged();
	}

	// 删除动态
	private void deleteItem(String weiboId, int position) {
		deleteWeiboJsonHelper.updateData(weiboId);
		// Each delete builds a new task and overwrites the asyncTask field with it.
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				deleteWeiboJsonHelper);
		dataPool.execute(asyncTask, 8, position);
	}

	// 删除微博发送广播
	private static void sendRefreshBroadCast(Context context) {
		// The action is the package name with "refreshFilter" appended and no separator, so
		// package com.example gives com.examplerefreshFilter, and refreshType 0 goes along as an
		// extra.
		Intent intent = new Intent(AppUtil.getPackageName(context)
				+ "refreshFilter");
		intent.putExtra("refreshType", 0);
		context.sendBroadcast(intent);
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			// cancel on a Dialog also fires its cancel listener, if any, before dismissing it.
			loadingDialog.cancel();
		}
	}
}
