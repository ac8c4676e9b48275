/*
 * Lists the user's stored messages from a per-user message database and keeps the list current
 * through two broadcasts. initData loads the list once, and initViews shows it or an empty view.
 * Tapping an unread item marks it read in the adapter and the database, broadcasts "messageChange"
 * with type 0, and then opens DetailToolActivity with the message. MessageBroadcastReceiver
 * handles "messageChange" (type 0 marks a message read, type 1 offers to delete it), and
 * Messageaccept reloads the list on "com.zalrorix.msglist". Both are registered in onCreateView
 * and unregistered in onDestroyView, so the two must stay paired.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.MessageInfoAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.Vector;

/**
 * 功能：消息列表
 *
 */
public class MyMessageFragment extends BaseDetailFragment implements Raindrop3Consant {

	private ErrorEmptyView errorView;
	private ListView listView;
	private MessageInfoAdapter adapter;
	private Vector<MessageInfo>allInfoList=null;
	private MessageBroadcastReceiver broadcastReceiver;
	private Messageaccept messageaccept;
	private DatabaseManager dbManager;
	private Context mContext;
	private String userId;

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		userId = LoginUtil.getUserName(mContext);
		// The database is chosen by the logged-in user name, so each user sees only their own
		// messages.
		dbManager = MessageManager.getInstance().getMsgDB(userId, mContext);
		allInfoList=dbManager.getListMsg();
		adapter=new MessageInfoAdapter(mContext);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_message_fragment, container,
				false);
		super.initViews(view);
		this.listView = (ListView)view.findViewById(R.id.listView);
		this.errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		this.listView.setAdapter(adapter);
		// A null or empty list shows the empty view, and the adapter gets no data.
		if(this.allInfoList!=null&&this.allInfoList.size()>0){
			this.errorView.hide();
			this.adapter.refresh(this.allInfoList);
		}else{
			this.errorView.updateView(ErrorEmptyView.MyType.Empty,
					resourceUtil.getString("data_no_str"));
			this.errorView.show();
		}
		return view;
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is the adapter's Holder, which carries the MessageInfo shown in
				// that row.
				MessageInfoAdapter.Holder holder = (MessageInfoAdapter.Holder) view.getTag();
				final MessageInfo info = holder.data;
				// Only an unread message, marked "0", is updated and broadcast. The extras are
				// filled before the flag is set to "1", so the broadcast still carries "0".
				if (info.getIsReaded().equals("0")) {
					Intent intent = new Intent("messageChange");
					intent.putExtra("type", 0);
					intent.putExtra("messageId", info.getId());
					intent.putExtra("messageContent", info.getContent());
					intent.putExtra("dateTime", info.getDatetime());
					intent.putExtra("imageUrl", info.getImgUrl());
					intent.putExtra("isReaded", info.getIsReaded());
					info.setIsReaded("1");
					holder.onClickItem(info.getId());
					MessageManager.getInstance().updateMsg(userId, info, mContext);
					mContext.sendBroadcast(intent);
				}
				String url = info.getImgUrl();
				Log.e("tag", "url = " + url);
				// The terminal suffix is added only to a non-blank url, so "x?id=1" becomes
				// "x?id=1&terminal=android". The "picurl" extra keeps the plain url.
				if (url != null && url.trim().length() > 0) {
					url += "&terminal=android";
				}
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("content", info.getContent());
				intent.putExtra("time", info.getDatetime());
				intent.putExtra("intentKey", url);
				intent.putExtra("picurl", info.getImgUrl());
				intent.putExtra("style_id", 100000030);
				intent.putExtra("title", resourceUtil.getString("message_detail_title"));
				getActivity().startActivity(intent);
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// registerAppReceiver uses mContext, so registration happens after super.onCreateView,
		// which depends on initData having set it.
		View view = super.onCreateView(inflater, container, savedInstanceState);
        this.broadcastReceiver = new MessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(
        		"messageChange");
        registerAppReceiver(broadcastReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter("com.zalrorix.msglist");
        messageaccept = new Messageaccept();
        registerAppReceiver(messageaccept, intentFilter2);
        return view;
	}


	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within
		// the app. Older versions use the two-argument call, which has no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both receivers are unregistered here to match the registrations in onCreateView.
		// Registering again without this would leave the earlier receivers attached to the
		// context.
		mContext.unregisterReceiver(broadcastReceiver);
		mContext.unregisterReceiver(messageaccept);
	}
	
	private class MessageBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			final Intent intent = arg1;
			// A missing type gives -1, which matches no case, so the MessageInfo is built and
			// nothing else happens.
			int type = intent.getIntExtra("type", -1);
			final MessageInfo info = new MessageInfo();
			info.setId(intent.getStringExtra("messageId"));
			info.setContent(intent.getStringExtra("messageContent"));
			info.setIsReaded(intent.getStringExtra("isReaded"));
			info.setImgUrl(intent.getStringExtra("imageUrl"));
			info.setDatetime(intent.getStringExtra("dateTime"));
			switch (type) {
			case 0:
				info.setIsReaded("1");
				MessageManager.getInstance().updateMsg(userId, info, mContext);
				break;
			case 1:
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.warn_title)
						.setMessage(info.getContent())
						.setPositiveButton(R.string.logout_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The message id is parsed as an int before deletion, so a
										// non-numeric id throws NumberFormatException here. After
										// a deletion, refreshData reloads the list.
										dbManager.delete(Integer.parseInt(info
												.getId()));
										refreshData();
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
				break;
			}
			intent.getExtras().get("message");
		}
	}
	

	private class Messageaccept extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refreshData();
		}
	}
	
	/**
	 * Reloads every message from the database. A non-empty result hides the error view and
	 * refreshes the adapter, and an empty one shows the error view.
	 */
	private void refreshData(){
		allInfoList=dbManager.getListMsg();
		if(allInfoList.size()>0){
			this.errorView.hide();
			this.adapter.refresh(this.allInfoList);
		}else{
			this.errorView.show();
		}
	}

}
