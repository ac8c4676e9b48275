/*
 * Process-wide entry point for the message service. getInstance lazily builds one MessageManager
 * whose Message is watched by a single MessageObserver. connect hands the user id, context and
 * receiver to that observer before starting the connection, and does nothing while already
 * connected. stopConnect tears everything down, including the static instance, so the next
 * getInstance call builds a fresh manager. The remaining helpers split payloads on "###" and open
 * a per-user DatabaseManager for each call.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;

public class MessageManager
{
	
	/**
	 * 消息广播的action
	 */
	public static final String ACTION_MSG_LIST = "com.zalrorix.msglist";
	public static final String ACTION_MSG_LOGIN = "com.zalrorix.msglogin";
	public static final String KEY_MSG_LIST = "KEY_MSG_LIST";
	public static final String KEY_MSG_LOGIN = "KEY_MSG_LOGIN";
	/**
	 * Separates content from time inside one message string; MessageObserver and MessageReceiver
	 * split on it as well.
	 */
	public static final String CHAR = "###";
	
	private static MessageManager manager = null;
	
	private MessageObserver observer = null;
	
	private BroadcastReceiver receiver = null;
	
	private Context context = null;
	
	private Message msg = null;
	
	private MessageManager(){
		observer = new MessageObserver();
		addMessageObserver();
	}
	
	public static synchronized MessageManager getInstance() {
		if (manager == null) {
			manager = new MessageManager();
		}
		return manager;
	}
	
	private void addMessageObserver() {
		msg = new Message();
		msg.deleteObservers();
		msg.addObserver(observer);
	}
	
	public void connect(String userName, String id, BroadcastReceiver receiver, Context context) {
		// The observer is configured before msg.connect, so callbacks raised by the connection
		// already find the user id, context and receiver set.
		if (!msg.isConnection()) {
			this.context = context;
			this.receiver = receiver;
			observer.setUserId(userName);
			observer.setContext(context);
			observer.setBroadcastReceiver(receiver);
			msg.connect(context, userName, id);
		}
	}
	
	public void stopConnect(){
		if (msg != null) {
			msg.deleteObservers();
			msg.stopConnect();
		}
		if (context != null) {
		}
		if (observer != null) {
			unregisterReceiver();
			observer.setUserId(null);
			observer.setContext(null);
			observer.setBroadcastReceiver(null);
		}
		observer = null;
		context = null;
		receiver = null;
		msg = null;
		// Clearing the singleton leaves this instance without msg or observer, so callers must go
		// through getInstance again.
		manager = null;
	}
	
	private void unregisterReceiver() {
		observer.unregisterReceiver();
	}
	
	/**
	 * 
	 * 分割符 ＃＃＃ 为标准代表下发的是多条消息，或者是一条消息 ，
	 * 否则代表真第一条消息 ，并且时间是 最后一条的时间 
	 * 
	 * @param msg 接受到的消息
	 * @return
	 */
	public String[] separate(String msg) {
		String[] str;
		// For example, "hi###10:00" splits into ["hi", "10:00"], while text without "###" comes
		// back as a one-element array.
		if (msg.indexOf(CHAR) != -1) {
			str = msg.split(CHAR);
		} else {
			str = new String[]{msg};
		}
		return str;
	}
	
	public DatabaseManager getMsgDB(String userId, Context context) {
		// A new DatabaseManager is built on every call; nothing is cached per user.
		DatabaseManager db = new DatabaseManager(context,userId);
		return db;
	}
	
	public int getUnReadMsgCount(String userId, Context context) {
		DatabaseManager db = getMsgDB(userId, context);
		return db.getUnReadMsgCount();
	}
	
	public void updateMsg(String userId,MessageInfo msg, Context context) {
		DatabaseManager db = getMsgDB(userId, context);
		db.updateMsg(msg);
	}
	
	
}
