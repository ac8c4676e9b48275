/*
 * Shows a user profile in one of two modes, chosen by the int under LOAD_INFO_TYPE.
 * FRIEND_INFO_TYPE loads the friend whose id was passed and shows it read-only. MY_INFO_TYPE loads
 * the signed-in user's stored id and allows editing, avatar upload and saving. Requests go through
 * the inherited dataPool and dataServiceHelper, tagged 0 for a profile load and 7 for a save.
 * updateView branches on that tag to fill the form or to finish after a successful save.
 * isImageUpdateSuc receives the uploaded picture id, checks the form and sends the save request.
 * Bitmaps shown for the avatar are recorded in urlMap and released in onDestroy.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.model.UserInfoModel;
import com.zalrorix.gaoduanbao.service.net.json.ModifyUserInfoJsonHelper;
import com.zalrorix.gaoduanbao.service.net.json.UserInfoJsonHelper;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：用户信息展示界面，根据type的类型来显示是好友信息还是自己的信息
 */
public class UserInfoActivity extends EditerBaseActivity implements BaseMenhuApiConstant{
	
	/**为当前界面打开方式的常量*/
	public static final String LOAD_INFO_TYPE = "loadInfoType";
	
	/**为好友信息界面*/
	public static final int FRIEND_INFO_TYPE = 2;
	
	/**为我的信息界面*/
	public static final int MY_INFO_TYPE = 1;
	
	/**为好友姓名的字段名称*/
	public static final String Friend_NAME_TITLE = "friendNameTitle";
	
	/**为从上一个界面传过来的用户id*/
	public static final String USER_ID_STR = "userIDStr";
	
	/**为管理人文本框*/
	private TextView admin;
	
	/**为用户名称文本框*/
	private TextView nameTitle;
	
	/**
	 * Enabled only in MY_INFO_TYPE; filled from the loaded profile by updateUserInfo.
	 */
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText locationEdit;
	private EditText telEdit;
	private EditText remarkEdit;
	
	/**为头像显示图片*/
	private ImageView iconPic;
	
	/**为顶部布局*/
	private LinearLayout adminLayout;
	
	/**为返回按钮*/
	private View backBtn;
	
	/**为保存按钮*/
	private Button modifyBtn;
	
	/**传过来的界面类型*/
	private int type;
	
	/**用户id*/
	private String userId;
	
	/**
	 * Builds the profile-load request (tag 0).
	 */
	private UserInfoJsonHelper jsonHelper;
	
	/**
	 * Holds avatar URLs whose bitmap was actually displayed, each mapped to true; onDestroy passes
	 * it to recycleBooleanBitmaps.
	 */
	private Map<String, Boolean> urlMap;
	
	/**
	 * Created with the activity, on its thread, so image callbacks can post view updates back to
	 * it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Trimmed snapshot of the form fields, taken when a save starts.
	 */
	private String emailStr;
	private String locationStr;
	private String telStr;
	private String remarkStr;
	private String nameStr;
	
	/**用户名字*/
	private String userName;
	
	/**
	 * Builds the save request (tag 7) from the picture id and the form snapshot.
	 */
	private ModifyUserInfoJsonHelper modifyJsonHelper;
	
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		// A missing extra gives 0, which matches neither mode, so no request is sent and initViews
		// configures nothing.
		type = intent.getIntExtra(LOAD_INFO_TYPE, 0);
		userId = intent.getStringExtra(USER_ID_STR);
		userName = intent.getStringExtra(Friend_NAME_TITLE);
		
		urlMap = new HashMap<String, Boolean>();
		jsonHelper = new UserInfoJsonHelper(this);
		modifyJsonHelper = new ModifyUserInfoJsonHelper(this);
		if(type == FRIEND_INFO_TYPE){
			jsonHelper.updateData(userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			// Tag 0 matches the profile branch in updateView.
			dataPool.execute(asyncTask, 0);
		}else if(type == MY_INFO_TYPE){
			// In my-info mode the stored user id is used and any USER_ID_STR extra is ignored.
			jsonHelper.updateData(SharedPreferencesUtil.getUserId(this));
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			dataPool.execute(asyncTask, 0);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		setContentView(R.layout.user_info_activity);
		
		backBtn = findViewById(R.id.menu_back_btn);
		
		admin = (TextView) findViewById(R.id.info_admin_name_text);
		nameTitle = (TextView) findViewById(R.id.menu_middle_text);
		
		modifyBtn = (Button) findViewById(R.id.menu_save_btn);
		
		iconPic = (ImageView) findViewById(R.id.info_avatar_img);
		
		nameEdit = (EditText) findViewById(R.id.info_name_text);
		
		emailEdit = (EditText) findViewById(R.id.info_email_text);
		
		locationEdit = (EditText) findViewById(R.id.info_location_text);
		
		telEdit = (EditText) findViewById(R.id.info_tel_text);
		
		adminLayout = (LinearLayout) findViewById(R.id.info_layout1);
		
		remarkEdit = (EditText) findViewById(R.id.info_remark_text);
		
		// Relies on type already being set by initData.
		if(type == FRIEND_INFO_TYPE){
			nameTitle.setText(userName + getString(R.string.friend_info_text));
			
			modifyBtn.setVisibility(View.GONE);
			adminLayout.setVisibility(View.GONE);
			
			nameEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			locationEdit.setEnabled(false);
			telEdit.setEnabled(false);
			remarkEdit.setEnabled(false);
			
			// In friend mode, tapping the avatar does nothing.
			iconPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if(type == MY_INFO_TYPE){
			
			nameTitle.setText(getString(R.string.cricle_user_info));
			
			modifyBtn.setVisibility(View.VISIBLE);
			adminLayout.setVisibility(View.VISIBLE);
			
			// Shows the stored user id until updateUserInfo replaces it with the loaded name, when
			// one exists.
			admin.setText(SharedPreferencesUtil.getUserId(this));
			
			nameEdit.setEnabled(true);
			emailEdit.setEnabled(true);
			locationEdit.setEnabled(true);
			telEdit.setEnabled(true);
			remarkEdit.setEnabled(true);
			
			iconPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickImage(1, iconPic);
				}
			});
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		// The upload URL always carries the stored user id and type=1 as query values, appended
		// without escaping, in either mode.
		String uploadImgURL = getString(R.string.mainurl_replace) + getString(R.string.cricle_upload_url)
				+ "?" + "portalId" + "=" + getString(R.string.companyid) + "&userId="
				+ SharedPreferencesUtil.getUserId(this) + "&type=" +1;
		imageJsonHelper.setUploadUrl(uploadImgURL);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		modifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmite();
			}
		});
	}

	@Override
	protected void isImageUpdateSuc(String picID) {
		super.isImageUpdateSuc(picID);
		
		// Shown here because this method starts the save; each validation failure below dismisses
		// it again.
		if(loadingDialog != null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
		
		nameStr = nameEdit.getText().toString().trim();
		emailStr = emailEdit.getText().toString().trim();
		locationStr = locationEdit.getText().toString().trim();
		telStr = telEdit.getText().toString().trim();
		remarkStr = remarkEdit.getText().toString().trim();
		
		// The name is required. The phone number is optional, but if present it must pass
		// LoginUtil.isMobileNO; for example "123" stops the save with a toast, while an empty
		// number skips that check.
		if (TextUtils.isEmpty(nameStr)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
		}else if(!TextUtils.isEmpty(telStr)){
			if(!LoginUtil.isMobileNO(telStr)){
				Toast.makeText(this, getString(R.string.cricle_input_right_tel), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}else{
				// A null or empty picID is sent as "", so the save still goes ahead without a new
				// avatar.
				if(!TextUtils.isEmpty(picID)){
					modifyJsonHelper.updateData(picID, nameStr, emailStr, locationStr, telStr, remarkStr);
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
					dataPool.execute(asyncTask, 7);
				}else{
					modifyJsonHelper.updateData("", nameStr, emailStr, locationStr, telStr, remarkStr);
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
					dataPool.execute(asyncTask, 7);
				}
			}
		}else{
			if(!TextUtils.isEmpty(picID)){
				modifyJsonHelper.updateData(picID, nameStr, emailStr, locationStr, telStr, remarkStr);
				asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
				dataPool.execute(asyncTask, 7);
			}else{
				modifyJsonHelper.updateData("", nameStr, emailStr, locationStr, telStr, remarkStr);
				asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
				dataPool.execute(asyncTask, 7);
			}
		}
	}

	@Override
	protected void updateView(Object object, int type) {
		
		// Every result closes the dialog, whether it was opened for the load or for the save.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		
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
				
				// This type is the parameter, the request tag, which shadows the screen-mode
				// field: 0 is a profile load and 7 a save.
				if(type == 0){
					UserInfoModel userInfoModel = (UserInfoModel) object;
					if(userInfoModel != null){
						updateUserInfo(userInfoModel);
					}
				}else if(type == 7){
					ResultModel resultModel = (ResultModel) object;
					if(resultModel != null){
						// On "yes" the screen closes, confirms the save and broadcasts a refresh;
						// otherwise the server's message is shown and the form stays open.
						if (resultModel.getRs().equals("yes")) {
							finish();
							Toast.makeText(this, getString(R.string.cricle_save_userinfo_success), Toast.LENGTH_SHORT).show();
							sendRefreshBroadCast(this);
						}else{
							Toast.makeText(this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	
	private static void sendRefreshBroadCast(Context context) {
		// Uses the same action and refreshType 0 as the other screens' refresh broadcasts.
		Intent intenTent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		intenTent.putExtra("refreshType", 0);
		context.sendBroadcast(intenTent);
	}
	
	/**
	 * Each field gets the model's value, or a "no data" hint when the value is empty; the name is
	 * also copied to the admin label.
	 */
	public void updateUserInfo(final UserInfoModel model){
		if(!TextUtils.isEmpty(model.getName())){
			nameEdit.setText(model.getName());
			admin.setText(model.getName());
		}else{
			nameEdit.setHint(getString(R.string.cricle_no_data_now));
			admin.setHint(getString(R.string.cricle_no_data_now));
		}
		
		if(!TextUtils.isEmpty(model.getEmail())){
			emailEdit.setText(model.getEmail());
		}else{
			emailEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		
		if(!TextUtils.isEmpty(model.getLocation())){
			locationEdit.setText(model.getLocation());
		}else{
			locationEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		
		if(!TextUtils.isEmpty(model.getTel())){
			telEdit.setText(model.getTel());
		}else{
			telEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		
		if(!TextUtils.isEmpty(model.getRemark())){
			remarkEdit.setText(model.getRemark());
		}else{
			remarkEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		
		iconPic.setImageResource(R.drawable.default_friend_head_icon);
		// The tag records which URL the view is waiting for, so a late callback for an older URL
		// fails the equality check and is ignored.
		iconPic.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
				if (bitmap != null) {
					// The bitmap is set through mHandler so the view is updated on the thread that
					// owns it.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (imageUrl.equals(iconPic.getTag().toString())) {
								// Only URLs actually displayed are recorded, so onDestroy recycles
								// just those.
								urlMap.put(model.getIcon(), true);
								iconPic.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1, -1));
							}
						}
					});
				} else {
					// A failed load falls back to the default head icon.
					iconPic.setImageResource(R.drawable.default_friend_head_icon);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps loaded under TAG whose URLs are in urlMap.
		AsyncTaskLoaderImage.getInstance(this).recycleBooleanBitmaps(TAG, urlMap);
	}
	
	@Override
	protected boolean notDelBut() {
		return true;
	}
	
}
