/*
 * Shows a paged list of shops for the category id passed in the launching intent, loaded from a
 * JSON service in either a hot mode or a location-dependent near mode, with an optional map view
 * of the same data. initData builds the location helper, the task pool and the shared result
 * callback; initViews finds the widgets and starts locating; initWidgetActions attaches the
 * handlers. Every load builds its query in getRequestParams and runs a DataJsonAsyncTask on the
 * pool with a mode tag (0 programmatic reload, 1 pull-down, 2 next page). postExecute hands the
 * result to updateView, which passes it to the refresh or append handler. The list of ShopModel
 * feeds both the adapter and the map pages after each successful load; pageNum tracks the next
 * server page, while currPage tracks the ten-item window shown on the map.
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
import com.zalrorix.gaoduanbao.ui.widget.DNSSlidingDrawer;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityVipListFragment extends BaseMapFragment implements Raindrop3Consant{
	
	 /**
	  * Keys for the launching intent's extras: ID supplies the category id sent with every
	  * request, and TITLE supplies the top bar text.
	  */
	 public static final String ID = "id";
	 public static final String TITLE = "title";
	
	 private String id;
	 private String title;
	    
	    private Context context;
	    
	    private DataAsyncTaskPool dataPool;
	    private DataJsonAsyncTask dataAsyncTask;
	    private DataServiceHelper dataServiceHelper;
	    private ModelHelper jsonHelper;
	    private LoadingDialog myDialog;
	    private LocationUtil locationUtil;
	    
	    /**
	     * Holds shops across pages. It is cleared and refilled when page 1 succeeds and appended
	     * to when a next page succeeds; updateMapView slices it into windows of pageSize.
	     */
	    private List<ShopModel> list;
	    
	    private ShopListAdapter adapter;
	    
	    private PullToRefreshListView pullToRefreshListView;
	    private ErrorEmptyView errorView;
	    private DNSSlidingDrawer dnsSlidingDrawer;
	    protected Button proxyBut;
	    
	    /**头部*/
	    private CommonTopBar topBar;
	    
	    private View v;
	    
	    /**附近商家／热门商家*/
	    private Button nearBtn,hotBtn;
	    
	    /**上下页*/
	    private RelativeLayout nextBox;
	    private Button lastBtn,nextBtn;
	    private TextView pageText;
	    
	    private SlidingDrawer sd;
	    
	    /**
	     * Server page to request next. It is set to 1 before each page-1 load and to 2 after that
	     * load succeeds, then increased after each appended page, so it stays one ahead of the
	     * pages already held.
	     */
	    private int pageNum = 1;
	    /**
	     * Sent as the type parameter; it starts in hot mode, which matches hotBtn being
	     * preselected in initViews.
	     */
	    private int currMode = HOT_MODE;
	    public static final int NEAR_MODE = 1;
	    public static final int HOT_MODE = 2;
	    
	    /**
	     * Latitude, longitude and address text from the last location fix, kept as strings. They
	     * stay empty until a fix arrives, which blocks near-mode loads in changeMode and map
	     * markers in updateMapView.
	     */
	    private String currLan = "";
	    private String currLon = "";
	    private String currLocation = "";
	    
	    /**
	     * Items per map page; it is set to 10 in initData, the same value as the count parameter
	     * sent to the server.
	     */
	    private int pageSize;
	    /**上下页有无*/
	    private boolean hasLocalNext;
	    /**
	     * True only when the latest successful response reported hasNext as exactly "yes";
	     * together with the list length it decides whether the map's next button fetches from the
	     * server or pages locally.
	     */
	    private boolean hasServerNext;
	    
	    /**
	     * Set by lastView; true when the current map window does not start at item 0.
	     */
	    private boolean hasLast;
	    
	    /**
	     * Zero-based index of the pageSize window that the map shows; set by updateMapView and
	     * used by the page buttons and onMorePostExecute.
	     */
	    private int currPage;
	    
	    /**
	     * Stays null until the map is first opened, so the map layout is inflated only once.
	     */
	    private ViewStub viewStub;
	    
	    /**
	     * True while the map replaces the list; it makes preExecute show the loading dialog and
	     * keeps updateView from showing the list again.
	     */
	    private boolean isMapMode = false;
		
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // initData creates locationUtil, which initViews starts, and initWidgetActions
	        // attaches listeners to the views and dialog that initViews creates, so this order
	        // must be kept.
	        initData();
	        View view = initViews(inflater, container, savedInstanceState);
	        initWidgetActions();
	        return view;
	    }

		@Override
		protected void initData() {
			
			id = getActivity().getIntent().getStringExtra(ID);
		    
			list = new ArrayList<ShopModel>();
		    
			context =  getActivity().getApplicationContext();
			// The adapter starts out bound to the still-empty list and the current mode.
			adapter = new ShopListAdapter(getActivity(), TAG, list,currMode);
			jsonHelper = new ModelHelper(context);
			
			locationUtil = new LocationUtil(context);
			// A successful fix stores the coordinates and triggers a programmatic refresh, which
			// reaches onLoadEvent with mode 0. In near mode this is how the list reappears after
			// changeMode hid it while waiting for location.
			locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
				@Override
				public void locationSucc(double lon, double lat, String addStr, String city) {
					ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_succ"));
					currLan = "" + lat;
					currLon = "" + lon;
					currLocation = addStr;
			    	pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefresh();
				}
				
				@Override
				public void locationFail() {
					ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_fail")); 
					// 热门模式不依赖位置，直接加载
					if(currMode == HOT_MODE) {
						pullToRefreshListView.onRefresh();
					}
				}
			});
			
			dataPool = new DataAsyncTaskPool();
			// Shared callback for every DataJsonAsyncTask. The fetch and parse go through
			// jsonHelper, so doInBackground here only returns null, and postExecute receives the
			// parsed result.
			dataServiceHelper  = new DataServiceHelper () {
				
				@Override
				public void preExecute() {
					/**地图模式*/
					if(isMapMode) {
						if(myDialog != null && !myDialog.isShowing() && !isDetached()) {
							myDialog.show();
						}
					}
				}
				
				@Override
				public Object doInBackground(Object... params) {
					return null;
				}
				
				@Override
				public void postExecute(String TAG, Object result, Object... params) {
					// params[0] is the Integer tag passed to dataPool.execute: 0, 1 or 2.
					int mode = (Integer) params[0];
		            updateView(result,mode);
				}
			};
			
			pageSize = 10;
			
		}

		@Override
		protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated without a parent and kept in v, so the map ViewStub can be found later when
			// map mode is first opened.
			v = inflater.inflate(R.layout.city_vip_list_fragment, null);
			
			topBar = (CommonTopBar) v.findViewById(R.id.topbar);
			pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
			topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);
			topBar.setRightOtherImage(R.drawable.title_loc_selector);
			
			title = getActivity().getIntent().getStringExtra(TITLE);
			topBar.setTitleText(title);
			dnsSlidingDrawer = (DNSSlidingDrawer) v.findViewById(R.id.dnsSlidingDrawer);
			proxyBut = (Button) v.findViewById(R.id.proxyBut);
			errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
			
			// Retry from the error or empty view shows the loading dialog and reloads page 1
			// through a programmatic refresh.
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
				@Override
				public void onClick() {
					if(myDialog!= null && !myDialog.isShowing() && !isDetached()) {
						myDialog.show();
					}
					pullToRefreshListView.onRefresh();
				}
			});
			
			pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
			pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// isHand() separates a user pull-down (mode 1) from a programmatic onRefresh()
					// (mode 0); both load page 1.
					if(pullToRefreshListView.isHand()) {
						onRefreshEvent();
					} else {
						onLoadEvent();
					}
				}
			});
			// Reaching the bottom of the list requests the next server page, tagged mode 2.
			pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
				@Override
				public void onRefresh() {
					onMoreEvent();
				}
			});
			
			sd = (SlidingDrawer) v.findViewById(R.id.sliding_drawer);
			nearBtn = (Button) v.findViewById(R.id.near_btn);
			hotBtn = (Button) v.findViewById(R.id.hot_btn);
			// Hot is preselected to match the initial value of currMode.
			hotBtn.setSelected(true);
			
			// The dialog cannot be cancelled by the usual means, so the back key is handled only
			// by the key listener set in initWidgetActions, which also cancels the running task.
			myDialog = new LoadingDialog(getActivity(),R.style.my_dialog);
		    myDialog.setCancelable(false);
		    
		    nextBox = (RelativeLayout) v.findViewById(R.id.next_box);
		    lastBtn = (Button) nextBox.findViewById(R.id.last_btn);
		    nextBtn = (Button) nextBox.findViewById(R.id.next_btn);
		    pageText = (TextView) nextBox.findViewById(R.id.page_text);
		    // The page bar serves only the map and stays hidden until map mode is turned on.
		    nextBox.setVisibility(View.GONE);
		    
		    // Location starts immediately; its success callback triggers the first load, and in
		    // hot mode its failure callback does too.
		    locationUtil.startLocation();
			return v;
		}

		/**
		 * Programmatic page-1 load tagged 0. updateView resets state for 0 the same way as for 1,
		 * but only a failed mode-0 load shows the full-screen error view.
		 */
		protected void onLoadEvent() {
			pageNum = 1;
			jsonHelper.updateParams(getRequestParams(), "com.zalrorix.gaoduanbao.service.model.ShopVipModelList");
			dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			dataPool.execute(dataAsyncTask, 0);
			
		}
		
		/**
		 * Builds the query from current state, so pageNum, currMode and the coordinates must be
		 * set before a load starts. Example: near mode on page 3 at latitude 31.2 and longitude
		 * 121.5 sends type=1, page=3, coordinate="121.5,31.2"; before any fix the coordinate is
		 * just ",".
		 */
		protected HashMap<String, String> getRequestParams() {
			HashMap<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("mode", "1.2");
			reqMap.put("id", id);
			reqMap.put("type", currMode + "");
			reqMap.put("page", pageNum+"");
			reqMap.put("coordinate", currLon + "," + currLan); // 经,纬度
			reqMap.put("distance", "500");
			// count is fixed at 10, matching pageSize, which the map window arithmetic uses.
			reqMap.put("count", "10");
			return reqMap;
		}
		
		/**
		 * 下拉事件
		 */
		protected void onRefreshEvent() {
			pageNum = 1;
			jsonHelper.updateParams(getRequestParams(), "com.zalrorix.gaoduanbao.service.model.ShopVipModelList");
			dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			dataPool.execute(dataAsyncTask, 1);
		}
		
		/**
		 * 上拉事件
		 */
		protected void onMoreEvent() {
			// pageNum is not reset, so this requests the page after the last one loaded;
			// updateView increases pageNum only on success.
			jsonHelper.updateParams(getRequestParams(), "com.zalrorix.gaoduanbao.service.model.ShopVipModelList");
			dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			dataPool.execute(dataAsyncTask, 2);
		}
		
		@Override
		protected void initWidgetActions() {
			// Consumes every key while the dialog is shown; back cancels the current task and then
			// the dialog.
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						dataAsyncTask.cancel(true);
						myDialog.cancel();
					}
					return true;
				}
			});
			proxyBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	    				    			
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 100000056);
					intent.putExtra("type", "1");
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						dataAsyncTask.cancel(true);
						myDialog.cancel();
					}
					return true;
				}
			});
			
			// Each mode button toggles the drawer, but it reloads only when the mode actually
			// changes, so tapping the current mode just toggles the drawer.
			nearBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					hotBtn.setSelected(false);
					nearBtn.setSelected(true);
					sd.toggle();
					if(currMode != NEAR_MODE) {
						currMode = NEAR_MODE;
						changeMode();
					}
				}
			});
			
			hotBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hotBtn.setSelected(true);
					nearBtn.setSelected(false);
					sd.toggle();
					if(currMode != HOT_MODE) {
						currMode = HOT_MODE;
						changeMode();
					}
				}
			});
			
			lastBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Moves back one window; for example, currPage 2 passes position 10, which
					// shows items 11-20.
					if(hasLast) {
						updateMapView((currPage - 1) * pageSize);
					}
				}
			});
			
			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Acts only when next is enabled and there are either local items past the
					// next window's start or a further server page. If the list ends at or before
					// that start and the server has more, it fetches, and onMorePostExecute then
					// shows the new window; otherwise it shows the next local window. Example: 20
					// items, currPage 1, hasServerNext true gives 20 <= 20, so onMoreEvent runs.
					if(hasLocalNext&&(list.size() > (currPage+1)*pageSize||hasServerNext)) {
						if(list.size() <= (currPage+1)*pageSize && hasServerNext) {
				        	onMoreEvent();
				        } else if(list.size() > (currPage+1)*pageSize && hasServerNext) {
				        	updateMapView((currPage + 1) * pageSize);
				        }  else {
				        	updateMapView((currPage + 1) * pageSize);
				        }
					}
				}
			});
			
	        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracts the list's header rows so that the tapped position becomes the
					// adapter index.
					ShopModel model = adapter.getItem(position-pullToRefreshListView.getHeaderViewsCount());
					jump2ShopDetails(model.getId());
				}
			});
	        topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {
				@Override
				public void OnClicked() {
					Intent intent = new Intent(getActivity(), DetailToolActivity.class); 
					intent.putExtra("style_id", 100000017);
					intent.putExtra("title", resourceUtil.getString("search_title"));
					intent.putExtra("intentKey", "1");
					intent.putExtra("search_sort_id",  id);
					getActivity().startActivity(intent);
				}
			});
	        topBar.setOnRightOtherClickListener(new CommonTopBar.OnRightOtherClickListener() {
				@Override
				public void OnClicked() {
					if(isMapMode) {
						hideMapView();
						pullToRefreshListView.setVisibility(View.VISIBLE);
						nextBox.setVisibility(View.GONE);
						sd.setVisibility(View.VISIBLE);
						isMapMode = false;
						topBar.setRightOtherImage(R.drawable.title_loc_selector);
					} else {
						// The stub is inflated only once; the map setup and the marker-tap
						// listener are bound at that moment, and marker taps open the same detail
						// screen as list taps.
						if(viewStub == null) {
							viewStub = (ViewStub) v.findViewById(R.id.view_stub);
							viewStub.inflate();
							initViews(v);
							setMyOnClickListener(new MyOverLayer.MyOnClickListener() {
								@Override
								public void click(long id) {
									jump2ShopDetails(id);
								}
							});
						}
						
						showMapView();
					    // Opens the map on the window holding the first visible list row; for
					    // example, position 14 shows items 11-20.
					    updateMapView(pullToRefreshListView.getFirstVisiblePosition());
						pullToRefreshListView.setVisibility(View.GONE);
						nextBox.setVisibility(View.VISIBLE);
						
						sd.setVisibility(View.GONE);
						isMapMode = true;
						topBar.setRightOtherImage(R.drawable.raindrop3_style_shoplist_map);
					}
				}
			});
		};
		
		private void jump2ShopDetails(long id) {
			Intent intent = new Intent(context, DetailShareActivity.class);
			intent.putExtra("style_id", 41001);
			intent.putExtra("type", "1");
			intent.putExtra("id", id);
			intent.putExtra("collectType", 1);
			startActivity(intent);
		}
		
		/**
		 * 切换附近／热门模式
		 */
		private void changeMode() {
			// The running task is cancelled and the adapter emptied before reloading with page 1.
			// Hot mode needs no location, so it stops locating and refreshes at once. Near mode
			// hides the list and refreshes only if coordinates exist; otherwise it starts locating
			// and leaves the refresh to locationSucc.
			if(dataAsyncTask != null) {
				dataAsyncTask.cancel(true);
			}
			if(adapter == null) {
				return;
			}
			if(currMode == HOT_MODE) {
				pageNum = 1;
				pullToRefreshListView.setVisibility(View.VISIBLE);
				locationUtil.stopLocation();
				adapter.setMode(HOT_MODE);
				adapter.setList(new ArrayList<ShopModel>());
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefresh();
			} else {
				pageNum = 1;
				adapter.setMode(NEAR_MODE);
				adapter.setList(new ArrayList<ShopModel>());
				adapter.notifyDataSetChanged();
				pullToRefreshListView.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(currLan) && !TextUtils.isEmpty(currLon)) {
					pullToRefreshListView.onRefresh();
				} else {
					ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_ing")); 
					locationUtil.startLocation();
				}
			}
		}
		
		/**
		 * 数据回调
		 */
		private void updateView(Object object,int mode) {
			// Dismisses the dialog and, for page-1 loads, ends the header refresh before handling
			// one of four outcomes: a null result, an ErrorModel, a nonzero result code, or a
			// list.
			if(myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if((mode == 1) || (mode == 0)){
				pullToRefreshListView.onRefreshComplete();
			}
			
			if(object == null) {
				ToastUtil.warnMessageById(context, "load_data_fail");
				errorData(mode);
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else if(object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
			    ShopVipModelList modelList = (ShopVipModelList) object;
			    int result = modelList.getResult();
			    if(result != 0) {
			    	ToastUtil.warnMessageById(context, "load_data_fail");
			        pullToRefreshListView.onBottomRefreshComplete(0);
					errorData(mode);
				} else {
					List<ShopModel> list = modelList.getList();
					// A missing list on a page-1 load shows the empty view, while on a next-page
					// load only the error handling runs.
					if(list == null ) {
						ToastUtil.warnMessageById(context, "load_data_fail");
						pullToRefreshListView.onBottomRefreshComplete(0);
						if((mode == 1) || (mode == 0)) {
							emptyData();
						} else {
							errorData(mode);
						}
					} else {
						dnsSlidingDrawer.setVisibility(View.VISIBLE);
						topBar.setRightOtherImage(isMapMode ? R.drawable.raindrop3_style_shoplist_map : R.drawable.title_loc_selector);
						if (!isMapMode) {
							pullToRefreshListView.setVisibility(View.VISIBLE);
						}
						errorView.hide();
						String hasServerNextStr = modelList.getHasNext();
					    hasServerNext = "yes".equals(hasServerNextStr);
					    if((mode == 1) || (mode == 0)) {
							// After page 1 succeeds the next request is page 2; for an append,
							// pageNum advances only after onMorePostExecute has run.
							pageNum = 2;
							onRefreshPostExecute(list,1,hasServerNext);
						} else {
							onMorePostExecute(list,2,hasServerNext);
							pageNum++;
						}
					}
				}
			}
		}
		
		private void onRefreshPostExecute(List<ShopModel> result, int mode,boolean hasNext) {
			// An empty first page shows the empty view and leaves the held list unchanged.
			// Otherwise the held list is replaced and a fresh adapter is bound to it; the response
			// list is cleared only after its items have been copied.
			if(result.isEmpty()) {
				pullToRefreshListView.onBottomRefreshComplete(2);
				emptyData();
			} else {
				list.clear();
		    	list.addAll(result);
		    	adapter = new ShopListAdapter(getActivity(), TAG, list,currMode);
				pullToRefreshListView.setAdapter(adapter);
				result.clear();
				if(hasNext) {
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					pullToRefreshListView.onBottomRefreshComplete(3);
				}
			}
		}

		private void onMorePostExecute(List<ShopModel> result, int mode,boolean hasNext) {
			if(result.isEmpty()) {
				pullToRefreshListView.onBottomRefreshComplete(3);
			} else {
				// Appends to the held list and rebinds it. In map mode it then moves to the window
				// after currPage, which is the page the next button fetched.
				list.addAll(result);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				result.clear();
				if(hasNext) {
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					pullToRefreshListView.onBottomRefreshComplete(3);
				}
				if(isMapMode) {
					updateMapView((currPage + 1) * pageSize);
				}
			}
		}
		
		/**
		 * Records whether a next window is available, which the next button's click handler
		 * checks, and swaps the button background to match.
		 */
		private void nextView(boolean hasNext) {
			hasLocalNext = hasNext;
			if(hasNext) {
				nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage);
			} else {
				nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage_selected);
			}
		}
		
		private void lastView(boolean hasLast) {
			this.hasLast = hasLast;
			if(hasLast) {
				lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage);
			} else {
				lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage_selected);
			}
		}
		
		/**
		 * Shows the pageSize window that contains position. For example, with 23 items, position
		 * 17 gives startPage 1 and shows items 11-20, while position 20 gives startPage 2 with the
		 * end clamped to 23, shown as 21-23. It then sets the page buttons, moves the list
		 * selection to the window start and sends the slice to the map, but only once a fix
		 * exists.
		 */
		private void updateMapView(int position) {
			LogUtil.e("", "updateMapView" + position);
			if(list != null && !list.isEmpty()) {
				int startPage = position / pageSize;
				int startPosition = startPage * pageSize;
				int endPage = startPage + 1;
				int endPosition = endPage * pageSize;
				if(list.size() <= endPosition) {
					endPosition = list.size();
				}
				pageText.setText((startPosition + 1)+ "-" + endPosition);
				// subList is a view backed by list rather than a copy, and it is only read here.
				List<ShopModel> shopList = list.subList(startPosition, endPosition);
				pullToRefreshListView.setSelection(startPosition);
				if(startPosition == 0) {	
					lastView(false);
				} else {
					lastView(true);
				}
				// Next stays enabled at the end of the held list if the server still reports more
				// pages, so the next button can fetch them.
				if(endPosition >= list.size() && !hasServerNext) {
					nextView(false);
				} else {
					nextView(true);
				}
				currPage = startPage;
				if(!TextUtils.isEmpty(currLan) && !TextUtils.isEmpty(currLon)) {
					initItem(ShopModel.convertMapList(shopList),Double.parseDouble(currLan), Double.parseDouble(currLon), currLocation, true);
				}
			} else {
				lastView(false);
				nextView(false);
			}
		}
		

		@Override
		public void onPause() {
			super.onPause();
			if(sd != null && sd.isOpened()) {
				sd.close();
			}
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Cancels the last task, stops location updates and dismisses the dialog before the
			// adapter releases its bitmaps.
			if(dataAsyncTask != null) {
				dataAsyncTask.cancel(true);
			}
			if(locationUtil != null) {
				locationUtil.stopLocation();
			}
			if(myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			adapter.recycleBitmaps();
		};

		/**
		 * Only a failed programmatic load (mode 0) replaces the list with the error view; failed
		 * pull-down and next-page loads keep the current rows and only pass -1 for the map toggle
		 * image and hide the drawer.
		 */
		private void errorData(int mode) {
			if(mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error);
				errorView.show();
				pullToRefreshListView.setVisibility(View.GONE);
			}
			topBar.setRightOtherImage(-1);
			dnsSlidingDrawer.setVisibility(View.GONE);
		}
		
		/**
		 * Replaces the list with the empty view and hides the map toggle image and drawer, as
		 * errorData does for mode 0.
		 */
		private void emptyData() {
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
			topBar.setRightOtherImage(-1);
			dnsSlidingDrawer.setVisibility(View.GONE);
		}


}
