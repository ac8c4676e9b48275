/*
 * Builds the "more" screen: a grid of channels passed in by the host, plus buttons for personal
 * pages, settings, feedback, sharing and login or logout. onCreate reads the channel list, and
 * onCreateView then calls initData, initViews and initWidgetActions in that order. initData sets
 * up the shared context, the feedback request helpers and three broadcast receivers, which
 * onDestroyView unregisters. Feedback text goes from the write dialog to a pooled
 * DataXmlAsyncTask, and its result comes back through dataServiceHelper.postExecute into
 * updateView. The login receiver refreshes the login text and the message icon, and the two
 * message receivers refresh only the icon.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.CacheHelper;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.net.xml.CallbackXmlHelper;
import com.zalrorix.gaoduanbao.service.update.UpdateUtil;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.NewCricleActivity;
import com.zalrorix.gaoduanbao.ui.activity.ShareBoundActivity;
import com.zalrorix.gaoduanbao.ui.adapter.MoreItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.ModuleConstant;
import com.zalrorix.gaoduanbao.ui.manager.LoadModuleManager;
import com.zalrorix.gaoduanbao.ui.util.ShareStringUtil;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.dialog.WriteContentDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 更多界面
 */
public class MoreFragment extends BaseFragment implements ModuleConstant {

	/** 每行列数 */
	private static final int ROW_WIDTH = 4;
	/** 设置定高,适配不同手机 */
	private static final int COLUMN_HEIGHT = 98;

	/** 列表数据 */
	private List<Channel> channelList;

	/**
	 * Built in addView from channelList and kept so the grid click handler can look up the clicked
	 * Channel by position.
	 */
	private MoreItemAdapter adapter;

	/**
	 * Maps a clicked Channel to the style_id passed to DetailToolActivity.
	 */
	private LoadModuleManager manager;

	/**
	 * The hosting activity, set in initData; receivers are registered and unregistered on it, so
	 * both calls must use this same object.
	 */
	private Context context;

	/**
	 * Loading dialog shared by the feedback request and the cache clearing; created in initViews,
	 * so it is null until the view exists, which the null checks guard against.
	 */
	private LoadingDialog myDialog;

	/** 我的消息按钮 */
	private Button messageBtn;
	/** 互动按钮 */
	private Button interactionBtn;
	/** 我的评论按钮 */
	private Button commentBtn;
	/** 我的收藏按钮 */
	private Button favorBtn;

	/** 登录/注销按钮 */
	private Button loginBtn;

	/** 清除缓存 */
	private Button clearCacheBtn;
	/** 绑定微博 */
	private Button bundleWeiboBtn;
	/** 检查更新 */
	private Button upgradeBtn;
	/** 新手指南 */
	private Button guideBtn;
	/** 购物车 */
	private Button shoppingCarBtn;

	/** 意见反馈按钮 */
	private Button callBackBtn;
	/** 关于本应用按钮 */
	private Button aboutAppBtn;
	/** 分享本应用按钮 */
	private Button shareBtn;

	/** 线条 */
	private ImageView lineImg;

	/**
	 * Bottom-anchored feedback input dialog; built in initCallBackViews and shown by callBackBtn.
	 */
	private WriteContentDialog writeDialog;

	/**
	 * Holds the feedback text set by updateData before each request task is created.
	 */
	private CallbackXmlHelper callbackXmlHelper;

	private DataAsyncTaskPool dataPool;

	private DataServiceHelper dataServiceHelper;

	/**
	 * Only the most recently started feedback task is kept here; onDestroyView cancels just that
	 * one.
	 */
	private DataXmlAsyncTask dataAsyncTask;

	/**
	 * Bound to the looper of the thread that constructed the fragment; the cache-clearing thread
	 * posts its result through it so the dialog and toast are handled on that thread.
	 */
	private Handler mHandler = new Handler();

	private MessageBroadcastReceiver messageBroadcastReceiver;

	private Messageaccept messageaccept;

	private LoginSuccessBroadcastReceiver broadcastReceiver;

	private IndexTitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity's intent is checked first, and fragment arguments are used only when
		// the intent has no "intentKey" extra.
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		// A null value leaves channelList null, and initViews then hides the grid area; a non-null
		// value must be a List of Channel or the cast fails.
		channelList = (List<Channel>) object;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initData sets context, which setLoginText in initViews needs, and
		// initWidgetActions sets listeners on buttons that initViews finds.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		context = getActivity();

		callbackXmlHelper = new CallbackXmlHelper(getActivity()
				.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// doInBackground returns null here; the request itself is carried by callbackXmlHelper in
		// DataXmlAsyncTask. Only the pre and post hooks carry logic: show the loading dialog, then
		// pass the result to updateView.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void preExecute() {
				// Showing is skipped while the dialog is already up or the activity is finishing.
				if (myDialog != null && !myDialog.isShowing()
						&& !getActivity().isFinishing()) {
					myDialog.show();
				}
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}
		};

		// The login action string is the app package name followed by "Login.Filter".
		IntentFilter intentFilter = new IntentFilter(AppUtil
				.getPackageName(context) + "Login.Filter");
		broadcastReceiver = new LoginSuccessBroadcastReceiver();
		// Registered each time the view is created and unregistered in onDestroyView, so each
		// register has one matching unregister.
		context.registerReceiver(broadcastReceiver, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter("messageChange");
		messageBroadcastReceiver = new MessageBroadcastReceiver();
		context.registerReceiver(messageBroadcastReceiver, intentFilter2);

		IntentFilter filter = new IntentFilter("com.zalrorix.msglist");
		messageaccept = new Messageaccept();
		context.registerReceiver(messageaccept, filter);

		manager = new LoadModuleManager();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_fragment, container, false);

		RelativeLayout contentBox = (RelativeLayout) view
				.findViewById(R.id.content_box);
		lineImg = (ImageView) view.findViewById(R.id.line_img0);

		messageBtn = (Button) view.findViewById(R.id.personal_message_btn);
		commentBtn = (Button) view.findViewById(R.id.personal_comment_btn);
		favorBtn = (Button) view.findViewById(R.id.personal_favor_btn);
		shoppingCarBtn = (Button) view.findViewById(R.id.shopping_card_btn);
		interactionBtn = (Button) view.findViewById(R.id.more_interaction_btn);
		titleBar = (IndexTitleBar) view.findViewById(R.id.titleBar);
		titleBar.setSeachType(null);
		titleBar.setSearchHide();
		clearCacheBtn = (Button) view.findViewById(R.id.setting_clear_cache_btn);
		bundleWeiboBtn = (Button) view
				.findViewById(R.id.setting_bundle_weibo_btn);
		upgradeBtn = (Button) view.findViewById(R.id.setting_upgrade_btn);
		guideBtn = (Button) view.findViewById(R.id.setting_guide_btn);
		// The string resource must be exactly "1" to show the cart. INVISIBLE keeps the button's
		// space in the layout, and its click listener is still attached.
		if (getResources().getString(R.string.is_show_buy).equals("1")) {
			shoppingCarBtn.setVisibility(View.VISIBLE);
		} else {
			shoppingCarBtn.setVisibility(View.INVISIBLE);
		}

		callBackBtn = (Button) view.findViewById(R.id.more_callback_btn);
		aboutAppBtn = (Button) view.findViewById(R.id.more_about_app_btn);
		shareBtn = (Button) view.findViewById(R.id.more_share_app_btn);

		loginBtn = (Button) view.findViewById(R.id.login_but);
		// Also refreshes the message icon, so messageBtn must already be found above.
		setLoginText();

		// With no channels, both the grid container and its separator line are removed from the
		// layout.
		if (null != channelList && !channelList.isEmpty()) {
			addView(inflater, contentBox);
		} else {
			contentBox.setVisibility(View.GONE);
			lineImg.setVisibility(View.GONE);
		}

		myDialog = new LoadingDialog(getActivity(), resourceUtil
				.getStyleId("my_dialog"));
		// Non-cancelable blocks the default dismissal; the key listener below brings back
		// dismissal by the back key alone.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				// Returning true consumes every key event, so keys other than back do nothing
				// while the dialog is up.
				return true;
			}
		});
		
		initCallBackViews();
		
		return view;
	}

	private void initCallBackViews() {
		writeDialog = new WriteContentDialog(getActivity(),
				R.style.tool_dialog, getActivity().getString(
						R.string.callback_title), "",
				WriteContentDialog.ShareType.SHARE_BY_CALLBACK);
		Window writeWindow = writeDialog.getWindow();
		writeWindow.setGravity(Gravity.BOTTOM);
		writeWindow.setWindowAnimations(resourceUtil
				.getStyleId("dialog_down_style"));
		writeDialog
				.setCallBackClickListener(new WriteContentDialog.CallBackClickListener() {

					@Override
					public void sendText(String text) {
						// Empty text only warns; no request is sent.
						if (TextUtils.isEmpty(text)) {
							ToastUtil.warnMessageById(getActivity(),
									"warn_empty_content");
						} else {
							callbackXmlHelper.updateData(text);
							// A new task is created for each send and replaces the stored
							// reference.
							dataAsyncTask = new DataXmlAsyncTask(TAG,
									dataServiceHelper, callbackXmlHelper);
							dataPool.execute(dataAsyncTask);
							
						}
					}
				});
	}

	/**
	 * 设置是否登录的文字
	 */
	private void setLoginText() {
		if (LoginUtil.isLogin(context)) {
			loginBtn.setText(R.string.login_out);
		} else {
			loginBtn.setText(R.string.reg_login);
		}
		// The icon depends on the current user, so it is refreshed whenever the login text
		// changes.
		setMessageButBg();
	}

	@Override
	protected void initWidgetActions() {

		messageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message, comment and favorites follow the same pattern: when logged in they open
				// DetailToolActivity with a fixed style_id and a title; otherwise they warn and go
				// to the login screen.
				if (LoginUtil.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000013);
					intent.putExtra("title",
							context.getString(R.string.personal_message));
					getActivity().startActivity(intent);
				} else {
					ToastUtil.warnMessageById(getActivity()
							.getApplicationContext(), "no_login_warn");
					LoginUtil.goToLogin(getActivity());
				}
			}
		});

		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUtil.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000012);
					intent.putExtra("title",
							context.getString(R.string.personal_comment));
					getActivity().startActivity(intent);
				} else {
					ToastUtil.warnMessageById(getActivity()
							.getApplicationContext(), "no_login_warn");
					LoginUtil.goToLogin(getActivity());
				}
			}
		});

		favorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUtil.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000016);
					intent.putExtra("title",
							context.getString(R.string.personal_favor));
					getActivity().startActivity(intent);
				} else {
					ToastUtil.warnMessageById(getActivity()
							.getApplicationContext(), "no_login_warn");
					LoginUtil.goToLogin(getActivity());
				}
			}
		});

		clearCacheBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(context)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.clear_cache_title)
						.setPositiveButton(R.string.del_text,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// The loading dialog is shown before the worker thread
										// starts and dismissed in the posted Runnable, so it
										// covers the whole clear.
										if (myDialog != null
												&& !myDialog.isShowing()
												&& !getActivity()
														.isFinishing()) {
											myDialog.show();
										}

										new Thread() {
											public void run() {
												// CacheHelper.clearCache runs off the calling
												// thread; its boolean result picks the success or
												// failure toast.
												final boolean isSucc = CacheHelper
														.clearCache(context);
												mHandler.post(new Runnable() {

													@Override
													public void run() {

														if (myDialog != null
																&& myDialog
																		.isShowing()) {
															myDialog.dismiss();
														}
														if (isSucc) {
															ToastUtil
																	.warnMessageById(
																			context,
																			"clear_cache_succ");
														} else {
															ToastUtil
																	.warnMessageById(
																			context,
																			"clear_cache_fail");
														}
													}
												});
											}
										}.start();
									}
								})
						.setNegativeButton(R.string.cancel_text,
								new DialogInterface.OnClickListener() {
									// Empty handler: the dialog closes on its own and nothing else
									// happens.
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();

			}
		});

		bundleWeiboBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareBoundActivity.class);
				startActivity(intent);
			}
		});

		upgradeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUtil updateUtil = new UpdateUtil(getActivity(), true);
				updateUtil.doUpdateCheck();
			}
		});

		callBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window attributes are set after show(), stretching the dialog to the full
				// display width and to match the parent height.
				writeDialog.show();
				WindowManager windowManager = getActivity().getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = writeDialog.getWindow()
						.getAttributes();
				lp.width = display.getWidth(); 
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				writeDialog.getWindow().setAttributes(lp);

			}
		});

		aboutAppBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id", 100000009);
				intent.putExtra("title",
						context.getString(R.string.more_about_app));
				startActivity(intent);
			}
		});

		// Unlike the personal buttons, this one opens its page with no login check and a fixed
		// title.
		interactionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id", 100000051);
				intent.putExtra("title", "交流互动");
				startActivity(intent);
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing works only when the host activity is a BaseShareActivity; with any other
				// host the click does nothing.
				if (getActivity() instanceof BaseShareActivity) {
					((BaseShareActivity) getActivity())
							.showShareDialog(ShareStringUtil
									.getShareAppStr(getActivity()));
				}
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginMeth();
			}
		});

		shoppingCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cart page opens DetailActivity with only a style_id, behind the same login
				// check as the personal buttons.
				if (LoginUtil.isLogin(context)) {
					final Intent mIntent = new Intent(getActivity(),
							DetailActivity.class);
					mIntent.putExtra("style_id", 100000031);
					startActivity(mIntent);
				} else {
					ToastUtil.warnMessageById(getActivity()
							.getApplicationContext(), "no_login_warn");
					LoginUtil.goToLogin(getActivity());
				}
			}
		});

	}

	protected void showDialog() {

	}

	private void addView(LayoutInflater inflater, RelativeLayout view) {
		adapter = new MoreItemAdapter(getActivity(), channelList);
		// The row count is the ceiling of size divided by ROW_WIDTH; for example, 9 channels give
		// 9 % 4 = 1, so 9 / 4 + 1 = 3 rows, and 8 channels give exactly 2 rows.
		int size = channelList.size();
		int rowNum = 0;
		if (size % ROW_WIDTH == 0) {
			rowNum = size / ROW_WIDTH;
		} else {
			rowNum = size / ROW_WIDTH + 1;
		}
		// The cast requires content_box to sit inside a LinearLayout in more_fragment.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// Logs display width, density, height and density dpi with an empty tag.
		Log.e("",
				"width=" + PhoneUtil.getDisplayWidth(getActivity()) + ",dis"
						+ PhoneUtil.getDisplayDensity(getActivity()) + ",s="
						+ PhoneUtil.getDisplayHeight(getActivity()));
		Log.e("",
				"width="
						+ PhoneUtil.getDisplayDensityDpi(getActivity()));
		// The height is set in dp, rowNum times COLUMN_HEIGHT, and converted to pixels; 3 rows
		// give 294 dp. The requestLayout call applies it.
		params.height = PhoneUtil.dip2px(getActivity(), rowNum
				* COLUMN_HEIGHT);
		view.requestLayout();
		View contentView = inflater.inflate(R.layout.more_grid_view, null);
		GridView gridView = (GridView) contentView.findViewById(R.id.more_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is handled apart from the channel list: it opens NewCricleActivity
				// when logged in, or warns and goes to the login screen, and never reaches the
				// channel lookup.
				if (position == 0) {
					if (LoginUtil.isLogin(context)) {
						Intent intent = new Intent(context,
								NewCricleActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.warnMessageById(getActivity()
								.getApplicationContext(), "no_login_warn");
						LoginUtil.goToLogin(getActivity());
					}
					return;
				}
				// For every other position, the channel from the adapter supplies the style_id
				// through the manager, the CHANNEL extra and the page title.
				Channel channel = adapter.getItem(position);
				int styleId = manager.getLoadId(channel);
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id", styleId);
				intent.putExtra(CHANNEL, channel);
				intent.putExtra("title", channel.getName());
				startActivity(intent);
			}
		});
		view.addView(contentView);
	}

	/**
	 * 反馈消息回显
	 * 
	 * @param object
	 */
	private void updateView(Object object) {
		// The loading dialog is closed first, whatever the outcome.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// A null result counts as a failed load.
		if (object == null) {
			ToastUtil.warnMessageById(context.getApplicationContext(),
					"load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// For an ErrorModel, the toast text comes from getMsg when isError is true and from
			// getErrorCode otherwise; both are converted by ErrorCodeUtil.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context
								.getApplicationContext(), errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context
								.getApplicationContext(), errorModel
								.getErrorCode()));
			}
		} else {
			// Any other non-null result must be a BaseModel; its msg is converted and shown.
			BaseModel result = (BaseModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(), result.getMsg()));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			// Only the last feedback task is cancelled, with interruption allowed.
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Each of these three receivers was registered in initData, which runs again on the next
		// onCreateView, so the pairing holds across view recreation.
		context.unregisterReceiver(broadcastReceiver);
		context.unregisterReceiver(messageBroadcastReceiver);
		context.unregisterReceiver(messageaccept);
	}

	private void loginMeth() {
		// When logged in, logout takes a confirming dialog; the negative button does nothing
		// beyond closing it.
		if (LoginUtil.isLogin(context)) {
			new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(resourceUtil.getString("logout_content"))
					.setNegativeButton(resourceUtil.getString("logout_cancel"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton(resourceUtil.getString("logout_ok"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The button text here is not changed; setLoginText runs only
									// at view creation and when the login broadcast arrives.
									LoginUtil.delUser(context);
								}
							}).show();
		} else {
			// When not logged in, the button goes straight to the login screen.
			LoginUtil.goToLogin(getActivity());
		}
	}
	
	/**
	 * 登录成功的广播接收
	 */
	private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Updates both the login text and the message icon.
			setLoginText();
		}
	}

	private class Messageaccept extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same refresh as MessageBroadcastReceiver, but on the "com.zalrorix.msglist" action.
			setMessageButBg();
		}
	}

	/**
	 * 广播,获取未读消息
	 * 
	 */
	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Triggered by the "messageChange" action; recomputes the unread icon.
			setMessageButBg();
		}
	}

	/**
	 * The icon for the message button comes from the current user name and that user's unread
	 * count.
	 */
	private void setMessageButBg() {
		int resource = R.drawable.more_message_icon;
		String userId = LoginUtil.getUserName(getActivity());
		// With no user name, null or empty, the plain icon is shown and the unread count is not
		// queried.
		if (userId == null || userId.equals("")) {
			messageBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.more_message_icon, 0, 0);
		} else {
			int count = MessageManager.getInstance().getUnReadMsgCount(userId,
					getActivity());
			// Any positive count, for example 3, switches to the has-message icon; 0 keeps the
			// plain one.
			if (count > 0) {
				resource = R.drawable.more_has_message_icon;
			}
			messageBtn.setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
		}
	}
}
