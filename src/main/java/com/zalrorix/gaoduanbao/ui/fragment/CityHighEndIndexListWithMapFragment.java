/*
 * Shows a city's exhibition list that can switch between a pull-to-refresh list and a paged map,
 * in a hot mode or a location-based near mode. Every load goes through one of three request
 * methods. Each sets the query on a shared JSON helper and runs a task whose callback passes the
 * result and a mode code (0 first load, 1 pull refresh, 2 load more) to updateView. Successful
 * pages go into the list field and the adapter. The map then shows 10-item windows of that list
 * and asks the server for more when a window reaches the end. The first load is started only from
 * the location callback, so the listener set in initData must exist before initViews starts
 * location.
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
import com.zalrorix.gaoduanbao.service.model.ExhibitionListModel;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.net.json.HighEndIndexListJsonHelper;
import com.zalrorix.gaoduanbao.service.util.LocationUtil;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.CityHighEndListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.view.TypeChoiceView;
import com.zalrorix.gaoduanbao.ui.widget.DNSSlidingDrawer;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CityHighEndIndexListWithMapFragment extends BaseMapFragment
		implements Raindrop3Consant, TypeApiConstant {

	private View v;

	private CommonTopBar topBar;

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * Stays null until the first successful refresh creates it, so changeMode and the
	 * location-failure path test it to tell whether anything has loaded yet. list mirrors the
	 * adapter's rows and is what the map pages slice.
	 */
	private CityHighEndListAdapter adapter;
	private List<ExhibitionModel> list;

	private Context context;

	/**
	 * One helper is reused for every request; each request method overwrites its query just before
	 * building a new task.
	 */
	private HighEndIndexListJsonHelper jsonHelper;

	/**
	 * Read from the activity's intent extra; it is shown as the title and sent with every request.
	 */
	private String title;

	/**
	 * Next server page for load-more: a refresh resets it to 1 and its success sets it to 2, and
	 * each successful load-more increments it, e.g. refresh gets page 1 → 2, load-more gets page 2
	 * → 3.
	 */
	private int pageNum = 1;

	private ErrorEmptyView errorView;

	private SlidingDrawer sd;

	private DataJsonAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;

	private RelativeLayout nextBox;
	private TextView pageText;
	private Button lastBtn;
	private Button nextBtn;

	private Button nearBtn;
	private Button hotBtn;

	private int currMode = HOT_MODE;
	public final static int NEAR_MODE = 1;
	public final static int HOT_MODE = 2;

	private ViewStub viewStub;
	/**
	 * Zero-based map page index, set by updateMapView from the position it is given.
	 */
	private int currPage;
	/**
	 * hasLast and hasLocalNext mirror the map paging buttons as set by lastView and nextView;
	 * hasServerNext is the has-next flag of the latest successful response.
	 */
	private boolean hasLast;
	private boolean hasLocalNext;
	private boolean hasServerNext;

	/**
	 * currLan holds the latitude and currLon the longitude, as strings, empty until the first fix;
	 * the map is drawn only when both are set.
	 */
	private String currLan = "";
	private String currLon = "";
	private String currLocation = "";

	/**
	 * True while the map replaces the list; it decides whether the loading dialog shows and
	 * whether a load-more advances the map page.
	 */
	private boolean isMapMode = false;

	public final static String TITLE = "title";

	private LoadingDialog myDialog;
	private DNSSlidingDrawer dnsSlidingDrawer;

	private LocationUtil locationUtil;

	/**
	 * Sort key sent to the server: 0 after the combined button, 1 after the hot button or a choice
	 * made with the visit menu open, 2 after a choice made with the sales menu open.
	 */
	private int sortType = 1;
	/**
	 * Items per map page, set to 10 in initData, apart from the 20 items each request asks for.
	 */
	private int pageSize;

	protected Button proxyBut;

	private LinearLayout sortLayout;
	/**
	 * Taken from the first successful response that has one; the search and proxy buttons do
	 * nothing while it is empty.
	 */
	private String id;
	protected Button synthesizeBtn;
	protected Button visitBtn;
	protected Button salesBtn;
	/**
	 * At most one of visitFlag and salesFlag is true, since each sort button clears the other's
	 * flag.
	 */
	private boolean visitFlag;
	private boolean salesFlag;
	private String visitSortType = "-1";
	private TypeChoiceView typeChoiceView;
	private String sortListType = "-1";
	/**
	 * Built as "longitude,latitude" on a location fix and null until then; sent as is with each
	 * request.
	 */
	private String coordinate;

	/**
	 * initData runs first because initViews starts location through the listener it sets;
	 * initWidgetActions needs the views initViews finds.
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
		list = new ArrayList<ExhibitionModel>();
		context = getActivity().getApplicationContext();
		jsonHelper = new HighEndIndexListJsonHelper(context);
		locationUtil = new LocationUtil(context);
		locationUtil
				.setMyLocationListener(new LocationUtil.MyLocationListener() {

					@Override
					public void locationSucc(double lon, double lat,
							String addStr, String city) {
						// On a fix, stores the position and starts a refresh; the list is made
						// visible because near mode hides it while waiting.
						ToastUtil.warnMessageByStr(context, resourceUtil
								.getString("loc_succ"));
						currLan = lat + "";
						currLon = lon + "";
						currLocation = addStr;
						coordinate = currLon + "," + currLan;
						pullToRefreshListView.setVisibility(View.VISIBLE);
						pullToRefreshListView.onRefresh();
					}

					// Hot mode needs no position, so if nothing has loaded yet the first load
					// starts here anyway; in near mode the list stays hidden.
					@Override
					public void locationFail() {
						ToastUtil.warnMessageByStr(context, resourceUtil
								.getString("loc_fail"));
						if (adapter == null && currMode == HOT_MODE) {
							pullToRefreshListView.onRefresh();
						}
					}
				});
		dataPool = new DataAsyncTaskPool();
		// preExecute shows the loading dialog only in map mode, where the list's own refresh
		// indicator is not visible.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (isMapMode) {
					if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
						myDialog.show();
					}
				}
			}

			@Override
			public Object doInBackground(Object... arg0) {
				return null;
			}

			// params[0] is the code passed to dataPool.execute: 0 from onLoadEvent, 1 from
			// onRefreshEvent, 2 from onMoreEvent.
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
		pageSize = 10;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.city_high_list_fragment, null);

		topBar = (CommonTopBar) v.findViewById(R.id.topbar);
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.refresh_list);

		topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);
		topBar.setRightOtherImage(R.drawable.title_loc_selector);
		title = getActivity().getIntent().getStringExtra(TITLE);
		topBar.setTitleText(title);

		dnsSlidingDrawer = (DNSSlidingDrawer) v
				.findViewById(R.id.dnsSlidingDrawer);
		proxyBut = (Button) v.findViewById(R.id.proxyBut);
		typeChoiceView = (TypeChoiceView) v.findViewById(R.id.typeChoiceView);
		sortLayout = (LinearLayout) v.findViewById(R.id.sort_box);
		synthesizeBtn = (Button) v.findViewById(R.id.synthesize_btn);
		visitBtn = (Button) v.findViewById(R.id.visit_btn);
		salesBtn = (Button) v.findViewById(R.id.sales_btn);

		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
					myDialog.show();
				}
				pullToRefreshListView.onRefresh();
			}
		});
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.refresh_list);
		// A refresh for which isHand() is true goes to onRefreshEvent, any other to onLoadEvent;
		// both fetch page 1, but the code they report changes how errorData shows a failure.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						if (pullToRefreshListView.isHand()) {
							onRefreshEvent();
						} else {
							onLoadEvent();
						}
					}
				});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});
		sd = (SlidingDrawer) v.findViewById(R.id.sliding_drawer);
		nearBtn = (Button) v.findViewById(R.id.near_btn);
		hotBtn = (Button) v.findViewById(R.id.hot_btn);
		hotBtn.setSelected(true);
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		nextBox = (RelativeLayout) v.findViewById(R.id.next_box);
		lastBtn = (Button) nextBox.findViewById(R.id.last_btn);
		nextBtn = (Button) nextBox.findViewById(R.id.next_btn);
		pageText = (TextView) nextBox.findViewById(R.id.page_text);
		nextBox.setVisibility(View.GONE);
		locationUtil.startLocation();

		typeChoiceView
				.setOnTypeItemClickListener(new TypeChoiceView.OnTypeItemClickListener() {

					@Override
					public void choice(String type) {
						// Choosing a type reloads with the new filter. visitFlag and salesFlag are
						// cleared so the next sort-button press opens the chooser again.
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

	/**
	 * Fetches page 1 of 20 with the current mode, sort, filter and coordinate, reported as code 0.
	 */
	protected void onLoadEvent() {
		jsonHelper.updateData("gdzs1.1", title, 1, 20, currMode,
				sortType, sortListType,coordinate);
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	protected void onRefreshEvent() {
		pageNum = 1;
		jsonHelper.updateData("gdzs1.1", title, 1, 20, currMode,
				sortType, sortListType,coordinate);
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * Fetches page pageNum, reported as code 2; pageNum advances only after a successful response
	 * in updateView.
	 */
	protected void onMoreEvent() {
		jsonHelper.updateData("gdzs1.1", title, pageNum, 20,
				currMode, sortType, sortListType,coordinate);
		dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		// Back cancels the running task and the dialog; returning true consumes every key while
		// the dialog shows.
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
		proxyBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a detail screen for the sort id from the first response and does nothing
				// until that id has arrived.
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 100000056);
					intent.putExtra("type", "5");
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
		nearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hotBtn.setSelected(false);
				nearBtn.setSelected(true);
				sortLayout.setVisibility(View.GONE);
				sd.toggle();
				if (currMode != NEAR_MODE) {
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
				sortLayout.setVisibility(View.VISIBLE);
				// Sort and filter are reset even when hot is already active, but a reload happens
				// only when the mode changes.
				sortType = 1;
				sortListType = "-1";
				sd.toggle();
				if (currMode != HOT_MODE) {
					currMode = HOT_MODE;
					changeMode();
				}
			}

		});

		// Moves back one page, e.g. from currPage 2 with pageSize 10 it shows items from position
		// 10.
		lastBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (hasLast) {
					updateMapView((currPage - 1) * pageSize);
				}
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!hasLocalNext)
					return;
				// When the next page would start at or past the loaded items, e.g. currPage 1 with
				// 20 items loaded and pageSize 10, it must come from the server; if the server has
				// no more, nothing happens.
				if (list.size() <= (currPage + 1) * pageSize && !hasServerNext) {
					return;
				}

				if (list.size() <= (currPage + 1) * pageSize && hasServerNext) {
					// The load-more success path calls updateMapView for the next page, so the map
					// advances once the items arrive.
					onMoreEvent();
					return;
				}

				if (list.size() > (currPage + 1) * pageSize && hasServerNext) {

					updateMapView((currPage + 1) * pageSize);
					return;
				}
				updateMapView((currPage + 1) * pageSize);
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's index excludes the list's header rows, so the header count is
				// subtracted.
				ExhibitionModel model = adapter.getItem(position
						- pullToRefreshListView.getHeaderViewsCount());
				jump2ShopDetails(model.getId());
			}
		});
		topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {
			@Override
			public void OnClicked() {
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000017);
					intent.putExtra("title",
							resourceUtil.getString("search_title"));
					intent.putExtra("intentKey", "5");
					intent.putExtra("search_sort_id", id);
					getActivity().startActivity(intent);
				}
			}
		});
		topBar.setOnRightOtherClickListener(new CommonTopBar.OnRightOtherClickListener() {
			@Override
			public void OnClicked() {
				if (isMapMode) {
					hideMapView();
					pullToRefreshListView.setVisibility(View.VISIBLE);
					nextBox.setVisibility(View.GONE);
					sd.setVisibility(View.VISIBLE);
					isMapMode = false;
					topBar.setRightOtherImage(R.drawable.title_loc_selector);
					return;
				}
				// The map layout is inflated from the stub only on first use; marker taps then
				// open the same detail screen as list items.
				if (viewStub == null) {
					viewStub = (ViewStub) v.findViewById(R.id.view_stub);
					viewStub.inflate();
					initViews(v);
					setMyOnClickListener(new MyOverLayer.MyOnClickListener() {
						@Override
						public void click(long id) {
							jump2ShopDetails(id + "");
						}
					});
				}
				showMapView();
				// The map opens on the page holding the list's first visible row, so both views
				// start at the same place.
				updateMapView(pullToRefreshListView.getFirstVisiblePosition());
				pullToRefreshListView.setVisibility(View.GONE);
				nextBox.setVisibility(View.VISIBLE);
				sd.setVisibility(View.GONE);
				isMapMode = true;
				topBar.setRightOtherImage(R.drawable.raindrop3_style_shoplist_map);
			}
		});

		// Closes the chooser and reloads at once with sort key 0, without opening a menu.
		synthesizeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				typeChoiceView.setGone();
				sortType = 0;
				pullToRefreshListView.onRefresh();
			}
		});
		// Visit and sales share one chooser: pressing one clears the other's flag and arrow,
		// pressing the same one twice closes it, and the reload waits for a type to be chosen.
		visitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				salesFlag = false;
				salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sort_arrow_n, 0);
				if (!visitFlag) {
					typeChoiceView.refresh(visitSortType);
					visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.sort_arrow_h, 0);
				} else {
					typeChoiceView.setGone();
					visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.sort_arrow_n, 0);
				}
				visitFlag = !visitFlag;
			}
		});
		salesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				visitFlag = false;
				visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sort_arrow_n, 0);
				if (!salesFlag) {
					typeChoiceView.refresh(visitSortType);
					salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.sort_arrow_h, 0);
				} else {
					typeChoiceView.setGone();
					salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.sort_arrow_n, 0);
				}
				salesFlag = !salesFlag;
			}
		});
	}

	/**
	 * The id must parse as a decimal long; otherwise Long.parseLong throws NumberFormatException.
	 */
	private void jump2ShopDetails(String id) {
		Intent intent = new Intent(context, DetailShareActivity.class);
		intent.putExtra("style_id", 41001);
		intent.putExtra("type", "5");
		intent.putExtra("id", Long.parseLong(id));
		intent.putExtra("collectType", 0);
		startActivity(intent);
	}

	/**
	 * Cancels any running request so a late result from the old mode is not applied. Before the
	 * first successful load the adapter is null and nothing else happens.
	 */
	private void changeMode() {
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (adapter != null) {
			if (currMode == HOT_MODE) {
				// 热门模式
				pageNum = 1;
				pullToRefreshListView.setVisibility(View.VISIBLE);
				locationUtil.stopLocation();
				adapter.setList(new ArrayList<ExhibitionModel>());
				adapter.setMode(HOT_MODE);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefresh();
			} else {
				// 附近模式
				pageNum = 1;
				adapter.setList(new ArrayList<ExhibitionModel>());
				adapter.notifyDataSetChanged();
				adapter.setMode(NEAR_MODE);
				pullToRefreshListView.setVisibility(View.GONE);
				// Without a position, near mode waits for the location callback, whose success
				// starts the refresh; otherwise it refreshes at once.
				if (TextUtils.isEmpty(currLan) || TextUtils.isEmpty(currLon)) {
					ToastUtil.warnMessageByStr(context,
							resourceUtil.getString("loc_ing"));
					locationUtil.startLocation();
				} else {
					pullToRefreshListView.onRefresh();
				}
			}
		}
	}

	/**
	 * Handles every request result: failures go to errorData, empty results to emptyData, and
	 * successes replace the rows for codes 0 and 1 or append them for code 2.
	 */
	private void updateView(Object object, int mode) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Only codes 0 and 1 use the header indicator; each branch below finishes the bottom
		// indicator.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		} else if (object instanceof ErrorModel) {// 请求出错
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context,
					ErrorCodeUtil.convertErrorCode(context, errorModel
							.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
			return;
		}
		ExhibitionListModel modelList = (ExhibitionListModel) object;
		ArrayList<ExhibitionModel> list = modelList.getList();
		// A response without a list counts as empty for a first load or refresh and as an error
		// for load-more.
		if (list == null) {// 数据出错或服务器null
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			if (mode == 1 || mode == 0) {
				emptyData();
			} else {
				errorData(mode);
			}
			return;
		}
		dnsSlidingDrawer.setVisibility(View.VISIBLE);
		topBar.setRightOtherImage(isMapMode ? R.drawable.raindrop3_style_shoplist_map
				: R.drawable.title_loc_selector);
		if (!isMapMode) {
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
		errorView.hide();
		if (TextUtils.isEmpty(id)) {
			id = modelList.id;
		}
		// Set before the post-execute methods because onMorePostExecute may call updateMapView,
		// which reads it.
		hasServerNext = modelList.isHasNext();
		if (mode == 1 || mode == 0) {
			pageNum = 2;
			onRefreshPostExecute(list, 1, hasServerNext);
		} else {
			onMorePostExecute(list, 2, hasServerNext);
			pageNum++;
		}
	}

	/**
	 * 刷新
	 * 
	 * @param result
	 */
	protected void onRefreshPostExecute(ArrayList<ExhibitionModel> result,
			int postType, boolean hasNext) {
		// The first success creates the adapter; later refreshes replace the contents of both list
		// and adapter.
		if (adapter == null) {
			adapter = new CityHighEndListAdapter(TAG, context, result, false);
			pullToRefreshListView.setAdapter(adapter);
			list.addAll(result);
		} else {
			list.clear();
			list.addAll(result);
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		}
		// Different codes go to onBottomRefreshComplete for an empty result (2), more on the
		// server (0) and no more (3).
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyData();
		} else if (hasNext) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			pullToRefreshListView.onBottomRefreshComplete(3);

		}
		pullToRefreshListView.setSelection(0);
	}

	/**
	 * 更多
	 * 
	 * @param result
	 */
	protected void onMorePostExecute(List<ExhibitionModel> result,
			int postType, boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
			// In map mode the next button starts load-more, so the map moves past currPage now
			// that its items are in.
			if (isMapMode) {
				updateMapView((currPage + 1) * pageSize);
			}
		}
	}

	private void nextView(boolean hasNext) {
		hasLocalNext = hasNext;
		if (hasNext) {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage);
		} else {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage_selected);
		}
	}

	private void lastView(boolean hasLast) {
		this.hasLast = hasLast;
		if (hasLast) {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage);
		} else {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage_selected);
		}
	}

	/**
	 * start rounds position down to a multiple of pageSize and end is capped at the list size;
	 * e.g. position 23, pageSize 10 and 25 items give start 20, end 25, text "21-25" and currPage
	 * 2.
	 */
	private void updateMapView(int position) {
		LogUtil.e("", "updateMapView" + position);
		if (list == null || list.isEmpty()) {
			lastView(false);
			nextView(false);
			return;
		}
		int start = position / pageSize * pageSize;
		int end = (position / pageSize + 1) * pageSize;
		if (list.size() <= end) {
			end = list.size();
		}
		pageText.setText((start + 1) + "-" + end);
		List<ExhibitionModel> shopList = list.subList(start, end);

		// Keeps the hidden list at the page start so it matches when the list is shown again.
		pullToRefreshListView.setSelection(start);

		if (start == 0)
			lastView(false);
		else
			lastView(true);

		// A next page exists if more items are loaded or the server reports more.
		if (end >= list.size() && !hasServerNext)
			nextView(false);
		else
			nextView(true);

		currPage = position / pageSize;
		if (!TextUtils.isEmpty(currLan) && !TextUtils.isEmpty(currLon)) {
			initItem(ExhibitionModel.convertMapList(shopList),
					Double.parseDouble(currLan), Double.parseDouble(currLon),
					currLocation, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sd != null && sd.isOpened()) {
			sd.close();
		}
	}

	/**
	 * Stops the pending request and location updates and releases the dialog and adapter bitmaps
	 * with the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (locationUtil != null) {
			locationUtil.stopLocation();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}

	/**
	 * Only a failed first load (code 0) replaces the list with the error view; failed refreshes
	 * and load-mores keep the rows shown. The drawer is hidden and the map toggle image is set to
	 * -1 in every case.
	 */
	private void errorData(int mode) {
		if (mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
		topBar.setRightOtherImage(-1);
		dnsSlidingDrawer.setVisibility(View.GONE);
	}

	/**
	 * Shows the empty view in place of the list, with the same drawer and toggle-image changes as
	 * errorData.
	 */
	private void emptyData() {
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
		topBar.setRightOtherImage(-1);
		dnsSlidingDrawer.setVisibility(View.GONE);
	}

}
