/*
 * Shows a web page in a WebView. The URL comes from the host activity's intent extra "intentKey",
 * or from the fragment arguments when that extra is absent, and WebViewPlug loads it.
 * WebViewPlug's finished and error callbacks switch between the content box and the error view,
 * and the shared isError flag records which one applies. The refresh button and the error view's
 * retry both clear isError before reloading, so the next finished callback shows the content
 * again. The refresh, forward and back buttons drive the WebView's history, and a progress bar
 * follows loading. When the view is torn down, the WebView is detached and destroyed.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.webview.WebViewPlug;

import java.io.Serializable;

/**
 * 浏览器Fragment
 */
public class WebFragment extends BaseDetailFragment implements Raindrop3Consant {

	/**
	 * Boolean intent extra read from the host activity; true hides the refresh, forward and back
	 * buttons.
	 */
	public static final String ISNOTSHOWCONTROL = "isNotShowControl";

	protected WebView webView = null;
	protected WebViewPlug plug;
	protected LoadingDialog myDialog;
	protected ErrorEmptyView errorView;
	protected RelativeLayout contentBox;
	private ProgressBar progressBar;
	private View view;
	private Button webUpdate;
	private Button webForward = null;
	private Button webBack = null;
	private Handler mHandler = new Handler();
	/**
	 * Set by the page-error callback and cleared only by refresh or retry. While it is true, a
	 * finished page leaves the error view showing.
	 */
	private boolean isError = false;
	// 是否显示图标，true 不显示，false 显示
	private boolean isNotShowControl = false;

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Returns null when neither the intent nor the arguments hold "intentKey". The value is cast
	 * to String, so an extra of any other Serializable type throws ClassCastException.
	 */
	private String getUrl() {
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		if (object == null) {
			if(getArguments()!= null){
				object = getArguments().getSerializable("intentKey");
			}
		}
		String url = (String) object;

		return url;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.web_fragment, null);
		isNotShowControl = getActivity().getIntent().getBooleanExtra(
				ISNOTSHOWCONTROL, false);
		super.initViews(view);

		contentBox = (RelativeLayout) view.findViewById(R.id.content_box);
		// Subclasses that return true start with the content box hidden. The finished callback
		// makes it visible again after any load that did not fail.
		if(isOffical()){
			contentBox.setVisibility(View.GONE);
		}
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

		webView = (WebView) view.findViewById(R.id.web_view);
		plug = new WebViewPlug(getActivity());
		plug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {

			@Override
			public void onPageFinished() {
				// The dialog is only shown by the error view's retry, so a finished load is what
				// closes it.
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				if (!isError) {
					errorView.hide();
					contentBox.setVisibility(View.VISIBLE);
					// Both buttons switch to their "_none" drawable when the WebView has no
					// history in that direction. This refresh happens only after a page finishes
					// without error.
					if (webView.canGoForward()) {
						webForward
								.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward);
					} else {
						webForward
								.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
					}

					if (webView.canGoBack()) {
						webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back);
					} else {
						webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
					}
				}
			}

			@Override
			public void onPageError() {
				isError = true;
				errorData();
			}
		});

		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		webUpdate = (Button) view.findViewById(R.id.web_refresh_btn);
		webUpdate.setOnClickListener(click);
		webForward = (Button) view.findViewById(R.id.web_forward_btn);
		// Both buttons start with the disabled drawable because a new WebView has no history yet.
		webForward
				.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
		webForward.setOnClickListener(click);
		webBack = (Button) view.findViewById(R.id.web_back_btn);
		webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
		webBack.setOnClickListener(click);
		if (isNotShowControl) {
			webUpdate.setVisibility(View.GONE);
			webForward.setVisibility(View.GONE);
			webBack.setVisibility(View.GONE);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar stays visible for another 300 ms and is then hidden. Any lower
				// value makes it visible again, for example when a reload starts.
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

		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// The dialog cannot be cancelled by outside touches. The key listener below lets the back
		// key cancel it and consumes every other key, because it always returns true.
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

		// Loading starts only after every view, listener and the dialog have been set up.
		loadView();

		return view;
	}

	/**
	 * 加载页面
	 * */
	protected void loadView() {
		plug.webViewPlug(getUrl(), webView);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		if (getActivity() instanceof DetailToolActivity) {
		} else {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closing the dialog before the view goes away keeps it from outliving its window.
		if (myDialog != null && myDialog.isShowing()) { // 如果Dialog显示，则关闭Dialog
			myDialog.dismiss();
		}
		// The WebView is removed from its parent container before it is destroyed.
		RelativeLayout root = (RelativeLayout) view
				.findViewById(R.id.web_view_box);
		root.removeView(webView);
		webView.destroyDrawingCache();
		webView.freeMemory();
		webView.destroy();
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Clicks are ignored while the WebView is GONE.
			if (webView.getVisibility() != View.GONE) {
				// Clearing isError first lets the next finished callback show the content again
				// instead of the error view.
				if (viewId == R.id.web_refresh_btn) {
					isError = false;
					webView.reload();

				} else if (viewId == R.id.web_forward_btn) {
					if (webView.canGoForward()) {
						webView.goForward();
					}

				} else if (viewId == R.id.web_back_btn) {
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			}
		}
	};

	/**
	 * 错误处理数据
	 * */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		contentBox.setVisibility(View.GONE);
		// A new retry listener is installed on every error. Retry clears isError, shows the
		// loading dialog if the fragment is still attached, and reloads.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				isError = false;
				if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
					myDialog.show();
				}
				webView.reload();
			}
		});
	}
	
	/**
	 * 为true时隐藏内容区，默认显示
	 * @return
	 */
	protected boolean isOffical(){
		return false;
	}
}
