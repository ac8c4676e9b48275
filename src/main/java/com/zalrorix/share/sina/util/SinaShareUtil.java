/*
 * Wraps the Weibo SDK for one Context: it runs SSO authorization, stores and reads the OAuth2
 * token through AccessTokenKeeper, and sends user-lookup, friends-list, status-post and logout
 * requests. Results go back through the registered SinaShareListener, which may be null and is
 * checked before each call. The hosting Activity forwards its activity results to sinaCallBack so
 * the handler created by authorizedSina can finish; on success AuthListener saves the token and
 * requests the user's profile. The image share reads the cached mAccessToken, which only
 * canSinaAuthorize, resetSinaInfo or a completed authorization set.
 */
package com.zalrorix.share.sina.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.share.sina.api.FriendshipsAPI;
import com.zalrorix.share.sina.api.LogoutAPI;
import com.zalrorix.share.sina.api.StatusesAPI;
import com.zalrorix.share.sina.api.UsersAPI;
import com.zalrorix.share.sina.net.AccessTokenKeeper;
import com.zalrorix.share.sina.net.RequestListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaShareUtil {
	
	/**
	 * Static, so sinaCallBack on any instance reaches the handler from the latest authorizedSina
	 * call; it stays null until authorizedSina runs.
	 */
	public static SsoHandler mSsoHandler;   
	
	private Context mContext;
	
	/**
	 * Token cached by canSinaAuthorize, resetSinaInfo and a successful authorization; only the
	 * image-sharing shareContent reads it.
	 */
	private Oauth2AccessToken mAccessToken;

	private WeiboAuth mWeiboAuth;
	
	private ResourceUtil resourceUtil;
	
	private SinaShareListener sinaShareListener;
	
	private LogOutRequestListener mLogoutListener = new LogOutRequestListener();
	
	/**
	 * Bound to the Looper of the thread that constructs this object, so share results posted
	 * through it run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The context must be an Activity for authorizedSina, which casts it; the app key and redirect
	 * URL come from the string resources weibo_sina_key and weibo_sina_url, with scope all.
	 */
	public SinaShareUtil(Context activity){
		mContext = activity;		
		resourceUtil= ResourceUtil.getInstance(activity);
		mWeiboAuth = new WeiboAuth(mContext, resourceUtil.getString("weibo_sina_key"),
				resourceUtil.getString("weibo_sina_url"), "all");
	}
	
	
	public void authorizedSina(){
		// Each call replaces the earlier static handler, so sinaCallBack forwards results only to
		// this newest one.
		mSsoHandler = new SsoHandler((Activity)mContext, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}
	
	/**
	 * The stored token is read before it is cleared, so the logout request carries the current
	 * token.
	 */
	public void loginOutSina(){
		LogoutAPI mLogoutAPI = new LogoutAPI(AccessTokenKeeper.readAccessToken(mContext));
		AccessTokenKeeper.clear(mContext);
		mLogoutAPI.logout(mLogoutListener);
	}
	
	public void setSinaShareListener(SinaShareListener sinaShareListener){
		this.sinaShareListener = sinaShareListener;
	}
	
	/**
	 * Returns true when authorization is needed, meaning the stored token is empty or its session
	 * is no longer valid; it also refreshes mAccessToken as a side effect.
	 */
	public boolean canSinaAuthorize(){
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
		return TextUtils.isEmpty(mAccessToken.getToken()) || !mAccessToken.isSessionValid();
	}
	
	public void resetSinaInfo(){
		// Reloads the stored token into mAccessToken, the token the image share uses.
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
	}
	
	
	
	public void sinaCallBack(int requestCode, int resultCode, Intent data){
		// Results arriving before any authorizedSina call are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	public void getUserMessage(final String uid)
	{	
		UsersAPI mUsersAPI = new UsersAPI(AccessTokenKeeper.readAccessToken(mContext));
		// The token is read first, but a null or empty uid returns before any request; a
		// non-numeric uid makes Long.parseLong throw NumberFormatException.
		if(uid == null||uid.equals("")) return ;
		long suid = Long.parseLong(uid);
		// Unlike the share methods, these callbacks call the listener directly instead of posting
		// to mHandler, and the raw JSON reaches shareUserMessage unchanged.
		mUsersAPI.show(suid, new RequestListener() {
				public void onComplete(String response) {
					if (sinaShareListener!=null) {
						sinaShareListener.shareUserMessage(response);
					}
				}
				public void onIOException(IOException e) {
					Toast.makeText(mContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				}
				public void onError(WeiboException e) {
					Log.e("tag", "----getUserMessage--Exception--"+e.getMessage());
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
					
				}
			}
		);
	}
	
	public void getFriends(final String uid, int count, int cursor){
		FriendshipsAPI friendShipsApi = new FriendshipsAPI(AccessTokenKeeper.readAccessToken(mContext));
		if(uid==null||uid.equals("")) return ;
		long suid = Long.parseLong(uid);
		// count and cursor are passed straight through as paging values, and the raw JSON reaches
		// the listener's getFriends, where FriendsListUtil.getFriendListInfo can extract the
		// cursors and users.
		friendShipsApi.friends(suid, count, cursor, true, new RequestListener(){
			public void onComplete(String response) {
				if (sinaShareListener!=null) {
					sinaShareListener.getFriends(response);
				}
			}
			public void onIOException(IOException e) {
				Toast.makeText(mContext, "获取关注好友列表失败", Toast.LENGTH_SHORT).show();
			}
			public void onError(WeiboException e) {
				Log.e("tag", "---getFriends--Exception---"+e.getMessage());
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				
			}
		});
		}
	
	public void shareContent(String str)
	{
		StatusesAPI localStatusesAPI = new StatusesAPI(
				AccessTokenKeeper.readAccessToken(mContext));
		// Posts plain text with the freshly read stored token, with empty strings for the two
		// remaining arguments; each outcome is posted to mHandler before the toast and listener
		// run.
		localStatusesAPI.update(str, "", "", new RequestListener() {
			public void onComplete(String paramString) {
				mHandler.post(new Runnable() {
					public void run() {
						// A duration of 1 equals Toast.LENGTH_LONG.
						Toast.makeText(mContext, "发送成功", 1).show();
						if(sinaShareListener!=null) sinaShareListener.shareSuccess();
					}
				});
			}

			public void onError(WeiboException paramWeiboException) {
				Log.e("tag", "----shareContent---onError--" + paramWeiboException);
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "发送失败", 1).show();
						if(sinaShareListener!=null) sinaShareListener.shareFail();
					}
				});
			}

			public void onIOException(IOException paramIOException) {
				Log.e("tag", "IOerror=" + paramIOException);
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "发送失败", 1).show();
						if(sinaShareListener!=null) sinaShareListener.shareFail();
					}
				});
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				
			}
		});
	}
	
	
	/**
	 * Uploads a locally cached copy of the image when one exists; otherwise the URL itself is sent
	 * with the text through uploadUrlText.
	 */
	public void shareContent(final String paramString,final String imgUrl)
	{
		// The cache path is the image directory followed by AsyncTaskLoaderImage.getHash(imgUrl),
		// so it only matches files saved under that same hash naming.
		String hashImgUrl = LibIOUtil.getImagePath(mContext)+AsyncTaskLoaderImage.getHash(imgUrl);
		File img = new File(hashImgUrl);
		if(img.exists()){
				// Both branches use the cached mAccessToken instead of a fresh AccessTokenKeeper
				// read.
				StatusesAPI localStatusesAPI = new StatusesAPI(this.mAccessToken);
				localStatusesAPI.upload(paramString,img.getAbsolutePath(), "", "", new RequestListener()
				{
					public void onComplete(String paramString)
					{
						mHandler.post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(mContext, "发送成功", 1).show();
								if(sinaShareListener!=null) sinaShareListener.shareSuccess();
							}
						});
					}

					public void onError(WeiboException paramWeiboException)
					{
						mHandler.post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(mContext, "发送失败", 1).show();
								if(sinaShareListener!=null) sinaShareListener.shareFail();
							}
						});
					}

					public void onIOException(IOException paramIOException)
					{
						mHandler.post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(mContext, "发送失败", 1).show();
								if(sinaShareListener!=null) sinaShareListener.shareFail();
							}
						});
					}

					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) {
						
					}
				});
		}else{
			StatusesAPI localStatusesAPI = new StatusesAPI(this.mAccessToken);
			localStatusesAPI.uploadUrlText(paramString,imgUrl, "", "","", new RequestListener()
			{
				public void onComplete(String paramString)
				{
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Toast.makeText(mContext, "发送成功", 1).show();
							if(sinaShareListener!=null) sinaShareListener.shareSuccess();
						}
					});
				}

				public void onError(WeiboException paramWeiboException)
				{
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Toast.makeText(mContext, "发送失败", 1).show();
							if(sinaShareListener!=null) sinaShareListener.shareFail();
						}
					});
				}

				public void onIOException(IOException paramIOException)
				{
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Toast.makeText(mContext, "发送失败", 1).show();
							if(sinaShareListener!=null) sinaShareListener.shareFail();
						}
					});
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
					
				}
			});
		}
	}
	
	/**
	 * Clears the stored token again only when the response JSON has result equal to true, ignoring
	 * case; unparsable JSON or a missing result key is printed and ignored, and request failures
	 * are dropped.
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper.clear(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		public void onIOException(IOException e) {
		}
		public void onError(WeiboException e) {
		}
		@Override
		public void onComplete4binary(ByteArrayOutputStream responseOS) {
			
		}
	}
	
	/**
	 * Handles the SSO outcome: a valid token is persisted, otherwise a failure toast shows, with
	 * the returned code appended when present.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Log.e("tag", "----onComplete----");
			// uid is read from the Bundle before parsing; if it is absent, getUserMessage returns
			// early.
			String uid = values.getString("uid");
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
			// Both steps need a registered listener; the profile request starts whether or not the
			// token was valid, before the raw Bundle is handed over.
			if(sinaShareListener!=null) getUserMessage(uid);
			if(sinaShareListener!=null) sinaShareListener.shareValues(values);
		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("tag", "----Auth exception----"+e.getMessage());
		}

	}
	
	/**
	 * getFriends and shareUserMessage receive raw JSON straight from request callbacks, while
	 * shareSuccess and shareFail are posted through mHandler.
	 */
	public interface SinaShareListener{
		public void getFriends(String result);
		public void shareUserMessage(String result);
		public void shareSuccess();
		public void shareFail();
		public void shareValues(Bundle values);
	}
}
