/*
 * Checks the server for a newer app version and offers the download on the UI thread.
 * doUpdateCheck posts the installed version on a background thread and parses the reply with
 * UpdateJsonHelper. Any UpdateModel goes to the handler, which shows a non-cancelable update
 * dialog or, when flag is set, a toast saying the app is current.
 */
package com.zalrorix.gaoduanbao.service.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.gaoduanbao.R;

import java.util.HashMap;

public class UpdateUtil implements UpdateVersionApiConstant {

	private Activity context;
	/**
	 * 检测是否是更新，因为后台升级检测时是没有弹出Toast显示是否最新版本
	 */
	private boolean flag;
	private UpdateJsonHelper jsonHelper;
	private Handler handler;

	public UpdateUtil(Activity context, boolean flag) {
		this.context = context;
		this.flag = flag;
		jsonHelper = new UpdateJsonHelper(context);
		// The handler binds to the looper of the thread that builds this object, so it must be
		// built on the main thread for the dialog to appear there.
		handler = new Handler();
	}

	public void doUpdateCheck() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// These parameters are built here, not through jsonHelper.createReqParams, and add
				// from=android to the mode and version.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mode", "gdb9.0");
				params.put("version", AppUtil.getVersionName(context));
				params.put("from", "android");
				String serverStr = DataRestfulApiRequester.doPostRequest(
						jsonHelper.createReqUrl(), params, context);
				// Empty replies, replies that ErrorCodeUtil flags, and parses that yield an
				// ErrorModel or null are all dropped without any message to the user.
				if (!TextUtils.isEmpty(serverStr)
						&& !ErrorCodeUtil.isError(serverStr)) {
					Object object = jsonHelper.parseJson(serverStr);
					if (object instanceof UpdateModel) {
						final UpdateModel model = (UpdateModel) object;
						// 显示更新框
						handler.post(new Runnable() {

							@Override
							public void run() {
								showUpdateDialog(model);
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * 显示升级提示框
	 * 
	 * @param model
	 */
	private void showUpdateDialog(final UpdateModel model) {
		// The activity may have finished while the request ran. A model whose rs is not exactly 0
		// shows nothing; this includes the empty rs from a reply that has no result.
		if (!context.isFinishing() && model != null
				&& model.getRs().equals("0")) {
			if (model.isUpdate()) {
				new AlertDialog.Builder(context)
						.setCancelable(false)
						.setTitle(context.getString(R.string.update_title))
						.setMessage(
								String.format(
										context.getString(R.string.sure_to_update),
										model.getDescribe()))
						.setPositiveButton(
								context.getString(R.string.update_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The download itself happens in the browser, at the URL
										// from the reply.
										SystemIntentUtil.openBrowser(context,
												model.getUrl());
									}
								})
						.setNegativeButton(
								context.getString(R.string.update_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
			} else {
				if (flag) {
					Toast.makeText(context, "当前已是最新版本！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
