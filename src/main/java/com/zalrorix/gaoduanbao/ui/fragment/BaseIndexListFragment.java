/*
 * Base for a letter-indexed list of cities; subclasses supply the request mode, the adapter's
 * element request type and what a tap on a city does. initViews builds the list, adds a floating
 * letter bubble for the side bar and starts the request. The response is flattened into
 * allCityList as section titles, one grouped row for hot cities and single city rows, and location
 * is then started. A location fix inserts a located-city section at the top, and pull-to-refresh
 * clears the rows and fetches again. onDestroyView stops location, cancels the request and removes
 * the bubble.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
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
import com.zalrorix.gaoduanbao.ui.adapter.MarketIndexAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.element.NormalCityElement;
import com.zalrorix.gaoduanbao.ui.view.SideBar;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseIndexListFragment extends BaseRaindrop3Fragment {

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayou;
	private RaindropDialog raindropDialog;
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;// 异步线程池
	private DataServiceHelper dataServiceHelper;
	private ModelHelper jsonHelper;
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private MarketIndexAdapter adapter;

	/**
	 * Rows are told apart by the type set on each City: 0 for section titles, 1 for the hot-city
	 * group, 2 for single cities, 3 for the located-city group.
	 */
	private List<City> allCityList = new ArrayList<City>();
	private LocationUtil locationUtil;

	@Override
	protected void initData() {
		raindropDialog = new RaindropDialog();
		raindropDialog.reLoadDialog(getActivity());
		// The reload dialog's retry runs the same request again.
		raindropDialog.setSetReLoadListener(new RaindropDialog.SetReLoadListener() {

			@Override
			public void doReLoad() {
				initNet();
			}
		});
		jsonHelper = new ModelHelper(context);
		adapter = new MarketIndexAdapter(context,
				getLocationAndHotElementRequestType());
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ModelHelper(context);
		// preExecute shows the loading dialog, and updateView hides it again when the result
		// arrives.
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
				Log.e("tag", "-----locationFail-------");
				ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_fail"),
						2);
			}

			@Override
			public void locationSucc(double lon, double lat, String addStr,
					String city) {
				Log.e("tag", "-----locationSucc-------" + city);
				ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_succ"),
						2);

				// The located city is wrapped in a type-3 group that holds one City whose id and
				// name are both the reported city name.
				City locationCity = new City();
				locationCity.setType(3);

				City nowCity = new City();
				nowCity.setId(city + "");
				nowCity.setName(city);

				List<City> list = new ArrayList<City>();
				list.add(nowCity);
				locationCity.setList(list);
				// Both rows are inserted at index 0, title last, so the list begins with the title
				// row, then the located group, then the fetched sections.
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
		View view = inflater.inflate(R.layout.common_index_list_layout,
				container, false);
		mWindowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		listView = (ListView) view.findViewById(R.id.listView);
		swipeRefreshLayou = (SwipeRefreshLayout) view.findViewById(R.id.vsr);
		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		sideBar.setListView(listView);
		addTextView();
		// The request starts from initViews, before initWidgetActions registers the click and
		// refresh listeners.
		initNet();
		return view;
	}

	private void initNet() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", getInitNetModeCode());
		jsonHelper.updateParams(reqMap, CityTemModel.class.getName());
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask);
	}

	@Override
	protected void initWidgetActions() {

		// 点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows tagged with a NormalCityElement pass a city to the subclass; taps on
				// other rows do nothing.
				if (view.getTag() instanceof NormalCityElement) {
					NormalCityElement element = (NormalCityElement) view
							.getTag();
					executeClickWithCity(element.city);
				}
			}

		});

		// 下拉更新
		swipeRefreshLayou.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The list is cleared first because updateView appends to allCityList rather than
				// replacing it.
				allCityList.clear();
				initNet();
			}
		});

	}

	// 添加字母指示
	protected void addTextView() {
		mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.letter_position_dialog, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The bubble is its own application window that takes neither focus nor touches, so it
		// never blocks the list beneath it.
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

	private void updateView(Object object) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(), getString(R.string.load_fail));
			swipeRefreshLayou.setRefreshing(false);
			sideBar.setVisibility(View.GONE);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
					context.getApplicationContext(), errorModel.getErrorCode()));
			swipeRefreshLayou.setRefreshing(false);
			sideBar.setVisibility(View.GONE);
		} else {
			BaseModel result = (BaseModel) object;
			// Success needs a result that is not an ErrorModel and whose isError() is false; it is
			// then cast to CityTemModel, so the request must return that type.
			if (!result.isError()) {
				sideBar.setVisibility(View.VISIBLE);
				swipeRefreshLayou.setRefreshing(false);

				CityTemModel cityTemModel = (CityTemModel) object;
				List<CityList> list = cityTemModel.getList();
				// Each group adds a title row. The group named 热门城市 (hot cities) becomes a single
				// type-1 row that carries its whole list, while every other group adds its cities
				// one by one as type-2 rows. Example: 热门城市 with 3 cities plus group A with 2
				// cities gives title, group, title, city, city = 5 rows.
				for (CityList cityList : list) {
					City LetterCity = new City();
					String name = cityList.getName();
					LetterCity.setName(name);
					LetterCity.setType(0);
					allCityList.add(LetterCity);

					List<City> l = cityList.getList();
					if (name.equals("热门城市")) {
						City hotCity = new City();
						hotCity.setType(1);
						hotCity.setList(l);
						allCityList.add(hotCity);
					} else {
						for (City city : l) {
							city.setType(2);
							allCityList.add(city);
						}
					}
				}
				// The side bar uses the adapter as its section indexer to map a letter to a row.
				sideBar.setSectionIndexer(adapter);
				listView.setAdapter(adapter);
				adapter.refresh(allCityList);
				// Location starts only after the rows are filled, so the located section is
				// inserted ahead of existing rows.
				locationUtil.startLocation();
			} else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
						context.getApplicationContext(), result.getMsg()));
				swipeRefreshLayou.setRefreshing(false);
				sideBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		locationUtil.stopLocation();
		// A view added through WindowManager stays attached until it is removed. The field is
		// cleared afterwards so the bubble is not removed a second time.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
	}

	protected abstract String getInitNetModeCode();

	protected abstract String getLocationAndHotElementRequestType();

	protected abstract void executeClickWithCity(City city);
}
