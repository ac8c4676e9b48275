/*
 * Opens a payment web page for one order in a WebView and hands the page's outcome back to the
 * caller as an activity result. initData builds the page URL from a string-resource format and the
 * order id extra, and initViews reads that URL, so initData must run first. The WebView has
 * JavaScript enabled and a bridge object named "android"; when the page calls payOver, the
 * activity sets RESULT_OK or RESULT_CANCELED and closes. Back steps through the WebView history
 * before leaving.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;

public class WebAliPaymentActivity extends BaseGdbFragmentActivity {

	public static final String ORDER_ID = "order_id";

	private String orderId;

	private ProgressBar progressBar;
	private WebView webView;

	/**
	 * Static, so every instance shares it and each initData call overwrites it.
	 */
	public static String requestPaymentUrl = "";// 支付请求URL

	@Override
	protected void initData() {

		// 获取数据
		orderId = getIntent().getStringExtra(ORDER_ID);
		// 支付页面的网络地址
		requestPaymentUrl = String.format(
				getString(R.string.web_alipay_url), orderId);
		Log.d(TAG, "requestPaymentUrl = " + requestPaymentUrl);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		setContentView(R.layout.payment);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getString(R.string.payment));

		progressBar = (ProgressBar) findViewById(R.id.payment_progress_bar);
		webView = (WebView) findViewById(R.id.payment_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes PayOverListener to page scripts as window.android; pages can call only its
		// @JavascriptInterface methods.
		webView.addJavascriptInterface(new PayOverListener(), "android");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded inside this WebView rather than handed to an external
				// browser.
				view.loadUrl(url);
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar is hidden after 500 ms; any lower progress shows it again, so a
				// new page load brings it back.
				if (newProgress == 100) {
					progressBar.postDelayed(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);

						}
					}, 500);

				} else {
					progressBar.setVisibility(View.VISIBLE);
				}

			}

		});

		webView.loadUrl(requestPaymentUrl);
	}

	@Override
	protected void initWidgetActions() {
		// 返回键点击事件
		findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回上一个页面
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public class PayOverListener {
		
		
		/**
		 * 支付完成后会执行此方法
		 * @param isSuccess
		 * 支付是否成功： true支付成功     false支付失败
		 */
		@JavascriptInterface
		public void payOver(String isSuccess){
			
			Log.d(TAG, "android.payOver() -->" + isSuccess);
			
			// Only the exact string "true" counts as success; null, "TRUE" or any other value
			// gives RESULT_CANCELED.
			if("true".equals(isSuccess)){
				setResult(Activity.RESULT_OK);
			}else{
				setResult(Activity.RESULT_CANCELED);
			}
			
			finish();
		}
	}
	
}
