/*
 * Shows one merchant's details, identified by a numeric id and a required type string taken from
 * the hosting activity's intent. initData reads those extras and builds a service helper whose
 * completion callback passes the result to updateView. initWidgetActions relies on the helpers
 * from initData and the views bound in initViews: it attaches this fragment as the click listener
 * and then starts the first load, and tapping the error view reruns that load. A successful result
 * becomes the shared model, which fills the fields, hides rows with empty values and feeds the
 * auto-scrolling image pager. onClick reads that model to open dialogs, the clipboard or other
 * screens, and onDestroyView cancels the task, stops the scrolling and recycles the bitmaps loaded
 * under this fragment's tag.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShopDetailModel;
import com.zalrorix.gaoduanbao.service.model.ShopImageModel;
import com.zalrorix.gaoduanbao.service.net.json.ProxyMerchantDetailsJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.util.ShareStringUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 经营者商家详情
 */
public class ProxyMerchantDetailsFragment extends BaseRaindrop3Fragment implements View.OnClickListener {

	/**
	 * Intent extra key for the merchant id, which initData reads as a long; if the extra is
	 * missing, the id is 0.
	 */
	public static final String ID = "id";
	/**
	 * Intent extra key for the type string; it is mandatory because initData throws without it,
	 * and it both selects the visible menus and is sent with the request.
	 */
	public static final String TYPE = "type";

	private View backBtn;
	private Button share;
	
	private TextView titleView;
	private TextView shopName;
	private ViewPager imagePager;
	private TextView introduce;//经营简介

	// 基本信息
	private TextView location;// 地址
	private TextView phone;// 电话
	private TextView qq;//qq
	private TextView other;//营业时间和其他
	private TextView checkShop;//看商家
	private TextView requestVip;//申请会员
	//小名片
	private TextView webSite;
	private TextView nameCard;
	private TextView qrCode;
	//官网
	private TextView officialWebsite;
	private TextView takeastroll;
	private TextView checkoutProduct;
	private TextView spreadExercise;
	private TextView moreDetails;
	
	private View qqLine;
	private View webSiteLine;
	private View nameCardLine;
	private View qrCodeLine;
	private View officialWebsiteLine;
	private View webSiteLayout;
	private View nameCardLayout;
	private View qrCodeLayout;
	private View officialWebsiteLayout;
	private ViewGroup twoMenuLayout;
	private ViewGroup threeMenuLayout;
	private Button collect;// 收藏
	private Button comment;// 评价

	private ProxyMerchantDetailsJsonHelper jsonHelper;
	private DataJsonAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;

	private ErrorEmptyView errorView;

	private ScrollView contentBox;

	private long id;
	private String curType;

	/**
	 * Stays null until a load succeeds; the click cases that check it do nothing before then.
	 */
	private ShopDetailModel model;
	/**
	 * Built once with a title and a cancel button; each tap on the phone row replaces its item
	 * list before showing it.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Phone numbers split from the displayed phone text; their indexes match the items of the
	 * phone dialog.
	 */
	private String[] strs;
	
	/**
	 * Header image URLs, rebuilt on each successful load; their count bounds the auto-scroll and
	 * they are the URLs recycled in onDestroyView.
	 */
	private Collection<String> urls;
	
	/**
	 * Used to post image-load results as Runnables before they touch the pager's views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Auto-advances the pager: it shows page item, schedules itself on the pager 2000 ms later,
	 * then increments the index.
	 */
	private Runnable scrollRunnable = new Runnable() {
		// This field lives in the anonymous Runnable, so the index persists between runs.
		int item = 0;
		@Override
		public void run() {
			// The wrap is checked before the page is set; with 3 URLs the pages run 0, 1, 2, then
			// item reaches 3, resets, and 0 is shown again.
			if(item == urls.size()){
				item = 0;
			}
			imagePager.setCurrentItem(item, true);
			// The Runnable reschedules through the pager rather than mHandler, which is why
			// onDestroyView removes it from imagePager.
			imagePager.postDelayed(this, 2000);
			item ++;
		}
	};
	
	@Override
	protected void initData() {
		// A missing id extra falls back to 0.
		id = getActivity().getIntent().getLongExtra(ID, 0);
		curType = getActivity().getIntent().getStringExtra(TYPE);
		if (curType == null) {
			throw new IllegalArgumentException(
					"must argument with one type of menu!");
		}

		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ProxyMerchantDetailsJsonHelper(context);
		// Shows the load dialog before the task runs and passes whatever result arrives to
		// updateView, which dismisses that dialog again.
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
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result);
				return;
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the base class receives the returned root through initViews.
		View v = inflater.inflate(R.layout.details_layout, null);
		setUpViews(v);
		return v;
	}

	/**
	 * Binds every view field and prepares the phone dialog; initWidgetActions later attaches
	 * listeners to these same fields, so a field left unbound here would fail there.
	 */
	protected void setUpViews(View v) {

		backBtn = (View) v.findViewById(R.id.back_text);
		share = (Button) v.findViewById(R.id.share);
		comment = (Button) v.findViewById(R.id.comment);
		collect = (Button) v.findViewById(R.id.collection);
		// Collect and comment buttons are hidden on this screen, even though listeners are
		// attached to them later.
		collect.setVisibility(View.GONE);
		comment.setVisibility(View.GONE);
		titleView = (TextView) v.findViewById(R.id.title_text);

		// 头部，名称和地址
		shopName = (TextView) v.findViewById(R.id.tv_details_name);

		imagePager = (ViewPager) v.findViewById(R.id.vp_details_image);
		location = (TextView) v.findViewById(R.id.tv_details_location);

		// 联系方式
		phone = (TextView) v.findViewById(R.id.tv_details_phone);
		nameCard = (TextView) v.findViewById(R.id.tv_details_tiny_namecard);
		qq = (TextView) v.findViewById(R.id.tv_details_qq);
		webSite = (TextView) v.findViewById(R.id.tv_details_tiny_website);
		qrCode = (TextView) v.findViewById(R.id.tv_details_qrcode);
		introduce = (TextView) v.findViewById(R.id.tv_details_introduce);
		checkShop = (TextView) v.findViewById(R.id.tv_details_check_shop);
		requestVip = (TextView) v.findViewById(R.id.tv_details_request_vip);
		other = (TextView) v.findViewById(R.id.tv_opentime_and_other);
		
		qqLine = v.findViewById(R.id.v_details_qq_line);
		webSiteLine  = v.findViewById(R.id.v_website_line);
		nameCardLine  = v.findViewById(R.id.v_namecard_line);
		qrCodeLine  = v.findViewById(R.id.v_qrcode_line);
		webSiteLayout = v.findViewById(R.id.ll_website);
		nameCardLayout = v.findViewById(R.id.ll_namecard);
		qrCodeLayout = v.findViewById(R.id.ll_qrcode);
		officialWebsite = (TextView) v.findViewById(R.id.tv_details_official_website);
		officialWebsiteLayout = v.findViewById(R.id.ll_official_website);
		officialWebsiteLine  = v.findViewById(R.id.v_official_website_line);
		
		takeastroll = (TextView) v.findViewById(R.id.tv_take_a_stroll);
		checkoutProduct = (TextView) v.findViewById(R.id.tv_checkout_product);
		// Hidden at first; updateMyView shows it only when the model's product flag equals 1.
		checkoutProduct.setVisibility(View.GONE);
		spreadExercise = (TextView) v.findViewById(R.id.tv_spread_exercise);

		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);

		contentBox = (ScrollView) v.findViewById(R.id.sv_contentbox);

		// Only the title and cancel button are set here; the phone case in onClick adds the items
		// each time.
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(resourceUtil.getString("title_warn"));
		builder.setNegativeButton(resourceUtil.getString("do_cancle"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create();
		
		moreDetails = (TextView) v.findViewById(R.id.tv_more_details);
		
		twoMenuLayout = (ViewGroup) v.findViewById(R.id.ll_two_menu_layout);
		threeMenuLayout = (ViewGroup) v.findViewById(R.id.ll_three_menu_layout);
		
		((TextView)v.findViewById(R.id.introduce_title)).setText("代理介绍");
		
		// Default title; setUpDetailsType may set the same title again for some types.
		titleView.setText(getString(R.string.details));
		setUpDetailsType();
	}

	/**
	 * Only ever makes views visible: "1" or "6" shows the three-menu layout, the qq row, its
	 * divider and the opening-hours row; "5" shows more details; "2" shows the two-menu layout;
	 * any other type leaves the layout as inflated.
	 */
	private void setUpDetailsType() {
		// curType cannot be null here because initData throws first.
		if (curType.equals("1")  || curType.equals("6")) {
			threeMenuLayout.setVisibility(View.VISIBLE);
			qq.setVisibility(View.VISIBLE);
			other.setVisibility(View.VISIBLE);
			qqLine.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.details));
		}else if (curType.equals("5")) {
			moreDetails.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.details));
		}else if (curType.equals("2")) {
			twoMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All listeners are registered before the request starts, so the error view can already retry
	 * when the first result fails.
	 */
	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(this);
		share.setOnClickListener(this);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		location.setOnClickListener(this);
		phone.setOnClickListener(this);
		nameCard.setOnClickListener(this);
		webSite.setOnClickListener(this);
		qrCode.setOnClickListener(this);
		checkShop.setOnClickListener(this);
		requestVip.setOnClickListener(this);
		officialWebsite.setOnClickListener(this);
		errorView.setOnClickListener(this);
		other.setOnClickListener(this);
		moreDetails.setOnClickListener(this);
		takeastroll.setOnClickListener(this);
		checkoutProduct.setOnClickListener(this);
		spreadExercise.setOnClickListener(this);
		qq.setOnClickListener(this);
		initNetWork();
	}

	/**
	 * Sends the id as a string together with the type, then runs a new task through the pool; each
	 * call replaces dataAsyncTask, so onDestroyView cancels only the latest one.
	 */
	private void initNetWork() {
		jsonHelper.updateData(String.valueOf(id), curType);
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask);
	}

	/**
	 * Dismisses the load dialog, then handles the result in one of four ways: null shows the error
	 * view; an ErrorModel shows a toast for its converted error code and then the error view; a
	 * BaseModel flagged as an error shows a toast from its message and then the error view;
	 * anything else is displayed as a ShopDetailModel.
	 */
	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(getActivity()
					.getApplicationContext(), ErrorCodeUtil
					.convertErrorCode(getActivity()
							.getApplicationContext(), errorModel
							.getErrorCode()));
			errorData();
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), result.getMsg()));
				errorData();
			} else {
				// The content is shown and the error view hidden here, which undoes an earlier
				// errorData after a successful retry.
				contentBox.setVisibility(View.VISIBLE);
				errorView.hide();
				model = (ShopDetailModel) object;
				// Stamps the model with the id from the intent, so the model passed on by later
				// actions carries it.
				model.setId(id);
				updateMyView(model);
			}
		}
	
	}
	

	/**
	 * Fills the screen from the model. Each optional row is explicitly shown or hidden, so a
	 * reload leaves no stale visibility from the previous one.
	 */
	private void updateMyView(ShopDetailModel model) {
		String tels;
		// Example: tel "123" with an empty tel2 shows "123"; tel "123" with tel2 "456" shows
		// "123,456", which is then split into {"123", "456"} for the dialog.
		if(TextUtils.isEmpty(model.getTel2())){
			tels = model.getTel();
			phone.setText(tels);
		}else {
			tels = new StringBuilder(String.valueOf(model.getTel())).append(",").append(model.getTel2()).toString();
			phone.setText(tels);
		}
		
		List<String> telphones = StringUtil.getTokenizer(tels, ",");
		strs = telphones.toArray(new String[telphones.size()]);

		shopName.setText(model.getName());
		location.setText(model.getLocation());
		introduce.setText(model.getInfo());
		
			// The qq number is stored as the view's tag, and the clipboard copy in onClick reads
			// it from there.
			String qqStr = model.getQq();
			if(TextUtils.isEmpty(qqStr)){
				qq.setVisibility(View.GONE);
				qqLine.setVisibility(View.GONE);
			}else{
				qq.setTag(qqStr);
				qq.setText(qqStr);
				qq.setVisibility(View.VISIBLE);
				qqLine.setVisibility(View.VISIBLE);
			}
		
			// Web site, official site, name card and QR code follow one pattern: an empty value
			// hides both the row and its divider, otherwise the text is set and both are shown.
			String webSiteStr = model.getWebSite();
			if(TextUtils.isEmpty(webSiteStr)){
				webSiteLayout.setVisibility(View.GONE);
				webSiteLine.setVisibility(View.GONE);
			}else{
				webSite.setText(webSiteStr);
				webSiteLayout.setVisibility(View.VISIBLE);
				webSiteLine.setVisibility(View.VISIBLE);
			}
			
			String officialWebSiteStr = model.getOfficialWebsite();
			if(TextUtils.isEmpty(officialWebSiteStr)){
				officialWebsiteLayout.setVisibility(View.GONE);
				officialWebsiteLine.setVisibility(View.GONE);
			}else{
				officialWebsite.setText(officialWebSiteStr);
				officialWebsiteLayout.setVisibility(View.VISIBLE);
				officialWebsiteLine.setVisibility(View.VISIBLE);
			}
			
			String cardStr = model.getNameCard();
			if(TextUtils.isEmpty(cardStr)){
				nameCardLayout.setVisibility(View.GONE);
				nameCardLine.setVisibility(View.GONE);
			}else{
				nameCard.setText(cardStr);
				nameCardLayout.setVisibility(View.VISIBLE);
				nameCardLine.setVisibility(View.VISIBLE);
			}
			
			String qrStr = model.getQrCode();
			if(TextUtils.isEmpty(qrStr)){
				qrCodeLayout.setVisibility(View.GONE);
				qrCodeLine.setVisibility(View.GONE);
			}else{
				qrCode.setText(qrStr);
				qrCodeLayout.setVisibility(View.VISIBLE);
				qrCodeLine.setVisibility(View.VISIBLE);
			}

			// Stroll appears only when a shop URL exists; the product entry appears only when the
			// product flag is exactly 1.
			takeastroll.setVisibility(TextUtils.isEmpty(model.getShopUrl()) ? View.GONE : View.VISIBLE);
			checkoutProduct.setVisibility(model.getProductShow() == 1 ? View.VISIBLE : View.GONE );
			List<ShopImageModel> images = model.getImgList();
			// URLs are collected in image order, matching the pager positions.
			urls = new ArrayList<String>();
			for(ShopImageModel im : images){
				urls.add(im.getImg());
			}
			// A new adapter is created on every load, with one placeholder view per image.
			imagePager.setAdapter(new HeadPagerAdapter(images));
			// Auto-scroll starts only with at least two images; onDestroyView removes the Runnable
			// under the same condition.
			if(urls.size() > 1){
				imagePager.post(scrollRunnable);
			}
			
	}

	/**
	 * Swaps the content for the error state; tapping the error view then reloads through onClick.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		contentBox.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on the clicked view's id; several cases open another activity with a style id and
	 * extras built from the model or the id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the same request with the same id and type.
		case R.id.error_view:
			initNetWork();
			break;
		case R.id.back_text:
			getActivity().finish();
			break;
		case R.id.share:
			// Sharing needs both an activity that supports it and a loaded model; otherwise the
			// tap is ignored.
			if(getActivity() instanceof BaseShareActivity){
				if(model != null){
					((BaseShareActivity)getActivity()).showShareDialog(ShareStringUtil.getShareContentStr(getActivity(),getString(R.string.share_proxy), model.getName()));
				}
			}
			break;
		case R.id.comment:
			if(model != null ){
				Intent intent = new Intent(getActivity(),DetailActivity.class);
				intent.putExtra("style_id", 100000010);
				intent.putExtra("intentKey", model);
				intent.putExtra("comment_type", curType);
				startActivity(intent);
			}
			break;
		case R.id.tv_details_location:
			// The map opens only when the model has both latitude and longitude; convert()
			// supplies the object passed to it.
			if (model != null && !TextUtils.isEmpty(model.getLat())
					&& !TextUtils.isEmpty(model.getLon())) {
				Intent addressIntent = new Intent(getActivity(),
						DetailToolActivity.class);
				addressIntent.putExtra("style_id", 100000005);
				addressIntent.putExtra("title",
						resourceUtil.getString("map_title"));
				addressIntent.putExtra("intentKey", model.convert());
				startActivity(addressIntent);
			}

			break;
		case R.id.tv_details_phone:
			// Lists the split numbers, and picking entry which dials strs[which].
			if (strs != null && strs.length > 0) {
				builder.setItems(strs, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SystemIntentUtil.gotoTel(getActivity(),
								strs[which]);
					}
				});
				builder.show();
			}
			break;
		case R.id.tv_details_qq:
			// Copies the number stored in the tag; the tag is set only when qq is non-empty, and
			// the row is hidden otherwise.
			ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
			 clip.setText((String)qq.getTag()); // 复制
			 Toast.makeText(context, R.string.already_copy_to_clipboard, Toast.LENGTH_SHORT).show();
			break;
		// The link cases all open the same tool activity with the same style id; only the passed
		// string and the title differ.
		case R.id.tv_details_official_website:
			Intent officialIntent = new Intent(getActivity(),
					DetailToolActivity.class);
			officialIntent.putExtra("intentKey",
					model.getOfficialWebsite());
			officialIntent.putExtra("style_id", 100000003);
			officialIntent.putExtra("title", getString(R.string.official_website_short));

			getActivity().startActivity(officialIntent);
			break;
		case R.id.tv_details_tiny_website:
			Intent intent = new Intent(getActivity(),
					DetailToolActivity.class);
			intent.putExtra("intentKey",
					model.getWebSite());
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title", getString(R.string.tiny_website_short));

			getActivity().startActivity(intent);
			break;
		case R.id.tv_details_tiny_namecard:
			Intent tinyCardIntent = new Intent(getActivity(),
					DetailToolActivity.class);
			tinyCardIntent.putExtra("intentKey",
					model.getNameCard());
			tinyCardIntent.putExtra("style_id", 100000003);
			tinyCardIntent.putExtra("title", getString(R.string.tiny_idcard_short));

			getActivity().startActivity(tinyCardIntent);
			break;
		case R.id.tv_details_qrcode:
			Intent qrCardIntent = new Intent(getActivity(),
					DetailToolActivity.class);
			qrCardIntent.putExtra("intentKey",
					model.getQrCode());
			qrCardIntent.putExtra("style_id", 100000003);
			qrCardIntent.putExtra("title", getString(R.string.namecard_qrcode));

			getActivity().startActivity(qrCardIntent);
			break;
		// Passes the model's info collection under the "models" key.
		case R.id.tv_opentime_and_other:
			Intent otherIntent = new Intent(getActivity(),
					DetailActivity.class);
			otherIntent.putExtra("style_id", 100000048);
			otherIntent.putExtra("models",
					model.getInfos());
			startActivity(otherIntent);
			break;
		// Passes the address and the id, with the id as a string.
		case R.id.tv_details_check_shop:
			Intent vipIntent = new Intent(getActivity(),
					DetailActivity.class);
			vipIntent.putExtra("style_id", 100000050);
			vipIntent.putExtra("address", model.getLocation());
			vipIntent.putExtra("id", String.valueOf(id));
			startActivity(vipIntent);
			break;
		case R.id.tv_details_request_vip:
			Intent requestIntent = new Intent(getActivity(),
					DetailActivity.class);
			requestIntent.putExtra("style_id", 100000049);
			requestIntent.putExtra("id", String.valueOf(id));
			startActivity(requestIntent);
			break;
		// Opens the shop URL; this row is visible only when that URL is non-empty.
		case R.id.tv_take_a_stroll:
			Intent strollIntent = new Intent(getActivity(),
					DetailToolActivity.class);
			strollIntent.putExtra("intentKey", model.getShopUrl());
			strollIntent.putExtra("style_id", 100000003);
			strollIntent.putExtra("title", getString(R.string.style_goodsinfo_detail));

			getActivity().startActivity(strollIntent);
			break;
		// Passes the id as a string under "intentKey", not under "id".
		case R.id.tv_checkout_product:
			Intent intents = new Intent(getActivity(),
					DetailActivity.class);
			intents.putExtra("style_id", 100000014);
			intents.putExtra("intentKey", String.valueOf(id));
			startActivity(intents);
			break;
		case R.id.tv_spread_exercise:
			Intent exerciseIntent = new Intent(getActivity(),
					DetailActivity.class);
			exerciseIntent.putExtra("style_id", 100000047);
			exerciseIntent.putExtra("id", String.valueOf(id));
			startActivity(exerciseIntent);
			break;
		case R.id.tv_more_details:
			Intent moreIntent = new Intent(getActivity(),
					DetailActivity.class);
			moreIntent.putExtra("style_id", 100000046);
			moreIntent.putExtra("id", String.valueOf(id));
			startActivity(moreIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Releases what this fragment started: the request task, the load dialog, the scroll Runnable
	 * and the tagged bitmaps.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (dataAsyncTask != null) {
			// Passing true allows the running task to be interrupted.
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// The Runnable is removed only when it could have been posted, that is, when there was
		// more than one image.
		if(urls != null && urls.size() > 1){
			imagePager.removeCallbacks(scrollRunnable);
		}
		// Recycles the bitmaps the loader holds under this fragment's tag for these URLs, the same
		// tag used by instantiateItem.
		AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext())
		.recycleBitmaps(TAG, urls);
	}

	/**
	 * Creates one ImageView per image up front, each showing a placeholder. instantiateItem adds
	 * the stored view for a position and starts loading its image, and destroyItem removes that
	 * same view, so each position always reuses one view.
	 */
	private class HeadPagerAdapter extends PagerAdapter{
		private List<ShopImageModel> images;
		private List<ImageView> views;
		
		public HeadPagerAdapter(List<ShopImageModel> images) {
			this.images = images;
			views = new ArrayList<ImageView>();
			for(int i = 0 ; i < images.size() ; i ++){
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageResource(R.drawable.default_640x450);
				views.add(iv);
			}
		}
		
		@Override
		public int getCount() {
			// The count equals the number of images, because exactly one view was created for each
			// image.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the view itself, so identity is the match.
			return view == obj;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView cv = views.get(position);
			container.addView(cv);
			// Loads under this fragment's TAG so onDestroyView can recycle the same bitmaps.
			AsyncTaskLoaderImage.getInstance(
					getActivity().getApplicationContext()).loadAsync(TAG, images.get(position).getImg(),
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap,
								String url) {
							// The view update is posted through mHandler rather than made inside
							// the loader callback.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// A missing or already recycled bitmap falls back to the
									// placeholder.
									if (bitmap == null || bitmap.isRecycled()) {
										cv.setImageResource(R.drawable.default_640x450);
									} else {
										// A bitmap arriving after the fragment is no longer added is
										// recycled instead of shown, so it is not kept by a view
										// that is gone.
										if (isAdded()) {
											// A two-layer drawable that cross-fades to the loaded
											// bitmap over 300 ms.
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	getResources(),
																	bitmap) });
											cv.setImageDrawable(td);
											td.startTransition(300);
										} else {
											bitmap.recycle();
										}

									}
								}
							});
						}
					});
			return cv;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for this position; the view stays in the list and is added
			// again when the page returns.
			container.removeView(views.get(position));
		}
	}
}
