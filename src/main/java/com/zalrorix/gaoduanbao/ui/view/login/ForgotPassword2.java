/*
 * Shows the recovery choice screen. It inflates forgot_password_2 and routes each of its two
 * buttons to ForgotPasswordSelectedActivity. The selectType extra is 0 for phone and 1 for email.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrorix.gaoduanbao.ui.activity.login.ForgotPasswordSelectedActivity;

public class ForgotPassword2 extends ForgotPassword implements View.OnClickListener{

	private View selectTelNumberBtn;
	private View selectEmailBtn;
	
	public ForgotPassword2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassword2(Context context) {
		super(context);
	}

	protected void initView(){
		super.initView();
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_2"), this, true);

		selectTelNumberBtn = findViewById(resourceUtil.getViewId("select_tel_number_btn"));
		selectEmailBtn = findViewById(resourceUtil.getViewId("select_email_btn"));
		
		selectTelNumberBtn.setOnClickListener(this);
		selectEmailBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
        // Ids are resolved by name at runtime through ResourceUtil. They are therefore compared
        // with if/else on each click, since a switch needs constant labels.
        if(v.getId() == resourceUtil.getViewId("select_tel_number_btn")){
			Intent intent = new Intent();
			intent.setClass(mContext, ForgotPasswordSelectedActivity.class);
			intent.putExtra("selectType", 0);//手机
			// The phone choice starts for a result with request code 290, so the host activity's
			// onActivityResult receives it. The email choice below is started without a result.
			mContext.startActivityForResult(intent, 290);   
        } else if(v.getId() == resourceUtil.getViewId("select_email_btn")){
			Intent intent = new Intent();
			intent.setClass(mContext, ForgotPasswordSelectedActivity.class);
			intent.putExtra("selectType", 1);//邮箱
			mContext.startActivity(intent);  
		}
	}
	
}
