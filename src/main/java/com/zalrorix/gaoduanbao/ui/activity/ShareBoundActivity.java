/*
 * Lets the user bind or unbind Sina and Tencent weibo accounts. Each row's right-hand icon
 * reflects the share util's authorization state. A tap either starts authorization or clears it,
 * based on that same state. Listeners set in initData, after super.initData() returns, redraw the
 * icons when a callback arrives, because starting authorization does not redraw them.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tencent.util.TencentShareUtil;

/**
 * 说明：授权页面
 */
public class ShareBoundActivity extends BaseShareActivity{

	private View back;
	
	private TextView bundleSinaBtn;
	
	private TextView bundleTecentBtn;
	
	private View line;
	
	@Override
	protected void initData() {
		super.initData();
		sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {
			
			@Override
			public void shareValues(Bundle values) {
				// A Sina callback carrying values redraws the Sina icon. The click handler that
				// calls authorizedSina leaves the icon unchanged until this fires.
				updateSinaViews();	
			}
			
			@Override
			public void shareUserMessage(String message) {
			}
			
			@Override
			public void shareSuccess() {
			}
			
			@Override
			public void shareFail() {
			}
			
			@Override
			public void getFriends(String friends) {
			}
		});
		
		tecentShareUtil.setTencetShareListener(new TencentShareUtil.TencentShareListener() {
			
			@Override
			public void shareValues(String values) {
			}
			
			@Override
			public void shareSuccess() {
				// Tencent redraws its icon on shareSuccess instead. Until then the icon keeps its
				// old state after authorizedTecent is called.
				updateTecentViews();
			}
			
			@Override
			public void shareFail() {
			}
		});
	}
	
	@Override
	protected void initViews() {
		// The layout is set before super.initViews() and before the findViewById calls, which find
		// nothing without it.
		setContentView(R.layout.share_bound_activity);
		super.initViews();
		back = findViewById(R.id.back_btn);
		bundleSinaBtn = (TextView) findViewById(R.id.setting_sina_text);
		bundleTecentBtn = (TextView) findViewById(R.id.setting_tecent_text);
		line = findViewById(R.id.line1);
		
		// 无key时隐藏对应的按钮
		if (TextUtils.isEmpty(getResources().getString(R.string.weibo_sina_key))) {
			bundleSinaBtn.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			bundleSinaBtn.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		
		updateViews();

		updateViews();
	}
	
	private void updateViews() {
		updateSinaViews();
		updateTecentViews();
	}
	
	/**
	 * canSinaAuthorize() true means authorization can still be started, shown by close_icon. False
	 * means the account is bound, shown by open_icon, and a tap then unbinds it.
	 */
	private void updateSinaViews() {
		if (sinaShareUtil.canSinaAuthorize()) {
			bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_sina, 0, R.drawable.close_icon, 0);
		} else {
			bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_sina, 0, R.drawable.open_icon, 0);
		}
	}
	
	private void updateTecentViews() {
		if (tecentShareUtil.canAuthorizeTecent()) {
			bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_tecent, 0, R.drawable.close_icon, 0);
		} else {
			bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_tecent, 0, R.drawable.open_icon, 0);
		}
	}
	
	@Override
	protected void initWidgetActions() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareBoundActivity.this.finish();
			}
		});
		
		bundleSinaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When authorization is no longer possible the account is bound, so a tap logs
				// out, confirms with a toast and redraws the icon directly.
				if (!sinaShareUtil.canSinaAuthorize()) {
					sinaShareUtil.loginOutSina();
					Toast.makeText(ShareBoundActivity.this.getApplication(), ShareBoundActivity.this.getString(R.string.cancle_bound_sina_succ), Toast.LENGTH_SHORT).show();
					updateSinaViews();
				} else {
					sinaShareUtil.authorizedSina();
				}
			}
		});
		
		bundleTecentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The branches are in the opposite order from Sina but keep the same rule:
				// authorize when possible, otherwise unbind, redraw and confirm.
				if (tecentShareUtil.canAuthorizeTecent()) {
					tecentShareUtil.authorizedTecent();
				} else {
					tecentShareUtil.unbind();
					updateTecentViews();
					Toast.makeText(ShareBoundActivity.this.getApplication(), ShareBoundActivity.this.getString(R.string.cancle_bound_tencent_succ), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
