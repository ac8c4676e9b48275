/*
 * Finds and draws a walking, bus or car route from the device's current location to one shop on a
 * map, and lets the user switch to another of the returned route plans. Setup reads the shop
 * model, builds the destination node from its coordinates, starts location and creates the route
 * search; a location fix supplies the start node, city and address. Each mode button starts a
 * search whose callback is posted to mHandler and drawn by the matching update method at plan
 * index position. The list button opens DetailToolActivity with every plan; the chosen index comes
 * back through onActivityResult, and onResume re-runs the last listed mode with it.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;
import com.zalrorix.gaoduanbao.service.model.ShopMapDetailModel;
import com.zalrorix.gaoduanbao.service.model.ShopMapModel;
import com.zalrorix.gaoduanbao.service.util.BaiduMapUtil;
import com.zalrorix.gaoduanbao.service.util.LocationUtil;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家指南
 */
public class ShopGuideFragment extends BaseMapFragment implements Raindrop3Consant {

	/**
	 * Mode codes stored in currCode when a plan list is opened, so onResume knows which search to
	 * repeat.
	 */
	private static final int WALK_CODE = 1;
	private static final int CAR_CODE = 2;
	private static final int BUS_CODE = 3;
	// 事件触发按钮
	private ImageButton guideBtn;
	private ImageButton walkBtn;
	private ImageButton busBtn;
	private ImageButton carBtn;
	private ImageButton listBtn;
	// 显示线条
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	// 商家位置信息
	private MyMapModel mapModel;
	private Context context;
	// 百度地图起始地点
	private MKPlanNode stNode;
	/**
	 * Destination node, built in initViews from the shop's latitude and longitude; stays null when
	 * no shop model was passed.
	 */
	private MKPlanNode enNode;
	// 公共组件
	private LoadingDialog myDialog;
	private LocationUtil locationUtil;
	private RouteOverlay routeOverlay;
	private TransitOverlay transitOverlay;
	// 初始化数据
	private double currLan = 0;// 纬度
	private double currLon = 0;// 经度
	private String currLocation = "";// 当前位置的名称
	private String currCity = "";// 当前所在城市的名称
	/**
	 * Created with the fragment, so posted runnables run on the thread that created it; search and
	 * location callbacks reach the views through it.
	 */
	private Handler mHandler = new Handler();
	private MKSearch mSearch = null;// 搜索模块
	/**
	 * 0 until a plan list has been opened; onResume ignores 0.
	 */
	private int currCode = 0;
	/**
	 * Index of the route plan to draw; the mode buttons reset it to 0 and onActivityResult
	 * replaces it with the user's choice.
	 */
	private int position = 0;
	/**
	 * Set by onActivityResult and cleared in onResume, so a returned plan choice triggers exactly
	 * one repeated search.
	 */
	private boolean isForResult = false;

	/**
	 * initData must run first because initViews uses mapModel, context and locationUtil;
	 * initWidgetActions needs the buttons that initViews finds.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		super.initData();
		// The activity intent is checked first and fragment arguments are the fallback; if both
		// lack the key, mapModel ends up null and no destination is set.
		Serializable serializable = getActivity().getIntent()
				.getSerializableExtra("intentKey");
		if (serializable == null && getArguments() != null) {
			serializable = getArguments().getSerializable("intentKey");
		}
		mapModel = (MyMapModel) serializable;
		context = getActivity().getApplicationContext();
		locationUtil = new LocationUtil(context);
		// Callbacks from location: success records the position and draws the shop; failure draws
		// only the shop, leaving stNode null so route searches stay disabled.
		locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
			@Override
			public void locationSucc(double longitude, double latitude,
					String address, String city) {
				ToastUtil.warnMessageByStr(context,
						resourceUtil.getString("loc_succ"), 2);
				currLan = latitude;
				currLon = longitude;
				currLocation = address;
				currCity = city;
				stNode = new MKPlanNode();
				// GeoPoint takes integer microdegrees: a latitude of 31.230416 becomes 31.230416 *
				// 1E6 = 31230416.0, and the int cast truncates any remaining fraction toward zero.
				GeoPoint ss = new GeoPoint(
						(int) (Double.valueOf(new StringBuilder().append(
								currLan).toString()) * 1E6),
						(int) (Double.valueOf(new StringBuilder().append(
								currLon).toString()) * 1E6));
				stNode.pt = ss;
				updateView();
			}

			@Override
			public void locationFail() {
				ToastUtil.warnMessageByStr(context,
						resourceUtil.getString("loc_fail"), 2);
				if (mapModel != null) {
					showShopMap(mapModel);
				}
			}
		});
	}

	/**
	 * 更新显示界面（可填充界面）
	 */
	private void updateView() {
		// Nothing is drawn while latitude is not positive, which includes the initial 0 before any
		// fix.
		if (currLan <= 0 || currLan <= 0) {
			return;
		}
		// The list holds at most one entry, the shop itself; it stays empty when no model was
		// passed.
		final List<MyMapModel> list = new ArrayList<MyMapModel>();
		if (mapModel != null) {
			list.add(mapModel);
		}
		// Posted through mHandler so initItem runs on the handler's thread rather than inside the
		// location callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.e("", "sdfdsfdsfs");
				initItem(list, currLan, currLon, currLocation, false);
			}
		});
	}

	/**
	 * 初始化界面组件
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_guide_fragment, container,
				false);
		guideBtn = (ImageButton) view.findViewById(R.id.map_guide_btn);
		walkBtn = (ImageButton) view.findViewById(R.id.map_guide_walk_btn);
		busBtn = (ImageButton) view.findViewById(R.id.map_guide_bus_btn);
		carBtn = (ImageButton) view.findViewById(R.id.map_guide_car_btn);
		listBtn = (ImageButton) view.findViewById(R.id.map_guide_list_btn);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		line4 = view.findViewById(R.id.line4);
		super.initViews(view);
		// 初始化加载进度
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// Not cancelable by the default back behaviour; the key listener below consumes every key
		// by returning true and cancels the dialog only on back.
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
		// Latitude and longitude go through toString, trim and Double.valueOf, so a non-numeric
		// value throws NumberFormatException here.
		if (mapModel != null) {
			enNode = new MKPlanNode();
			GeoPoint ee = new GeoPoint(
					(int) (Double.valueOf(mapModel.getLat().toString().trim()
							.toString()) * 1E6), (int) (Double.valueOf(mapModel
							.getLng().toString().trim().toString()) * 1E6));
			enNode.pt = ee;
		}
		ToastUtil.warnMessageByStr(context,
				resourceUtil.getString("loc_ing"), 2);
		// The fix arrives later through the listener set in initData; until then currLocation is
		// empty and the guide button will not open the mode buttons.
		locationUtil.startLocation();
		initSearchMap();
		return view;
	}

	/**
	 * 注册事件
	 */
	@Override
	protected void initWidgetActions() {
		// The mode buttons open only when hidden and a location address is known; every other
		// press hides them, so before a fix the button only ever hides.
		guideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (walkBtn.getVisibility() == View.GONE
						&& !TextUtils.isEmpty(currLocation)) {
					showGuideBox();
				} else {
					hideGuideBox();
				}
			}
		});
		walkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting to 0 makes a freshly chosen mode draw its first plan rather than an
				// index left over from another mode.
				position = 0;
				walkEvent();
			}
		});
		busBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 0;
				busEvent();
			}
		});
		carBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 0;
				carEvent();
			}
		});
	}

	/**
	 * 步行查询事件
	 */
	private void walkEvent() {
		// Selection states are set and the guide box and list button are hidden even when the
		// search is skipped; the list button returns only through a successful result.
		walkBtn.setSelected(true);
		busBtn.setSelected(false);
		carBtn.setSelected(false);
		if (stNode != null && enNode != null) {
			// Walking search with no city names, only the two plan nodes.
			mSearch.setDrivingPolicy(0);
			mSearch.walkingSearch(null, stNode, null, enNode);
			if (myDialog != null && !myDialog.isShowing()
					&& !isDetached()) {
				myDialog.show();
			}
		}
		hideGuideBox();
		hideListBtn();
	}

	/**
	 * 公交路线事件
	 */
	private void busEvent() {
		walkBtn.setSelected(false);
		busBtn.setSelected(true);
		carBtn.setSelected(false);
		if (stNode != null && enNode != null) {
			// currCity is the city from the last location fix; it is empty until a fix succeeds.
			mSearch.transitSearch(currCity, stNode, enNode);// 在当前城市进行公交检索
			if (myDialog != null && !myDialog.isShowing()
					&& !isDetached()) {
				myDialog.show();
			}
		}
		hideGuideBox();
		hideListBtn();
	}

	/**
	 * 驾车路线事件
	 */
	private void carEvent() {
		walkBtn.setSelected(false);
		busBtn.setSelected(false);
		carBtn.setSelected(true);
		if (stNode != null && enNode != null) {
			mSearch.setDrivingPolicy(0);
			// 不设置起始点城市
			mSearch.drivingSearch(null, stNode, null, enNode);
			if (myDialog != null && !myDialog.isShowing()
					&& !isDetached()) {
				myDialog.show();
			}
		}
		hideGuideBox();
		hideListBtn();
	}

	/**
	 * 显示引导框
	 */
	private void showGuideBox() {
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.VISIBLE);
		walkBtn.setVisibility(View.VISIBLE);
		busBtn.setVisibility(View.VISIBLE);
		carBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏引导框
	 */
	private void hideGuideBox() {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		walkBtn.setVisibility(View.GONE);
		busBtn.setVisibility(View.GONE);
		carBtn.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Stops location updates so no callback touches this fragment's views after they are
		// destroyed.
		locationUtil.stopLocation();
	}

	/**
	 * 初始化查询地图
	 */
	private void initSearchMap() {
		mSearch = new MKSearch();
		// Route callbacks are posted to mHandler; each runnable reads position when it runs, not
		// when the callback fires.
		mSearch.init(BaiduMapUtil.getInstance(getActivity()).getMapManger(),
				new MKSearchListener() {
					// 在此处理详情页结果
					@Override
					public void onGetPoiDetailSearchResult(int type, int error) {
					}

					// 在此处理驾乘路线搜索结果
					@Override
					public void onGetDrivingRouteResult(
							final MKDrivingRouteResult res, final int error) {
						mHandler.post(new Runnable() {
							public void run() {
								// Route index 0 means the first route of the selected plan is
								// drawn.
								updateCarView(res, error, position, 0);
							}
						});
					}

					// 在此处理公交路线搜索结果
					@Override
					public void onGetTransitRouteResult(
							final MKTransitRouteResult res, final int error) {
						mHandler.post(new Runnable() {
							public void run() {
								updateBusView(res, error, position);
							}
						});
					}

					// 在此处理步行路线搜索结果
					@Override
					public void onGetWalkingRouteResult(
							final MKWalkingRouteResult res, final int error) {
						mHandler.post(new Runnable() {
							public void run() {
								updateWalkView(res, error, position, 0);
							}
						});
					}

					@Override
					public void onGetAddrResult(MKAddrInfo res, int error) {
					}

					@Override
					public void onGetPoiResult(MKPoiResult res, int arg1,
							int arg2) {
					}

					@Override
					public void onGetBusDetailResult(MKBusLineResult result,
							int iError) {
					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult res,
							int arg1) {
					}
				});
	}

	/**
	 * 处理公交路线搜索结果
	 */
	private void updateBusView(final MKTransitRouteResult res, int error,
			int position) {
		// The loading dialog is cancelled first, whether the search succeeded or not.
		if (myDialog != null) {
			myDialog.cancel();
		}
		// 处理搜索结果
		if (error == 0 && res != null) {
			showListBtn();
			// Removes the previous overlay so only the newly chosen plan is shown.
			resetView();
			transitOverlay = new TransitOverlay(getActivity(), mMapView);
			// Draws the plan at the given index; position is 0 after a mode button press and the
			// user's choice after returning from the list.
			transitOverlay.setData(res.getPlan(position));
			mMapView.getOverlays().add(transitOverlay);
			mMapView.refresh();
			// Zooms to fit the overlay's span, then centres on the search start point.
			mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
					transitOverlay.getLonSpanE6());
			mMapView.getController().animateTo(res.getStart().pt);
			// The listener captures this result, so the list always reflects the latest bus
			// search.
			listBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currCode = BUS_CODE;
					int planNum = res.getNumPlan();
					MKTransitRoutePlan plan = null;
					int routeNum = 0;
					List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
					ShopMapModel shopMapModel = null;
					ShopMapDetailModel shopMapDetailModel = null;
					List<ShopMapDetailModel> shopDetailList = null;
					for (int i = 0; i < planNum; i++) {
						shopMapModel = new ShopMapModel();
						shopDetailList = new ArrayList<ShopMapDetailModel>();
						plan = res.getPlan(i);
						routeNum = plan.getNumLines();
						for (int j = 0; j < routeNum; j++) {
							shopMapDetailModel = new ShopMapDetailModel();
							shopMapDetailModel.setDetail(plan.getLine(j)
									.getTip());
							shopMapDetailModel.setId((i * 100) + 10000 + j);
							shopDetailList.add(shopMapDetailModel);
						}
						shopMapModel.setList(shopDetailList);
						shopMapModel.setTitle(plan.getContent());
						shopMapModel.setId(1000 + i);
						shopMapList.add(shopMapModel);
					}
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000006);
					intent.putExtra("title",
							resourceUtil.getString("shop_bus_title"));
					intent.putExtra("intentKey", (Serializable) shopMapList);
					// Request code 0; onActivityResult reads the chosen plan without checking
					// request or result codes.
					startActivityForResult(intent, 0);
				}
			});
		} else {
			ToastUtil.warnMessageById(getActivity(), "no_result_warn");
		}
	}

	/**
	 * 处理步行路线搜索结果
	 */
	private void updateWalkView(final MKWalkingRouteResult res, int error,
			int planNo, int routeNo) {
		if (myDialog != null) {
			myDialog.cancel();
		}
		if (error == 0 && res != null) {
			showListBtn();
			resetView();
			routeOverlay = new RouteOverlay(getActivity(), mMapView);
			// Draws the first route of the plan at planNo as a single route overlay.
			routeOverlay.setData(res.getPlan(planNo).getRoute(routeNo));
			mMapView.getOverlays().add(routeOverlay);
			mMapView.refresh();
			mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			mMapView.getController().animateTo(res.getStart().pt);
			listBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currCode = WALK_CODE;
					int planNum = res.getNumPlan();
					MKRoutePlan plan = null;
					MKRoute route = null;
					int routeNum = 0;
					int stepNum = 0;
					List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
					ShopMapModel shopMapModel = null;
					ShopMapDetailModel shopMapDetailModel = null;
					List<ShopMapDetailModel> shopDetailList = null;
					// One group per walking plan; every step of every route in the plan is
					// flattened into its detail list, with id j + k, so route 0 step 2 and route 1
					// step 1 both get id 2.
					for (int i = 0; i < planNum; i++) {
						shopMapModel = new ShopMapModel();
						shopDetailList = new ArrayList<ShopMapDetailModel>();
						plan = res.getPlan(i);
						routeNum = plan.getNumRoutes();
						for (int j = 0; j < routeNum; j++) {
							route = plan.getRoute(j);
							stepNum = route.getNumSteps();
							for (int k = 0; k < stepNum; k++) {
								shopMapDetailModel = new ShopMapDetailModel();
								shopMapDetailModel.setDetail(route.getStep(k)
										.getContent());
								shopMapDetailModel.setId(j + k);
								shopDetailList.add(shopMapDetailModel);
							}
						}
						shopMapModel.setList(shopDetailList);
						// The title is the plan distance turned into text, e.g. 1250 becomes
						// "1250".
						shopMapModel.setTitle(new StringBuilder().append(
								plan.getDistance()).toString());
						shopMapModel.setId(i);
						shopMapList.add(shopMapModel);
					}
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000006);
					intent.putExtra("title",
							resourceUtil.getString("shop_walk_title"));
					intent.putExtra("intentKey", (Serializable) shopMapList);
					startActivityForResult(intent, 0);
				}
			});
		} else {
			ToastUtil.warnMessageById(getActivity(), "no_result_warn");
		}
	}

	/**
	 * 处理驾车路线搜索结果
	 */
	private void updateCarView(final MKDrivingRouteResult res, int error,
			int planNo, int routeNo) {
		if (myDialog != null) {
			myDialog.cancel();
		}
		listBtn.setVisibility(View.VISIBLE);
		if (error == 0 && res != null) {
			showListBtn();
			resetView();
			routeOverlay = new RouteOverlay(getActivity(), mMapView);
			// Same drawing path as walking: the first route of the plan at planNo, after the old
			// overlay is removed.
			routeOverlay.setData(res.getPlan(planNo).getRoute(routeNo));
			LogUtil.e("",planNo+"position"+res.getPlan(planNo).getDistance()+",routeOverlay="+routeOverlay);
			mMapView.getOverlays().add(routeOverlay);
			mMapView.refresh();
			mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			mMapView.getController().animateTo(res.getStart().pt);
			// 线路列表
			listBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currCode = CAR_CODE;
					int planNum = res.getNumPlan();
					MKRoutePlan plan = null;
					MKRoute route = null;
					int routeNum = 0;
					int stepNum = 0;
					List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
					ShopMapModel shopMapModel = null;
					ShopMapDetailModel shopMapDetailModel = null;
					List<ShopMapDetailModel> shopDetailList = null;
					// Same flattening as the walking list: one group per driving plan, each step's
					// content as a detail with id j + k and the group id equal to the plan index.
					for (int i = 0; i < planNum; i++) {
						shopMapModel = new ShopMapModel();
						shopDetailList = new ArrayList<ShopMapDetailModel>();
						plan = res.getPlan(i);
						routeNum = plan.getNumRoutes();
						for (int j = 0; j < routeNum; j++) {
							route = plan.getRoute(j);
							stepNum = route.getNumSteps();
							for (int k = 0; k < stepNum; k++) {
								shopMapDetailModel = new ShopMapDetailModel();
								shopMapDetailModel.setDetail(route.getStep(k)
										.getContent());
								shopMapDetailModel.setId(j + k);
								shopDetailList.add(shopMapDetailModel);
							}
						}
						shopMapModel.setList(shopDetailList);
						shopMapModel.setTitle(new StringBuilder().append(
								plan.getDistance()).toString());
						shopMapModel.setId(i);
						shopMapList.add(shopMapModel);
					}
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000006);
					intent.putExtra("title",
							resourceUtil.getString("shop_car_title"));
					intent.putExtra("intentKey", (Serializable) shopMapList);
					startActivityForResult(intent, 0);
				}
			});
		} else {
			ToastUtil.warnMessageById(getActivity(), "no_result_warn");
		}
	}

	/**
	 * 显示线路选择
	 */
	private void showListBtn() {
		// line4 and listBtn are always shown or hidden together.
		line4.setVisibility(View.VISIBLE);
		listBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏线路选择
	 */
	private void hideListBtn() {
		line4.setVisibility(View.GONE);
		listBtn.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() != null) {
			// A missing "showMap" extra reads as 0, so the first plan is drawn.
			position = data.getExtras().getInt("showMap");
			isForResult = true;
		}
	}

	/**
	 * 界面重新显示被调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("","onResume"+position);
		// Only after a result: re-runs the last listed mode's search, which keeps position because
		// the event methods never reset it, then clears the flag so ordinary resumes do nothing.
		if (isForResult) {
			if (currCode == CAR_CODE) {
				carEvent();
			} else if (currCode == BUS_CODE) {
				busEvent();
			} else if (currCode == WALK_CODE) {
				walkEvent();
			}
			isForResult = false;
		}
	}

	/**
	 * Removes and nulls whichever overlay exists, so at most one route or transit overlay is on
	 * the map.
	 */
	private void resetView() {
		if (routeOverlay != null) {
			mMapView.getOverlays().remove(routeOverlay);
			routeOverlay = null;
		}
		if (transitOverlay != null) {
			mMapView.getOverlays().remove(transitOverlay);
			transitOverlay = null;
		}
	}

}
