/*
 * Shows one news article in a WebView, with a progress bar, an error view that can retry, a
 * blocking loading dialog, a favourite toggle, and share and comment buttons. initData reads the
 * NewsModel from the host intent or the arguments and asks FavorServiceHelper whether the article
 * is already a favourite. initViews loads the model's URL and sets the favourite button from
 * isFavor, and initWidgetActions wires the favourite toggle. Page-load results arrive through the
 * WebViewPlug listener. The isError flag, shared with the retry handler, decides whether a
 * finished load may show the WebView again.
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
import android.widget.TextView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.FavorModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.util.ShareStringUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.DrawerViewCollection;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.webview.WebViewPlug;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 新闻详细
 */
public class NewsDetailFragment extends BaseDetailFragment {

	/** 错误 */
	private ErrorEmptyView errorView;
	/** 显示的网页 */
	private WebView webView;

	/** 新闻详细 */
	private NewsModel newsModel;

	/** 收藏辅助类 */
	private FavorServiceHelper favorServiceHelper;
	/** 是否收藏 */
	private boolean isFavor;
	/** 是否收藏按钮 */
	private Button favorBtn;
	/** 收藏后出来信息框显示view */
	private DrawerViewCollection drawerView;
	/** 标题栏 */
	private TextView backbarTitle;
	/** 进度 */
	private ProgressBar progressBar;

	/** 加载动画 */
	private LoadingDialog myDialog;
	/** 定时执行 */
	private Handler mHandler = new Handler();
	/**
	 * Set by onPageError and cleared only when the user taps retry, so a finish callback that
	 * arrives for a failed load leaves the error view in place instead of showing the broken page.
	 */
	private boolean isError = false;

	@SuppressWarnings("deprecation")
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.news_detail_fragment, container,
				false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		drawerView = (DrawerViewCollection) view.findViewById(R.id.drawer);
		backbarTitle = (TextView) view.findViewById(R.id.backbar_title);
		backbarTitle.setText(getString(R.string.shop_detail_title));
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		webView = (WebView)view.findViewById(R.id.web_view);
		WebViewPlug webViewPlug = new WebViewPlug(getActivity());
		webViewPlug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
			
			@Override
			public void onPageFinished() {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				if(!isError){
					errorView.hide();
					webView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageError() {
				isError = true;
				errorData();
			}
		});
		
		// Without a model the plug is still set up, but with an empty URL.
		if (newsModel == null) {
			webViewPlug.webViewPlug("", webView, false);
		} else {
			webViewPlug.webViewPlug(newsModel.getUrl(), webView, false);
		}
		favorBtn = (Button)view.findViewById(R.id.collection);

		// The button's selected state mirrors isFavor as read in initData; the click handler keeps
		// the two in step afterwards.
		if (isFavor) {
			favorBtn.setSelected(true);
		}else {
			favorBtn.setSelected(false);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress is drawn only while the error view is GONE. At 100 the bar is hidden
				// after 300 ms, so the full bar is briefly seen; any lower value, such as 40 after
				// a reload, makes it visible again.
				if(progressBar != null && errorView.getVisibility() == View.GONE){
					progressBar.setProgress(newProgress);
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
			}
		});
		boolean isShareActivity = getActivity() instanceof DetailShareActivity;
		Button shareBtn = (Button)view.findViewById(R.id.share);
		shareBtn.setOnClickListener(clickListener);
		Button commentBtn = (Button)view.findViewById(R.id.comment);
		commentBtn.setOnClickListener(clickListener);
		// Touch-outside cancel is off, and the key listener cancels on back and returns true for
		// every key, so no key press gets past the dialog while it is up.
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
		return view;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		favorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing without a model; a logged-out user gets a warning toast and is
				// sent to login, with isFavor untouched.
				if (newsModel != null) {
					if (!LoginUtil.isLogin(getActivity())) {
						ToastUtil.warnMessageById(
								getActivity().getApplicationContext(),
								"no_login_warn");
						LoginUtil.goToLogin(getActivity());
						return;
					} else {
						// The flag and the button flip before the service call. Favouring stores
						// the model converted with convertModel(2) as Gson JSON, while unfavouring
						// needs only the id; both use the same type 2 as the isFavor lookup in
						// initData.
						if (!isFavor) {
							isFavor = true;
							Gson gson = new Gson();
							FavorModel favorModel = newsModel
									.convertModel(2);
							favorServiceHelper.favor(2,
									newsModel.getId(), gson.toJson(favorModel));
							drawerView.setText(getActivity().getString(
									R.string.collection_success));
							favorBtn.setSelected(true);
						} else {
							isFavor = false;
							favorServiceHelper.unFavor(
									2,
									newsModel.getId());
							drawerView.setText(getActivity().getString(
									R.string.cancel_collection_success));
							favorBtn.setSelected(false);
						}
						// The drawer shows whichever success text the branch above set.
						drawerView.toShow();
					}
				}
			}
		});
	}

	/** 显示错误数据 */
	private void errorData() {
		// Swaps the WebView and progress bar for the error view. Its retry handler clears isError,
		// shows the loading dialog only if it is not already showing and the fragment is still
		// attached, and reloads the page; onPageFinished then dismisses the dialog.
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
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

	@Override
	protected void initData() {
		super.initData();
		// The activity's intent extra wins; the fragment arguments under the same key are read
		// only when the intent has none.
		Serializable serializable = getActivity().getIntent()
				.getSerializableExtra("intentKey");
		if (serializable == null && getArguments() != null) {
			serializable = getArguments()
					.getSerializable("intentKey");
		}
		newsModel = (NewsModel) serializable;
		favorServiceHelper = new FavorServiceHelper(getActivity());
		// getId is called directly on the cast model, so one of the two sources must hold a
		// NewsModel.
		isFavor = favorServiceHelper
				.isFavor(2, newsModel.getId());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing here keeps the dialog window from outliving the fragment's view.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Both buttons are ignored without a model. Share works only when the host is a
			// BaseShareActivity, and builds its text from the share_news string and the article
			// title; comment hands the model to startCommentList.
			if (newsModel != null) {
				int id = view.getId();
				if (id == R.id.share) {
					if (getActivity() instanceof BaseShareActivity) {
						((BaseShareActivity) getActivity())
								.showShareDialog(ShareStringUtil
										.getShareContentStr(
												getActivity(),
												resourceUtil
														.getString("share_news"),
												newsModel.getTitle()));
					}
				} else if (id == R.id.comment) {
					startCommentList(newsModel);
				}
			}
		}
	};
}
