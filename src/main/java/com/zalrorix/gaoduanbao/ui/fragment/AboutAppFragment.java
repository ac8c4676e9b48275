package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.AboutAppModel;
import com.zalrorix.gaoduanbao.service.net.xml.AboutAppXmlHelper;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

public class AboutAppFragment extends BaseRaindrop3Fragment {
	private TextView appText;
	private TextView versionText;
	private TextView urlText;
	private TextView telText;
	private TextView versionName;

	private LoadingDialog myDialog;
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private AboutAppXmlHelper xmlHelper;
	private AboutAppModel model;
	@Override
	protected void initData() {
		xmlHelper = new AboutAppXmlHelper(getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// Callback for the fetch: preExecute shows the loading dialog unless it is already showing
		// or the fragment is detached, and postExecute hands whatever result arrives to
		// updateView.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing()
						&& !AboutAppFragment.this.isDetached()) {
					myDialog.show();
				}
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
		View view = inflater.inflate(R.layout.about_app_fragment, container,
				false);
		appText = (TextView) view.findViewById(R.id.app_name_text);
		appText.setText(AppUtil.getAppName(getActivity().getApplicationContext()));
		
		urlText = (TextView) view.findViewById(R.id.app_url_text);
		telText = (TextView) view.findViewById(R.id.app_tel_text);
		versionText = (TextView) view.findViewById(R.id.app_version_text);

		versionName = (TextView) view.findViewById(R.id.version_text);
		// With a version name of 2.1 the label reads 版本号：V2.1.
		versionName.setText("版本号：V"+AppUtil.getVersionName(getActivity()));
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// The dialog cannot be dismissed by the default cancel handling; the key listener below
		// consumes every key and cancels the dialog only on Back.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		// Started after the dialog is created, since preExecute only shows a dialog that is
		// non-null.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	@Override
	protected void initWidgetActions() {

	}
	/**
	 * Closes the dialog first, then sorts the result: null does nothing more, an ErrorModel toasts
	 * its translated error code, a BaseModel flagged as error toasts its translated message, and
	 * anything else is taken as an AboutAppModel and shown.
	 */
	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if(object != null){
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel)object;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext()
								,errorModel.getErrorCode()));
			}else {
				BaseModel result = (BaseModel) object;
				if(result.isError()){
					ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext()
									,result.getMsg()));
				}else {
					model = (AboutAppModel)object;
					updateMyView();
				}
			}
		}
	}
	
	private void updateMyView(){
		versionText.setText(model.getCopyRight());
		urlText.setText(model.getUrl());
		telText.setText(model.getTel());
	}
	
	@Override
	public void onDestroyView() {
		// Cancels the pending fetch and closes the dialog so neither acts on views that are being
		// torn down.
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
	}
}
