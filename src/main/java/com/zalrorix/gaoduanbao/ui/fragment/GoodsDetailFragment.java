/*
 * Shows one product's detail screen and its actions. initData reads a GoodsModel from the host
 * activity's intent or the fragment arguments, looks up its favourite state and starts an XML load
 * through a task pool while a loading dialog is shown. The dataServiceHelper callback gets the
 * result: on failure it shows an error view whose retry repeats the request, and on success it
 * fills the price, text, custom attributes, comments and an image pager, then stores infoModel.
 * The shared click listener acts only once infoModel is set, leading to comments, a purchase page,
 * a store page, sharing, a phone call or the attribute dialog for buying or adding to the cart.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.CustomModel;
import com.zalrorix.gaoduanbao.service.model.FavorModel;
import com.zalrorix.gaoduanbao.service.model.GoodsInfoModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsInfoXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.GoodsDetailImgAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.ShareStringUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.DrawerViewCollection;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;
import com.zalrorix.gaoduanbao.ui.widget.PointView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.GoodsAttributeDialog;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 说明：商品详情界面
 */
public class GoodsDetailFragment extends BaseDetailFragment implements Raindrop3Consant{

	
	/** load_mode */
	public static final int LOAD_MODE = 1;
	
	private TextView priceView = null;
	private TextView originalView = null;
	private TextView goodsDescView = null;
	private TextView goodsTitleView = null;
	private LinearLayout commentLayout = null;
	private LinearLayout customLayout = null;
	private Button buyBtn = null;
	private Button shopBtn = null;

	private TextView commentTitleView = null;
	private View customTitleView = null;
	private MainViewPager imgViewPager = null;
	private GoodsDetailImgAdapter imgAdapter = null;
	private PointView pointView = null;
	private Button favorBtn = null;
	private DrawerViewCollection drawerView = null;
	private ErrorEmptyView errorView = null;
	private View scrollView = null;
	private DataAsyncTaskPool dataPool = null;
	private GoodsInfoXmlHelper xmlHelper = null;
	/**
	 * Comes from the "intentKey" intent extra or, failing that, the arguments bundle; initData and
	 * request dereference it without a null check, so one of the two must carry a GoodsModel.
	 */
	private GoodsModel model;
	private LoadingDialog myDialog = null;
	private DataXmlAsyncTask dataAsyncTask = null;
	/**
	 * Stays null until a LOAD_MODE load succeeds; the click listener ignores every click while it
	 * is null, so no button works before the data arrives.
	 */
	private GoodsInfoModel infoModel = null;
	private View viewPageLayout;
	private FavorServiceHelper favorServiceHelper;
	/**
	 * Local favourite flag, first read from FavorServiceHelper under category 5 and then flipped
	 * by favorBtn so the button state and the stored favourite stay in step.
	 */
	private boolean isFavor;

	@Override
	protected void initData() {
		super.initData();
		// The intent extra wins; the arguments bundle is only read when the activity intent has no
		// "intentKey" value.
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		// Defaults to -1 when absent; initViews hides the whole buy box only when this value is 6.
		fromOrderConfrim = this.getActivity().getIntent()
				.getIntExtra("fromOrderConfirm", -1);			
		if (object == null && getArguments() != null) {
			// 从bundle获取
			object = getArguments().getSerializable("intentKey");
		}		
		model = (GoodsModel) object;
		favorServiceHelper = new FavorServiceHelper(getActivity());
		// Category 5 is the same value passed to favor, unFavor and convertModel, so all favourite
		// calls for goods use one key space.
		isFavor = favorServiceHelper.isFavor(5, model.getId());
		
		if (myDialog == null) {
			myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
			myDialog.setCancelable(false);
			// The listener returns true for every key, so all key events are consumed; only back
			// does anything, and it cancels the dialog even though setCancelable(false) blocks
			// normal dismissal.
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
		}
		request();
	}

	/**
	 * Builds a new helper, pool and task on each call, so the retry from errorData starts a fresh
	 * load. LOAD_MODE is passed as the extra argument and comes back as obj[0] in postExecute,
	 * where it picks the branch that handles the result.
	 */
	private void request() {
		xmlHelper = new GoodsInfoXmlHelper(model.getId(), this.getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(
				TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, LOAD_MODE);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView= inflater.inflate(R.layout.raindrop3_style_goodsinfo, container,false);
		super.initViews(mainView);
		scrollView = mainView.findViewById(R.id.scrollView);
		TextView titleView = (TextView) mainView.findViewById(R.id.backbar_title);
		titleView.setText(R.string.style_goodsinfo_detail);
		errorView = (ErrorEmptyView) mainView.findViewById(R.id.error_view);
		drawerView = (DrawerViewCollection) mainView.findViewById(R.id.drawer);

		buyBtn = (Button) mainView.findViewById(R.id.buy);
		buyBtn.setOnClickListener(click);
		shopBtn = (Button) mainView.findViewById(R.id.shop);
        shopBtn.setOnClickListener(click);
        
	    buyBtnBox = (RelativeLayout)mainView.findViewById(R.id.buy_btn_box);
        buyNow = (Button)mainView.findViewById(R.id.buy_now_btn);
        joinShoppingCart = (Button)mainView.findViewById(R.id.join_shopping_cart_btn);
        
        // Three cases: from the order-confirm screen (6) the box is hidden; otherwise the
        // is_show_buy string resource decides, "1" showing it with listeners and "0" hiding it.
        // Any other resource value leaves the layout's own visibility and attaches no listeners to
        // the two buttons.
        if (fromOrderConfrim == 6) {
        	buyBtnBox.setVisibility(View.GONE);
        } else {
        	if (this.getString(R.string.is_show_buy).equals("1")) {            	
                buyBtnBox.setVisibility(View.VISIBLE);
                buyNow.setOnClickListener(click);
                joinShoppingCart.setOnClickListener(click);
            } else if (this.getString(R.string.is_show_buy).equals("0")) {
                buyBtnBox.setVisibility(View.GONE);
            }
        }

		Button comment = (Button) mainView.findViewById(R.id.comment);
		comment.setOnClickListener(click);

		Button shareBtn = (Button) mainView.findViewById(R.id.share);
		shareBtn.setOnClickListener(click);

		favorBtn = (Button) mainView.findViewById(R.id.collection);
		if (isFavor) {
			favorBtn.setSelected(true);
		} else { 
			favorBtn.setSelected(false);
		}

		imgViewPager = (MainViewPager) mainView.findViewById(R.id.imgViewPager);

		// The pager's parent is the view that gets resized, and its layout params are cast to
		// LinearLayout.LayoutParams below.
		viewPageLayout = (View)imgViewPager.getParent();
		
		imgViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			//计算水平滑动布局宽高部分，固定比例模式计算ViewPager布局宽高
			public void onGlobalLayout() {
				// Sizes the parent to a 4:3 frame from the measured pager width, for example 1080
				// px wide gives 1080*3/4 = 810 px high; integer division drops any fraction.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPageLayout.getLayoutParams();
				layoutParams.width = imgViewPager.getWidth();
				layoutParams.height = imgViewPager.getWidth()*3/4;
				viewPageLayout.setLayoutParams(layoutParams);

                // Removing the listener after the first pass keeps the resize from running again
                // on every later layout.
                imgViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
			}
		});
		//传入滑动冲突view的id
		imgViewPager.packConflictViewId("scrollView");
		
		pointView = (PointView) mainView.findViewById(R.id.pointView);
		priceView = (TextView) mainView.findViewById(R.id.price);
		originalView = (TextView) mainView.findViewById(R.id.original);
		goodsDescView = (TextView) mainView.findViewById(R.id.goodsInfo);
		goodsTitleView = (TextView) mainView.findViewById(R.id.goodsTitle);

		commentLayout = (LinearLayout) mainView
				.findViewById(R.id.commentLayout);
		customLayout = (LinearLayout) mainView.findViewById(R.id.customLayout);

		commentTitleView = (TextView) mainView.findViewById(R.id.commentTitle);

		tel = (TextView) mainView.findViewById(R.id.tel_text);
		tel.setOnClickListener(click);
		customTitleView = mainView.findViewById(R.id.customTitle);

		return mainView;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// 关注
		favorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing happens without a model; a user who is not logged in gets a warning and
				// is sent to login before any favourite change.
				if (model != null) {
					if (!LoginUtil.isLogin(getActivity())) {
						ToastUtil.warnMessageById(
								getActivity().getApplicationContext(),
								"no_login_warn");
						LoginUtil.goToLogin(getActivity());
						return;
					}
					
					// Adding converts the goods to a FavorModel and stores it as JSON under that
					// model's id; removing uses the goods id directly. Either way the flag, button
					// state and drawer message are updated together.
					if(!isFavor) {
						isFavor = true;
						Gson gson = new Gson();
						FavorModel favorModel = model.convertModel(5);
						favorServiceHelper.favor(5, favorModel.getId(), gson.toJson(favorModel));
						drawerView.setText(getActivity().getString(
								R.string.collection_success));
						favorBtn.setSelected(true);
					} else {
						isFavor = false;
						favorServiceHelper.unFavor(5, model.getId());
						drawerView.setText(getActivity().getString(
								R.string.cancel_collection_success));
						favorBtn.setSelected(false);
					}
					drawerView.toShow();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the attribute dialog left open when the user returns to this screen, for example
		// after leaving it through the dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every branch below relies on the loaded data, so all clicks before a successful load
			// are ignored.
			if (infoModel != null) {
				int id = v.getId();
				if (id == R.id.comment) {
					// 跳到评论列表界面
					startCommentList(infoModel);
				} else if (id == R.id.buy) {
					// 购买
					toBuyInfo(v);

				} else if (id == R.id.shop) {
					// 跳到门店
			        Intent intent = new Intent(getActivity(), DetailToolActivity.class);
			        intent.putExtra("style_id", 100000015);
			        // The store screen gets the id of the loaded goods plus a title from
			        // resourceUtil.
			        intent.putExtra("goodId", infoModel.getId());
			        intent.putExtra("title", resourceUtil.getString("shop_product_title"));
			        startActivity(intent);

				} else if (id == R.id.share) {
					// 分享
					if (getActivity() instanceof BaseShareActivity) {
						if ( infoModel != null)
							((BaseShareActivity) getActivity()).showShareDialog(ShareStringUtil
							  .getShareContentStr(getActivity(),resourceUtil.getString("share_goods"),infoModel.getName()));
					}
				} else if (id == R.id.tel_text) {
					// 电话
					if (!TextUtils.isEmpty(infoModel.getTel())) {
						// Only dials when the loaded data has a phone number; otherwise the click
						// does nothing.
						SystemIntentUtil.gotoTel(getActivity(), infoModel.getTel());
					}
				} else if (id == R.id.buy_now_btn) {
					if (LoginUtil.isLogin(getActivity())) {
						// type decides which mode initShareViews builds the dialog in: BUY_NOW
						// gives mode 1 and JOIN_IN_SHOOPING_CAR gives mode 2; both buttons share
						// the same login check.
						type = BUY_NOW;
						initShareViews(infoModel);
						showDialog();
					} else {
						ToastUtil.warnMessageById(
								getActivity().getApplicationContext(),
								"no_login_warn");
						LoginUtil.goToLogin(getActivity());
					}
					
				} else if (id == R.id.join_shopping_cart_btn) {
					
					if (LoginUtil.isLogin(getActivity())) {
						type = JOIN_IN_SHOOPING_CAR;
						initShareViews(infoModel);
						showDialog();
					} else {
						ToastUtil.warnMessageById(
								getActivity().getApplicationContext(),
								"no_login_warn");
						LoginUtil.goToLogin(getActivity());
					}
				}
			}
		}

		private void toBuyInfo(View v) {
			// The tag holds the purchase URL set by uiAdapter; with no URL the button is hidden
			// there and this method does nothing.
			String url = (String) v.getTag();
			// 通过url跳到网页
			if (!TextUtils.isEmpty(url)) {
		        Intent intent = new Intent(getActivity(), DetailToolActivity.class);
		        intent.putExtra("intentKey", url);
		        intent.putExtra("style_id", 100000003);
		        intent.putExtra("title", resourceUtil.getString("style_goodsinfo_buy"));
		        getActivity().startActivity(intent);
			}

		}
	};

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			// Shows the loading dialog only when it exists, is not already up and the fragment is
			// still attached.
			if (myDialog != null && !myDialog.isShowing() && !isDetached())
				myDialog.show();

		}

		@Override
		public Object doInBackground(Object... arg0) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... obj) {
			// Reads back the mode given to dataPool.execute; the cast assumes that argument is
			// always present.
			int mode = (Integer) obj[0];
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
			}
			// A null result and an ErrorModel both end in errorData; the ErrorModel case first
			// shows a toast with its converted error code.
			if (result == null) {
				errorData();
			} else {
				if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(getActivity()
							.getApplicationContext(), ErrorCodeUtil
							.convertErrorCode(getActivity()
									.getApplicationContext(), errorModel
									.getErrorCode()));
					// 错误处理
					errorData();
				} else {
					switch (mode) {
					case LOAD_MODE:
						// Results of other types are ignored: the loading dialog is closed but
						// neither content nor error view changes.
						if (result instanceof GoodsInfoModel) {
							GoodsInfoModel info = (GoodsInfoModel) result;
							// 返回的实体错误
							if (info.isError()) {
								ToastUtil.warnMessageByStr(getActivity()
										.getApplicationContext(),
										ErrorCodeUtil.convertErrorCode(
												getActivity()
														.getApplicationContext(),
												info.getMsg()));
								errorData();
								return;
							}
							// The views are filled before infoModel is set, so the buttons only
							// become active after the whole screen is populated.
							updateView(info);
							infoModel = info;
						}
						break;
					default:
						break;
					}
				}
			}
		}

		// Hides the content and shows the error view; its retry calls request, which builds a new
		// task and shows the loading dialog again.
		private void errorData() {
			errorView.updateView(ErrorEmptyView.MyType.Error,getActivity().getString(R.string.net_result_error));
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

				@Override
				public void onClick() {
					request();
				}
			});
			scrollView.setVisibility(View.GONE);
		}

		// Fills text, comments, custom attributes and images, then swaps the error view for the
		// content.
		private void updateView(final GoodsInfoModel info) {
			// 基本界面逻辑展现
			uiAdapter(info);
			commentAdapter(info);
			customAdapter(info);
			imgAdapter(info);
			scrollView.setVisibility(View.VISIBLE);
			errorView.hide();
		}

		private void imgAdapter(final GoodsInfoModel info) {
			// The adapter is created once and reused, only its URL list being replaced on a later
			// load.
			if (imgAdapter == null) {
				imgAdapter = new GoodsDetailImgAdapter(TAG, getActivity());
			}
			imgAdapter.setUrlList(info.getImgUrlList());
			imgViewPager.setAdapter(imgAdapter);
			imgAdapter.notifyDataSetChanged();
			imgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrollStateChanged(int arg0) {
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				// Keeps the dot indicator and the adapter's current index matched to the page
				// shown.
				public void onPageSelected(int position) {
					pointView.updatePoint(position);
					imgAdapter.setIndex(position);
				}

			});
			// With zero or one image the dots are hidden, but their count is still set and the
			// first point selected.
			if (info.getImgUrlList().size() <= 1) {
				pointView.setVisibility(View.GONE);
			}
			pointView.setPointNum(info.getImgUrlList().size());
			pointView.updatePoint(0);
			imgAdapter.setIndex(0);
		}

		// 商品信息部分布局
		private void uiAdapter(GoodsInfoModel info) {
			priceView.setText(getActivity().getString(
					R.string.style_goodsinfo_price)
					+ info.getPrice());
			originalView.getPaint().setAntiAlias(true);
			// Strikes through the original price; setFlags replaces the paint flags, so
			// anti-aliasing is set again in the same call.
			originalView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			originalView.setText(getActivity().getString(
					R.string.style_goodsinfo_original)
					+ info.getOriginal());

			goodsDescView.setText(info.getInfo());
			goodsTitleView.setText(info.getName());

			// 跳转链接存入tag
			if (TextUtils.isEmpty(info.getPurchaseUrl())) {
				buyBtn.setVisibility(View.GONE);
			} else {
				buyBtn.setVisibility(View.VISIBLE);
				buyBtn.setTag(info.getPurchaseUrl());
			}
			// 设置电话
			if (!TextUtils.isEmpty(info.getTel())) {
				tel.setText(Html.fromHtml("<u>电话："+info.getTel() +"</u>"));
			}

			// 是否显示门店信息
			if (info.getIschain()) {
				shopBtn.setVisibility(View.VISIBLE);
			} else {
				shopBtn.setVisibility(View.GONE);
				if (buyBtn.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buyBtn.getLayoutParams();
					params.rightMargin = 0;
					buyBtn.setLayoutParams(params);

					params = (LinearLayout.LayoutParams) shopBtn.getLayoutParams();
					params.leftMargin = 0;
					shopBtn.setLayoutParams(params);
				}
			}
		}

		private void customAdapter(GoodsInfoModel info) {
			// With no custom attributes their title is hidden; each attribute becomes one
			// "name：value" text view appended to customLayout.
			int sizeCustom = info.getCustomList().getCustomList().size();
			if(sizeCustom==0){
				customTitleView.setVisibility(View.GONE);
			}
			for (int i = 0; i < sizeCustom; i++) {
				CustomModel model = info.getCustomList().getCustomList().get(i);
				TextView customView = (TextView) LayoutInflater.from(
						getActivity()).inflate(
						R.layout.raindrop3_style_goodsinfo_custom, null);
				customView.setText(model.getCustomName() + "："
						+ model.getCustomValue());
				customLayout.addView(customView);
			}
		}

		private void commentAdapter(final GoodsInfoModel info) {
			int sizeComment = info.getCommentList().size();
			// The comment title is always shown; with no comments a single placeholder text takes
			// their place.
			commentTitleView.setVisibility(View.VISIBLE);
			if (sizeComment == 0) {
				TextView commentView = (TextView) LayoutInflater.from(
						getActivity()).inflate(
						R.layout.raindrop3_style_goodsinfo_comment, null);
				commentView.setText(getResources().getString(
						R.string.style_commentlist_nodata));
				commentLayout.addView(commentView);
			} else {
				for (int i = 0; i < sizeComment; i++) {
					TextView commentView = (TextView) LayoutInflater.from(
							getActivity()).inflate(
							R.layout.raindrop3_style_goodsinfo_comment, null);
					commentView.setText(info.getCommentList().get(i));
					commentLayout.addView(commentView);
					// Dividers go only between comments, so three comments give three text views
					// and two dividers.
					if (i != sizeComment - 1) {
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.raindrop3_style_commentlist_divider,
								null);
						commentLayout.addView(view);
					}
				}
			}
		}

	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		priceView = null;
		originalView = null;
		goodsDescView = null;
		goodsTitleView = null;
		commentLayout = null;
		customLayout = null;
		buyBtn = null;
		shopBtn = null;

		dataPool = null;
		errorView = null;
		xmlHelper = null;
		scrollView = null;
		// The loading dialog is dismissed before its reference is dropped, and the running load is
		// cancelled with interruption so its callback has less chance to touch the released views.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;
		imgViewPager = null;
		if (imgAdapter != null) {
			imgAdapter.clear();
		}
		imgAdapter = null;
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
	}
	
	/**
	 * Read in initData from the intent; 6 hides the buy box.
	 */
	private int fromOrderConfrim;
	private Button buyNow;
	private Button joinShoppingCart;
    private RelativeLayout buyBtnBox;	
    public static final int BUY_NOW = 1;
    public static final int JOIN_IN_SHOOPING_CAR = 2;
    private GoodsAttributeDialog dialog;
    private TextView tel;
    /**
     * -1 until buy-now or add-to-cart is pressed; initShareViews reads it to choose the dialog
     * mode.
     */
    private int type = -1;
    /**
     * Mirror the "1" and "0" values compared against the is_show_buy resource in initViews.
     */
    public static final String IS_SHOW_BUY = "1";
    public static final String NOT_SHOW_BUY = "0";
	
	/**
	 * Builds a new attribute dialog from the loaded infoModel each time a buy button is pressed.
	 * If type is neither BUY_NOW nor JOIN_IN_SHOOPING_CAR, the previous dialog is reused as is.
	 * The dialog sits at the bottom of the screen with its own window animation.
	 */
	protected void initShareViews(GoodsInfoModel info) {
		if (type == BUY_NOW) {
			dialog = new GoodsAttributeDialog(getActivity(), R.style.tool_dialog, infoModel, 1);
			
		} else if (type == JOIN_IN_SHOOPING_CAR) {
			dialog = new GoodsAttributeDialog(getActivity(), R.style.tool_dialog, infoModel, 2);
		}
		dialog.setCancelable(true);
		Window window = dialog.getWindow();  
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.share_dialog_style);
	}

	/**
	 * Expects initShareViews to have built the dialog first. After showing it, the window width is
	 * set to the full display width, so the bottom sheet spans the screen.
	 */
	public void showDialog(){
 		  dialog.show();
 		  
 		  WindowManager windowManager = this.getActivity().getWindowManager();  
		   Display display = windowManager.getDefaultDisplay();  
		   WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
		   lp.width = (int)(display.getWidth()); //设置宽度  
		   dialog.getWindow().setAttributes(lp);  
 	}
}
