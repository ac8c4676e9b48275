package com.zalrorix.share.weixin.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrorix.android.util.ResourceUtil;

/**
 * Sends text to WeChat, to a chat or to Moments, with the app id of the "weixin_key" resource;
 * WeChat's answer comes back through WXEntryActivity. Without WeChat it only says so.
 */
public class WeixinUtil {
	private IWXAPI api;

	/**
	 * The app id is read once, here. A changed "weixin_key" resource takes effect only for a new
	 * instance.
	 */
	public WeixinUtil(Context context) {
		api = WXAPIFactory.createWXAPI(context, ResourceUtil.getInstance(context).getString("weixin_key"), true);
	}

	public void sendText(Activity activity, String text, boolean toTimeline) {
		// Checked before the request is built, so without WeChat nothing is sent and only a toast
		// is shown.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, ResourceUtil.getInstance(activity).getString("weixin_not_installed"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.text = text;
		// WXSceneTimeline posts to Moments; WXSceneSession posts to a chat.
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
