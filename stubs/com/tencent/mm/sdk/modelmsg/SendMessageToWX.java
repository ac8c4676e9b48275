/* Stand-in for the WeChat SDK's SendMessageToWX: a text sent to a WeChat chat or to Moments. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	/** The text to send and where to send it. */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		/**
		 * WeChat's Req carries a WXMediaMessage instead.
		 */
		public String text;
		public int scene;
	}
}
