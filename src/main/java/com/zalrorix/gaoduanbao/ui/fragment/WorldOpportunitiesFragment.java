/*
 * Builds and refreshes a storefront home screen from one JSON request. initData wires a reload
 * dialog and a DataServiceHelper whose postExecute passes the parsed result to updateView.
 * initViews inflates the layout and fires the first request, and initWidgetActions attaches touch,
 * page and click handlers. updateView checks the result, then fills an ad carousel, a product
 * carousel, a four-column grid of buy categories, nine site tiles and up to twenty discount rows.
 * One Handler pages both carousels every three seconds, using message 0 for the product pager and
 * message 1 for the ad pager, with index and size fields shared between that handler and the pager
 * listeners.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyModel;
import com.zalrorix.gaoduanbao.service.model.WorldIndexModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldIndexJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.CommonDetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldAdPagerAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.WorldProductPagerAdapter;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.gaoduanbao.ui.widget.FixedSpeedScroller;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跨境档口首页
 */
public class WorldOpportunitiesFragment extends BaseRaindrop3Fragment {
	/**
	 * Every outcome of updateView, success or failure, calls setRefreshing(false) on this layout,
	 * so its spinner never stays on after a response arrives.
	 */
	private SwipeRefreshLayout swipeRefreshLayou;// 下拉刷新布局

	private IndexTitleBar titleBar;// 头
	/**
	 * Container for all loaded content: every failure branch of updateView hides it, and only a
	 * successful parse makes it visible again.
	 */
	private View dataBox;// 数据模块

	/**
	 * Hidden when the response has no ad list, so an empty gap does not stay on screen.
	 */
	private FrameLayout headImgLayout;// 滚动图片布局
	/**
	 * Its height is fixed to a 300:640 ratio of its width once the first layout pass reports a
	 * width.
	 */
	private ViewPager headImgViewPager;// 滚动图片容器

	/**
	 * Advanced automatically by message 0 of imageHandler; its position and page count are tracked
	 * in currentViewPagerIndex and ViewPagerSize.
	 */
	private ViewPager recommendViewPager;// 推荐商品抽滚动

	/**
	 * Emptied and rebuilt from scratch on each successful load by initHappyBuyView.
	 */
	private LinearLayout happyBuyBox;// 全民疯抢模块
	/**
	 * webName1 to webName9 show the names of the first nine entries of the web list, in order.
	 */
	private TextView webName1;
	private TextView webName2;
	private TextView webName3;
	private TextView webName4;
	private TextView webName5;
	private TextView webName6;
	private TextView webName7;
	private TextView webName8;
	private TextView webName9;
	private TextView discountMore;// 更多商品

	/**
	 * webBox1 to webBox9 open the URL of the web-list entry at the same position; a click does
	 * nothing if the list is too short.
	 */
	private LinearLayout webBox1;
	private LinearLayout webBox2;
	private LinearLayout webBox3;
	private LinearLayout webBox4;
	private LinearLayout webBox5;
	private LinearLayout webBox6;
	private LinearLayout webBox7;
	private LinearLayout webBox8;
	private LinearLayout webBox9;

	/**
	 * Bound to the layout id web_box10, this tenth tile opens the full site list instead of a
	 * single entry.
	 */
	private LinearLayout webMore;// 全部入驻

	/**
	 * Twenty fixed discount rows; initDiscountView shows as many as the response provides, in
	 * order.
	 */
	private RelativeLayout discountBox1;
	private RelativeLayout discountBox2;
	private RelativeLayout discountBox3;
	private RelativeLayout discountBox4;
	private RelativeLayout discountBox5;
	private RelativeLayout discountBox6;
	private RelativeLayout discountBox7;
	private RelativeLayout discountBox8;
	private RelativeLayout discountBox9;
	private RelativeLayout discountBox10;
	private RelativeLayout discountBox11;
	private RelativeLayout discountBox12;
	private RelativeLayout discountBox13;
	private RelativeLayout discountBox14;
	private RelativeLayout discountBox15;
	private RelativeLayout discountBox16;
	private RelativeLayout discountBox17;
	private RelativeLayout discountBox18;
	private RelativeLayout discountBox19;
	private RelativeLayout discountBox20;

	/**
	 * Separators between rows: line n is shown only when row n+1 is shown, so a single row has no
	 * separator under it.
	 */
	private View discountLine1;
	private View discountLine2;
	private View discountLine3;
	private View discountLine4;
	private View discountLine5;
	private View discountLine6;
	private View discountLine7;
	private View discountLine8;
	private View discountLine9;
	private View discountLine10;
	private View discountLine11;
	private View discountLine12;
	private View discountLine13;
	private View discountLine14;
	private View discountLine15;
	private View discountLine16;
	private View discountLine17;
	private View discountLine18;
	private View discountLine19;
	private View discountLine20;

	/**
	 * Holds only the most recent request; each initNet call replaces it, so onDestroyView can
	 * cancel only that latest task.
	 */
	private DataJsonAsyncTask asyncTask;
	private WorldIndexJsonHelper jsonHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	/**重新加载对话框**/
	private RaindropDialog raindropDialog;
	/**
	 * Records the image URLs whose bitmaps were actually applied to discount rows; it is handed to
	 * the image loader on destroy so those bitmaps can be recycled.
	 */
	private Map<String, Boolean> urlMap;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the fragment; image
	 * callbacks post through it to update views on that thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Starts empty so that web-tile clicks before the first load fail their size check and do
	 * nothing.
	 */
	private List<WorldWebModel> worldWebModels = new ArrayList<WorldWebModel>();

	@Override
	protected void initData() {
		raindropDialog = new RaindropDialog();
		raindropDialog.reLoadDialog(getActivity());
		// Retrying from the reload dialog issues a brand new request through the same path as the
		// first load.
		raindropDialog.setSetReLoadListener(new RaindropDialog.SetReLoadListener() {
			@Override
			public void doReLoad() {
				initNet();
			}
		});
		urlMap = new HashMap<String, Boolean>();
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new WorldIndexJsonHelper(context);
		// Callback trio for DataJsonAsyncTask: preExecute shows the loading dialog, and
		// postExecute hides it and hands the result to updateView. doInBackground does no work of
		// its own here and returns null.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {// 请求数据之前调用
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {// 请求数据
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {// 请求数据完成之后调用,根据TAG不同更新数据
				// The TAG argument is ignored, because this fragment sends only one kind of
				// request, so every result goes to updateView.
				hideLoadDialog();
				updateView(result);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container; the fragment framework
		// adds the returned view itself.
		View view = inflater.inflate(R.layout.world_opportunities_fragment,
				container, false);
		initView(view);
		titleBar.setSeachType(null);
		// Fires the first load only after initView has looked up every view, because updateView
		// writes into those fields.
		initNet();
		return view;
	}

	/**
	 * Each call creates a new task with the same TAG, helper and parser; a task instance can only
	 * run once, so pull-to-refresh and reload need a fresh one.
	 */
	private void initNet() {
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask);
	}

	/**
	 * Only looks up views and sets their starting state; listeners are attached later in
	 * initWidgetActions, which therefore must run after this method.
	 */
	private void initView(View v) {
		titleBar = (IndexTitleBar) v.findViewById(R.id.titleBar);

		headImgViewPager = (ViewPager) v.findViewById(R.id.head_img_viewPager);
		headImgLayout = (FrameLayout) v.findViewById(R.id.head_img_layout);

		recommendViewPager = (ViewPager) v
				.findViewById(R.id.recommend_viewPager);

		happyBuyBox = (LinearLayout) v.findViewById(R.id.happy_buy_box);
		webName1 = (TextView) v.findViewById(R.id.web_name_text1);
		webName2 = (TextView) v.findViewById(R.id.web_name_text2);
		webName3 = (TextView) v.findViewById(R.id.web_name_text3);
		webName4 = (TextView) v.findViewById(R.id.web_name_text4);
		webName5 = (TextView) v.findViewById(R.id.web_name_text5);
		webName6 = (TextView) v.findViewById(R.id.web_name_text6);
		webName7 = (TextView) v.findViewById(R.id.web_name_text7);
		webName8 = (TextView) v.findViewById(R.id.web_name_text8);
		webName9 = (TextView) v.findViewById(R.id.web_name_text9);
		discountMore = (TextView) v.findViewById(R.id.discount_more_text);

		webBox1 = (LinearLayout) v.findViewById(R.id.web_box1);
		webBox2 = (LinearLayout) v.findViewById(R.id.web_box2);
		webBox3 = (LinearLayout) v.findViewById(R.id.web_box3);
		webBox4 = (LinearLayout) v.findViewById(R.id.web_box4);
		webBox5 = (LinearLayout) v.findViewById(R.id.web_box5);
		webBox6 = (LinearLayout) v.findViewById(R.id.web_box6);
		webBox7 = (LinearLayout) v.findViewById(R.id.web_box7);
		webBox8 = (LinearLayout) v.findViewById(R.id.web_box8);
		webBox9 = (LinearLayout) v.findViewById(R.id.web_box9);
		webMore = (LinearLayout) v.findViewById(R.id.web_box10);

		discountBox1 = (RelativeLayout) v.findViewById(R.id.discount_box1);
		discountBox2 = (RelativeLayout) v.findViewById(R.id.discount_box2);
		discountBox3 = (RelativeLayout) v.findViewById(R.id.discount_box3);
		discountBox4 = (RelativeLayout) v.findViewById(R.id.discount_box4);
		discountBox5 = (RelativeLayout) v.findViewById(R.id.discount_box5);
		discountBox6 = (RelativeLayout) v.findViewById(R.id.discount_box6);
		discountBox7 = (RelativeLayout) v.findViewById(R.id.discount_box7);
		discountBox8 = (RelativeLayout) v.findViewById(R.id.discount_box8);
		discountBox9 = (RelativeLayout) v.findViewById(R.id.discount_box9);
		discountBox10 = (RelativeLayout) v.findViewById(R.id.discount_box10);
		discountBox11 = (RelativeLayout) v.findViewById(R.id.discount_box11);
		discountBox12 = (RelativeLayout) v.findViewById(R.id.discount_box12);
		discountBox13 = (RelativeLayout) v.findViewById(R.id.discount_box13);
		discountBox14 = (RelativeLayout) v.findViewById(R.id.discount_box14);
		discountBox15 = (RelativeLayout) v.findViewById(R.id.discount_box15);
		discountBox16 = (RelativeLayout) v.findViewById(R.id.discount_box16);
		discountBox17 = (RelativeLayout) v.findViewById(R.id.discount_box17);
		discountBox18 = (RelativeLayout) v.findViewById(R.id.discount_box18);
		discountBox19 = (RelativeLayout) v.findViewById(R.id.discount_box19);
		discountBox20 = (RelativeLayout) v.findViewById(R.id.discount_box20);

		discountLine1 = (View) v.findViewById(R.id.discount_line1);
		discountLine2 = (View) v.findViewById(R.id.discount_line2);
		discountLine3 = (View) v.findViewById(R.id.discount_line3);
		discountLine4 = (View) v.findViewById(R.id.discount_line4);
		discountLine5 = (View) v.findViewById(R.id.discount_line5);
		discountLine6 = (View) v.findViewById(R.id.discount_line6);
		discountLine7 = (View) v.findViewById(R.id.discount_line7);
		discountLine8 = (View) v.findViewById(R.id.discount_line8);
		discountLine9 = (View) v.findViewById(R.id.discount_line9);
		discountLine10 = (View) v.findViewById(R.id.discount_line10);
		discountLine11 = (View) v.findViewById(R.id.discount_line11);
		discountLine12 = (View) v.findViewById(R.id.discount_line12);
		discountLine13 = (View) v.findViewById(R.id.discount_line13);
		discountLine14 = (View) v.findViewById(R.id.discount_line14);
		discountLine15 = (View) v.findViewById(R.id.discount_line15);
		discountLine16 = (View) v.findViewById(R.id.discount_line16);
		discountLine17 = (View) v.findViewById(R.id.discount_line17);
		discountLine18 = (View) v.findViewById(R.id.discount_line18);
		discountLine19 = (View) v.findViewById(R.id.discount_line19);
		discountLine20 = (View) v.findViewById(R.id.discount_line20);

		swipeRefreshLayou = (SwipeRefreshLayout) v.findViewById(R.id.vsr);
		dataBox = (View) v.findViewById(R.id.data_box);

		// All discount rows and separators start hidden so that rows without data never show empty
		// placeholders before or after a load.
		discountBox1.setVisibility(View.GONE);
		discountBox2.setVisibility(View.GONE);
		discountBox3.setVisibility(View.GONE);
		discountBox4.setVisibility(View.GONE);
		discountBox5.setVisibility(View.GONE);
		discountBox6.setVisibility(View.GONE);
		discountBox7.setVisibility(View.GONE);
		discountBox8.setVisibility(View.GONE);
		discountBox9.setVisibility(View.GONE);
		discountBox10.setVisibility(View.GONE);
		discountBox11.setVisibility(View.GONE);
		discountBox12.setVisibility(View.GONE);
		discountBox13.setVisibility(View.GONE);
		discountBox14.setVisibility(View.GONE);
		discountBox15.setVisibility(View.GONE);
		discountBox16.setVisibility(View.GONE);
		discountBox17.setVisibility(View.GONE);
		discountBox18.setVisibility(View.GONE);
		discountBox19.setVisibility(View.GONE);
		discountBox20.setVisibility(View.GONE);

		discountLine1.setVisibility(View.GONE);
		discountLine2.setVisibility(View.GONE);
		discountLine3.setVisibility(View.GONE);
		discountLine4.setVisibility(View.GONE);
		discountLine5.setVisibility(View.GONE);
		discountLine6.setVisibility(View.GONE);
		discountLine7.setVisibility(View.GONE);
		discountLine8.setVisibility(View.GONE);
		discountLine9.setVisibility(View.GONE);
		discountLine10.setVisibility(View.GONE);
		discountLine11.setVisibility(View.GONE);
		discountLine12.setVisibility(View.GONE);
		discountLine13.setVisibility(View.GONE);
		discountLine14.setVisibility(View.GONE);
		discountLine15.setVisibility(View.GONE);
		discountLine16.setVisibility(View.GONE);
		discountLine17.setVisibility(View.GONE);
		discountLine18.setVisibility(View.GONE);
		discountLine19.setVisibility(View.GONE);
		discountLine20.setVisibility(View.GONE);

		// The pager has no width until it has been laid out, so the height is computed in the
		// first global layout callback instead of here.
		headImgViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// height/width = 300/640 固定HeaderViewPager高度
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headImgViewPager
								.getLayoutParams();
						// Integer arithmetic: a width of 1080 px gives 1080 * 300 / 640 = 506 px
						// (506.25 truncated); a width of 640 gives exactly 300.
						layoutParams.height = headImgViewPager.getWidth() * 300 / 640;
						headImgViewPager.setLayoutParams(layoutParams);

						// Removing the listener makes the resize run once; left attached, it would
						// run again on every layout pass, including the one that setLayoutParams
						// itself triggers.
						headImgViewPager.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

	}

	@Override
	protected void initWidgetActions() {
		
		// While a finger is down or moving, the pending auto-advance (message 0) is cancelled so
		// the pager does not jump under the user; lifting the finger re-arms it for three seconds
		// later.
		recommendViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					imageHandler.removeMessages(0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imageHandler.removeMessages(0);
					imageHandler.sendEmptyMessageDelayed(0, 3000L);
				}
				// Returning false leaves the event to the ViewPager, so swiping still works
				// normally.
				return false;
			}
		});

		// Syncing currentViewPagerIndex to the page the user chose makes the next automatic step
		// continue from that page rather than from a stale index.
		recommendViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentViewPagerIndex = position;
				imageHandler.removeMessages(0);
				imageHandler.sendEmptyMessageDelayed(0, 3000L);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Same gesture handling as the product pager, applied to message 1, which pages the ad
		// carousel.
		headImgViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					imageHandler.removeMessages(1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					imageHandler.removeMessages(1);
					imageHandler.sendEmptyMessageDelayed(1, 3000L);
				}
				return false;
			}
		});
		
		headImgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				otherCurrentViewPagerIndex = position;
				imageHandler.removeMessages(1);
				imageHandler.sendEmptyMessageDelayed(1, 3000L);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Swaps in the fixed-duration scrollers after the listeners are attached; if the
		// reflection fails, both pagers keep their default scrolling.
		setViewPagerScorll();
		
		// The guard size()>0 is what keeps get(0) from throwing before data arrives or when the
		// list is empty; boxes 2 to 9 apply the same rule with their own index.
		webBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>0){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(0).getUrl());
					// The style_id value is passed to DetailShareActivity unchanged, the same for
					// all nine tiles.
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>1){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(1).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>2){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(2).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>3){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(3).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>4){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(4).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>5){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(5).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>6){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(6).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>7){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(7).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		webBox9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(worldWebModels.size()>8){
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("intentKey", worldWebModels.get(8).getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		
		// Opens CommonDetailActivity in list mode 101 with a localized title; it needs no loaded
		// data, so it works even before the first response.
		webMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CommonDetailActivity.class);
				intent.putExtra("toDetailType", 101);
				intent.putExtra("toDetailTitle", context.getString(R.string.total_web_title));
				context.startActivity(intent);
			}
		});
		
		// Opens CommonDetailActivity in mode 103; initDiscountView makes this link visible only
		// when more than twenty discounts are returned.
		discountMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CommonDetailActivity.class);
				intent.putExtra("toDetailType", 103);
				intent.putExtra("toDetailTitle", context.getString(R.string.recommeng_discount_title));
				context.startActivity(intent);
			}
		});

		// 初始化下拉刷新布局
		swipeRefreshLayou.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reuses initNet, so preExecute also shows the loading dialog on
				// top of the swipe spinner.
				initNet();
			}
		});

	}

	/**
	 * The two carousel positions and page counts shared by imageHandler and the pager listeners;
	 * -1 means no adapter has been set yet.
	 */
	private int currentViewPagerIndex = -1;
	private int otherCurrentViewPagerIndex = -1;
	private int ViewPagerSize = -1;
	private int otherViewPagerSize = -1;
	/**
	 * Message 0 advances the product pager and message 1 the ad pager by one page each; every send
	 * is preceded by removeMessages for the same code, so at most one step per pager is pending.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Wraps to the first page at the end: with 3 pages, index 2 becomes 3, 3 >= 3
				// resets it to 0. Before any data, -1 becomes 0 and 0 >= -1 also gives 0.
				currentViewPagerIndex++;
				if (currentViewPagerIndex >= ViewPagerSize) {
					currentViewPagerIndex = 0;
				}
				recommendViewPager.setCurrentItem(currentViewPagerIndex);
				break;
			case 1:
				otherCurrentViewPagerIndex++;
				if (otherCurrentViewPagerIndex >= otherViewPagerSize) {
					otherCurrentViewPagerIndex = 0;
				}
				headImgViewPager.setCurrentItem(otherCurrentViewPagerIndex);
				break;
			}
		}
	};

	/**
	 * Chooses one of three failure paths or the success path. Each failure shows a toast, stops
	 * the refresh spinner and hides the data box, then returns before any section is touched.
	 */
	private void updateView(Object object) {
		if (object == null) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					getString(R.string.load_fail));
			swipeRefreshLayou.setRefreshing(false);
			dataBox.setVisibility(View.GONE);
			return;
		}

		// ErrorModel results carry an error code that ErrorCodeUtil turns into a user-facing
		// message.
		if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			swipeRefreshLayou.setRefreshing(false);
			dataBox.setVisibility(View.GONE);
			return;
		} else {
			// Any result that is not an ErrorModel is assumed to be a BaseModel; its isError flag
			// reports a server-side failure, and the message passed on is taken from getMsg.
			BaseModel model = (BaseModel) object;
			// 请求错误
			if (model.isError()) {
				ToastUtil.warnMessageByStr(
						context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								model.getMsg()));
				swipeRefreshLayou.setRefreshing(false);
				dataBox.setVisibility(View.GONE);
				return;
			}
		}
		// 网络请求成功
		dataBox.setVisibility(View.VISIBLE);
		swipeRefreshLayou.setRefreshing(false);
		// Reaching this point means the parser returned a WorldIndexModel; each section below is
		// filled only if its list is non-null, so a missing list leaves that section as it was.
		WorldIndexModel indexModel = (WorldIndexModel) object;
		// 图片广告
		if (indexModel.getAdList() != null) {
			headImgLayout.setVisibility(View.VISIBLE);
			WorldAdPagerAdapter indexPagerAdapter = new WorldAdPagerAdapter(
					context, getChildFragmentManager(),
					indexModel.getAdList());
			headImgViewPager.setAdapter(indexPagerAdapter);

			// A new adapter starts at page 0, so the index and page count are reset before
			// restarting the three-second auto-advance for the ad carousel.
			otherCurrentViewPagerIndex = 0;
			otherViewPagerSize = indexPagerAdapter.getCount();

			imageHandler.removeMessages(1);
			imageHandler.sendEmptyMessageDelayed(1, 3000L);
		}else{
			headImgLayout.setVisibility(View.GONE);
		}

		// 推荐商品
		List<?> productModels = indexModel.getProductList();
		// The unchecked cast relies on the parser putting only GoodsModel items into the product
		// list.
		ArrayList<GoodsModel> goodsModels = (ArrayList<GoodsModel>) productModels;
		if (goodsModels != null) {
			WorldProductPagerAdapter indexPagerAdapter = new WorldProductPagerAdapter(
					context, getChildFragmentManager(), goodsModels);
			recommendViewPager.setAdapter(indexPagerAdapter);
			
			// Same reset as the ad pager, but for message 0 and the product carousel.
			currentViewPagerIndex = 0;
			ViewPagerSize = indexPagerAdapter.getCount();
			
			imageHandler.removeMessages(0);
			imageHandler.sendEmptyMessageDelayed(0, 3000L);
		}

		// 全民疯抢
		List<WorldHappyModel> happyBuyModels = indexModel.getHappyList();
		if (happyBuyModels != null) {
			initHappyBuyView(happyBuyModels);
		}

		// 全部入驻
		List<WorldWebModel> webModels = indexModel.getWebList();
		if (webModels != null) {
			initWebView(webModels);
			// Stored after the tiles are filled so the web-box click handlers read the same list
			// that produced the displayed names.
			worldWebModels = webModels;
		}

		// 推荐档口
		List<WorldDiscountModel> discountModels = indexModel.getDiscountList();
		if (discountModels != null) {
			initDiscountView(discountModels);
		}

	}

	/**
	 * Lays out buy categories in four equal-weight columns, filling them round-robin, and appends
	 * a final "更多" entry that opens a different screen from the rest.
	 */
	private void initHappyBuyView(List<WorldHappyModel> happyBuyModels) {
		if (happyBuyModels != null) {
			happyBuyBox.removeAllViews();
			// This adds to the list returned by the model, not to a copy, so the list must be
			// modifiable and gains one entry on each call.
			WorldHappyModel happyModel = new WorldHappyModel();
			happyModel.setId("");
			happyModel.setName("更多");
			happyBuyModels.add(happyModel);

			// Margins scale with display density: at density 2.0 this is 10 px. Columns 2 and 3
			// get it on both sides and the outer columns only inward, so every inner gap is two
			// margins wide.
			int margin = (int) (5 * PhoneUtil.getDisplayDensity(context));
			// 全民疯抢父容器
			LinearLayout verticalBox = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams verticalBoxParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalBoxParams.setMargins(0, 0, 0, (int) (5 * PhoneUtil.getDisplayDensity(context)));
			verticalBox.setOrientation(LinearLayout.HORIZONTAL);
			verticalBox.setLayoutParams(verticalBoxParams);

			// 全民疯抢容器1
			LinearLayout verticalContentBox1 = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams verticalContentBoxpParams1 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams1.weight = 1.0f;
			verticalContentBoxpParams1.setMargins(0, 0, margin, 0);
			verticalContentBox1.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox1.setLayoutParams(verticalContentBoxpParams1);
			// 全民疯抢容器2
			LinearLayout verticalContentBox2 = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams verticalContentBoxpParams2 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams2.weight = 1.0f;
			verticalContentBoxpParams2.setMargins(margin, 0, margin, 0);
			verticalContentBox2.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox2.setLayoutParams(verticalContentBoxpParams2);
			// 全民疯抢容器3
			LinearLayout verticalContentBox3 = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams verticalContentBoxpParams3 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams3.weight = 1.0f;
			verticalContentBoxpParams3.setMargins(margin, 0, margin, 0);
			verticalContentBox3.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox3.setLayoutParams(verticalContentBoxpParams3);
			// 全民疯抢容器4
			LinearLayout verticalContentBox4 = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams verticalContentBoxpParams4 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams4.weight = 1.0f;
			verticalContentBoxpParams4.setMargins(margin, 0, 0, 0);
			verticalContentBox4.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox4.setLayoutParams(verticalContentBoxpParams4);

			int lenth = happyBuyModels.size();
			for (int k = 0; k < lenth; k++) {
				final int index = k;
				final String attrContent = happyBuyModels.get(k).getName();
				final String id = happyBuyModels.get(k).getId();
				TextView attrText = new TextView(context);
				attrText.setText(attrContent);
				attrText.setBackgroundResource(R.drawable.custom_button_bg);
				attrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// Ids and tags run from 0 upward within this grid; nothing shown here reads them
				// back.
				attrText.setId(k);
				attrText.setTag(k);
				attrText.setTextColor(context.getResources().getColor(R.color.black));
				attrText.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = (int) (10 * PhoneUtil
						.getDisplayDensity(context));

				// Item k goes into column k % 4: with five categories plus "更多", k = 0..5 lands in
				// columns 1, 2, 3, 4, 1, 2.
				if (k % 4 == 0) {
					verticalContentBox1.addView(attrText, params);
				} else if (k % 4 == 1) {
					verticalContentBox2.addView(attrText, params);
				} else if (k % 4 == 2) {
					verticalContentBox3.addView(attrText, params);
				} else if (k % 4 == 3) {
					verticalContentBox4.addView(attrText, params);
				}
				
				attrText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// 最后一项(更多)跳转到工具详情页,其余跳转到疯抢详情
						if(index==lenth-1){
							// index == lenth - 1 picks out the appended "更多" entry, which was
							// added last, so it opens DetailToolActivity with its own style_id and
							// title.
							Intent intent = new Intent(getActivity(), DetailToolActivity.class);
							intent.putExtra("style_id", 100000041);
							intent.putExtra("title", getString(R.string.happy_buy_title));
							getActivity().startActivity(intent);
						}else{
							// Ordinary categories open CommonDetailActivity in mode 102, carrying
							// the category name as title and its id for lookup.
							Intent intent = new Intent(context,
									CommonDetailActivity.class);
							intent.putExtra("toDetailType", 102);
							intent.putExtra("toDetailTitle", attrContent);
							intent.putExtra("happy_detail_id_key", id);
							context.startActivity(intent);
						}
					}
				});
			}
			// Columns are attached only after all items are placed, and the whole row is added to
			// happyBuyBox as one child.
			verticalBox.addView(verticalContentBox1);
			verticalBox.addView(verticalContentBox2);
			verticalBox.addView(verticalContentBox3);
			verticalBox.addView(verticalContentBox4);
			happyBuyBox.addView(verticalBox);
		}
	}

	/**
	 * Fills site names in groups; each name is read only when the list has it.
	 */
	private void initWebView(List<WorldWebModel> webModels) {
		// Every get(i) is reached only after a size() > i check, nested or not, so a short list
		// never throws. With 5 entries, names 1 to 5 are set and webName6 to webName9 are not
		// written.
		if(webModels.size()>0){
			WorldWebModel webModel1 = webModels.get(0);
			webName1.setText(webModel1.getName());
		}
		if(webModels.size()>1) webName2.setText(webModels.get(1).getName());
		if(webModels.size()>2){
			WorldWebModel webModel3 = webModels.get(2);
			webName3.setText(webModel3.getName());
			if(webModels.size()>3){
				WorldWebModel webModel4 = webModels.get(3);
				webName4.setText(webModel4.getName());
				
				if(webModels.size()>4){
					WorldWebModel webModel5 = webModels.get(4);
					webName5.setText(webModel5.getName());
					if(webModels.size()>5) webName6.setText(webModels.get(5).getName());
					if(webModels.size()>6){
						WorldWebModel webModel7 = webModels.get(6);
						webName7.setText(webModel7.getName());
						if(webModels.size()>7) webName8.setText(webModels.get(7).getName());
						if(webModels.size()>8){
							WorldWebModel webModel9 = webModels.get(8);
							webName9.setText(webModel9.getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Resets all rows and separators, then reveals them in order up to the number of models,
	 * capped at twenty rows.
	 */
	private void initDiscountView(List<WorldDiscountModel> discountModels) {
		View[] discountViews = {discountBox1, discountBox2, discountBox3, discountBox4, discountBox5,
				discountBox6, discountBox7, discountBox8, discountBox9, discountBox10, discountBox11,
				discountBox12, discountBox13, discountBox14, discountBox15, discountBox16, discountBox17,
				discountBox18, discountBox19, discountBox20, discountLine1, discountLine2, discountLine3,
				discountLine4, discountLine5, discountLine6, discountLine7, discountLine8, discountLine9,
				discountLine10, discountLine11, discountLine12, discountLine13, discountLine14,
				discountLine15, discountLine16, discountLine17, discountLine18, discountLine19,
				discountLine20};
		// Hiding everything first matters on refresh: a shorter list than last time would
		// otherwise leave old rows visible.
		for (View discountView : discountViews) {
			discountView.setVisibility(View.GONE);
		}
		
		if(discountModels.size()>0){
			discountBox1.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(0), discountBox1);
		}
		// From the second row on, the separator above the row is shown with it. With 3 models,
		// box1, line1, box2, line2 and box3 are visible and line3 stays hidden.
		if(discountModels.size()>1){
			discountLine1.setVisibility(View.VISIBLE);
			discountBox2.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(1), discountBox2);
		}
		if(discountModels.size()>2){
			discountLine2.setVisibility(View.VISIBLE);
			discountBox3.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(2), discountBox3);
		}
		if(discountModels.size()>3){
			discountLine3.setVisibility(View.VISIBLE);
			discountBox4.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(3), discountBox4);
		}
		if(discountModels.size()>4){
			discountLine4.setVisibility(View.VISIBLE);
			discountBox5.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(4), discountBox5);
		}
		if(discountModels.size()>5){
			discountLine5.setVisibility(View.VISIBLE);
			discountBox6.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(5), discountBox6);
		}
		if(discountModels.size()>6){
			discountLine6.setVisibility(View.VISIBLE);
			discountBox7.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(6), discountBox7);
		}
		if(discountModels.size()>7){
			discountLine7.setVisibility(View.VISIBLE);
			discountBox8.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(7), discountBox8);
		}
		if(discountModels.size()>8){
			discountLine8.setVisibility(View.VISIBLE);
			discountBox9.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(8), discountBox9);
		}
		if(discountModels.size()>9){
			discountLine9.setVisibility(View.VISIBLE);
			discountBox10.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(9), discountBox10);
		}
		if(discountModels.size()>10){
			discountLine10.setVisibility(View.VISIBLE);
			discountBox11.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(10), discountBox11);
		}
		if(discountModels.size()>11){
			discountLine11.setVisibility(View.VISIBLE);
			discountBox12.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(11), discountBox12);
		}
		if(discountModels.size()>12){
			discountLine12.setVisibility(View.VISIBLE);
			discountBox13.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(12), discountBox13);
		}
		if(discountModels.size()>13){
			discountLine13.setVisibility(View.VISIBLE);
			discountBox14.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(13), discountBox14);
		}
		if(discountModels.size()>14){
			discountLine14.setVisibility(View.VISIBLE);
			discountBox15.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(14), discountBox15);
		}
		if(discountModels.size()>15){
			discountLine15.setVisibility(View.VISIBLE);
			discountBox16.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(15), discountBox16);
		}
		if(discountModels.size()>16){
			discountLine16.setVisibility(View.VISIBLE);
			discountBox17.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(16), discountBox17);
		}
		if(discountModels.size()>17){
			discountLine17.setVisibility(View.VISIBLE);
			discountBox18.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(17), discountBox18);
		}
		if(discountModels.size()>18){
			discountLine18.setVisibility(View.VISIBLE);
			discountBox19.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(18), discountBox19);
		}
		if(discountModels.size()>19){
			discountLine19.setVisibility(View.VISIBLE);
			discountBox20.setVisibility(View.VISIBLE);
			setDiscountData(discountModels.get(19), discountBox20);
		}
		// A 21st model is not displayed; it only reveals the last separator and the "more" link,
		// which opens the full discount list.
		if(discountModels.size()>20){
			discountLine20.setVisibility(View.VISIBLE);
			discountMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds one discount model to a prepared row: it sets the text, starts an image load, and
	 * attaches a click that reads the model back from the row's tag.
	 */
	private void setDiscountData(WorldDiscountModel model, View view) {
		// The model is stored on the row itself so that the click handler uses whatever model was
		// bound most recently, not the one captured when the listener was created.
		view.setTag(model);
		
		TextView discountTitle = (TextView) view.findViewById(R.id.discount_title_text);
		TextView discountSubTitle = (TextView) view.findViewById(R.id.discount_subtitle_text);
		final ImageView discountImg = (ImageView) view.findViewById(R.id.discount_img);
		
		discountTitle.setText(model.getTitle());
		discountSubTitle.setText(model.getSubTitle());
		final String imgUrl3 = model.getImage();
		// A placeholder is shown immediately; the real image replaces it only if the load succeeds
		// and still matches this row.
		discountImg.setImageResource(R.drawable.default_80x60);
		// The URL tag is the row's current binding, which the loader callback compares against to
		// discard results for an earlier binding.
		discountImg.setTag(imgUrl3);

		AsyncTaskLoaderImage
				.getInstance(context)
				.loadAsync(TAG, imgUrl3,
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								if (bitmap != null) {
									// The bitmap is applied through mHandler so the ImageView is
									// touched on the handler's thread rather than the loader's.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											// If the row has since been rebound to a different
											// image URL, this bitmap is dropped rather than
											// overwriting the newer one.
											if (url.equals(discountImg.getTag().toString())) {
												// Only URLs whose bitmaps were actually displayed
												// are recorded, and these are the entries released
												// in onDestroyView.
												urlMap.put(imgUrl3, true);
												discountImg.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									discountImg.setImageResource(R.drawable.default_80x60);
								}
							}
						});
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the model from the clicked row's tag, so a refresh that rebinds the row
				// changes which discount id is opened.
				WorldDiscountModel model = (WorldDiscountModel) arg0.getTag();
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 100000052);
				intent.putExtra("title", context.getString(R.string.discount_detail_title));
				intent.putExtra("discount_detail_id_key", model.getId());
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * 通过反射替换两个 ViewPager 的 Scroller,固定翻页动画时长
	 */
	protected void setViewPagerScorll() {
		 // ViewPager keeps its scroller in the private field mScroller, so reflection is the only
		 // way to replace it and give each pager its own fixed-speed scroller.
		 try {
	            Field mField = ViewPager.class.getDeclaredField("mScroller");
	            mField.setAccessible(true);
	            FixedSpeedScroller mScroller = new FixedSpeedScroller(recommendViewPager.getContext(), new AccelerateInterpolator());
	            // Each page change, whether from a swipe or from setCurrentItem in imageHandler,
	            // animates over 300 ms with an accelerating curve.
	            mScroller.setmDuration(300);
	            mField.set(recommendViewPager, mScroller);
	            
	            Field mField2 = ViewPager.class.getDeclaredField("mScroller");
	            mField2.setAccessible(true);
	            FixedSpeedScroller mScroller2 = new FixedSpeedScroller(headImgViewPager.getContext(), new AccelerateInterpolator());
	            mScroller2.setmDuration(300);
	            mField2.set(headImgViewPager, mScroller2);
	        } catch (Exception e) {
	            // Any reflection failure is only printed; the pagers keep their stock scroller and
	            // everything else still works.
	            e.printStackTrace();
	        }
	}

	/**
	 * Tears down work that would otherwise outlive the view: the running request, pending paging
	 * messages and bitmaps loaded for the discount rows.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (asyncTask != null) {
			// Cancelling the latest task keeps updateView from running against destroyed views
			// when a late response arrives.
			asyncTask.cancel(true);
		}
		// Without removing both message codes, imageHandler would keep calling setCurrentItem on
		// pagers that belong to a destroyed view.
		imageHandler.removeMessages(0);
		imageHandler.removeMessages(1);
		// Passes the TAG used for every load together with urlMap, so the loader can release the
		// bitmaps this fragment displayed.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG,
				urlMap);
	}

}
