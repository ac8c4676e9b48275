/*
 * Loads a city list from the server as JSON, flattens its groups into one list of header rows, a
 * hot-city block and plain city rows, and shows it in a list with a letter side bar and
 * pull-to-refresh. initData builds the request helpers and listeners. initViews finds the widgets,
 * adds the floating letter overlay and starts the first request, and initWidgetActions wires item
 * clicks and refresh. Every request goes through initNet, and its result arrives in updateView. On
 * success, updateView rebuilds allCityList and then starts location, whose success callback
 * prepends a located-city section to that same list.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.City;
import com.zalrorix.gaoduanbao.service.model.CityList;
import com.zalrorix.gaoduanbao.service.model.CityTemModel;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;
import com.zalrorix.gaoduanbao.service.util.LocationUtil;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.adapter.MarketIndexAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.element.NormalCityElement;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.gaoduanbao.ui.view.SideBar;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 
 * <p>
 * 内容摘要：综合市场
 * 
 */
public class ComprehensiveMarketFragment extends BaseRaindrop3Fragment {
	private MarketIndexAdapter adapter;
	/**
	 * Flat list backing the adapter. updateView appends to it and the location callback prepends
	 * to it. It is cleared only when a pull-to-refresh result succeeds.
	 */
	private List<City> allCityList = new ArrayList<City>();

	private IndexTitleBar titleBar;

	private WindowManager mWindowManager;

	private SwipeRefreshLayout swipeRefreshLayou;
	private ListView listView;
	private SideBar sideBar;
	private TextView mDialogText;
	/**
	 * Latest request, kept so onDestroyView can cancel it.
	 */
	private DataJsonAsyncTask asyncTask;

	private DataAsyncTaskPool dataPool;

	private DataServiceHelper dataServiceHelper;

	private ModelHelper jsonHelper;
	
	private LocationUtil locationUtil;

	private RaindropDialog raindropDialog;

	@Override
	protected void initData() {
		// The reload dialog's retry calls initNet, which sends the same request again.
		raindropDialog = new RaindropDialog();
		raindropDialog.reLoadDialog(getActivity());
		raindropDialog.setSetReLoadListener(new RaindropDialog.SetReLoadListener() {
			@Override
			public void doReLoad() {
				initNet();
			}
		});
		jsonHelper = new ModelHelper(context);
		adapter = new MarketIndexAdapter(context, "");
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ModelHelper(context);
		// doInBackground returns null here. preExecute shows the loading dialog, and postExecute
		// hands the task's result to updateView.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};
		
		
		locationUtil = new LocationUtil(context);
		locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
			@Override
			public void locationFail() {
				Log.e("tag", "-----locationFail-------" );
				ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_fail"),2);
			}
			@Override
			public void locationSucc(double lon, double lat, String addStr, String city) {
				Log.e("tag", "-----locationSucc-------" + city);
				ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_succ"),2);
				City locationCity = new City();
				locationCity.setType(3);
				
				City nowCity = new City();
				nowCity.setId(city+"");
				nowCity.setName(city);
				
				List<City> list = new ArrayList<City>();
				list.add(nowCity);
				locationCity.setList(list);
				allCityList.add(0, locationCity);
				
				City titleCity = new City();
				titleCity.setId("");
				titleCity.setName("定位城市");
				titleCity.setType(0);
				allCityList.add(0, titleCity);
				Log.e("tag", "---------" + allCityList.toString());
				
				adapter.refresh(allCityList);
			}
		});
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comprehensive_market_fragment, container,
				false);
		titleBar = (IndexTitleBar) view.findViewById(R.id.titleBar);
		
		titleBar.setSeachType("2");
		
		mWindowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		listView = (ListView) view.findViewById(R.id.listView);
		swipeRefreshLayou = (SwipeRefreshLayout) view.findViewById(R.id.vsr);

		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		sideBar.setListView(listView);
		// Must follow the sideBar lookup, because addTextView hands the overlay to the side bar.
		addTextView();
		initNet();
		return view;
	}

	/**
	 * Asks for the city list with mode 2.0 and tells jsonHelper to parse into CityTemModel by
	 * class name. It then runs a new task in the pool, replacing the previous asyncTask reference.
	 */
	private void initNet() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "2.0");
		jsonHelper.updateParams(reqMap,
				"com.zalrorix.gaoduanbao.service.model.CityTemModel");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask);
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows tagged with a NormalCityElement open the detail screen, and other rows
				// ignore clicks. The city id is passed as a string.
				if (view.getTag() instanceof NormalCityElement) {
					NormalCityElement element = (NormalCityElement) view
							.getTag();
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 40001);
					intent.putExtra("title",
							element.city.getName());
					intent.putExtra("id", element.city.getId() + "");
					context.startActivity(intent);
				}
			}
		});
		// updateView reads isRefreshing to decide whether to clear the old list, so a refresh must
		// go through the same initNet path.
		swipeRefreshLayou.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initNet();
			}
		});
	}

	protected void addTextView() {
		mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.letter_position_dialog, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the letter overlay floats over the app without
		// taking touches or key events. It starts invisible.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
	}

	/**
	 * Null results, ErrorModel results and a BaseModel with isError set are handled alike: a toast
	 * is shown and the spinner is stopped. The side bar is hidden only when this was not a
	 * pull-to-refresh, so a failed refresh leaves the old list and side bar in place.
	 */
	private void updateView(Object object) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					getString(R.string.load_fail));
			if (!swipeRefreshLayou.isRefreshing()) {
				sideBar.setVisibility(View.GONE);
			}
			swipeRefreshLayou.setRefreshing(false);
			return;
		}
		if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			if (!swipeRefreshLayou.isRefreshing()) {
				sideBar.setVisibility(View.GONE);
			}
			swipeRefreshLayou.setRefreshing(false);
			return;
		}
		BaseModel result = (BaseModel) object;
		if (!result.isError()) {
			sideBar.setVisibility(View.VISIBLE);
			// Clearing happens only for a refresh. A first load appends to whatever allCityList
			// already holds.
			if (swipeRefreshLayou.isRefreshing()) {
				allCityList.clear();
			}
			swipeRefreshLayou.setRefreshing(false);
			CityTemModel cityTemModel = (CityTemModel) object;
			List<CityList> list = cityTemModel.getList();
			// Example: groups 热门城市 [A, B] and B [C] become header 热门城市, one type-1 row holding A
			// and B, header B, then C as a type-2 row.
			for (CityList cityList : list) {
				City LetterCity = new City();
				String name = cityList.getName();
				LetterCity.setName(name);
				LetterCity.setType(0);
				allCityList.add(LetterCity);
				List<City> l = cityList.getList();
				if(name.equals("热门城市")){
					City hotCity = new City();
					hotCity.setType(1);
					hotCity.setList(l);
					allCityList.add(hotCity);
					continue;
				}
				for (City city : l) {
					city.setType(2);
					allCityList.add(city);
				}
			}
			// The adapter is attached again on each success, then refreshed with the rebuilt list.
			sideBar.setSectionIndexer(adapter);
			listView.setAdapter(adapter);
			adapter.refresh(allCityList);
			
			// Location starts after every successful load, so its two rows go above the freshly
			// built list.
			locationUtil.startLocation();
		} else {
			ToastUtil.warnMessageByStr(
					context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(), result.getMsg()));
			if (!swipeRefreshLayou.isRefreshing()) {
				sideBar.setVisibility(View.GONE);
			}
			swipeRefreshLayou.setRefreshing(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The overlay was added straight to the window manager, so it must be removed here.
		// Nulling it keeps a later call from removing it twice.
		locationUtil.stopLocation();
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
	}

}
