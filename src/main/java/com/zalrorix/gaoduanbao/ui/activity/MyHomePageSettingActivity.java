/*
 * Runs the settings screen of the home page. Its buttons open user info, the home page, friend
 * circle and friend search, and one lets the user change the cover image. The cover change builds
 * on EditerBaseActivity. initWidgetActions sets the upload URL on imageJsonHelper, and the cover
 * button calls clickImage. getOneImageSuc then calls doSubmite. On a non-empty reply,
 * isImageUpdateSuc closes the dialog, shows a toast and broadcasts refreshType 0 so
 * MyHomePageActivity reloads.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 个人主页-更多-设置
 *
 */
public class MyHomePageSettingActivity extends EditerBaseActivity {

	private View backBtn;//返回
	
	private Button userInfoBtn;//我的信息
	private Button myPageBtn;//我的小屋
	private Button attentionFans;//关注和粉丝
	private Button searchFriend;//搜索朋友
	private Button setBackImg;//更换封面
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		setContentView(R.layout.my_home_page_setting_activity);
		
		backBtn = (View)findViewById(R.id.menu_back_btn);
		
		userInfoBtn = (Button)findViewById(R.id.user_info_btn);
		myPageBtn = (Button)findViewById(R.id.my_page_btn);
		attentionFans = (Button)findViewById(R.id.attention_fans_btn);
		searchFriend = (Button)findViewById(R.id.search_friend_btn);
		setBackImg = (Button)findViewById(R.id.set_backimg_btn);
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		try {
			String url;
			// The query carries portalId from resources, the URL-encoded user id and type 2.
			// Encoding with UTF-8 cannot fail in Java, so the catch block does not run in
			// practice.
			url = getString(R.string.mainurl_replace)
					+ getString(R.string.cricle_upload_url) + "?"
					+ "portalId" + "=" + getString(R.string.companyid)
					+ "&userId=" + URLEncoder.encode(SharedPreferencesUtil.getUserId(this), "UTF-8")
					+"&type="+2;
			imageJsonHelper.setUploadUrl(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		backBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		userInfoBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this, UserInfoActivity.class);
				intent.putExtra("userIDStr", SharedPreferencesUtil.getUserId(MyHomePageSettingActivity.this));
				// UserInfoActivity gets the current user id under "userIDStr" and loadInfoType 1.
				intent.putExtra("loadInfoType", 1);
				startActivity(intent);
			}
		});
		myPageBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this, MyHomePageActivity.class);
				startActivity(intent);
			}
		});
		
		attentionFans.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this, FriendCricleActivity.class);
				startActivity(intent);
			}
		});
		
		searchFriend.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this, SearchFriendActivity.class);
				startActivity(intent);
			}
		});
		
		setBackImg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A new ImageView that is never attached to the layout is passed with code 1, so
				// the chosen image is not shown on this screen.
				ImageView imageView = new ImageView(MyHomePageSettingActivity.this);
				clickImage(1, imageView);
			}
		});
	}
	/**
	 * 取得图片后提交
	 */
	@Override
	protected void getOneImageSuc() {
		super.getOneImageSuc();
		
		// Submits right after the base class has handled the picked image, with no confirmation
		// step.
		doSubmite();
	}
	/**
	 * 图片更新成功
	 */
	@Override
	protected void isImageUpdateSuc(String json) {
		super.isImageUpdateSuc(json);
		// An empty reply is treated as a failed upload: there is no toast and no broadcast, and
		// the dialog is left as it is.
		if(!TextUtils.isEmpty(json)){
			if(loadingDialog != null){
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
			Toast.makeText(this, getString(R.string.cricle_change_backimg_success), Toast.LENGTH_SHORT).show();
			// Tells MyHomePageActivity to reload so the new cover shows there.
			sendRefreshBroadCast(this);
		}
	}
	/**
	 * 发送刷新广播
	 * @param context
	 */
	private static void sendRefreshBroadCast(Context context) {
		// The action must match the IntentFilter in MyHomePageActivity and the extra must be 0, or
		// the receiver ignores the broadcast.
		Intent intent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		intent.putExtra("refreshType", 0);
		context.sendBroadcast(intent);
	}
	/**
	 * Results the base class sends to updateView are ignored on this screen.
	 */
	@Override
	protected void updateView(Object object, int type) {

	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
	/**
	 * 子类重写，改写标志位
	 * @return
	 */
	protected boolean notDelBut() {
		// Always returns true to the base class, which reads this flag.
		return true;
	}
}
