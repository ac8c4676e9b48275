package com.zalrorix.gaoduanbao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.api.MessageReceiver;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.ChannelListModel;
import com.zalrorix.gaoduanbao.service.net.xml.ChannelCallBackListener;
import com.zalrorix.gaoduanbao.service.net.xml.ChannelThread;
import com.zalrorix.gaoduanbao.service.update.UpdateUtil;
import com.zalrorix.gaoduanbao.ui.constant.GetCodeBroadcastConstant;
import com.zalrorix.gaoduanbao.ui.constant.ModuleConstant;
import com.zalrorix.gaoduanbao.ui.manager.LoadModuleManager;
import com.zalrorix.gaoduanbao.ui.manager.StyleControllerManager;
import com.zalrorix.gaoduanbao.ui.util.HomeActivityUtil;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;
import com.zalrorix.gaoduanbao.ui.widget.menu.MenuCreator;
import com.zalrorix.gaoduanbao.ui.widget.menu.MenuManager;

import java.util.ArrayList;

/**
 * The home screen: the bottom menu of the channels of res/raw/channel.xml (the first four, then More
 * with the others) above the page of the checked one; a channel whose page is not there shows an
 * empty page. Back asks before leaving the app. It checks for a new version quietly, and runs the
 * countdown of the verification-code button (getcodeED) for the account pages. While a user is
 * logged in it keeps the connection to the message server, and More shows the unread mark.
 */
public class HomeActivity extends BaseShareActivity {

	/**
	 * Seconds before another verification code may be asked for.
	 */
	private static final int GET_CODE_SECONDS = 60;
	/**
	 * Menu index of More; indexes 0 to 3 are the first four channels.
	 */
	private static final int MORE_INDEX = 4;

	private ChannelThread channelThread;
	private MenuManager menuManager;
	private RadioGroup menu;
	private ArrayList<Channel> channels;
	/**
	 * Created on the main thread with the activity, so the countdown ticks run on that thread.
	 */
	private Handler handler = new Handler();
	private int getCodeSecondsLeft;

	// a message of the connection is in the store when it comes
	private MessageReceiver messageReceiver = new MessageReceiver() {

		@Override
		public void onMsg(String content, String datetime, String imgUrl) {
			showUnread();
		}

		@Override
		public void onLogin(String loginMsg) {
		}
	};
	// login and logout (LoginUtil) connect or stop the messages; a message read changes the mark
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action but messageChange is a login or logout, so the connection follows the new
			// state; every action refreshes the mark.
			if (!intent.getAction().equals("messageChange")) connectMessages();
			showUnread();
		}
	};

	@Override
	protected void initData() {
		super.initData();
		// Registered so other screens can reach this activity; onDestroy clears it only if it is
		// still this one.
		HomeActivityUtil.getInstans().setHomeActivity(this);
	}

	@Override
	protected void initViews() {
		// Set before super.initViews, so the base works on content already in place.
		setContentView(R.layout.home_activity);
		super.initViews();
		menu = (RadioGroup) findViewById(R.id.home_group);
	}

	@Override
	protected void initWidgetActions() {
		menuManager = new MenuManager();
		// Set before the menu is made: MenuManager hands it to the group only while making it.
		menuManager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				menuManager.changeStyle(group, checkedId);
				// checkedId is taken as the menu index: ids below 4 pick channels by position, and
				// any other id shows More.
				showPage(checkedId);
			}
		});
		channelThread = new ChannelThread();
		channelThread.loadMenuXml(this, new ChannelCallBackListener() {

			@Override
			public void onResult(Object obj) {
				ChannelListModel model = (ChannelListModel) obj;
				// channels is set before the menu is made, so a check fired while making it finds
				// the list in place.
				channels = model.getChannelList();
				new MenuCreator().dispatchMenu(menuManager, model, HomeActivity.this);
				showPage(0);
				showUnread();
			}
		});
		new UpdateUtil(this, false).doUpdateCheck();
		// The login action carries the package name and messageChange does not, so senders of
		// messageChange use the bare name.
		IntentFilter filter = new IntentFilter(getPackageName() + LoginUtil.LOGIN_FILTER);
		filter.addAction("messageChange");
		registerReceiver(loginReceiver, filter);
		// Connects at once for a user already logged in; later logins and logouts come through
		// loginReceiver.
		connectMessages();
	}

	/**
	 * Connects to the message server while a user is logged in, else stops the connection.
	 */
	private void connectMessages() {
		if (LoginUtil.isLogin(this)) {
			MessageManager.getInstance().connect(LoginUtil.getUserName(this), "", messageReceiver, this);
		} else {
			MessageManager.getInstance().stopConnect();
		}
	}

	/**
	 * The More button shows whether the logged-in user has unread messages.
	 */
	private void showUnread() {
		// A logged-out user never gets the mark, and the unread count is not asked for then.
		menuManager.setMsgBg(LoginUtil.isLogin(this)
				&& MessageManager.getInstance().getUnReadMsgCount(LoginUtil.getUserName(this), this) > 0);
	}

	/**
	 * Shows the page of menu button index: a channel's page with the channel as argument
	 * "channel", or for More the more page with the other channels as argument "intentKey".
	 */
	@SuppressWarnings("unchecked")
	private void showPage(int index) {
		Fragment fragment;
		Bundle args = new Bundle();
		if (index < MORE_INDEX) {
			Channel channel = channels.get(index);
			// A channel whose load id has no fragment gives null here, and the shown page is then
			// removed below.
			fragment = (Fragment) new StyleControllerManager().searchStyle(new LoadModuleManager().getLoadId(channel));
			args.putSerializable(ModuleConstant.CHANNEL, channel);
		} else {
			fragment = (Fragment) new StyleControllerManager().searchStyle(StyleControllerManager.STYLE_MORE_FRAGMENT);
			// Read from the tag of the button at MORE_INDEX, so that button must carry the list of
			// the other channels.
			args.putSerializable("intentKey", (ArrayList<Channel>) menu.getChildAt(MORE_INDEX).getTag());
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_box);
		// With no fragment the shown page is removed, leaving an empty page; with nothing shown
		// the commit changes nothing.
		if (fragment != null) {
			fragment.setArguments(args);
			transaction.replace(R.id.content_box, fragment);
		} else if (shown != null) {
			transaction.remove(shown);
		}
		transaction.commit();
	}

	/**
	 * Starts the countdown of the verification-code button: every second it broadcasts the
	 * seconds left (button disabled), and at the end that the button may be clicked again.
	 */
	public void getcodeED() {
		// A restart resets to 60 seconds; removing the pending tick first keeps only one countdown
		// running.
		getCodeSecondsLeft = GET_CODE_SECONDS;
		handler.removeCallbacks(getCodeCountDown);
		handler.post(getCodeCountDown);
	}

	private Runnable getCodeCountDown = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(getPackageName() + GetCodeBroadcastConstant.GET_CODE_INTENT_FILTER);
			// Limited to this app's package, so only its own receivers get the seconds.
			intent.setPackage(getPackageName());
			intent.putExtra(GetCodeBroadcastConstant.GET_CODE_INT_KEY, getCodeSecondsLeft);
			// The broadcasts run 60, 59, ... 1 marked wait, then 0 marked can-click: 61 broadcasts
			// about a second apart. The count is put in before it is lowered.
			if (getCodeSecondsLeft > 0) {
				intent.putExtra(GetCodeBroadcastConstant.IS_GET_CODE_BUNDLE_KEY, GetCodeBroadcastConstant.GET_CODE_WAIT_CLICK_TAG);
				getCodeSecondsLeft--;
				// Reposts this same Runnable, which is why removeCallbacks(getCodeCountDown) can
				// stop it.
				handler.postDelayed(this, 1000);
			} else {
				intent.putExtra(GetCodeBroadcastConstant.IS_GET_CODE_BUNDLE_KEY, GetCodeBroadcastConstant.GET_CODE_CAN_CLICK_TAG);
			}
			sendBroadcast(intent);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here; leaving goes only through the exit dialog.
			new RaindropDialog().exitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		channelThread.endTask();
		unregisterReceiver(loginReceiver);
		// Stops the message connection along with the home screen, whoever is logged in.
		MessageManager.getInstance().stopConnect();
		// Removes the pending tick so no countdown broadcast goes out after the activity is gone.
		handler.removeCallbacks(getCodeCountDown);
		// A newer HomeActivity may already have registered itself, so the reference is cleared
		// only while it is still this one.
		if (HomeActivityUtil.getInstans().getHomeActivity() == this) {
			HomeActivityUtil.getInstans().setHomeActivity(null);
		}
	}
}
