/*
 * Email recovery view. It inflates forgot_password_2_email and checks the typed address. When the
 * address passes, it is sent through the inherited doForgotPassword with emailOrTel set to true.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;

public class ForgotPassword2ByEmail extends ForgotPassword implements View.OnClickListener{

	private View doRegisterBtn;
	private EditText emailEditText;
	
	public ForgotPassword2ByEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassword2ByEmail(Context context) {
		super(context);
	}

	protected void initView(){
		super.initView();
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_2_email"), this, true);

		doRegisterBtn = findViewById(resourceUtil.getViewId("do_find_password_btn"));
		doRegisterBtn.setOnClickListener(this);
		
		emailEditText = (EditText) findViewById(resourceUtil.getViewId("email_editText"));
		
		// Enter hides the keyboard. Returning false lets the key event continue on to the field's
		// default handling.
		emailEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(emailEditText);
				}
				return false;
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
        if(v.getId() == resourceUtil.getViewId("do_find_password_btn")){
            
            // The text is trimmed first, so an entry made only of spaces counts as empty.
            String email = emailEditText.getText().toString().trim();
            if(email.equals("")){
                Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_email_cannot_null")), Toast.LENGTH_SHORT).show();
                return;
            } 
            // The format check is left to LoginUtil.isEmail. A failure stops here with a toast,
            // and no request is sent.
            if(!LoginUtil.isEmail(email)){
                Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("email_not_rules")), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The flag is set right before the call because doForgotPassword reads it to choose
            // the email helper. Password and code are null on this path.
            emailOrTel = true;
            doForgotPassword(email, null, null);
        } 
		
	}
	
}
