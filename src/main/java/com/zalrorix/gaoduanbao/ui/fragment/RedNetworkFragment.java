/*
 * Fetches a record holding a URL from an XML service and shows that page in a WebView, with a
 * loading dialog, a progress bar, and an error view with retry. The request starts in initViews,
 * and its result reaches updateView. updateView either shows the error view or passes the URL to
 * WebViewPlug. Two kinds of failure are handled separately: a failed request retries the XML
 * fetch, while a failed page load sets isError and retries by reloading the WebView. While isError
 * is set, preExecute and onPageFinished leave the error view in place until the user retries.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.OfficalModel;
import com.zalrorix.gaoduanbao.service.net.xml.OfficalXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.webview.WebViewPlug;

public class RedNetworkFragment extends BaseRaindrop3Fragment {
	private WebView webView;
	private Context context;
	private OfficalXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private String url;
	/**
	 * Set on xmlHelper once in initViews; the retry in errorData reuses that setting.
	 */
	private static final int STYLE = 3;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private View view;
	private Handler mHandler = new Handler();
	private ErrorEmptyView errorView;
	private LoadingDialog myDialog;
	private ProgressBar progressBar;
	private boolean isError = false;
	private WebViewPlug webViewPlug;

	@Override
	protected void initData() {
		webViewPlug = new WebViewPlug(getActivity());
		this.context = getActivity();
		xmlHelper = new OfficalXmlHelper(getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();

		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// show() is skipped if the dialog is already showing or the fragment is detached
				// from its activity.
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
				}
				if (!isError) {
					errorView.hide();
					webView.setVisibility(View.VISIBLE);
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

	private void updateView(Object object) {
		// The dialog closes for every result; a dialog shown later by a page retry is closed in
		// onPageFinished.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			ToastUtil.warnMessageById(context.getApplicationContext(),
					"load_data_fail");
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel has its error code converted, while an OfficalModel whose isError() is
			// true has its message converted.
			ToastUtil.warnMessageByStr(
					context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			errorData();
		} else {
			OfficalModel model = (OfficalModel) object;
			if (model.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				errorData();
			} else {
				url = model.getUrl();
				webView.setVisibility(View.VISIBLE);
				// The listener is set before the load call below, so both callbacks are in place
				// when loading starts.
				webViewPlug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
					@Override
					public void onPageFinished() {
						if (myDialog != null && myDialog.isShowing()) {
							myDialog.dismiss();
						}
						if (!isError) {
							errorView.hide();
							webView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPageError() {
						// Set before pageErrorData, so a later onPageFinished for the failed page
						// leaves the error view showing.
						isError = true;
						pageErrorData();
					}
				});
				webViewPlug.webViewPlug(url, webView);
			}
		}

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.about_enter_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// Hidden until a URL arrives; preExecute shows it again unless isError is set.
		webView.setVisibility(View.GONE);
		xmlHelper.updateData(STYLE);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				// Returning true for every key makes the dialog consume all keys; back cancels it,
				// and other keys do nothing.
				return true;
			}
		});
		// Started last, after errorView and myDialog are assigned, because preExecute uses both.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				// At 100 the bar is hidden 300 ms later; any lower value shows it again.
				if (progress == 100) {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 300);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		});

		boolean inDetailActivity = getActivity() instanceof DetailActivity ? true
				: false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The WebView is removed from its parent before it is destroyed; after that, the latest
		// request task is cancelled and any open dialog is dismissed.
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.web_view_box);
		// 退出时销毁Webview
		rl.removeView(webView);
		webView.destroyDrawingCache();
		webView.freeMemory();
		webView.destroy();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		// The retry re-runs the XML request with the style set in initViews and replaces
		// dataAsyncTask, so onDestroyView cancels the newest task.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
	}

	private void pageErrorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Clearing isError before reload lets the next onPageFinished hide the error view
				// and show the WebView again.
				isError = false;
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
				}
				webView.reload();
			}
		});
	}

}
