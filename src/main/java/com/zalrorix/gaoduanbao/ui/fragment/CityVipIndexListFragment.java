/*
 * Shows a city's shops from the server as a pull-to-refresh list, with a paged map view over the
 * same loaded list. Each request is built from shared fields: near or hot mode, page number,
 * coordinates, sort type and sub-type. It runs through a DataJsonAsyncTask whose DataServiceHelper
 * hands the parsed result and a request mode (0 load, 1 pull refresh, 2 more) to updateView.
 * updateView shows an error or empty page, or replaces or appends the shared list and advances
 * pageNum. Location results fill the coordinates and start the first load; hot mode also loads
 * when location fails. Map mode pages through the local list ten at a time and asks the server for
 * more when the local list runs out.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.TypeApiConstant;
import com.zalrorix.gaoduanbao.service.model.ShopModel;
import com.zalrorix.gaoduanbao.service.model.ShopVipModelList;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.service.util.LocationUtil;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ShopListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.view.TypeChoiceView;
import com.zalrorix.gaoduanbao.ui.widget.DNSSlidingDrawer;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表。（列表模式，地图模式）
 */
public class CityVipIndexListFragment extends BaseMapFragment implements
		Raindrop3Consant, TypeApiConstant {
	/**
	 * Intent extra key read in initViews; its value is shown as the title and sent as "city" in
	 * every request. It is also the title key passed to the search screen.
	 */
	public static final String TITLE = "title";

	/** 附近 */
	public static final int NEAR_MODE = 1;
	/** 热门 */
	public static final int HOT_MODE = 2;

	/** 当前模式。（默认热门） */
	private int currMode = HOT_MODE;
	/** 应用上下文 */
	private Context context;
	/** 父布局 */
	private View v;
	/** 城市信息通用标题栏 */
	private CommonTopBar topBar;
	/** 刷新ListView */
	private PullToRefreshListView pullToRefreshListView;
	/** ListView 适配器 */
	private ShopListAdapter adapter;
	/** Json解析器 */
	private ModelHelper jsonHelper;
	/** 商铺和城市的实体 */
	private List<ShopModel> list;
	/** 请求没有数据或者发生错误，显示页面（空页面，错误页面） */
	private ErrorEmptyView errorView;
	/** 页数 */
	private int pageNum = 1;
	/** 位置获取 */
	private LocationUtil locationUtil;
	/** 总控制池 */
	private DataAsyncTaskPool dataPool;
	/** Json控制器 */
	private DataJsonAsyncTask dataAsyncTask;
	/** 异步任务帮助类 */
	private DataServiceHelper dataServiceHelper;
	/** 纬度,经度 */
	private String currLan = "", currLon = "";
	/** 地址 */
	private String currLocation = "";
	/** 加载对话框 */
	private LoadingDialog myDialog;
	// ==========================
	/** 商户VIP的查询条件 */
	private DNSSlidingDrawer dnsSlidingDrawer;
	/** 我要代理按钮 */
	protected Button proxyBut;
	/** 排序按钮布局 */
	private LinearLayout sortLayout;
	/** 综合按钮 */
	protected Button synthesizeBtn;

	/** 人气按钮 */
	protected Button visitBtn;

	/** 销量按钮 */
	protected Button salesBtn;

	/**
	 * Set while the visit or sales button has the sub-type chooser open; choice() reads them to
	 * pick sortType 1 or 2, then clears both.
	 */
	private TypeChoiceView typeChoiceView;
	private boolean visitFlag;
	private boolean salesFlag;

	/**
	 * Handed to typeChoiceView.refresh as the current selection when the visit or sales button
	 * opens the chooser.
	 */
	private String visitSortType = "-1";
	private String salesSortType = "-1";

	/**
	 * Sub-type sent as "sortListType"; the hot button restores it to "-1".
	 */
	private String sortListType = "-1";
	// ----------------------------------------

	/** 查询条件抽屉 */
	private SlidingDrawer sd;
	/** 附近按钮 */
	private Button nearBtn;
	/** 热门按钮 */
	private Button hotBtn;
	// --------------------地图模式-----------
	/** 下一页按钮 */
	private Button nextBtn;
	/** 上一页按钮 */
	private Button lastBtn;
	/** 页签view */
	private TextView pageText;
	/** 页签View（上一页，文本，下一页） */
	private RelativeLayout nextBox;
	/** 是否是地图模式 */
	private boolean isMapMode = false;
	/** 地图布局占位 */
	private ViewStub viewStub;
	// ---------
	private int currPage;
	/**
	 * Items per map page, set to 10 in initData; currPage counts pages of this size.
	 */
	private int pageSize;
	/**
	 * Taken from the last successful response; the proxy and search buttons do nothing while it is
	 * empty.
	 */
	private String id;
	private boolean hasLast;
	/**
	 * True when the last response's hasNext was "yes"; the map next button uses it to decide
	 * whether to fetch from the server.
	 */
	private boolean hasServerNext;
	private boolean hasLocalNext;
	private String title;

	/**
	 * 0 for the combined sort, 1 for visits, 2 for sales; sent as "sortType".
	 */
	private int sortType;

	/**
	 * initData must run first, because initViews and initWidgetActions use the adapter, location
	 * helper and task helper it creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		list = new ArrayList<ShopModel>();
		context = getActivity().getApplicationContext();
		// 设置适配器
		adapter = new ShopListAdapter(getActivity(), TAG, list, currMode);
		// 初始化json解析
		jsonHelper = new ModelHelper(context);
		// locationUtil活动创建定位。（根据模式获取位置）
		locationUtil = new LocationUtil(context);
		// 定位结果反馈
		locationUtil
				.setMyLocationListener(new LocationUtil.MyLocationListener() {
					// Stores the coordinates as strings (currLan holds latitude), then makes the
					// list visible and triggers a programmatic refresh, which loads page 1 as mode
					// 0.
					@Override
					public void locationSucc(double lon, double lat,
							String addStr, String city) {
						ToastUtil.warnMessageByStr(context,
								resourceUtil.getString("loc_succ"));
						currLan = String.valueOf(lat);
						currLon = String.valueOf(lon);
						currLocation = addStr;
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// 刷新
						pullToRefreshListView.onRefresh();
					}

					// In near mode nothing is requested on failure, so the list stays hidden until
					// a later location succeeds.
					@Override
					public void locationFail() {
						ToastUtil.warnMessageByStr(context,
								resourceUtil.getString("loc_fail"));
						// 热门模式不依赖位置，直接加载
						if (currMode == HOT_MODE) {
							pullToRefreshListView.onRefresh();
						}
					}
				});
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {
			// Only map mode shows the loading dialog; in list mode the pull-to-refresh header
			// shows progress.
			@Override
			public void preExecute() {
				if (isMapMode) {
					if (myDialog != null && !myDialog.isShowing()
							&& !isDetached()) {
						myDialog.show();
					}
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			// The first param is read as the request mode, matching the 0, 1 or 2 given to
			// dataPool.execute.
			@Override
			public void postExecute(String TAG, Object result,
									Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
		pageSize = 10;

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.city_vip_list_fragment, null);
		// 标题栏
		topBar = (CommonTopBar) v.findViewById(R.id.topbar);
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.refresh_list);
		topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);
		topBar.setRightOtherImage(R.drawable.title_loc_selector);


		// Null if the hosting activity's intent has no such extra.
		title = getActivity().getIntent().getStringExtra(TITLE);

		// -------------------城市VIP 的城市信息层位

		topBar.setTitleText(title);
		dnsSlidingDrawer = (DNSSlidingDrawer) v
				.findViewById(R.id.dnsSlidingDrawer);
		proxyBut = (Button) v.findViewById(R.id.proxyBut);
		// 排序
		typeChoiceView = (TypeChoiceView) v.findViewById(R.id.typeChoiceView);

		// 排序按钮布局
		sortLayout = (LinearLayout) v.findViewById(R.id.sort_box);
		// ---------

		synthesizeBtn = (Button) v.findViewById(R.id.synthesize_btn);

		visitBtn = (Button) v.findViewById(R.id.visit_btn);

		salesBtn = (Button) v.findViewById(R.id.sales_btn);

		// Preselected to match the default sortType of 0.
		synthesizeBtn.setSelected(true);

		// -------------
		// ==================Error View=====================//
		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		// Retry shows the dialog and triggers a programmatic refresh, so a second failure shows
		// the error page again.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				// 显示对话框
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
				}
				// 刷新
				pullToRefreshListView.onRefresh();
			}
		});

		// =================list=======================//
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.refresh_list);
		// 设置下拉刷新
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A user pull (isHand) restarts at page 1 as mode 1; a programmatic onRefresh()
				// loads page 1 as mode 0, so its failure shows the full error page.
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
					onLoadEvent();
				}

			}
		});
		// 设置上滑刷新
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					// Uses the current pageNum, which updateView has already moved to the next
					// unrequested page.
					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});
		// ------------------sliding drawer---------------------------
		sd = (SlidingDrawer) v.findViewById(R.id.sliding_drawer);
		nearBtn = (Button) v.findViewById(R.id.near_btn);
		hotBtn = (Button) v.findViewById(R.id.hot_btn);
		// Preselected to match the default HOT_MODE.
		hotBtn.setSelected(true);

		// 定义对话框
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// Not cancelable, so only the back-key listener set in initWidgetActions closes it.
		myDialog.setCancelable(false);
		// -------------------地图模式部分-----------------------
		nextBox = (RelativeLayout) v.findViewById(R.id.next_box);
		lastBtn = (Button) nextBox.findViewById(R.id.last_btn);
		nextBtn = (Button) nextBox.findViewById(R.id.next_btn);
		pageText = (TextView) nextBox.findViewById(R.id.page_text);
		// The pager row stays hidden until map mode is switched on.
		nextBox.setVisibility(View.GONE);

		// No request is started here; the first load comes from the location callback.
		locationUtil.startLocation();


		//初始化
		typeChoiceView
				.setOnTypeItemClickListener(new TypeChoiceView.OnTypeItemClickListener() {
					@Override
					public void choice(String type) {
						// The flag set by whichever button opened the chooser picks sortType; if
						// neither is set, sortType is kept.
						if (visitFlag) {
							sortType = 1;
						} else if (salesFlag) {
							sortType = 2;
						}
						sortListType = type;
						pullToRefreshListView.onRefresh();
						visitFlag = false;
						salesFlag = false;
					}

					@Override
					public void cancel() {
					}
				});

		return v;
	}

	protected void onLoadEvent() {
		// A load (mode 0) replaces the list, so it asks for the first page.
		pageNum = 1;
		// Params must be updated before the task is created, since the task reads them through
		// jsonHelper.
		jsonHelper.updateParams(getRequestParams(sortType, sortListType),
				ShopVipModelList.class.getName());
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		// 执行数据加载
		dataPool.execute(dataAsyncTask, 0);

	}

	/**
	 * 获取请求参数
	 */
	protected HashMap<String, String> getRequestParams(int sortType, String sortListType) {
		// Reads mode, page, city and coordinates from fields; only the two sort values come from
		// the arguments. Coordinates go as "lon,lat", for example lon 116.4 and lat 39.9 give
		// "116.4,39.9"; before any location fix the value is just ",".
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "sjhy1.1");

		reqMap.put("city", title);

		reqMap.put("type", String.valueOf(currMode));

		reqMap.put("page", String.valueOf(pageNum));

		reqMap.put("coordinate", String.valueOf(currLon) + ","
				+ currLan);

		reqMap.put("distance", "500");

		reqMap.put("count", "10");

		reqMap.put("sortType", String.valueOf(sortType));

		reqMap.put("sortListType", sortListType);

		return reqMap;
	}

	/**
	 * Mode 1: failure keeps the current list instead of showing the full error page.
	 */
	protected void onRefreshEvent() {
		// 从请求第一页开始
		pageNum = 1;
		jsonHelper.updateParams(getRequestParams(sortType, sortListType),
				ShopVipModelList.class.getName());
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		// 执行数据加载
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * After a first page, pageNum is 2, so this asks for page 2; success appends it and raises
	 * pageNum to 3.
	 */
	protected void onMoreEvent() {
		// 直接请求下一页数据不变
		jsonHelper.updateParams(getRequestParams(sortType, sortListType),
				ShopVipModelList.class.getName());
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask, 2);

	}

	@Override
	protected void initWidgetActions() {

		// Returns true for every key, so the dialog consumes all keys; back cancels the running
		// task and closes the dialog.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dataAsyncTask.cancel(true);
					myDialog.cancel();
				}
				return true;
			}
		});

		// 我要代理
		proxyBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs the id from a successful response.
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(context,
							com.zalrorix.gaoduanbao.ui.activity.DetailActivity.class);
					intent.putExtra("style_id", 100000056);
					intent.putExtra("type", "1");
					intent.putExtra("id", id);
					startActivity(intent);
				}
			}
		});

		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dataAsyncTask.cancel(true);
					myDialog.cancel();
				}
				return true;
			}
		});

		// 附近
		nearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sort buttons are hidden in near mode. changeMode runs only when the mode really
				// changes, so tapping the current mode just closes the drawer.
				hotBtn.setSelected(false);
				nearBtn.setSelected(true);
				sortLayout.setVisibility(View.GONE);
				// 收起sliding drawer
				sd.toggle();

				// 点击的不是当前的模式，改变模式
				if (currMode != NEAR_MODE) {
					currMode = NEAR_MODE;
					// 改变模式
					changeMode();
				}
			}
		});

		// 热门
		hotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sort is reset even when hot mode is already active, but no reload happens in
				// that case.
				hotBtn.setSelected(true);
				nearBtn.setSelected(false);
				// 显示排序
				sortLayout.setVisibility(View.VISIBLE);
				// 设置为综合类型。还原
				sortType = 0;
				sortListType = "-1";
				// 收起sliding drawer
				sd.toggle();
				if (currMode != HOT_MODE) {
					currMode = HOT_MODE;
					// 改变模式
					changeMode();
				}
			}
		});

		// 上一页
		lastBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// (currPage - 1) * pageSize is the first index of the previous page; for example
				// currPage 2 gives 10, which shows items 11-20.
				if (hasLast) {
					// 更新view上一页
					updateMapView((currPage - 1) * pageSize);
				}
			}
		});

		// 下一页
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasLocalNext) {
					// With pageSize 10 and currPage 1, the next page starts at index 20. A list of
					// 20 with more on the server calls onMoreEvent, whose success moves the map
					// on. A list of 25 shows 21-25 locally.
					if ((list.size() > (currPage + 1) * pageSize || hasServerNext)) {
						if (list.size() <= (currPage + 1) * pageSize
								&& hasServerNext) {
							// 从服务器加载下一页
							onMoreEvent();
						} else if (list.size() > (currPage + 1) * pageSize
								&& hasServerNext) {
							// 更新view下一页
							updateMapView((currPage + 1) * pageSize);
						} else {
							updateMapView((currPage + 1) * pageSize);
						}
					}
				}
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include header rows, so the header count is subtracted to index the
				// adapter.
				ShopModel model = adapter.getItem(position
						- pullToRefreshListView.getHeaderViewsCount());
				jump2ShopDetails(model.getId(), model.getLevel());
			}
		});

		// 右侧搜索按钮
		topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {
			@Override
			public void OnClicked() {
				// Searching needs the id from a successful response.
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(getActivity(),
							com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity.class);
					intent.putExtra("style_id", 100000017);
					intent.putExtra(TITLE, resourceUtil.getString("search_title"));
					intent.putExtra("intentKey", "1");
					intent.putExtra("search_sort_id", id);
					getActivity().startActivity(intent);
				}
			}
		});

		// 切换地图模式和列表模式
		topBar.setOnRightOtherClickListener(new CommonTopBar.OnRightOtherClickListener() {
			@Override
			public void OnClicked() {
				// 如果现在是地图模式切换为列表模式
				if (isMapMode) {
					// 必定以前是加载地图View隐藏地图View
					hideMapView();
					// 显示城市VIP View
					{
						// 显示列表View
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// 隐藏上一页下一页布局
						nextBox.setVisibility(View.GONE);
						// 显示城市VIP 的查询条件
						sd.setVisibility(View.VISIBLE);

					}
					isMapMode = false;
					topBar.setRightOtherImage(R.drawable.title_loc_selector);
				} else {
					// The map views are inflated and set up only on the first switch; later
					// switches reuse them.
					if (viewStub == null) {
						viewStub = (ViewStub) v.findViewById(R.id.view_stub);
						viewStub.inflate();
						// 初始化view
						initViews(v);
						setMyOnClickListener(new MyOverLayer.MyOnClickListener() {
							@Override
							public void click(long id) {
								// Map markers give no level, so an empty level is passed.
								jump2ShopDetails(id, "");
							}
						});
					}
					showMapView();
					// 更新位置View
					updateMapView(pullToRefreshListView.getFirstVisiblePosition());
					// 隐藏列表View
					pullToRefreshListView.setVisibility(View.GONE);
					// 显示上一页下一页
					nextBox.setVisibility(View.VISIBLE);
					// 隐藏城市VIP 的查询条件
					sd.setVisibility(View.GONE);
					isMapMode = true;
					topBar.setRightOtherImage(R.drawable.raindrop3_style_shoplist_map);
				}

			}
		});

		// ===========================按钮==========================//
		// 综合
		synthesizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the current sub-type and reloads from page 1 as mode 0.
				typeChoiceView.setGone();
				sortType = 0;
				pullToRefreshListView.onRefresh();
			}
		});

		// 人气
		visitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salesFlag = false;
				 salesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_n,0);
				// The first click opens the sub-type chooser, and sortType 1 is taken once a
				// sub-type is picked; the second click only closes it. The list reloads only when a
				// sub-type is picked in choice().
				if (!visitFlag) {
					typeChoiceView.refresh(visitSortType);
					visitBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_h,0);
				} else {
					typeChoiceView.setGone();
					visitBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_n,0);;
				}
				visitFlag = !visitFlag;
			}
		});

		// 销量排序
		salesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the visit button; a sub-type picked while salesFlag is set yields
				// sortType 2.
				visitFlag = false;
				visitBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_n,0);;
				if (!salesFlag) {
					typeChoiceView.refresh(salesSortType);
					salesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_h,0);;
				} else {
					typeChoiceView.setGone();
					salesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sort_arrow_n,0);;
				}
				salesFlag = !salesFlag;
			}
		});


	}

	/**
	 * Opens the shop detail screen with the shop id and level; level tells certified members
	 * apart.
	 */
	private void jump2ShopDetails(long id, String level) {
		Intent intent = new Intent(context,
				com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity.class);
		intent.putExtra("style_id", 41001);
		intent.putExtra("type", "1");
		intent.putExtra("id", id);
		// 1-商铺 2-城市vip
		intent.putExtra("collectType", 1);
		// 区分会员（是否认证）
		intent.putExtra("level_type", level);
		startActivity(intent);
	}

	/**
	 * 改变模式时更新
	 */
	private void changeMode() {
		// Cancels the in-flight task so a late result for the old mode is not shown under the new
		// one.
		if (dataAsyncTask != null) {
			// 取消加载更多
			dataAsyncTask.cancel(true);
		}
		if (adapter != null) {
			// 热门模式
			if (currMode == HOT_MODE) {
				pageNum = 1;
				// 显示列表View
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// 取消获得位置
				locationUtil.stopLocation();
				adapter.setMode(HOT_MODE);
				adapter.setList(new ArrayList<ShopModel>());
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefresh();
			} else {
				// 请求第一页
				pageNum = 1;
				adapter.setMode(NEAR_MODE);
				adapter.setList(new ArrayList<ShopModel>());
				adapter.notifyDataSetChanged();
				// 隐藏列表View
				pullToRefreshListView.setVisibility(View.GONE);
				// 定位完成
				if (!TextUtils.isEmpty(currLan) && !TextUtils.isEmpty(currLon)) {
					// 刷新
					pullToRefreshListView.onRefresh();
				} else {
					ToastUtil.warnMessageByStr(context,
							resourceUtil.getString("loc_ing"));
					locationUtil.startLocation();
				}

			}
		}
	}

	/**
	 * 更新View
	 *
	 * @param object
	 * @param mode
	 */
	private void updateView(Object object, int mode) {
		// Checks in order: no result, an ErrorModel, a nonzero result code, a null list, and only
		// then real data.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// 刷新（不是More 加载更多）的时候，都停止刷新
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorData(mode);
			// 上拉刷新结束
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else {
			// 错误对象
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil
						.convertErrorCode(context, errorModel.getErrorCode()));
				// 上拉刷新结束
				pullToRefreshListView
						.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				ShopVipModelList modelList = (ShopVipModelList) object;
				// 结果码
				int result = modelList.getResult();
				// 异常
				if (result != 0) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					// 上拉刷新结束
					pullToRefreshListView
							.onBottomRefreshComplete(0);
					errorData(mode);
				} else {
					List<ShopModel> list = modelList.getList();
					// 没有数据
					if (list == null) {
						ToastUtil.warnMessageById(context, "load_data_fail");
						// 上拉刷新结束
						pullToRefreshListView
								.onBottomRefreshComplete(0);
						// A null list shows the empty page for load or refresh, but a failed more
						// keeps the list.
						if (mode == 1 || mode == 0) {
							emptyData();
						} else {
							errorData(mode);
						}
					} else {
						dnsSlidingDrawer.setVisibility(View.VISIBLE);
						topBar.setRightOtherImage(isMapMode ? R.drawable.raindrop3_style_shoplist_map
								: R.drawable.title_loc_selector);
						if (!isMapMode) {
							pullToRefreshListView.setVisibility(View.VISIBLE);
						}
						errorView.hide();
						// id and hasServerNext are refreshed from every successful response.
						id = modelList.getId();
						String hasServerNextStr = modelList.getHasNext();
						hasServerNext = "yes".equals(hasServerNextStr);

						// 刷新
						if (mode == 1 || mode == 0) {
							// After page 1 the next more request asks for page 2; a more response
							// raises pageNum only after its items are appended.
							pageNum = 2;
							onRefreshPostExecute(list, 1, hasServerNext);
						} else {
							onMorePostExecute(list, 2, hasServerNext);
							pageNum++;
						}
					}
				}

			}
		}
	}

	/**
	 * 刷新结束
	 *
	 * @param result
	 * @param mode
	 */
	private void onRefreshPostExecute(List<ShopModel> result, int mode,
			boolean hasNext) {
		// 没有获取到数据
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			emptyData();
		} else {
			// 刷新添加
			list.clear();
			list.addAll(result);
			adapter = new ShopListAdapter(getActivity(), TAG, list, currMode);
			pullToRefreshListView.setAdapter(adapter);
			// The response list is cleared only after its items are copied into the shared list.
			result.clear();
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}

		}

	}

	/**
	 * 更多
	 *
	 * @param result
	 * @param mode
	 */
	private void onMorePostExecute(List<ShopModel> result, int mode, boolean hasNext) {
		// An empty more page just sets footer state 3 and leaves the list as it is.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			// 加载更多，添加
			list.addAll(result);
			// 刷新列表
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
			// 地图模式
			if (isMapMode) {
				// 自动更新到下一页数据
				updateMapView((currPage + 1) * pageSize);
			}

		}

	}

	/**
	 * 改变nextView
	 *
	 * @param hasNext
	 */
	private void nextView(boolean hasNext) {
		// Stores the state read by the next button and swaps its background.
		hasLocalNext = hasNext;
		if (hasNext) {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage);
		} else {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage_selected);

		}
	}

	/**
	 * 改变lastView
	 *
	 * @param hasLast
	 */
	private void lastView(boolean hasLast) {
		// Stores the state read by the previous button and swaps its background.
		this.hasLast = hasLast;
		if (hasLast) {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage);
		} else {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage_selected);
		}
	}

	/**
	 * 根据position更新地图View
	 *
	 * @param position
	 */
	private void updateMapView(int position) {
		// Rounds position down to its page. With pageSize 10 and 25 items, position 13 shows 11-20
		// and position 23 shows 21-25. Markers are drawn only when coordinates are known; an empty
		// list disables both buttons.
		LogUtil.e("", "updateMapView" + position);
		if (list != null && !list.isEmpty()) {
			// 根据position来判断第几页
			int startPage = position / pageSize;
			int startPosition = startPage * pageSize;
			int endPage = startPage + 1;
			int endPosition = endPage * pageSize;
			if (list.size() <= endPosition) {
				endPosition = list.size();
			}
			// 更新pageText
			pageText.setText(String.valueOf(startPosition + 1) + "-"
					+ String.valueOf(endPosition));
			List<ShopModel> shopList = list.subList(startPosition, endPosition);
			// 更新ListView位置
			pullToRefreshListView.setSelection(startPosition);
			if (startPosition == 0) {
				lastView(false);
			} else {
				lastView(true);
			}
			// 已经到达本地最后一个
			if (endPosition >= list.size()) {
				if (hasServerNext) {
					nextView(true);
				} else {
					nextView(false);
				}
			} else {
				nextView(true);
			}
			currPage = startPage;
			// 更新view
			if (!TextUtils.isEmpty(currLan) && !TextUtils.isEmpty(currLon)) {
				initItem(ShopModel.convertMapList(shopList),
						Double.parseDouble(currLan),
						Double.parseDouble(currLon), currLocation, true);
			}

		} else {
			lastView(false);
			nextView(false);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the query drawer so it is not left open when the screen comes back.
		if (sd != null && sd.isOpened()) {
			sd.close();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending task, location updates and dialog, then releases the adapter's
		// bitmaps.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (locationUtil != null) {
			locationUtil.stopLocation();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		adapter.recycleBitmaps();

	}

	/**
	 * 错误数据
	 */
	private void errorData(int mode) {
		// Only a failed load (mode 0) swaps the list for the error page. Refresh and more failures
		// keep the list but hide the query drawer and the map toggle.
		if (mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
		topBar.setRightOtherImage(-1);
		dnsSlidingDrawer.setVisibility(View.GONE);
	}

	/**
	 * 空数据
	 */
	private void emptyData() {
		// Shown for any empty result; it hides the list, the map toggle and the query drawer.
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
		topBar.setRightOtherImage(-1);
		dnsSlidingDrawer.setVisibility(View.GONE);
	}

}
