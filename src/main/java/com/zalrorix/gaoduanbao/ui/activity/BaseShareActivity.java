/*
 * Base for screens that share content. initData creates the Sina, Tencent and Weixin helpers,
 * initViews builds a ShareDialog anchored at the bottom of the screen, and the showShareDialog
 * overloads show that dialog at full screen width. Sina's share result arrives through
 * onActivityResult, and Sina state is reset on each resume. shareDialog is null until initViews
 * has run. A subclass that overrides initViews must still call initShareViews before showing the
 * dialog.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.widget.dialog.ShareDialog;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tencent.util.TencentShareUtil;
import com.zalrorix.share.weixin.util.WeixinUtil;

public class BaseShareActivity extends BaseGdbFragmentActivity {
	protected ShareDialog shareDialog;
	protected SinaShareUtil sinaShareUtil;
	protected TencentShareUtil tecentShareUtil;
	protected WeixinUtil weixinUtil;




	@Override
	protected void initData() {
		sinaShareUtil = new SinaShareUtil(this);
		tecentShareUtil  = new TencentShareUtil(this);
		weixinUtil= new WeixinUtil(this);

		
	}
	

	@Override
	protected void initViews() {

		initShareViews();
	}

	protected void initShareViews() {
		shareDialog = new ShareDialog(this, R.style.tool_dialog, null);
		shareDialog.setCancelable(true);
		Window shareWindow = shareDialog.getWindow();
		shareWindow.setGravity(Gravity.BOTTOM);
		// The bottom gravity and the animation style are set once here and apply to every later
		// show.
		shareWindow.setWindowAnimations(R.style.share_dialog_style);

	}

	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result, whatever its request code, goes to the Sina helper; this needs
		// initData to have set sinaShareUtil.
		sinaShareUtil.sinaCallBack(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (sinaShareUtil != null) {
			sinaShareUtil.resetSinaInfo();
		}
	}

	public void showShareDialog() {
		// The width is set on each call, after show, so the dialog spans the full display width.
		shareDialog.show();
	    WindowManager windowManager = getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
	    lp.width = (int)display.getWidth(); //设置宽度
	    shareDialog.getWindow().setAttributes(lp);
	}

	
	public void showShareDialog(String text) {	
		shareDialog.show(text);
	    WindowManager windowManager = getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
	    lp.width = (int)display.getWidth(); //设置宽度
	    shareDialog.getWindow().setAttributes(lp);
	}

	public void showShareDialog(String defaultText, String title, String text, String url) {	
		shareDialog.show(defaultText, title, text, url);
	    WindowManager windowManager = getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
	    lp.width = (int)display.getWidth(); //设置宽度
	    shareDialog.getWindow().setAttributes(lp);
	}

	/**
	 * isCopy and url are ignored, so this acts exactly like showShareDialog(text).
	 */
	public void showShareDialog(String text, boolean isCopy, String url) {
		showShareDialog(text);
	}
	
	public void hideShareDialog(){
		
	}
	
	
	public SinaShareUtil getSinaShareUtil() {
		return sinaShareUtil;
	}

	
	public TencentShareUtil getTecentShareUtil() {
		return tecentShareUtil;
	}

	
	public WeixinUtil getWeixinUtil() {
		return weixinUtil;
	}



}
