/*
 * Shows a grid of share targets for one piece of text held in defaultContent. That text is set by
 * the constructor and replaced by each show overload, so the last show call decides what the
 * buttons send. onCreate hides or shows grid positions depending on whether certain key strings
 * are empty. It then wires each button: two open ShareWriteActivity with a type code, two dismiss
 * and then launch SMS or email after a short delay, and two hand the text to the WeixinUtil of the
 * hosting BaseShareActivity.
 */
package com.zalrorix.gaoduanbao.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.widget.gridview.CustomGridLayout;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.ShareWriteActivity;
import com.zalrorix.share.weixin.util.WeixinUtil;

public class ShareDialog extends Dialog{

	
	private Button cancelBtn;
	private Button sinaBtn;
	private Button tecentBtn;
	private Button messageBtn;
	private Button emailBtn;
	private Button weixinBtn;
	private Button weixinFriendBut;
	private Context context;
	/**
	 * Bound to the Looper of the thread that constructs the dialog; it delays the SMS and email
	 * launches.
	 */
	private Handler mHandler = new Handler();
	private String defaultContent;
	private String title;
	private String url;
	private String weixinContent;
	private CustomGridLayout mFixedGridLayout;
	
	public ShareDialog(Context context, int theme,String defaultContent) {
        super(context, theme);
        this.context = context;
        this.defaultContent = defaultContent;
    }
	 
	/**
	 * The fields are assigned after super.show(), which is enough because the click listeners read
	 * defaultContent only when a button is pressed.
	 */
	public void show(String defaultContent,String title,String content,String url) {
		super.show();
		weixinContent = content;
		this.title = title;
		this.defaultContent = defaultContent;
		this.url = url;
	}
	
	public void show(String title,String content,String url) {
		super.show();
		this.title = title;
		this.defaultContent = content;
		this.url = url;
	}
	
	public void show(String title,String content) {
		super.show();
		this.title = title;
		this.defaultContent = content;
	}
	
	/**
	 * Replaces only the content; title and url keep whatever earlier calls left.
	 */
	public void show(String content) {
		super.show();
		this.defaultContent = content;
	}
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.share_dialog);
		 cancelBtn = (Button)findViewById(R.id.share_cancel_btn);
		 sinaBtn = (Button)findViewById(R.id.share_sina_btn);
		 tecentBtn = (Button)findViewById(R.id.share_tecent_btn);
		 messageBtn = (Button)findViewById(R.id.share_message_btn);
		 emailBtn = (Button)findViewById(R.id.share_email_btn);
		 weixinBtn = (Button)findViewById(R.id.weixin_btn);
		 weixinFriendBut = (Button)findViewById(R.id.weixin_friend_btn);
		 mFixedGridLayout = (CustomGridLayout) findViewById(R.id.my_grid_layout);
		 
			// Grid position 0 is hidden when the weibo_sina_key string is empty; positions follow
			// the order of children in the grid layout.
			if(TextUtils.isEmpty(context.getResources().getString(R.string.weibo_sina_key))){
				mFixedGridLayout.setGirdItemGone(0);
			}else{
				mFixedGridLayout.setGirdItemVisible(0);
			}
			
			// Positions 4 and 5 depend together on the weixin_key string.
			if(TextUtils.isEmpty(context.getResources().getString(R.string.weixin_key))){
				mFixedGridLayout.setGirdItemGone(4);
				mFixedGridLayout.setGirdItemGone(5);
			}else{
				mFixedGridLayout.setGirdItemVisible(4);
				mFixedGridLayout.setGirdItemVisible(5);
			}
		 
		 
		 cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
		 
		 sinaBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// cancel(), unlike dismiss(), also fires any cancel listener set on this
					// dialog.
					ShareDialog.this.cancel();
					Intent intent = new Intent(getContext(),ShareWriteActivity.class);
					intent.putExtra("content", defaultContent);
					// ShareWriteActivity receives type 1 here and 2 for the tecent button,
					// together with a window title read from resources.
					intent.putExtra("type", 1);
					intent.putExtra("title", getContext().getResources().getString(R.string.share_by_sina));
					getContext().startActivity(intent);
				}
			});
		 
		 tecentBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareDialog.this.cancel();
					Intent intent = new Intent(getContext(),ShareWriteActivity.class);
					intent.putExtra("content", defaultContent);
					intent.putExtra("type", 2);
					intent.putExtra("title", getContext().getResources().getString(R.string.share_by_tecent));
					getContext().startActivity(intent);
				}
			});
		 
		 messageBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareDialog.this.dismiss();
					// The SMS screen opens 30 ms after dismiss, through mHandler, with an empty
					// recipient and defaultContent as the body.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							SystemIntentUtil.goSMS(context, "", defaultContent);
						}
					}, 30L);
				}
			});
		 
		 emailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareDialog.this.dismiss();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							SystemIntentUtil.goEmail(context, defaultContent,defaultContent);
						}
					}, 30L);
				}
			});
		 
		 weixinBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareDialog.this.dismiss();
					 // Casts the dialog's context, so it must be a BaseShareActivity or a
					 // ClassCastException is thrown; the third sendText argument is false here and
					 // true for weixinFriendBut.
					 BaseShareActivity activity = (BaseShareActivity) context;
					 WeixinUtil weixinUtil = activity.getWeixinUtil();
					 weixinUtil.sendText(activity, defaultContent, false);
				}
			});
		 
		 weixinFriendBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
				 BaseShareActivity activity = (BaseShareActivity) context;
				 WeixinUtil weixinUtil = activity.getWeixinUtil();
				 weixinUtil.sendText(activity, defaultContent, true);
			}
		});
		 
	 }
}
