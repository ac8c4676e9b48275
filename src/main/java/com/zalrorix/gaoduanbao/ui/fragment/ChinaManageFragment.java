/*
 * Shows a web page inside a fragment after first fetching the page address from an XML service.
 * initData builds the helpers and the fetch callback, and initViews then starts the fetch, so
 * initViews depends on initData having run first. The callback's postExecute passes the result to
 * updateView, which loads the returned URL through WebViewPlug on success and shows the error view
 * with a retry on any failure. The isError flag is set when the page itself fails to load and is
 * shared by the fetch callback, the page listener and the retry, keeping the error view on screen
 * until the user retries.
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

/**
 * 
 * @className: ChinaManageFragment
 * @classDescription: 互联网端
 */

public class ChinaManageFragment extends BaseRaindrop3Fragment{
	private ErrorEmptyView errorView;
	private Context context;
	private WebView webView;
	private View view;
	private ProgressBar progressBar;
	private OfficalXmlHelper xmlHelper; 
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private String url ;
	private static final int STYLE=4;
	private LoadingDialog myDialog;
	private Handler mHandler = new Handler();
	/**
	 * True only after the web page failed to load; it is cleared only by the page-error retry, and
	 * it is checked before the error view is hidden.
	 */
	private boolean isError=false;
	private WebViewPlug webViewPlug;
	@Override
	protected void initData() {
		 webViewPlug=new WebViewPlug(getActivity());
		context=getActivity();
		xmlHelper=new OfficalXmlHelper(getActivity().getApplicationContext());
		dataPool=new DataAsyncTaskPool();
		dataServiceHelper=new DataServiceHelper() {
			
			@Override
			public void preExecute() {
				// The dialog is shown only if it exists, is not already showing and the fragment
				// is still attached.
				if (myDialog != null && !myDialog.isShowing()
						&& !ChinaManageFragment.this.isDetached()) {
				myDialog.show();
			    }	
				//如果之前的过程没出错则显示webView : 
				if(!isError){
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
				ChinaManageFragment.this.updateView(result);
			}
		};
	
		
	}
	/**
	 * Handles the fetch result in three cases: null is a generic load failure, an ErrorModel
	 * carries an error code to translate into a message, and anything else is treated as an
	 * OfficalModel whose own error flag and message are checked before its URL is used.
	 */
	private void updateView(Object object) {
		
		// 关闭动画
		if (myDialog != null && myDialog.isShowing()) {
			// The dialog closes as soon as the fetch returns, before the page starts loading;
			// progressBar then shows the page progress.
			myDialog.dismiss();
		}

		if (object == null) {
			ToastUtil
					.warnMessageById(context.getApplicationContext(), "load_data_fail");
			errorData();
		} else if(object instanceof ErrorModel) {
			ErrorModel errorModel=(ErrorModel) object;
			ToastUtil
			.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context.getApplicationContext(),
							errorModel.getErrorCode()));
			errorData();
			
		} else{
			OfficalModel model = (OfficalModel) object;
			if (model.isError()) {
				ToastUtil
						.warnMessageByStr(
								getActivity().getApplicationContext(),
								ErrorCodeUtil
										.convertErrorCode(
												getActivity().getApplicationContext(),
												model.getMsg()));
				errorData();
			} else {
				url = model.getUrl();
				webView.setVisibility(View.VISIBLE);
				webViewPlug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
					
					//页面加载完关闭动画
					@Override
					public void onPageFinished() {
						if (myDialog != null && myDialog.isShowing()) {
							myDialog.dismiss();
						}
						// After a page error isError stays true, so a later finish event leaves
						// the error view showing until the retry is tapped.
						if (!isError) {
							errorView.hide();
							webView.setVisibility(View.VISIBLE);
						}
					}
					//页面加载出错：
					@Override
					public void onPageError() {
						isError=true;
						pageErrorData();
					}
				});
				webViewPlug.webViewPlug(url, webView);
			}}
	}
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.about_enter_fragment, container, false);
		webView=(WebView) view.findViewById(R.id.web_view);
		progressBar=(ProgressBar) view.findViewById(R.id.progress_bar);
		webView.setVisibility(View.GONE);
		// Sets the request style to 4 before the task is built, so the first fetch uses it;
		// xmlHelper must already exist from initData.
		xmlHelper.updateData(STYLE);
		errorView=(ErrorEmptyView) view.findViewById(R.id.error_view);
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		// Back cancels the dialog, and returning true marks every key as handled while the dialog
		// is up.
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
		// The task is kept in dataAsyncTask so that onDestroyView can cancel it.
		dataAsyncTask=new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
		
	}

	@Override
	protected void initWidgetActions() {
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
	        public void onProgressChanged(WebView view, int newProgress) {
					progressBar.setProgress(newProgress);
					
					// At 100 the bar is hidden after a 300 ms delay, so the full bar is briefly
					// visible; any lower value shows it again.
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
		boolean flag;// true：为首页fragment加载
		if(getActivity() instanceof DetailActivity){
			flag=false;
		}else{
			flag=true;
		}
	
	}

	/** 销毁 */
	@Override  
    public void onDestroyView() {    
		super.onDestroyView();
		// The WebView is taken out of its container before destroy() is called on it.
		RelativeLayout webViewContainer = (RelativeLayout)view.findViewById(R.id.web_view_box);
		webViewContainer.removeView(webView);
        webView.destroyDrawingCache();
        webView.freeMemory();
        webView.destroy();
        // Cancels the most recent fetch task, including one started by a retry.
        if ( null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		} 
        if ( myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
    }
	
	/**
	 * Used when fetching the address fails; the retry runs a fresh task with the same helpers,
	 * which goes through preExecute and updateView again.
	 */
	private void errorData() {
		// 出现错误
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// The field is reassigned so that onDestroyView cancels this newest task.
				dataAsyncTask = new DataXmlAsyncTask(TAG,
						dataServiceHelper, xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
	}
	/**
	 * Used when the page itself fails: it hides the web view and the progress bar, and the retry
	 * reloads the current page in place instead of fetching the address again.
	 */
	private void pageErrorData() {
		// 出现错误
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Cleared before the reload so that onPageFinished can hide the error view again.
				isError=false;
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
				myDialog.show();
				}
				 webView.reload(); 
			}
		});
	}

	
	
	

}
