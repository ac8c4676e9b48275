/*
 * Fetches a page address through an XML request and shows that page in a WebView, with an error
 * view that offers a retry. initData builds the callback and helpers, initViews configures the
 * request and starts it, and on success updateView hands the address to WebViewPlug. A listener on
 * WebViewPlug reports when the page finishes or fails. The isError flag is shared by these paths:
 * a page error sets it, a page retry clears it, and the load callbacks hide the error view only
 * while it is false.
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

public class AboutEnterFragment extends BaseRaindrop3Fragment {
	private Context context;
	private OfficalXmlHelper xmlHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private LoadingDialog myDialog;
	private View view;
	private WebView webView;
	private String url;// 页面的地址
	private ProgressBar progressBar;
	private WebViewPlug webViewPlug;
	private ErrorEmptyView errorView;
	private Handler mHandler = new Handler();
	/**
	 * True from a page load error until the user taps retry; while set, preExecute and
	 * onPageFinished leave the error view showing.
	 */
	private boolean isError = false;
	private static final int STYLE = 1;

	@Override
	protected void initData() {
		webViewPlug = new WebViewPlug(getActivity());
		context = getActivity();
		xmlHelper = new OfficalXmlHelper(getActivity()
				.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing()
						&& !AboutEnterFragment.this.isDetached()) {
					myDialog.show();
				}
				// Unless a page error is pending, each new request hides the error view and
				// reveals the WebView.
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
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// A null result, an ErrorModel and an OfficalModel flagged as error each toast a message
		// and show the request retry view.
		if (object == null) {
			ToastUtil.warnMessageById(context.getApplicationContext(),
					"load_data_fail");
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context
							.getApplicationContext(),
							errorModel.getErrorCode()));
			errorData();
		} else {
			OfficalModel model = (OfficalModel) object;
			if (model.isError()) {
				ToastUtil
						.warnMessageByStr(getActivity()
								.getApplicationContext(), ErrorCodeUtil
								.convertErrorCode(getActivity()
										.getApplicationContext(),
										model.getMsg()));
				errorData();
			} else {
				url = model.getUrl();
				webView.setVisibility(View.VISIBLE);
				// The listener is set before WebViewPlug starts loading, so both callbacks are in
				// place for this load.
				webViewPlug
						.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {

							@Override
							public void onPageFinished() {
								// The dialog is normally dismissed already at the top of
								// updateView; this check covers a page retry, which shows it
								// again.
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
		view = inflater.inflate(R.layout.about_enter_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// Stays hidden until a request start or a successful result makes it visible.
		webView.setVisibility(View.GONE);
		// Set on the helper before the task is built, so the request uses it.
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
				return true;
			}
		});
		// Needs the dataServiceHelper and xmlHelper created in initData.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// When progress reaches 100, the bar is hidden after 300 ms; any lower value shows
				// it again, so a reload brings it back.
				if (newProgress == 100) {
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
		if (getActivity() instanceof DetailActivity) {

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the WebView from its web_view_box parent before destroying it; relies on the
		// view field set in initViews.
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.web_view_box);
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

	/**
	 * Retry for request failures: a tap builds a new task with the same helpers and runs it in the
	 * same pool.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
	}

	/**
	 * Retry for page failures: hides the WebView and progress bar, and a tap clears isError, shows
	 * the dialog and reloads the current page without a new request.
	 */
	private void pageErrorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				isError = false;
				if (myDialog != null && !myDialog.isShowing()
						&& !AboutEnterFragment.this.isDetached()) {
					myDialog.show();
				}
				webView.reload();
			}
		});
	}
}
