/*
 * Base receiver for the broadcasts MessageObserver sends; subclasses implement onMsg and onLogin.
 * For a message list, it plays the bundled sound and reports only the first message. That message
 * is split at "###" into content and an optional time, and its second field, when present, is
 * passed as the image URL. A login broadcast passes its String straight to onLogin.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zalrorix.base.android.R;

import java.io.Serializable;
import java.util.List;

/**
 * 消息广播接收器
 * 
 * 1.当程序接受到信息时的广播处理。
 * 2.包含声音处理。
 */
public abstract class MessageReceiver extends BroadcastReceiver {

	private MediaPlayer mp = null;
    /**
     * 解发消息广播
     */
	@SuppressWarnings("unchecked")
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(MessageManager.ACTION_MSG_LIST)) {
			Serializable s = intent.getExtras().getSerializable(MessageManager.KEY_MSG_LIST);
			Serializable obj = s; 
			List<String[]> msgVec = (List<String[]>) obj; 
			if (!msgVec.isEmpty()) {
				startSound(context);
				String[] temp = msgVec.get(0);
				String[] content = temp[0].split(MessageManager.CHAR);
				// 消息中没有分隔符时没有时间部分
				String datetime = content.length > 1 ? content[1] : null;
				if (temp.length > 1) {
					onMsg(content[0], datetime, temp[1]);
				} else {
					onMsg(content[0], datetime, null);
				}
			}
			// The player is released only after it stops playing; otherwise it is kept and reused
			// by the next startSound.
			dropSound();
		} else if (action.equals(MessageManager.ACTION_MSG_LOGIN)) {
			String loginStr = intent.getExtras().getString(MessageManager.KEY_MSG_LOGIN);
			onLogin(loginStr);
		}
	}
	
	private void startSound(Context context) {
		if (mp == null) {
			mp = MediaPlayer.create(context, R.raw.msg);
		}
		mp.start();
	}
	
	private void dropSound() {
		if (mp != null && !mp.isPlaying()) {
			mp.release();
			mp = null;
		}
	}
	
	public abstract void onMsg(String content, String datetime, String imgUrl);
	public abstract void onLogin(String loginMsg);
	
}
