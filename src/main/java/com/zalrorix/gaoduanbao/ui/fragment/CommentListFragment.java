/*
 * Shows a paged list of comments for a news, goods or shop item and lets a logged-in user post a
 * new comment. getModel turns the item from the activity intent or the fragment arguments into a
 * CommentDispatchModel, and initData copies its id, type and title. List requests and comment
 * posts both run as DataXmlAsyncTask with one shared DataServiceHelper. Its postExecute picks a
 * handler by the class of the result and treats params[0] as the mode (0, 1 or 2 for the list, 10
 * for a post). pageNum records the last page loaded, and onDestroyView cancels the tasks and drops
 * the view references.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.CommentDispatchGoodsModel;
import com.zalrorix.gaoduanbao.service.model.CommentDispatchModel;
import com.zalrorix.gaoduanbao.service.model.CommentDispatchNewsModel;
import com.zalrorix.gaoduanbao.service.model.CommentDispatchShopModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.model.CommentResultModel;
import com.zalrorix.gaoduanbao.service.model.GoodsInfoModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.model.ShopDetailModel;
import com.zalrorix.gaoduanbao.service.net.xml.BaseXmlServiceHelper;
import com.zalrorix.gaoduanbao.service.net.xml.CommentListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.CommentXmlHelper;
import com.zalrorix.gaoduanbao.ui.adapter.CommentListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.DrawerViewCollection;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.dialog.WriteContentDialog;

import java.io.Serializable;

public class CommentListFragment extends BaseDetailFragment implements Raindrop3Consant {
	/**
	 * Intent extra whose value "1", "5", "2" or "6" overrides the dispatch model's type in
	 * getModel.
	 */
	public static final String COMMENT_TYPE ="comment_type";
	private DataAsyncTaskPool dataPool = null;
	private BaseXmlServiceHelper xmlHelper = null;
	private DataXmlAsyncTask dataAsyncTask = null;
	private DataXmlAsyncTask commentTask = null;
	private CommentListAdapter adapter = null;
	private PullToRefreshListView listView = null;
	private DrawerViewCollection drawerView = null;
	private ErrorEmptyView errorView = null;
	 
	private View commentList = null;
	private LoadingDialog myDialog = null;
	
	/**
	 * Last page loaded: load-more asks for pageNum + 1, and a page-1 result resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Because this is not 0, 1 or 2, postExecute skips onRefreshComplete for a post, and errorData
	 * never shows the error view for it.
	 */
	private static final int COMMENT_MODE = 10;
	private String idStr = null;
	private String typeStr = null;
	private String titleStr = null;
	private TextView title = null;

	@Override
	protected void initData() {
		super.initData();
		CommentDispatchModel model = getModel();
		// With no usable model, idStr stays null and the refresh listeners and initViews send no
		// request.
		if (null != model) {
			idStr = model.id;
			typeStr = model.type;
			titleStr = model.title;
		}
	}
	
	/**
	 * 发送获取评论列表的请求
	 * @param pageNum 设置获取第几页评论列表
	 * @param mode 
	 * 			 	0 为刷新
	 * 			 	1 为手动下拉刷新
	 * 				2 为上拉加载更多
	 */
	private void requestCommentList(int pageNum, int mode) {
		// Twenty comments per page. Each call replaces xmlHelper, the pool and dataAsyncTask, so
		// onDestroyView can cancel only the latest list task.
		xmlHelper = new CommentListXmlHelper(idStr, typeStr, pageNum, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode);
	}

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {
		
		@Override
		public void preExecute() {
			
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}
		
		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// Runs for every result, list or post, so the dialog shown before a comment post is
			// closed here.
			closeLoadDialog();
			title.setText(titleStr);
			// For example, a comment post gives 10 and a load-more gives 2.
			int mode = (Integer) params[0];
			
			// Only the two top-refresh modes end the header refresh; mode 2 is ended through
			// onBottomRefreshComplete in the branches below.
			if (mode == 1 || mode == 0) {
				listView.onRefreshComplete();
			}
				
			// A null result is handled as a failed request.
			if (result == null) {
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else if (result instanceof CommentListResultModel) {
				CommentListResultModel list = (CommentListResultModel) result;
				updateListView(TAG, list, mode);
			} else if (result instanceof CommentResultModel) {
				CommentResultModel temp = (CommentResultModel) result;
				updateComment(TAG, temp);
			} else if (result instanceof ErrorModel) {
				
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), 
						ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			}
		}
		
		/**
		 * 假如是下拉刷新  显示错误View ，提醒用户进行刷新
		 * @param mode   为0的时候代表下拉刷新  
		 */
		private void errorData(int mode) {
			// Only mode 0 swaps the list for the error view; after a hand pull or load-more the
			// current list stays visible. Retry shows the dialog and calls listView.onRefresh,
			// which re-enters the refresh listener for page 1.
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					
					@Override
					public void onClick() {
						showLoadDialog();
						listView.onRefresh();
					}
				});
				commentList.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 评论提交之后的处理，失败时提示错误，成功后刷新列表
		 * @param TAG
		 * @param result
		 */
		private void updateComment(String TAG, CommentResultModel result) {
			// On failure the drawer shows the server message; on success the list is refreshed so
			// the new comment can appear.
			if (result.isError()) {
				drawerView.setText(result.getMsg());
				drawerView.setCloseStateListener(null);
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), 
						ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), result.getMsg()));
			}else {
				drawerView.setText(getActivity().getString(R.string.style_comment_success));
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), 
						ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), getActivity().getString(R.string.style_comment_success)));
				// This re-enters the refresh listener, which requests page 1 and so resets
				// pageNum.
				listView.onRefresh();
				drawerView.setCloseStateListener(null);
			}
			drawerView.toShow();
		}
		
		private void updateListView(String TAG, CommentListResultModel list, int mode) {
			if (list.isError()) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), 
						ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), list.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				// true means the empty view is now showing; the adapter is still updated below but
				// the list stays hidden.
				boolean isData = noData(list, mode);
				// Passes 3 when the server reports no next page and 0 otherwise, the same 0 that
				// the failure paths pass.
				if (!list.hasNext()) {
					listView.onBottomRefreshComplete(3);
				}else {
					listView.onBottomRefreshComplete(0);
				}
				// A page-1 result clears the adapter first. Any other page only bumps pageNum by
				// one, for example from 1 to 2 after loading page 2.
				if (list.getRequestPage() == 1) {
					adapter.clear();
					pageNum =1;
				}else {
					++pageNum;
				}
				adapter.setBaseModel(list);
				adapter.notifyDataSetChanged();
				if (!isData) {
					commentList.setVisibility(View.VISIBLE);
					errorView.hide();  
				}
			}
		}
		
		/**
		 * 假如是刷新并且过来的list 是空
		 * 显示无评论View
		 * @param list
		 * @param mode
		 */
		private boolean noData(CommentListResultModel list, int mode) {
			boolean isData = false ;
			// The empty view is shown only for refresh modes, when the comment list is null or is
			// empty on page 1. An empty page 3 from load-more changes nothing here.
			if ((mode == 0 ||
					mode == 1) &&
					(list.getCommentList() == null || 
					(list.getCommentList().isEmpty() && list.getPage() == 1))
					) {
				errorView.updateView(ErrorEmptyView.MyType.Empty, getActivity().getString(R.string.style_commentlist_nodata));
				errorView.show();
				isData = true;
				commentList.setVisibility(View.GONE);
			}
			return isData;
		}
	};
	
	private CommentDispatchModel getModel() {
		// The intent extra wins; the arguments are read only when the intent has no "intentKey".
		Serializable objModel = getActivity().getIntent().getSerializableExtra("intentKey");
		if (objModel == null &&  getArguments() != null) {
			objModel = getArguments().getSerializable("intentKey");
		}
		String commentType = getActivity().getIntent().getStringExtra(COMMENT_TYPE);
		
		CommentDispatchModel model = null;
		// NewsModel, GoodsInfoModel and ShopDetailModel each map to their own dispatch class; any
		// other object leaves model null.
		if (null != objModel) {
			if (objModel instanceof NewsModel) {
				model = new CommentDispatchNewsModel(objModel);
			}else if (objModel instanceof GoodsInfoModel) {
				
				model = new CommentDispatchGoodsModel(objModel);
			} else if (objModel instanceof ShopDetailModel) {
				model = new CommentDispatchShopModel(objModel);
				// For shop items commentType is applied before create() and again after it, so the
				// override holds on whatever create() returns. Other values keep the type the
				// model already has.
				if (!TextUtils.isEmpty(commentType)) {
					if (commentType.equals("1")) {  //名片
						model.type = "1";
					} else if (commentType.equals("5")) {   //企业
						model.type = "5";
					}else if (commentType.equals("2")) {   //车盟
						model.type = "2";
					}else if (commentType.equals("6")) {   //MV
						model.type = "6";
					}
				}
			}
			if (model !=null) {
				model = model.create();
				if (!TextUtils.isEmpty(commentType)) {
					if (commentType.equals("1")) {  //名片
						model.type = "1";
					} else if (commentType.equals("5")) {   //企业
						model.type = "5";
					}else if (commentType.equals("2")) {   //车盟
						model.type = "2";
					}else if (commentType.equals("6")) {   //MV
						model.type = "6";
					}
				}
			}
				
		}
		return model ;
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_commentlist_fragment, container, false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		drawerView = (DrawerViewCollection) view.findViewById(R.id.drawerView);
		commentList = view.findViewById(R.id.commentList);
		title = (TextView) view.findViewById(R.id.title);
		view.findViewById(R.id.commentBtn).setOnClickListener(click);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// No id, no request.
				if (idStr != null) {
					// Mode 1 is sent when listView.isHand() is true and mode 0 otherwise; both ask
					// for page 1, which decides whether a failure shows the error view.
					if (listView.isHand()) {
						requestCommentList(1, 1);
					} else {
						requestCommentList(1, 0);
					}
				}
			}
		});
		
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (idStr != null) {
					requestCommentList(pageNum +1, 2);
				}
			}
		});
		
		// onDestroyView sets the adapter to null, so a recreated view gets a new, empty adapter.
		if (adapter == null) {  
			adapter = new CommentListAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		if (idStr != null) {
			// The first load goes through the same refresh listener as a user pull.
			listView.onRefresh();
		}
		return view;
	}
	
	
	/*-------------------------各种点击事件----------------------------*/
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commentBtn:
				comment();
				break;

			default:
				break;
			}
		}

		/**
		 * 弹出评论输入 dialog
		 * 输入完内容之后点击发送，触发评论请求
		 * 未登录或内容为空时进行Toast提醒 
		 */
		
		private void comment() {
			WriteContentDialog writeDialog = new WriteContentDialog(getActivity(), 
					resourceUtil.getStyleId("tool_dialog"), getActivity().getString(R.string.style_comment), null, WriteContentDialog.ShareType.SHARE_BY_COMMENT);
			
			Window writeWindow = writeDialog.getWindow();
			writeWindow.setGravity(Gravity.BOTTOM); 
			writeWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_down_style")); 
			
			writeDialog.setCommentClickListener(new WriteContentDialog.CommentClickListener() {
				
				@Override
				public void sendComment(String text) {
					if (LoginUtil.isLogin(getActivity())) {
						// Blank or whitespace-only text only shows a tip. A user who is not logged
						// in is sent to login and nothing is posted.
						if (text != null &&  text.trim().length() != 0) {
							xmlHelper = new CommentXmlHelper(idStr, typeStr, LoginUtil.getUser(getActivity()), text, getActivity());
							dataPool = new DataAsyncTaskPool();
							// This task is kept apart from the list request so onDestroyView can
							// cancel a pending comment post as well.
							commentTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
							dataPool.execute(commentTask, COMMENT_MODE);
							// postExecute closes this dialog through closeLoadDialog when the post
							// returns.
							showLoadDialog();
						} else {
							Toast.makeText(getActivity(), R.string.style_comment_tip, Toast.LENGTH_SHORT).show();
						}
					} else {
						ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
						LoginUtil.goToLogin(getActivity());
					}
				}
				
			});
			
			writeDialog.show(); 
			
			WindowManager windowManager = getActivity().getWindowManager(); 
			Display display = windowManager.getDefaultDisplay(); 
			WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes(); 
			// After the dialog is shown, its window is widened to the display width and set to
			// fill the parent in height.
			lp.width = display.getWidth(); 
			lp.height = WindowManager.LayoutParams.FILL_PARENT; 
			writeDialog.getWindow().setAttributes(lp); 
					
			
		}
	};
	
	
	/*-------------------------各种点击事件----------------------------*/
	
	/*---------------------------LoadDialog-------------------------*/
	private void showLoadDialog() {
		// Created lazily because closeLoadDialog sets the field to null, so each show builds a
		// fresh dialog. The key listener cancels on Back and returns true, consuming every key.
		if (myDialog == null) {
			myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
			myDialog.setCancelable(false);
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener()  {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						myDialog.cancel();
					}
					return true;
				}
			});
		}
		// No dialog is shown once the fragment is detached.
		if (myDialog !=null && !myDialog.isShowing() && !isDetached()) {
			myDialog.show();
		}
	}
	
	private void closeLoadDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		myDialog = null;
	}
	/*---------------------------LoadDialog---------------------------------*/
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (myDialog !=null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Both the latest list task and any comment task are cancelled before the view and adapter
		// references are cleared below.
		if (null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		if (null != commentTask) {
			commentTask.cancel(true);
		}
		commentTask = null;
		dataPool = null;
		xmlHelper = null;
		if (null != adapter) {
			adapter.clear();
		}
		adapter = null;
		listView = null;
		drawerView = null;
		
		commentList = null;
		errorView = null;
	}
}
