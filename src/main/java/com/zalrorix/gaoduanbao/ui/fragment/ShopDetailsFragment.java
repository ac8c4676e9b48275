/*
 * Shows the detail screen for one shop-like entry whose id, type and collect type arrive as
 * activity intent extras, loads its data asynchronously and fills the views from the result.
 * initData reads the extras and builds the helpers. setUpViews reads isFavor and curType, so
 * initData must run before initViews. initWidgetActions wires every clickable view to onClick and
 * fires the first request. The helper's postExecute passes the result to updateView, which shows
 * either the error view or the content through updateMyView. onDestroyView cancels the pending
 * task, stops the image auto-scroll and recycles the bitmaps loaded under this fragment's TAG.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.annotation.SuppressLint;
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.FavorModel;
import com.zalrorix.gaoduanbao.service.model.ShopDetailModel;
import com.zalrorix.gaoduanbao.service.model.ShopImageModel;
import com.zalrorix.gaoduanbao.service.net.json.ShopDetailsJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.util.ShareStringUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.DrawerViewCollection;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The fragment is the single click listener for every interactive view, and onClick dispatches on
 * the view id; the loaded model, phone list and image URLs are kept in fields so click handlers
 * can reach them after the response arrives.
 */
public class ShopDetailsFragment extends BaseRaindrop3Fragment implements View.OnClickListener {
	
	/**
	 * Keys of the intent extras read in initData; TYPE is mandatory, while a missing ID or
	 * COLLECT_TYPE falls back to 0.
	 */
	public static final String ID = "id", COLLECT_TYPE = "collectType",TYPE="type" ;

	private View backBtn;
	private Button share, comment, collect;
	private DrawerViewCollection drawer;
	private AlertDialog.Builder builder;
	
	private TextView titleView;
	private TextView shopName;
	private ViewPager imagePager;
	private TextView location, phone, nameCard, qq, webSite,qrCode, introduce;
	private TextView checkShop, requestVip, other, officialWebsite,takeastroll,checkoutProduct;
	private TextView tinyWebsiteText;
	private View qqLine, webSiteLine, nameCardLine, qrCodeLine,officialWebsiteLine;
	private View webSiteLayout, nameCardLayout, qrCodeLayout,officialWebsiteLayout;
	private TextView moreDetails;
	private ViewGroup twoMenuLayout, threeMenuLayout;
	private TextView spreadExercise;
	private LinearLayout centerTableCells;
	private FrameLayout bottomSelectLayout;
	/**
	 * Views shown only when the loaded model reports membership; updateMyView toggles all of them
	 * together.
	 */
	private List<View> nonVipHideViews;
	
	
	/**
	 * Local favor state, first read from FavorServiceHelper in initData and then flipped in
	 * onClick without re-reading storage.
	 */
	private boolean isFavor;
	/**
	 * Phone numbers split from the tel fields in updateMyView; it stays null until data loads, so
	 * a phone click before then does nothing.
	 */
	private String[] strs;
	private int collectType;
	private long id;
	private String curType;
	/**
	 * Set only after a successful, non-error response; share, comment, collection and location
	 * check it for null before use.
	 */
	private ShopDetailModel model;
	
	private DataJsonAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private ShopDetailsJsonHelper jsonHelper;
	private DataAsyncTaskPool dataPool;
	private FavorServiceHelper favorServiceHelper;

	private ScrollView contentBox;
	private ErrorEmptyView errorView;
	/**
	 * Image URLs in pager order; its size decides whether auto-scroll runs, and onDestroyView
	 * passes it to recycleBitmaps.
	 */
	private Collection<String> urls;
	
	private RaindropDialog raindropDialog; 
	private String level;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment; image
	 * callbacks post through it before touching views.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void initData() {
		collectType = getActivity().getIntent().getIntExtra(COLLECT_TYPE, 0);
		id = getActivity().getIntent().getLongExtra(ID, 0);
		curType = getActivity().getIntent().getStringExtra(TYPE);
		level = getActivity().getIntent().getStringExtra("level_type");
		raindropDialog = new RaindropDialog();
		// The level dialog is always prepared, but it is shown only when the "level_type" extra is
		// non-empty.
		raindropDialog.levelDialog(getActivity(), level);
		if(!TextUtils.isEmpty(level)){
			raindropDialog.showLevelDialog();
		}
		// Fails fast, because setUpDetailsType and the request both call methods on curType.
		if (curType == null) {
			throw new IllegalArgumentException(
					"must argument with one type of menu!");
		}
		
		favorServiceHelper = new FavorServiceHelper(getActivity());
		// Favor lookup is keyed by collectType plus the id as a string, the same pair later used
		// by favor and unFavor.
		isFavor = favorServiceHelper.isFavor(collectType, String.valueOf(id));

		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ShopDetailsJsonHelper(context);
		// The result that reaches postExecute goes to updateView unchanged, and updateView decides
		// between error handling and content.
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
			}
		};
	
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.details_layout, null);
		setUpViews(v);
		return v;
	}

	/**
	 * Binds views and applies per-type visibility; collect starts selected when the entry is
	 * already a favorite.
	 */
	protected void setUpViews(View v) {
		backBtn = v.findViewById(R.id.back_text);
		
		share = (Button) v.findViewById(R.id.share);
		comment = (Button) v.findViewById(R.id.comment);
		collect = (Button) v.findViewById(R.id.collection);
		collect.setSelected(isFavor);
		
		titleView = (TextView) v.findViewById(R.id.title_text);
		shopName = (TextView) v.findViewById(R.id.tv_details_name);
		imagePager = (ViewPager) v.findViewById(R.id.vp_details_image);
		// One-shot layout listener that sets the pager height to half its measured width (720 px
		// wide gives 360 px high). It removes itself after the first pass, so the setLayoutParams
		// call does not retrigger it on every layout.
		imagePager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imagePager.getLayoutParams();
				params.height = imagePager.getWidth()/2;
				imagePager.setLayoutParams(params);
				imagePager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		location = (TextView) v.findViewById(R.id.tv_details_location);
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
		webSiteLine = v.findViewById(R.id.v_website_line);
		nameCardLine = v.findViewById(R.id.v_namecard_line);
		qrCodeLine = v.findViewById(R.id.v_qrcode_line);
		webSiteLayout = v.findViewById(R.id.ll_website);
		nameCardLayout = v.findViewById(R.id.ll_namecard);
		qrCodeLayout = v.findViewById(R.id.ll_qrcode);
		
		officialWebsite = (TextView) v.findViewById(R.id.tv_details_official_website);
		officialWebsiteLayout = v.findViewById(R.id.ll_official_website);
		officialWebsiteLine = v.findViewById(R.id.v_official_website_line);
		takeastroll=(TextView)v.findViewById(R.id.tv_take_a_stroll);
		checkoutProduct=(TextView)v.findViewById(R.id.tv_checkout_product);
		// Hidden until updateMyView finds productShow equal to 1.
		checkoutProduct.setVisibility(View.GONE);
		spreadExercise = (TextView) v.findViewById(R.id.tv_spread_exercise);
		
		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		drawer = (DrawerViewCollection) v.findViewById(R.id.drawer);
		contentBox = (ScrollView)v.findViewById(R.id.sv_contentbox);
		// A single builder is shared with the phone click: title and cancel button are set once
		// here, and the items are replaced on each click.
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(resourceUtil.getString("title_warn"));
		builder.setNegativeButton(resourceUtil.getString("do_cancle"),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});
		builder.create();
		
		moreDetails = (TextView) v.findViewById(R.id.tv_more_details);
		twoMenuLayout = (ViewGroup) v.findViewById(R.id.ll_two_menu_layout);
		threeMenuLayout = (ViewGroup) v.findViewById(R.id.ll_three_menu_layout);
		tinyWebsiteText = (TextView) v.findViewById(R.id.tv_details_tiny_website_text);
		centerTableCells = (LinearLayout) v.findViewById(R.id.ll_details_table_cell_layout);
		bottomSelectLayout = (FrameLayout) v.findViewById(R.id.vs_bottom_menu_switcher);
		// These three views are gated by membership in updateMyView.
		nonVipHideViews = new ArrayList<View>();
		nonVipHideViews.add(centerTableCells);
		nonVipHideViews.add(bottomSelectLayout);
		nonVipHideViews.add(other);
		
		setUpDetailsType();
	}

	/**
	 * Type "1" or "6" shows the three-item menu, QQ row and opening-time row; "5" shows
	 * more-details and the opening-time row; "2" shows the two-item menu and relabels the
	 * tiny-website text. The title is set only for 1, 5 and 6, and any other value keeps the
	 * layout defaults.
	 */
	private void setUpDetailsType() {
		if(curType.equals("1") || curType.equals("6")){
			threeMenuLayout.setVisibility(View.VISIBLE);
			qq.setVisibility(View.VISIBLE);
			other.setVisibility(View.VISIBLE);
			qqLine.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.details));
		} else if(curType.equals("5")){
			moreDetails.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.details));
			other.setVisibility(View.VISIBLE);
		} else if(curType.equals("2")) {
			twoMenuLayout.setVisibility(View.VISIBLE);
			tinyWebsiteText.setText(R.string.official_website);
		}
	}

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
	 * Each call configures jsonHelper with id and type and builds a fresh task, so a retry never
	 * reuses an earlier one; dataAsyncTask holds only the latest task for cancellation.
	 */
	private void initNetWork() {
		jsonHelper.updateData(String.valueOf(id), curType);//请求数据
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask);
	}
	
	private void updateView(Object object) {
		// The loading dialog was opened by preExecute and is closed here whatever the outcome.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		// Three outcomes: null or ErrorModel, a BaseModel flagged as error, or success. Both error
		// branches show the error view, and the last two also toast a message converted by
		// ErrorCodeUtil.
		if (object == null) {
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getActivity()
							.getApplicationContext(), errorModel.getErrorCode()));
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
				contentBox.setVisibility(View.VISIBLE);
				errorView.hide();
				model = (ShopDetailModel) object;
				// The id from the intent is stamped onto the model, so unFavor and the comment
				// screen use the same id the request was made with.
				model.setId(id);
				updateMyView(model);
			}
		}

	}
	
	private void updateMyView(ShopDetailModel model) {
		String tels;
		// A single number gives tels = tel; with tel2 it becomes "tel,tel2", for example
		// "123,456". That string is shown as is and split on commas into strs {"123","456"} for
		// the dial dialog.
		if (TextUtils.isEmpty(model.getTel2())) {
			tels = model.getTel();
			phone.setText(tels);
		} else {
			tels = model.getTel() + "," + model.getTel2();
			phone.setText(tels);
		}
		List<String> telphones = StringUtil.getTokenizer(tels, ",");
		strs = telphones.toArray(new String[telphones.size()]);

		shopName.setText(model.getName());
		location.setText(model.getLocation());
		introduce.setText(model.getInfo());

		String qqStr = model.getQq();
		// Each optional contact field follows one rule: empty hides its row and separator,
		// otherwise the text is set and both are shown. The QQ number is also stored as the view
		// tag for the clipboard copy.
		if (TextUtils.isEmpty(qqStr)) {
			qq.setVisibility(View.GONE);
			qqLine.setVisibility(View.GONE);
		} else {
			qq.setTag(qqStr);
			qq.setText(qqStr);
			qq.setVisibility(View.VISIBLE);
			qqLine.setVisibility(View.VISIBLE);
		}

		String webSiteStr = model.getWebSite();// 微型网站
		if (TextUtils.isEmpty(webSiteStr)) {
			webSiteLayout.setVisibility(View.GONE);
			webSiteLine.setVisibility(View.GONE);
		} else {
			webSite.setText(webSiteStr);
			webSiteLayout.setVisibility(View.VISIBLE);
			webSiteLine.setVisibility(View.VISIBLE);
		}
		
		String officialWebSiteStr = model.getOfficialWebsite();
		if (TextUtils.isEmpty(officialWebSiteStr)) {
			officialWebsiteLayout.setVisibility(View.GONE);
			officialWebsiteLine.setVisibility(View.GONE);
		} else {
			officialWebsite.setText(officialWebSiteStr);
			officialWebsiteLayout.setVisibility(View.VISIBLE);
			officialWebsiteLine.setVisibility(View.VISIBLE);
		}

		String cardStr = model.getNameCard();// 名片
		if (TextUtils.isEmpty(cardStr)) {
			nameCardLayout.setVisibility(View.GONE);
			nameCardLine.setVisibility(View.GONE);
		} else {
			nameCard.setText(cardStr);
			nameCardLayout.setVisibility(View.VISIBLE);
			nameCardLine.setVisibility(View.VISIBLE);
		}

		String qrStr = model.getQrCode();// 微信/二维码
		if (TextUtils.isEmpty(qrStr)) {
			qrCodeLayout.setVisibility(View.GONE);
			qrCodeLine.setVisibility(View.GONE);
		} else {
			qrCode.setText(qrStr);
			qrCodeLayout.setVisibility(View.VISIBLE);
			qrCodeLine.setVisibility(View.VISIBLE);
		}
		
		// Non-members lose the table cells, bottom menu and opening-time row.
		for (View v : nonVipHideViews) {
			v.setVisibility(model.isMember() ? View.VISIBLE: View.GONE);
		}

		requestVip.setVisibility(model.isShowApply() ? View.VISIBLE : View.GONE);

		// The stroll link needs a non-empty shop URL; the product link needs productShow equal to
		// 1.
		takeastroll.setVisibility(TextUtils.isEmpty(model.getShopUrl())?View.GONE:View.VISIBLE);
		checkoutProduct.setVisibility(model.getProductShow()==1?View.VISIBLE:View.GONE);
		
		List<ShopImageModel> images = model.getImgList();
		urls = new ArrayList<String>();
		// URLs are collected in the same order as the adapter's pages, so scroll indices and image
		// positions match.
		for (ShopImageModel im : images) {
			urls.add(im.getImg());
		}
		imagePager.setAdapter(new HeadPagerAdapter(images));
		// Auto-scroll starts only with two or more images; onDestroyView applies the same size
		// check before removing the runnable.
		if (urls.size() > 1) {
			imagePager.post(scrollRunnable);
		}
	}
	
	// Cycles the image pager every two seconds
	private Runnable scrollRunnable = new Runnable() {
		

		// Index of the next page to show. With three images the sequence runs 0,1,2,0,1,…, because
		// the index wraps to 0 once it equals urls.size(). The runnable reposts itself each time,
		// so it keeps running until onDestroyView removes it.
		int item = 0;

		@Override
		public void run() {
			if (item == urls.size()) {
				item = 0;
			}
			imagePager.setCurrentItem(item, true);
			imagePager.postDelayed(this, 2000);

			item++;
		}
	};


	/**
	 * Hides the content and shows the error view, whose click runs initNetWork again.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		contentBox.setVisibility(View.GONE);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_view:
			initNetWork();
			break;
		case R.id.back_text:
			getActivity().finish();
			break;
		case R.id.share:
			// Sharing needs both a loaded model and a host activity that is a BaseShareActivity;
			// otherwise the click is ignored.
			if (getActivity() instanceof BaseShareActivity && model != null) {
				((BaseShareActivity) getActivity()).showShareDialog(
						ShareStringUtil.getShareContentStr(getActivity(),
								getString(R.string.share_shop),
								model.getName(), model.getDetailUrl()));
			}

			break;
		case R.id.comment:
			if (model != null) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("style_id", 100000010);
				intent.putExtra("intentKey", model);
				intent.putExtra("comment_type", curType);
				startActivity(intent);
			}
			break;
		case R.id.collection:
			if (model != null) {
				// A user who is not logged in gets a warning and the login screen, and the favor
				// state stays unchanged.
				if(!LoginUtil.isLogin(getActivity())){
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
					LoginUtil.goToLogin(getActivity());
					break;
				}
				// Favoring stores the FavorModel converted for collectType as JSON under its own
				// id, and unfavoring removes by the model id as a string. isFavor, the button
				// selection and the drawer message all update at once.
				if (!isFavor) {
					isFavor = true;
					Gson gson = new Gson();
					FavorModel favorModel = model.convertModel(collectType);
					favorServiceHelper.favor(collectType, favorModel.getId(),
							gson.toJson(favorModel));
					drawer.setText(getActivity().getString(
							R.string.collection_success));
					collect.setSelected(true);
				} else {
					isFavor = false;
					favorServiceHelper.unFavor(collectType,
							String.valueOf(model.getId()));
					drawer.setText(getActivity().getString(
							R.string.cancel_collection_success));
					collect.setSelected(false);
				}
				drawer.toShow();
			}
			break;
		case R.id.tv_details_location:
			// The map screen opens only when both latitude and longitude are non-empty; it
			// receives model.convert(), not the model.
			if(model!=null&&!TextUtils.isEmpty(model.getLat())&&!TextUtils.isEmpty(model.getLon())){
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
			// Items are reset on the shared builder at each click, and the tapped index picks the
			// number passed to the dialer.
			if (strs != null && strs.length > 0) {
				builder.setItems(strs,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SystemIntentUtil.gotoTel(getActivity(),
										strs[which]);

							}
						});
				builder.show();
			}
			break;
		case R.id.tv_details_qq:
			@SuppressWarnings("deprecation")
			ClipboardManager clip = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the tag set in updateMyView, not the visible text.
			clip.setText((String) qq.getTag());// 复制
			Toast.makeText(context, R.string.already_copy_to_clipboard,
					Toast.LENGTH_SHORT).show();
			break;
		// The web-style rows (official site, tiny website, name card, QR code, stroll) all open
		// DetailToolActivity with style_id 100000003 and the row's URL as intentKey; only the
		// title differs.
		case R.id.tv_details_official_website:
			Intent officialIntent = new Intent(getActivity(), DetailToolActivity.class);
			officialIntent.putExtra("intentKey", model.getOfficialWebsite());
			officialIntent.putExtra("style_id", 100000003);
			officialIntent.putExtra("title", getString(R.string.official_website_short));
			getActivity().startActivity(officialIntent);
			break;
			
		case R.id.tv_details_tiny_website:
			Intent intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("intentKey", model.getWebSite());
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title", getString(R.string.tiny_website_short));
			getActivity().startActivity(intent);
			break;
		case R.id.tv_details_tiny_namecard:
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("intentKey", model.getNameCard());
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title", getString(R.string.tiny_idcard_short));
			getActivity().startActivity(intent);
			break;
		case R.id.tv_details_qrcode:
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("intentKey", model.getQrCode());
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title", getString(R.string.namecard_qrcode));
			getActivity().startActivity(intent);
			break;
		// The remaining rows open DetailActivity with their own style_id, and ids are sent as
		// strings.
		case R.id.tv_opentime_and_other:// 营业时间及其他
			Intent otherIntent = new Intent(getActivity(),DetailActivity.class);
			otherIntent.putExtra("style_id", 100000048);
			otherIntent.putExtra("models",model.getInfos());
			startActivity(otherIntent);
			break;

		case R.id.tv_details_check_shop:// 查看所有供应商
			Intent vipIntent = new Intent(getActivity(), DetailActivity.class);
			vipIntent.putExtra("style_id", 100000050);
			vipIntent.putExtra("address", model.getLocation());
			vipIntent.putExtra("id", String.valueOf(id));
			startActivity(vipIntent);
			break;

		case R.id.tv_details_request_vip:// 申请VIP供应商
			Intent requestIntent = new Intent(getActivity(),
					DetailActivity.class);
			requestIntent.putExtra("style_id", 100000049);
			requestIntent.putExtra("id", String.valueOf(id));
			startActivity(requestIntent);
			break;
		
		case R.id.tv_take_a_stroll:
			Intent strollIntent = new Intent(getActivity(), DetailToolActivity.class);
			strollIntent.putExtra("intentKey", model.getShopUrl());
			strollIntent.putExtra("style_id", 100000003);
			strollIntent.putExtra("title", getString(R.string.style_goodsinfo_detail));
			getActivity().startActivity(strollIntent);
			break;
		case R.id.tv_checkout_product:
			intent=new Intent(getActivity(), DetailActivity.class);
			intent.putExtra("style_id", 100000014);
			intent.putExtra("intentKey", String.valueOf(id));
			startActivity(intent);
			break;
		case R.id.tv_spread_exercise:
			Intent exerciseIntent = new Intent(getActivity(),DetailActivity.class);
			exerciseIntent.putExtra("style_id", 100000047);
			exerciseIntent.putExtra("id", String.valueOf(id));
			startActivity(exerciseIntent);
			break;
		case R.id.tv_more_details:
			Intent moreIntent = new Intent(getActivity(),DetailActivity.class);
			moreIntent.putExtra("style_id", 100000046);
			moreIntent.putExtra("id", String.valueOf(id));
			startActivity(moreIntent);
			break;
		default:
			break;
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
		// The runnable was posted only when there were at least two URLs, so removal uses the same
		// condition.
		if (urls != null && urls.size() > 1) {
			imagePager.removeCallbacks(scrollRunnable);
		}
		// Bitmaps were loaded under this fragment's TAG, so recycling by TAG and URL list releases
		// exactly this screen's images.
		AsyncTaskLoaderImage.getInstance(
				getActivity().getApplicationContext()).recycleBitmaps(TAG, urls);
	}
	
	 /**
	  * Creates one ImageView per image up front, each showing the placeholder. instantiateItem
	  * attaches the prebuilt view and starts its asynchronous load, and destroyItem detaches it
	  * but keeps it in the list for reuse.
	  */
	 private class HeadPagerAdapter extends PagerAdapter {
	    	private List<View> views;
	    	private List<ShopImageModel> images;
	    	public HeadPagerAdapter(List<ShopImageModel> images){
	    		this.images = images;
	    		views = new ArrayList<View>();
	    		for (int i = 0; i < images.size(); i++) {
	    			ImageView iv = new ImageView(context);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    			iv.setLayoutParams(lp);
	    			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    			iv.setImageResource(R.drawable.default_640x450);
	    			views.add(iv);
	    		}
	    	}


			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough here.
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final ImageView cv = (ImageView) views.get(position);
				container.addView(cv);
				// Every page start a new load, keyed by TAG so onDestroyView can recycle it later.
				AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext())
				.loadAsync(TAG, images.get(position).getImg(),
						new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									String url) {
								// The load callback is posted through mHandler so the ImageView is
								// updated on the handler's thread.
								mHandler.post(new Runnable() {

									@SuppressWarnings("deprecation")
									@Override
									public void run() {
										
										if (bitmap != null
												&& !bitmap.isRecycled()) {
											// When the fragment is no longer added, the bitmap is
											// recycled instead of displayed. A null or recycled
											// bitmap falls back to the default picture.
											if (isAdded()) {
												// Fades from transparent to the loaded bitmap over
												// 300 ms.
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
										} else {
											cv.setImageResource(R.drawable.default_640x450);
										}
									}
								});
							}
						});

				return cv;
			}


			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view stays in the list, so a later instantiateItem at this position re-adds
				// the same ImageView and loads it again.
				container.removeView(views.get(position));
			}
	    }
}
