/*
 * Turns Message notifications into broadcasts. A Vector argument becomes a message-list Intent and
 * is also stored row by row in the user's database; a String argument becomes a login Intent.
 * Before each send, it unregisters the receiver it registered last time and registers it again for
 * just this Intent's action. userId, context and receiver are set by MessageManager on connect and
 * nulled on stop. While context is null, update does nothing.
 */
package com.zalrorix.android.message.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * 信息观察者:当有新的信息更新时通知观察对象
 */
public class MessageObserver implements Observer {

	private Context context = null;
	private BroadcastReceiver receiver = null;
	/**
	 * Records whether context currently holds a registration for receiver, so unregisterReceiver
	 * only unregisters once.
	 */
	private boolean isRegisterReceiver = false;
	
	private String userId = null;
	
	public MessageObserver() {}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	public void setBroadcastReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	
    /**
     * 解发广播 消息
     */
	public void unregisterReceiver() {
		if (receiver != null && isRegisterReceiver) {
			Log.e("tag", "这里是消息注册广播：这个context是：" + context.getClass().getName());
			try {
				// A failing platform unregister call is logged and ignored, and the flag is still
				// reset.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.e("tag", e.getMessage(), e);
			}
			isRegisterReceiver = false;
		}
	}

	@SuppressWarnings("unchecked")
    /**
     * 当消息更新时 触发发送广播
     */
	public void update(final Observable obj, final Object arg) {
		if (context != null) {
			Intent action = new Intent();
			if (arg instanceof Vector) {
				Vector<String[]> msgs = (Vector<String[]>) arg;
				action.setAction(MessageManager.ACTION_MSG_LIST);
				action.putExtra(MessageManager.KEY_MSG_LIST, msgs);
				saveMessageToDB(msgs);
			} else if (arg instanceof String) {
				String loginMsg = (String) arg;
				action.setAction(MessageManager.ACTION_MSG_LOGIN);
				action.putExtra(MessageManager.KEY_MSG_LOGIN, loginMsg);
			}
			// The receiver is re-registered for this action only, replacing the filter from the
			// previous update.
			IntentFilter filter = new IntentFilter(action.getAction());
			unregisterReceiver();
			context.registerReceiver(receiver, filter);
			isRegisterReceiver = true;
			// Registration happens before sendBroadcast, so the receiver is listening when the
			// Intent goes out.
			context.sendBroadcast(action);
		}
	}
	
    /**
     * 当有新消息时保存到数据库
     * 
     * @param messages
     *            要保存的消息集合
     */
	private void saveMessageToDB(final Vector messages) {
		for (int i = 0; i < messages.size(); i++) {
			String[] temp = (String[]) messages.get(i);
			String tempContext = temp[0];
			// Rows with an empty first field are skipped. For example, "hi###10:00" is stored as
			// content "hi" with time "10:00"; any other number of pieces stores the whole text
			// with no time. Every saved row is marked unread with "0".
			if (!"".equals(tempContext)) {
				MessageInfo msg = new MessageInfo();
				String[] content = tempContext.split(MessageManager.CHAR);
				if (content.length == 2) {
					msg.setDatetime(content[1]);
					msg.setContent(content[0]);
					msg.setImgUrl(temp[1]);
				} else {
					msg.setContent(tempContext);
					msg.setImgUrl(temp[1]);
				}
				msg.setIsReaded("0");
				// A new DatabaseManager is opened for each saved message.
				DatabaseManager msgDB = new DatabaseManager(context, userId);
				msgDB.saveMessage(msg);
			}
		}
	}
}
