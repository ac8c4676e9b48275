/*
 * Drives a Tencent Weibo account through the SDK: authorizeTecent registers with the app key and
 * secret from resources, then starts authorization. A passed authorization stores the token fields
 * in the SDK's shared persistent storage. getUserMessage, getFriendList and shareContent each read
 * ACCESS_TOKEN from that storage and send a request, or show a toast when it is empty. Every
 * request result goes through one shared callback to the listener set by setTencetShareListener,
 * so that listener must be set before calls whose outcome matters.
 */
package com.zalrorix.share.tencent.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class TencentShareUtil 
{
	private Context context;
	private ResourceUtil resourceUtil;
	
	public TencentShareUtil(Context context) {
		this.context = context;
		resourceUtil = ResourceUtil.getInstance(context);
	}
	/**
	 * 授权腾讯微博
	 */
	public void authorizedTecent()
	{
		// The key resource must hold a decimal number, or Long.valueOf throws
		// NumberFormatException before registration.
		long appid = Long.valueOf(resourceUtil.getString("weibo_tecent_key"));
		String app_secket = resourceUtil.getString("weibo_tecent_secrect");
		AuthHelper.register(context, appid, app_secket, new OnAuthListener() 
		{
			@Override
			public void onWeiBoNotInstalled() 
			{
				// When the Weibo app cannot be used, registration is dropped and the in-SDK
				// Authorize activity is opened instead.
				AuthHelper.unregister(context);
				Intent i = new Intent(context,Authorize.class);
				context.startActivity(i);
			}
			@Override
			public void onWeiboVersionMisMatch() 
			{
				AuthHelper.unregister(context);
				Intent i = new Intent(context,Authorize.class);
				context.startActivity(i);
			}
			@Override
			public void onAuthFail(int result, String err) 
			{				
				// Only the numeric result code is shown; err is not displayed.
				Toast.makeText(context, "result : " + result,
						Toast.LENGTH_LONG).show();
				if(tencetShareListener != null)
				{
					tencetShareListener.shareFail();
				}
				AuthHelper.unregister(context);				
			}				
			@Override
			public void onAuthPassed(String name, WeiboToken token) 
			{				
				// ACCESS_TOKEN is the value canAuthorizeTecent and the three request methods test,
				// so this step is what enables them.
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "OPEN_KEY", token.omasKey);
				// No refresh token is kept, and the login name is stored as both NAME and NICK.
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "NAME", name);
				Util.saveSharePersistent(context, "NICK", name);
				Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				// Seconds since the epoch, from milliseconds divided by 1000.
				Util.saveSharePersistent(context, "AUTHORIZETIME",	String.valueOf(System.currentTimeMillis() / 1000l));
				if(tencetShareListener != null)
				{
					tencetShareListener.shareSuccess();
				}
				AuthHelper.unregister(context);
			}
			@Override
			public void onAuthSuccess()
			{				
				if(tencetShareListener != null)
				{
					tencetShareListener.shareSuccess();
				}
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(context, "授权成功", 0).show();
			}				
			@Override
			public void onAuthFail()
			{				
				if(tencetShareListener != null)
				{
					tencetShareListener.shareFail();
				}
				Toast.makeText(context, "授权失败", 0).show();
			}
		});
		// Results arrive through the listener registered just above.
		AuthHelper.auth(context, "");
		
	}
	/**
	 * 解除腾讯微博 绑定
	 */
	public void unbind ()
	{
		// Clears every stored value, including ACCESS_TOKEN, so canAuthorizeTecent returns true
		// afterwards.
		Util.clearSharePersistent(context);
	}
	/**
	 * 是否可以从新授权腾讯微博
	 * @return 返回是否可以从新授权腾讯微博
	 */
	public boolean canAuthorizeTecent()
	{
		// True when no token has been stored or it was cleared.
		String ACCESS_TOKEN = Util.getSharePersistent(context, "ACCESS_TOKEN");
		return ACCESS_TOKEN == null || "".equals(ACCESS_TOKEN);
	}

	
	/**
	 * May stay null; every call into it is guarded by a null check.
	 */
	private TencentShareListener tencetShareListener;
	
	public void setTencetShareListener(TencentShareListener tencetShareListener) {
		this.tencetShareListener = tencetShareListener;
	}
	
	public static interface TencentShareListener
	{
		public void shareSuccess();
		public void shareFail();
		public void shareValues(String values);
	}
	
	
	/**
	 * Shared by all three request methods, so the listener cannot tell which request a result
	 * belongs to. On success it gets shareValues with the result object's text, then shareSuccess.
	 */
	private HttpCallback mCallBack = new HttpCallback() {		
		@Override
		public void onResult(Object object) {
			ModelResult retObj = (ModelResult) object;
			// A null result or one not marked successful reports only shareFail.
			if (retObj != null && retObj.isSuccess())
			{
				if(tencetShareListener != null)
				{
					tencetShareListener.shareValues(retObj.getObj().toString());
				}
				if(tencetShareListener != null)
				{
					tencetShareListener.shareSuccess();
				}
			}
			else 
			{				 						
				if(tencetShareListener != null)
				{
					tencetShareListener.shareFail();
				}
			}
		}
	};
	/**
	 * 获取用户信息
	 */
	public void getUserMessage()
	{
		// The token is read again on each call, so an unbind takes effect at once.
		String ACCESS_TOKEN = Util.getSharePersistent(context, "ACCESS_TOKEN");
		if(ACCESS_TOKEN != null && !"".equals(ACCESS_TOKEN))
		{
			AccountModel account = new AccountModel(ACCESS_TOKEN);
			UserAPI userAPI= new UserAPI(account);
			userAPI.getUserInfo(context,"json",mCallBack, null,4);
		}else{
			Toast.makeText(context, "请先授权", 0).show();
		}		
	}
	/**
	 * 获取好友列表
	 */
	public void getFriendList(int startindex)
	{
		String ACCESS_TOKEN = Util.getSharePersistent(context, "ACCESS_TOKEN");
		if(ACCESS_TOKEN != null && !"".equals(ACCESS_TOKEN))
		{
			AccountModel account = new AccountModel(ACCESS_TOKEN);
			FriendAPI friendAPI = new FriendAPI(account);				
			// Asks for 30 entries per page, with startindex as the offset of the page.
			friendAPI.friendFansList(context, "json", 30, startindex, 0, 0, 0, mCallBack, null, 4);//根据条件来获取相应的粉丝列表
		}else{
			Toast.makeText(context, "请先授权", 0).show();
		}
		
	}
	/**
	 * 分享微博
	 * @param contentSend 需要的分享微博申容
	 */
	public void shareContent(String contentSend)
	{
		String ACCESS_TOKEN = Util.getSharePersistent(context, "ACCESS_TOKEN");
		if(ACCESS_TOKEN != null && !"".equals(ACCESS_TOKEN))
		{
			AccountModel account = new AccountModel(ACCESS_TOKEN);
			
			WeiboAPI weiboAPI = new WeiboAPI(account);
			// The text is sent as given, with no length or empty check.
			weiboAPI.addWeibo(context, contentSend,"json",0.0,0.0, 0, 0, mCallBack, null, 4);
		}else{
			Toast.makeText(context, "请先授权", 0).show();
		}
		
	}

}
