/*
 * Shows contact entries fetched as XML: a logo image above one inflated card per entry with name,
 * address, phone, website and email, each of which is clickable. onCreateView runs initData,
 * initViews and initWidgetActions in that order. initViews starts the first request, and the error
 * view's click starts another one with the same helper. Results reach updateView through
 * dataServiceHelper and end in one of three states: error view, empty view, or logo and cards
 * shown. The logo loads asynchronously and is posted back through mHandler, and onDestroyView
 * cancels the request, closes the dialog and recycles the cached logo.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ContactUsModel;
import com.zalrorix.gaoduanbao.service.model.ContactUsModelList;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;
import com.zalrorix.gaoduanbao.service.net.xml.ContactUsXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 联系我们的fragment
 * 
 */
public class ContactUsFragment extends BaseFragment {

	/**
	 * Created in initViews. preExecute shows it only if it exists, is not already showing and the
	 * fragment is not detached.
	 */
	private LoadingDialog myDialog;

	private DataAsyncTaskPool dataPool;

	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;

	private ContactUsXmlHelper xmlHelper;

	private LinearLayout contentBox;
	private ErrorEmptyView errorView;
	private LayoutInflater inflater;
	
	private ImageView logoImg;
	
	/**
	 * Logo url from the last successful result, needed again in onDestroyView to recycle that
	 * bitmap.
	 */
	private String url;

	/**
	 * Created with the fragment, so image callbacks run on the looper of the thread that
	 * constructed it.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must come first, because initViews starts a request that needs dataPool,
		// dataServiceHelper and xmlHelper.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		xmlHelper = new ContactUsXmlHelper(getActivity()
				.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
				}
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
		// Kept for inflating one card per contact in updateView(List, LinearLayout).
		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.contact_us_fragment, container, false);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Retry builds a new task with the same helper and parser and replaces dataAsyncTask, so
		// onDestroyView cancels the latest one.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// The dialog is not cancelable by default, yet the key listener cancels it on back. The
		// listener returns true for every key, so no key reaches the dialog's default handling.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		logoImg = (ImageView) view.findViewById(R.id.logo_img);
		contentBox = (LinearLayout) view.findViewById(R.id.content_box);

		// The first load starts only after the dialog exists, so preExecute can show it.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	@Override
	protected void initWidgetActions() {
	}

	/**
	 * Null, ErrorModel and isError results all end in errorData, and the last two also toast the
	 * converted code or message. A success with a null or empty list shows the empty state
	 * instead, hiding logo and cards.
	 */
	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		if (object == null) {
			errorData();
			return;
		}

		if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					getActivity().getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							getActivity().getApplicationContext(),
							errorModel.getErrorCode()));
			errorData();
			return;
		}

		BaseModel result = (BaseModel) object;
		if (result.isError()) {
			ToastUtil
					.warnMessageByStr(
							getActivity().getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity()
									.getApplicationContext(), result.getMsg()));
			errorData();
		} else {
			ContactUsModelList modelList = (ContactUsModelList) object;
			List<ContactUsModel> list = modelList.getList();
			if (list == null || list.isEmpty()) {
				errorView.updateView(ErrorEmptyView.MyType.Empty);
				errorView.show();
				logoImg.setVisibility(View.GONE);
				contentBox.setVisibility(View.GONE);
				return;
			}
			
			logoImg.setVisibility(View.VISIBLE);
			contentBox.setVisibility(View.VISIBLE);
			errorView.hide();
			
			// Stored before loading, so onDestroyView can recycle the same cache entry.
			url = modelList.getImgUrl();
			updateImg(url);
			
			// Cards are added to contentBox without removing ones from an earlier load.
			updateView(list, contentBox);
		}
	}

	private void updateImg(String url) {
		AsyncTaskLoaderImage.getInstance(
				getActivity().getApplicationContext()).loadAsync(
						TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {

				@Override
				public void onImageLoaded(final Bitmap bitmap, String url) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A missing or already recycled bitmap is ignored.
							if (null == bitmap || bitmap.isRecycled()) {
								return;
							}

							// If the fragment is no longer added, the bitmap is recycled instead of
							// shown. It fades in over 300 ms from transparent.
							if(ContactUsFragment.this.isAdded()) {
								// 图片淡入效果
								TransitionDrawable td = new TransitionDrawable(
										new Drawable[] {
												new ColorDrawable(
														android.R.color.transparent),
												new BitmapDrawable(
														getResources(),
														bitmap) });
								logoImg.setImageDrawable(td);
								td.startTransition(300);
							} else {
								bitmap.recycle();
							}
						}
					});
				}
		});
	}

	private void updateView(List<ContactUsModel> list,
			LinearLayout contentBox) {
		if (list == null || list.isEmpty()) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			final ContactUsModel model = list.get(i);
			View view = inflater.inflate(R.layout.contact_us_layout, null);
			TextView nameText = (TextView) view.findViewById(R.id.name_text);
			TextView addressText = (TextView) view
					.findViewById(R.id.location_text2);
			TextView telText = (TextView) view.findViewById(R.id.tel_text2);
			TextView webUrlText = (TextView) view.findViewById(R.id.url_text2);
			TextView emailText = (TextView) view.findViewById(R.id.email_text2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Ten density-independent pixels of top margin; at a display density of 2.0 this gives
			// 20 px.
			params.topMargin = (int) (10 * PhoneUtil
					.getDisplayDensity(getActivity()));
			addressText.setText(model.getAddress());
			emailText.setText(model.getEmail());
			nameText.setText(model.getName());
			telText.setText(model.getTel());
			webUrlText.setText(model.getWeb());
			contentBox.addView(view, params);

			// 地址
			addressText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					// Opens the map screen with the entry's coordinates and name packed in a
					// MyMapModel under intentKey.
					intent.putExtra("style_id", 100000002);
					intent.putExtra("title", resourceUtil
							.getString("show_map_title"));

					MyMapModel mapModel = new MyMapModel();
					mapModel.setLat(model.getLan());
					mapModel.setLng(model.getLon());
					mapModel.setName(model.getName());
					intent.putExtra("intentKey", mapModel);
					startActivity(intent);
				}
			});

			// Email
			emailText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SystemIntentUtil.goEmail(getActivity(), model.getEmail(),
							"", "", null, null);
				}
			});
			// 电话
			telText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SystemIntentUtil.gotoTel(getActivity(), model.getTel());
				}
			});
			// 网页
			webUrlText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String url = "";
					if (!TextUtils.isEmpty(model.getWeb())) {
						url = model.getWeb();
					}
					if (!url.contains("http")) {
						url = "http://" + model.getWeb();
					}
					SystemIntentUtil.openBrowser(getActivity(), url);
				}
			});

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Frees the logo cached under this fragment's TAG and the stored url.
		AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext()).recycleBitmap(TAG, url);
	}
	
	/**
	 * Shared failure state: error view shown, logo and cards hidden.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		logoImg.setVisibility(View.GONE);
		contentBox.setVisibility(View.GONE);
	}

}
