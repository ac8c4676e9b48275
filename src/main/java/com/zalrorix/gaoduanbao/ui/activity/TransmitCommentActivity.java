/*
 * Lets the user comment on or forward a weibo post, with the mode chosen by the int passed under
 * SUBMIT_TYPE. onCreate loads the intent extras and helpers, builds the views and wires the
 * listeners, then sets the title and hint for the mode. A text watcher caps input at UPPER_LIMIT
 * characters and keeps the counter current. Submitting fills jsonHelper and runs a
 * DataJsonAsyncTask through dataPool. dataServiceHelper shows the loading dialog before the task
 * and sends its result to updateView, which reports errors or, on success, closes the screen and
 * broadcasts a refresh.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.TransmitCommentJsonHelper;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

/**
 * 功能：评论和转发界面，只需根据submit_type的类型来进行处理
 */
public class TransmitCommentActivity extends BaseFragmentActivity implements BaseMenhuApiConstant {

	/**  评论或转发对应的字段名称*/
	public static final String SUBMIT_TYPE = "submit_type";
	/** 微博id*/
	public static final String WEIBO_ID = "weibo_id";
	/** 网页正文*/
	public static final String WEIBO_COMMENT = "weibo_comment";
	/** 网页评论*/
	public static final String WEIBO_DETAIL = "weibo_detail";
	/** 网页姓名*/
	public static final String WEIBO_NAME = "weibo_name";
	
	/**
	 * Value of the SUBMIT_TYPE extra; a missing extra reads as 0, which matches neither mode, so
	 * the layout's own title and hint stay.
	 */
	public static final int COMMENT_TYPE = 1;
	
	public static final int TRANSMIT_TYPE = 2;
	
	/**
	 * Replaced in initData by getStringExtra, which can give null, so the submit code null-checks
	 * all three strings.
	 */
	private String commentStr = "";
	private String detailStr = "";
	private String nameStr = "";
	
	/** 顶部的标签*/
	private TextView title;
	/** 返回按钮*/
	private View backBtn;
	
	/** 提交按钮*/
	private Button submit;
	
	private EditText inputText;
	
	/** 最大数*/
	private static final int UPPER_LIMIT = 80;
	/** 显示键入字数的文本*/
	private TextView numText;
	
	private LoadingDialog loadingDialog;
	
	/** 微博id*/
	private String weiboId;
	
	/**
	 * Trimmed input, read again on each submit; in forward mode the quoted original may be
	 * appended.
	 */
	private String content;
	
	private TransmitCommentJsonHelper jsonHelper;
	
	private int type;
	
	private DataAsyncTaskPool dataPool;
	
	private DataServiceHelper dataServiceHelper;
	
	/**
	 * Only the most recent task is kept, and it is the one onDestroy cancels.
	 */
	private DataJsonAsyncTask asyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run in this order: initWidgetActions uses the views found in initViews and the
		// dataServiceHelper built in initData, and the branch below needs type from initData.
		initData();
		initViews();
		initWidgetActions();
		
		if(type == COMMENT_TYPE){
			title.setText(getString(R.string.cricle_comment_title_text));
			inputText.setHint(getString(R.string.cricle_comment_input_hint));
			// Only comment mode relabels the button; forward mode keeps the label from the layout.
			submit.setText("提交评价");
		}else if(type == TRANSMIT_TYPE){
			title.setText(getString(R.string.cirlce_transmit_title_text));
			inputText.setHint(getString(R.string.cricle_transmit_input_hint));
		}
		
		// Sets the starting counter; the watcher updates it after each edit.
		numText.setText("0/"+UPPER_LIMIT);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		type = intent.getIntExtra(SUBMIT_TYPE, 0);
		weiboId = intent.getStringExtra(WEIBO_ID);
		commentStr = intent.getStringExtra(WEIBO_COMMENT);
		detailStr = intent.getStringExtra(WEIBO_DETAIL);
		nameStr = intent.getStringExtra(WEIBO_NAME);
		
		loadingDialog = new LoadingDialog(this, R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new TransmitCommentJsonHelper(this);
		// preExecute shows the loading dialog and postExecute hands the task result to updateView.
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
				showLoadDialog();
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.transmit_comment_activity);
		
		backBtn = findViewById(R.id.menu_back_btn);
		
		title = (TextView) findViewById(R.id.menu_middle_text);
		
		submit = (Button) findViewById(R.id.sumbit_btn);
		numText = (TextView) findViewById(R.id.num_text);
		
		inputText = (EditText) findViewById(R.id.comment_input_edit);
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		inputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the view's live buffer, which holds the same text as s.
				Editable editable = inputText.getText();
				int len = editable.length();
				
				if (len <= UPPER_LIMIT) {
					numText.setText(len+"/"+UPPER_LIMIT);
					return;
				} else {
					numText.setText(len+"/"+UPPER_LIMIT);
					int selEndIndex = Selection.getSelectionEnd(editable);
					
					// Example: a paste gives 85 characters and the caret at 85. The counter
					// briefly shows 85/80, the text is cut to its first 80, and setText re-enters
					// this watcher with length 80, which shows 80/80. The caret is clamped to 80,
					// while a caret at 10 stays at 10.
					String newStr = editable.toString().substring(0, UPPER_LIMIT);
					inputText.setText(newStr);
					// setText installs a new buffer, so it is fetched again before the caret is
					// placed, or the selection would land on the discarded text.
					editable = inputText.getText();
					
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		inputText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					// On the delete key, replaces every input filter with one that returns null,
					// which under the InputFilter contract accepts each edit unchanged.
					inputText.setFilters(new InputFilter[] { new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							return null;
						}
					} });
				}
				// Returning false leaves the key event to normal handling, so the delete still
				// happens.
				return false;
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content = inputText.getText().toString().trim();
				// Only comment mode rejects empty text; in forward mode an empty input can still
				// be sent.
				if(type == COMMENT_TYPE && TextUtils.isEmpty(content)){
					Toast.makeText(TransmitCommentActivity.this, getString(R.string.cricle_comment_weibo_can_not_null), Toast.LENGTH_SHORT).show();
				}else{
					
					// Forward example: input "nice", nameStr "abc", detailStr "hi" and a non-empty
					// commentStr give "nice@abc:hi". If commentStr is null or empty, the quote is
					// dropped and only the input is sent.
					if(type == TRANSMIT_TYPE){
						String temp = "";
						if(nameStr != null && !nameStr.equals("")){
							temp = "@"+nameStr+":";
						}
						
						if(detailStr != null && !detailStr.equals("")){
							temp += detailStr;
						}
						
						if(commentStr != null && !commentStr.equals("")){
							content += temp;
						}
					}
					
					// The helper is filled before the task wraps it; the pool then runs the task,
					// and preExecute shows the dialog.
					jsonHelper.updateData(type, weiboId, content);
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
					dataPool.execute(asyncTask);
				}
			}
		});
	}
	
	
	/**
	 * A null result warns with "load_data_fail". An ErrorModel shows its converted message when
	 * isError() is true, otherwise its converted error code. Any other result is treated as a
	 * ResultModel, where rs "yes" means success and anything else shows the server message.
	 */
	private void updateView(Object object) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				if (errorModel.isError()) {
					ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
				} else {
					ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
				}
			} else {
				
				ResultModel resultModel = (ResultModel) object;
				
				if(resultModel != null){
					if (resultModel.getRs().equals("yes")) {
						// Goes through the overridden finish, so the exit animation plays.
						finish();
						if(type == COMMENT_TYPE){
							Toast.makeText(this, getString(R.string.cricle_comment_weibo_success), Toast.LENGTH_SHORT).show();
						}else if(type == TRANSMIT_TYPE){
							Toast.makeText(this, getString(R.string.cricle_transmit_weibo_success), Toast.LENGTH_SHORT).show();
						}
						sendRefreshBroadCast(this);
					}else{
						Toast.makeText(this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	private static void sendRefreshBroadCast(Context context) {
		// The action is the package name plus "refreshFilter", with refreshType 0, for receivers
		// registered on that action.
		Intent intenTent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		intenTent.putExtra("refreshType", 0);
		context.sendBroadcast(intenTent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(asyncTask != null){
			// Passing true allows the running task to be interrupted.
			asyncTask.cancel(true);	
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Because finish is overridden, every path that closes the screen, success included, gets
		// the same exit animation.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}

	protected void showLoadDialog() {
		// Null-guarded, though initData always creates the dialog.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
	
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
