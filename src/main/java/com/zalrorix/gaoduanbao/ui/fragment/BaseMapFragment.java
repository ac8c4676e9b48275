/*
 * Hosts a Baidu MapView with one MyOverLayer overlay and a popup view, and passes the fragment's
 * pause, resume and view-destroy events on to the map. initViews must run before any other helper:
 * it finds the map in the given layout, sets zoom 14, creates the overlay with the default marker,
 * registers a listener and adds the popup hidden. The marker and popup methods then use mMapView,
 * mMapController, ov and mPopView without null checks. Coordinates arrive as strings, are scaled
 * by 1E6 into integer microdegrees, become OverlayItems, and the map is centred and refreshed
 * after each batch.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;
import com.zalrorix.gaoduanbao.service.util.BaiduMapUtil;
import com.zalrorix.gaoduanbao.ui.application.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明：百度地图碎片基类
 *
 */
public abstract class BaseMapFragment extends BaseFragment {
	
	// 百度地图
	protected MapView mMapView = null; 
	protected MapController mMapController = null;
	protected MKMapViewListener mMapListener = null;
	/**
	 * Holds every marker these methods place; clearAll empties it, but showShopMap and the
	 * single-model initItem add to what is already there.
	 */
	protected MyOverLayer ov = null;
	protected View mPopView = null;
	// 自定义应用
	protected BaiduMapApplication application;
	
	/**
	 * 地图绘图标记
	 */
	protected Drawable marker;

	/**
	 * These lifecycle methods check mMapView because it stays null until a subclass calls
	 * initViews.
	 */
	@Override
	public void onPause() {
		if(mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if(mMapView != null)
			mMapView.onResume();
		super.onResume();
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroyView() {
		if(mMapView != null)
			mMapView.destroy();
		super.onDestroyView();
	}
	
	/**
	 * 清空
	 */
	protected void clearAll(){
		// The refresh after removeAll makes the emptied overlay visible; both calls need initViews
		// to have run first.
		ov.removeAll();
		mMapView.refresh();
	}
	
	/**
	 * 设置地图标记
	 * @param list
	 * @param currLat
	 * @param currLon
	 * @param addStr
	 * @param isShowArr
	 */
	protected void initItem(List<MyMapModel> list, final double currLat, final double currLon, final String addStr, boolean isShowArr){
		// Clearing first means each call replaces the previous markers instead of adding to them.
		clearAll();
		
		// Only items that get a marker go into the overlay's list, so a tapped marker's index
		// still finds its own item.
		List<MyMapModel> shown = new ArrayList<MyMapModel>();
		// The overlay is handed the list while it is still empty and it is filled during the loop,
		// so the overlay ends up holding the same filled list.
		ov.setList(shown);
		ov.setShowArr(isShowArr);
		// 设置弹出框为隐藏
		mPopView.setVisibility(View.GONE);
		// Stays null on an empty list, so the map is then centred on the current position.
		GeoPoint point = null;
		// 用给定的经纬度，构造GeoPoint，单位是微度 (度 * 1E6)
		int size = list.size();
		for (int i = 0; i < size; i++) {
			MyMapModel  model = list.get(i);
			Log.e("", model.getLat()+","+model.getLng());
			// Trimming makes a whitespace-only coordinate count as blank in the check below.
			String lat = model.getLat().toString().trim();
			String lng = model.getLng().toString().trim();
			// An item with a blank coordinate is skipped; the remaining items are still added.
			if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)){
				continue;
			}
			// Example: lat "31.2304" gives 31.2304 * 1E6 = 31230400 microdegrees after the int
			// cast; a non-numeric string makes Double.valueOf throw NumberFormatException out of
			// initItem.
			point = new GeoPoint((int) (Double.valueOf(lat) * 1E6),
					(int) (Double.valueOf(lng) * 1E6));
			// 创建OverlayItem用以放置在MapView上
			OverlayItem item = new OverlayItem(point, "item"+i, "item"+i);
			item.setMarker(marker);
			// 添加Overlay
			ov.addItem(item);
			// The model is added right after its marker, so marker index i and shown.get(i) refer
			// to the same item.
			shown.add(model);
		}

		// 当前位置标记
		GeoPoint currPoint = new GeoPoint((int) (Double.valueOf(currLat + "")* 1E6),
				(int) (Double.valueOf(currLon + "") * 1E6));
		// 创建OverlayItem用以放置在MapView上
		OverlayItem item = new OverlayItem(currPoint, "item0", "item0");
		// 定义POPPANE点图标
		Drawable mark = getResources().getDrawable(resourceUtil.getDrawableId("maptips"));
		// Added after every list marker, so this current-position marker's overlay index equals
		// shown.size(); it uses the maptips icon instead of the default marker.
		item.setMarker(mark);
		// 添加Overlay
		ov.addItem(item);
		// Gives the overlay the current point together with the address text passed in.
		ov.setCurrPo(currPoint, addStr);
		// 以列表中最后一个标记点为地图中心点
		mMapController.setCenter(point != null ? point : currPoint);
		// 刷新地图
		mMapView.refresh();
	}
	
	/**
	 * 设置地图标记
	 * @param model
	 */
	protected void showShopMap(MyMapModel  model){
		// 设置地图标记点
		GeoPoint point = new GeoPoint((int) (Double.valueOf(model.getLat().toString().trim()) * 1E6),
				(int) (Double.valueOf(model.getLng().toString().trim()) * 1E6));
		// 创建OverlayItem用以放置在MapView上
		OverlayItem item = new OverlayItem(point, "item", "item");
		// 定义POPPANE点图标
		Drawable mark = getResources().getDrawable(resourceUtil.getDrawableId("targetposition"));
		// This marker is added without clearing the overlay first; the popup is then filled from
		// the model and made visible.
		item.setMarker(mark);
		// 添加Overlay
		ov.addItem(item);
		// 设置地图中心点，即绘图完后的显示在地图中央位置
		mMapController.setCenter(point);
		// 刷新地图
		mMapView.refresh();
		// 更新弹出框
				ov.updatePopView(model);
				// 显示弹出框
				mPopView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置地图标记
	 * @param model
	 */
	protected void initItem(MyMapModel model){
		// 设置地图标记点
		GeoPoint point = new GeoPoint((int) (Double.valueOf(model.getLat().toString().trim()) * 1E6),
				(int) (Double.valueOf(model.getLng().toString().trim()) * 1E6));
		// 创建OverlayItem用以放置在MapView上
		OverlayItem item = new OverlayItem(point, "item", "item");
		// 定义POPPANE点图标
		Drawable mark = getResources().getDrawable(resourceUtil.getDrawableId("maptips"));
		// Same steps as showShopMap, but the marker uses the maptips icon instead of
		// targetposition.
		item.setMarker(mark);
		// 添加Overlay
		ov.addItem(item);
		// 设置地图中心点，即绘图完后的显示在地图中央位置
		mMapController.setCenter(point);
		// 刷新地图
		mMapView.refresh();
		// 更新弹出框
		ov.updatePopView(model);
		// 显示弹出框
		mPopView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The cast needs the app's Application to be a BaiduMapApplication, otherwise it throws
	 * ClassCastException.
	 */
	@Override
	protected void initData() {
		// 获取自定义应用
		application = (BaiduMapApplication) getActivity().getApplication();
	}

	/**
	 * 初始化地图
	 * @param view
	 */
	protected void initViews(View view){
		// 获取地图视图
		mMapView = (MapView) view.findViewById(resourceUtil.getViewId("baidu_mapview"));
		// Kept so the marker methods can centre the map without fetching the controller again.
		mMapController = mMapView.getController();
		mMapView.setLongClickable(true);
		// 设置地图缩放等级
		mMapView.getController().setZoom(14);
		// 启用双击缩放
		mMapView.setDoubleClickZooming(true);
		// 设置地图是否响应点击事件
		mMapView.getController().enableClick(true);
		// 创建标记，即覆盖物（OverlayItem）的默认Marker
		marker = getResources().getDrawable(resourceUtil.getDrawableId("targetposition"));
		// 清楚所有覆盖物
		mMapView.getOverlays().clear();
		// 创建mapView覆盖物
		ov = new MyOverLayer(marker, getActivity(), mMapView);
		// MapView添加地图覆盖
		mMapView.getOverlays().add(ov);
		
		// All four callbacks are empty; the listener is only registered together with the map
		// manager from BaiduMapUtil.
		mMapListener = new MKMapViewListener() {
			
			@Override
			public void onMapMoveFinish() {
			}
			
			@Override
			public void onMapAnimationFinish() {
			}
			
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
			}
			
			@Override
			public void onGetCurrentMap(Bitmap b) {
			}
		};
		// 注册监听
		mMapView.regMapViewListener(BaiduMapUtil.getInstance(
				getActivity().getApplicationContext()).getMapManger(),
				mMapListener);
		
		// 创建弹出框
		mPopView = getActivity().getLayoutInflater().inflate(R.layout.baidu_map_popview, null);
		// The overlay gets the popup before it is added to the map, so the overlay can fill it; it
		// stays GONE until showShopMap or the single-model initItem shows it.
		ov.setPopView(mPopView);
		// 将弹出框添加到地图上
		mMapView.addView(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
				null, MapView.LayoutParams.TOP_LEFT));

		// 设置弹出框为隐藏
		mPopView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示地图视图
	 */
	protected void showMapView(){
		mMapView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏地图视图
	 */
	protected void hideMapView(){
		mMapView.setVisibility(View.GONE);
	}

	/**
	 * 设置事件监听
	 * @param myOnClickListener
	 */
	protected void setMyOnClickListener(MyOverLayer.MyOnClickListener myOnClickListener){
		// Passes tap handling to the overlay; calling this before initViews fails because ov is
		// still null.
		ov.setMyOnClickListener(myOnClickListener);
	}

}
