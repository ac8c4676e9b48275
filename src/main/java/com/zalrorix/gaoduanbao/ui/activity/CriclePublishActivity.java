/*
 * Builds the publishing screen on EditerBaseActivity, which supplies imageJsonHelper, pathMap,
 * clickImage and doSubmite and calls isImageUpdateSuc back once the uploads are done. initData
 * creates the publish helper, initViews binds the layout, and initWidgetActions sets the upload
 * URL before wiring the listeners, so the URL is ready before any picture can be uploaded. On
 * publish, the trimmed text is kept in content and doSubmite starts the work. isImageUpdateSuc
 * then queues the publish request on dataPool, and updateView turns the reply into a toast or
 * closes the screen.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.PublishMoodJsonHelper;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

/**
 * 发表动态：文字加最多三张图片。图片先依次上传到圈子图片地址，全部成功后带上返回的图片地址发表(qz1.8)，
 * 成功后发刷新广播并关闭
 */
public class CriclePublishActivity extends EditerBaseActivity {

	private View backBtn;
	private View publishBtn;
	private EditText contentEdit;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;

	private PublishMoodJsonHelper publishJsonHelper;
	/**
	 * This is a field because isImageUpdateSuc runs later, after the uploads, and must still read
	 * the text captured at click time.
	 */
	private String content;

	@Override
	protected void initData() {
		super.initData();
		publishJsonHelper = new PublishMoodJsonHelper(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.cricle_publish_activity);
		backBtn = findViewById(R.id.menu_back_btn);
		publishBtn = findViewById(R.id.menu_publish_btn);
		contentEdit = (EditText) findViewById(R.id.publish_content_edit);
		img1 = (ImageView) findViewById(R.id.publish_pic1_img);
		img2 = (ImageView) findViewById(R.id.publish_pic2_img);
		img3 = (ImageView) findViewById(R.id.publish_pic3_img);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// The URL is built once, when the listeners are set, so it carries the user id stored at
		// that moment. With companyid c and user id u, it ends in ?portalId=c&userId=u after the
		// joined main and upload paths.
		imageJsonHelper.setUploadUrl(getString(R.string.mainurl_replace) + getString(R.string.cricle_upload_url)
				+ "?portalId=" + getString(R.string.companyid) + "&userId=" + SharedPreferencesUtil.getUserId(this));

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picture box passes its own slot number, 1 to 3, and its own view to the
				// inherited clickImage.
				clickImage(1, img1);
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickImage(2, img2);
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickImage(3, img3);
			}
		});
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = contentEdit.getText().toString().trim();
				// Publishing is refused only when both the trimmed text is empty and pathMap has
				// no picture, so text alone or pictures alone is enough. Text made only of spaces
				// counts as empty after the trim.
				if (TextUtils.isEmpty(content) && pathMap.isEmpty()) {
					Toast.makeText(CriclePublishActivity.this, getString(R.string.cricle_publish_can_not_null), Toast.LENGTH_SHORT).show();
				} else {
					doSubmite();
				}
			}
		});
	}

	/**
	 * 图片都已上传(没有图片时为null)，发表动态
	 */
	@Override
	protected void isImageUpdateSuc(String serverPath) {
		// The text saved when publish was clicked is sent together with the server path handed
		// over by the base class.
		publishJsonHelper.updateData(content, serverPath);
		// A new DataJsonAsyncTask is made for every publish and runs on the shared dataPool under
		// PUBLISH_MOOD_MODE, the mode value that updateView receives.
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, publishJsonHelper);
		dataPool.execute(asyncTask, PUBLISH_MOOD_MODE);
	}

	@Override
	protected void updateView(Object result, int mode) {
		// The loading dialog is closed first, on every outcome, failures included.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// null means no data came back. An ErrorModel reports its msg when isError is true and its
		// error code otherwise, both made readable by ErrorCodeUtil. Any other result is cast to
		// ResultModel.
		if (result == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
		} else if (result instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) result;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
			}
		} else {
			ResultModel resultModel = (ResultModel) result;
			// Only the exact rs value "yes" counts as success. Any other value, null included,
			// shows the server's msg and keeps the screen open with the text still in place.
			if ("yes".equals(resultModel.getRs())) {
				Toast.makeText(this, getString(R.string.cricle_publish_success), Toast.LENGTH_SHORT).show();
				// The broadcast is sent before finish, while this context is still live, so the
				// circle list is told to refresh.
				sendRefreshBroadCast(this);
				finish();
			} else {
				Toast.makeText(this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static void sendRefreshBroadCast(Context context) {
		// For a package p, the action is p joined with REFRESH_FILTER, so only receivers
		// registered with that same joined action get it. REFRESH_TYPE is set to 0.
		Intent intent = new Intent(AppUtil.getPackageName(context) + NewCricleActivity.REFRESH_FILTER);
		intent.putExtra(NewCricleActivity.REFRESH_TYPE, 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// This runs on every finish, whether from the back button or after a successful publish,
		// so the closing animation is the same either way. The animation ids are looked up by name
		// at run time.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
}
