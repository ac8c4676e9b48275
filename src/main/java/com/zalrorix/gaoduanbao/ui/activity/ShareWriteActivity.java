/*
 * Composes a weibo post of at most 140 characters and sends it to the Sina or Tencent account
 * chosen by the type extra. Title, starting text and target arrive as intent extras read in
 * initViews, which must run before initWidgetActions uses defaultText. A text watcher keeps a live
 * count and trims overflow. The send button checks the text before handing it to the chosen share
 * util, and the activity closes when that util reports success.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tencent.util.TencentShareUtil;

public class ShareWriteActivity extends BaseShareActivity {

	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String COTNENT = "content";

	private static final int UPPER_LIMIT = 140;

	/**
	 * Values for the TYPE extra. Any other value, including the default 0 when the extra is
	 * absent, makes the send button do nothing after its length checks.
	 */
	public static final int SHARE_SINA = 0x01;

	public static final int SHARE_TECENT = 0x02;

	private Button cancelBtn;

	private Button okBtn;

	private EditText inputText;

	private TextView numText;

	private String defaultText;

	private TextView titleText;

	private String title;

	private int type;

	@Override
	protected void initData() {
		super.initData();
		
		sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {
			
			@Override
			public void shareValues(Bundle values) {
			}
			
			@Override
			public void shareUserMessage(String message) {
			}
			
			@Override
			public void shareSuccess() {
				ShareWriteActivity.this.finish();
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
				// Only the Tencent path shows its own success toast before closing; the Sina path
				// above just finishes.
				Toast.makeText(ShareWriteActivity.this, "分享成功！"  , Toast.LENGTH_SHORT).show();
				ShareWriteActivity.this.finish();
			}
			
			@Override
			public void shareFail() {
			}
		});
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.share_write_activity);
		super.initViews();
		cancelBtn = (Button) findViewById(R.id.write_cancel_btn);
		TouchUtil.createTouchDelegate(cancelBtn, 30);
		okBtn = (Button) findViewById(R.id.write_ok_btn);
		TouchUtil.createTouchDelegate(okBtn, 30);
		inputText = (EditText) findViewById(R.id.write_input_text);
		titleText = (TextView) findViewById(R.id.write_title_text);
		numText = (TextView) findViewById(R.id.num_text);
		defaultText = getIntent().getStringExtra(COTNENT);
		title = getIntent().getStringExtra(TITLE);
		type = getIntent().getIntExtra(TYPE, 0);
		titleText.setText(title);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();

		// The counter is set by hand because the text watcher is attached below, so this setText
		// fires no count update. A default text longer than 140 is not trimmed here: 150
		// characters shows 150/140 and is rejected on send.
		if (!TextUtils.isEmpty(defaultText)) {
			inputText.setText(defaultText);
			numText.setText(defaultText.length() + "/" + UPPER_LIMIT);
		} else {
			numText.setText("0/" + UPPER_LIMIT);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWriteActivity.this.finish();
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editor = inputText.getText();
				int len = editor.length();
				numText.setText(len + "/" + UPPER_LIMIT);
				// Overflow is cut back to the first 140 characters while keeping the caret.
				// Pasting up to 150 characters with the caret at 150 leaves 140 characters and the
				// caret at 140, while a caret at 20 stays at 20. The setText below re-enters this
				// watcher, but at length 140 this check fails, so it goes no deeper.
				if (len > UPPER_LIMIT) {
					int selEndIndex = Selection.getSelectionEnd(editor);
					String str = editor.toString();
					// 截取新字符串
					String newStr = str.substring(0, UPPER_LIMIT);
					inputText.setText(newStr);
					editor = inputText.getText();

					// 新字符串的长度
					int newLen = editor.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editor.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editor, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		inputText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					inputText.setFilters(new InputFilter[] { new InputFilter() {
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {
							return null;
						}
					} });
				}
				return false;
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = inputText.getText().toString();
				if( text.length() > UPPER_LIMIT ){
					Toast.makeText(
							ShareWriteActivity.this,
							getString(R.string.share_text_length_warn), Toast.LENGTH_SHORT)
							.show();
				} else if( "".equals(text) || text == null ){
					Toast.makeText(getApplicationContext(), getString(R.string.share_error), Toast.LENGTH_SHORT).show();
				}else{
					// If the chosen account can still be authorized, this tap only starts
					// authorization and the text is not sent.
					if( type == SHARE_SINA ){
						if (sinaShareUtil.canSinaAuthorize()) {
							sinaShareUtil.authorizedSina();
						} else {
							sinaShareUtil.shareContent(text);
						}
					}else if( type == SHARE_TECENT ){
						if (tecentShareUtil.canAuthorizeTecent()) {
							tecentShareUtil.authorizedTecent();
						} else {
							tecentShareUtil.shareContent( text );
						}
					}
				}
			}
		});
	}
}
