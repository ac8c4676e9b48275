/*
 * Shows a paged list of shops for the title passed in the hosting activity's intent, with a banner
 * pager above it and an optional map view that shows the same list ten items at a time. Every
 * request goes through getRequestParams and a DataJsonAsyncTask run on dataPool, tagged 0 for a
 * first load, 1 for a refresh and 2 for a further page. dataServiceHelper hands the parsed result
 * and that tag to updateView, which routes it to onRefreshPostExecute, onMorePostExecute,
 * errorData or emptyData. Mode (hot or near), sort fields, page counters and coordinates are
 * shared fields that the button handlers change before calling pullToRefreshListView.onRefresh()
 * to reload. Near mode needs coordinates from LocationUtil, whose callback starts the load once
 * they arrive.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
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

public class ShopListFragment extends BaseMapFragment implements Raindrop3Consant, TypeApiConstant {

    public static final String TITLE = "title";
    public static final String ID = "id";
    /**
     * Values of currMode; the mode is sent as the request's "type" parameter and handed to
     * ShopListAdapter.
     */
    public static final int HOT_MODE = 2;
    public static final int NEAR_MODE = 1;
    private Context context;
    private CommonTopBar topBar;
    private String id;
    private PullToRefreshListView pullToRefreshListView;
    private ShopListAdapter adapter;
    private DNSSlidingDrawer outSideLayout;

    private View view;
    private ViewStub viewStub;
    /**
     * True while the map replaces the list; it lets preExecute show the loading dialog, keeps
     * updateView from re-showing the list, and makes onMorePostExecute move the map to the next
     * page.
     */
    private boolean isMapMode = false;
    private List<ShopModel> list;// 商品列表
    /**
     * 0 for the combined order, 1 after a type is chosen from the visit chooser, 2 after one from
     * the sales chooser; sent as the "sortType" parameter.
     */
    private int sortType;// 排序类型
    protected Button synthesizeBtn;// 综合
    protected Button visitBtn;// 人气
    private TypeChoiceView typeChoiceView;
    protected Button salesBtn;// 销量
    protected Button proxyBut;// 代理
    private ErrorEmptyView errorView;
    private SlidingDrawer sd;
    /**
     * Zero-based map page index set by updateMapView; the map shows list items from
     * currPage*pageSize up to (currPage+1)*pageSize.
     */
    private int currPage;// 当前在第几分页
    private RelativeLayout nextBox;
    private Button nextBtn;// 下一页按钮
    private Button lastBtn;// 上一页按钮
    private TextView pageText;
    private DNSSlidingDrawer dnsSlidingDrawer;
    private Button nearBtn;// 附近
    private Button hotBtn;// 热门
    /**
     * Set to 2 after a load or refresh succeeds and incremented after each further page, so
     * onMoreEvent asks for the page after the last one received.
     */
    private int pageNum = 1; // 下一次请求的页码
    /**
     * The latest request, kept so a mode switch, the back key on the dialog and onDestroyView can
     * cancel it.
     */
    private DataJsonAsyncTask dataAsyncTask;

    private DataServiceHelper dataServiceHelper;
    private ModelHelper jsonHelper;
    private DataAsyncTaskPool dataPool;

    private int currMode = HOT_MODE;

    private LocationUtil locationUtil;
    /**
     * currLan holds the latitude and currLon the longitude as strings, empty until the first
     * location fix; while empty, near mode does not load and updateMapView does not pass items to
     * initItem.
     */
    private String currLan = "";
    private String currLon = "";
    private String currLocation = "";
    private LoadingDialog myDialog;
    /**
     * Items per map page; matches the fixed "count" of 10 sent with each request.
     */
    private int pageSize;
    /**
     * hasLocalNext and hasLast mirror the enabled look that nextView and lastView give the map's
     * next and previous buttons, and gate their click handlers.
     */
    private boolean hasLocalNext;
    /**
     * Created with the fragment, so image-load results posted to it run on the thread that
     * constructed the fragment, where the views can be touched.
     */
    private Handler mHandler = new Handler();
    private String title = "";
    /**
     * 顶部滚动栏数据源
     */
    private List<ShopModel> titleList;
    private ViewPager viewPager;
    private boolean hasLast;
    private HeadAdapter headAdapter;
    /**
     * The visit and sales values are passed to typeChoiceView.refresh when a chooser opens;
     * sortListType is the chosen type sent with requests, "-1" when none is chosen.
     */
    private String visitSortType = "-1";
    private String salesSortType = "-1";
    private String sortListType = "-1";
    /**
     * True when the last successful response had hasNext equal to "yes"; decides whether the map's
     * next button may fetch another page.
     */
    private boolean hasServerNext;
    private TextView headTitle;
    private LinearLayout sortLayout;
    /**
     * True while the visit or sales chooser is open; the chooser's choice callback reads them to
     * pick sortType and then clears both.
     */
    private boolean visitFlag;
    private boolean salesFlag;
    private View header_box; // 滚动栏box
    private TextView page_text; // 页码text

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first: initViews calls locationUtil.startLocation() and
        // initWidgetActions uses myDialog and the views, so this order cannot change.
        initData();
        view = initViews(inflater, container, savedInstanceState);
        outSideLayout = (DNSSlidingDrawer) view.findViewById(R.id.outSideLayout);
        initWidgetActions();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        context = getActivity().getApplicationContext();
        id = getActivity().getIntent().getStringExtra(ID);
        title = getActivity().getIntent().getStringExtra(TITLE);
        locationUtil = new LocationUtil(context);
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {

            @Override
            public void locationSucc(double lon, double lat, String addStr, String cityName) {
                // A fix stores the coordinates and reloads; it also makes the list visible again
                // because near mode hides it while waiting for a position.
                ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_succ"));
                currLan = lat + "";
                currLon = lon + "";
                currLocation = addStr;
                pullToRefreshListView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefresh();
            }

            @Override
            public void locationFail() {
                ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_fail"));
                // 热门模式不依赖位置，直接加载
                if (currMode == HOT_MODE) {
                    pullToRefreshListView.onRefresh();
                }
            }
        });
        list = new ArrayList<ShopModel>();

        jsonHelper = new ModelHelper(context);

        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {
            @Override
            public void preExecute() {
                // In list mode no dialog is shown here; in map mode the dialog covers the request
                // until updateView dismisses it.
                if (isMapMode && myDialog != null && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // params[0] is the tag given to dataPool.execute: 0 first load, 1 refresh, 2 next
                // page.
                int type = (Integer) params[0];
                updateView(result, type);
            }
        };
        pageSize = 10;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_list_fragment, container, false);

        topBar = (CommonTopBar) view.findViewById(R.id.topbar);
        topBar.setTitleText(title);
        topBar.setRightImage(R.drawable.title_loc_selector);

        proxyBut = (Button) view.findViewById(R.id.proxyBut);

        typeChoiceView = (TypeChoiceView) view.findViewById(R.id.typeChoiceView);

        sortLayout = (LinearLayout) view.findViewById(R.id.sort_box);
        synthesizeBtn = (Button) view.findViewById(R.id.synthesize_btn);
        visitBtn = (Button) view.findViewById(R.id.visit_btn);
        salesBtn = (Button) view.findViewById(R.id.sales_btn);
        // The initial selection matches the defaults: combined sort (sortType 0) and hot mode.
        synthesizeBtn.setSelected(true);

        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

            @Override
            public void onClick() {
                // Retrying from the error view shows the dialog even outside map mode, then goes
                // through the same refresh path.
                if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
                pullToRefreshListView.onRefresh();
            }
        });

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // isHand() picks between a refresh request (tag 1) and a first-load request (tag
                // 0); the two differ only in the tag, and only tag 0 makes a failure replace the
                // list with the error view.
                if (pullToRefreshListView.isHand()) {
                    onRefreshEvent();
                } else {
                    onLoadEvent();
                }
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                onMoreEvent();
            }
        });
        View headView = inflater.inflate(R.layout.product_pages_category_head, null);

        // The banner header shifts item positions, so onItemClick subtracts getHeaderViewsCount()
        // before asking the adapter.
        pullToRefreshListView.addHeaderView(headView);
        header_box = headView.findViewById(R.id.header_box);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        headTitle = (TextView) headView.findViewById(R.id.headTitle);
        page_text = (TextView) headView.findViewById(R.id.page_text);
        // Hidden until a response carries a non-empty title list.
        header_box.setVisibility(View.GONE);

        nextBox = (RelativeLayout) view.findViewById(R.id.next_box);
        sd = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);

        dnsSlidingDrawer = (DNSSlidingDrawer) view.findViewById(R.id.dnsSlidingDrawer);

        nearBtn = (Button) view.findViewById(R.id.near_btn);
        hotBtn = (Button) view.findViewById(R.id.hot_btn);

        hotBtn.setSelected(true);
        lastBtn = (Button) nextBox.findViewById(R.id.last_btn);
        nextBtn = (Button) nextBox.findViewById(R.id.next_btn);
        pageText = (TextView) nextBox.findViewById(R.id.page_text);

        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        // Not cancelable by touch; the key listener in initWidgetActions handles back by
        // cancelling the request.
        myDialog.setCancelable(false);

        nextBox.setVisibility(View.GONE);
        // No request is sent from here; the first load comes from the location callback, on
        // success in either mode and on failure only in hot mode.
        locationUtil.startLocation();

        typeChoiceView.setOnTypeItemClickListener(new TypeChoiceView.OnTypeItemClickListener() {

            @Override
            public void choice(String type) {
                // Whichever chooser was open decides the sort: visit gives 1, sales gives 2, and
                // with neither flag set sortType keeps its value. Both flags are cleared after the
                // refresh call, so the next tap on either button opens its chooser again.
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
        return view;
    }

    /**
     * 加载数据
     * 
     * @Title: onLoadEvent
     */
    protected void onLoadEvent() {
        // Starts over from page 1 with the current sort and mode; tag 0 makes a failure replace
        // the list with the error view.
        pageNum = 1;
        jsonHelper.updateParams(getRequestParams(sortType, sortListType), ShopVipModelList.class.getName());
        dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(dataAsyncTask, 0);
    }

    /**
     * Reads currMode, pageNum and the coordinates from fields, so callers set those first. The
     * coordinate is longitude then latitude: with currLon 116.3 and currLan 39.9 it reads
     * "116.3,39.9", and just "," before the first fix.
     */
    protected HashMap<String, String> getRequestParams(int sortType, String sortListType) {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("mode", "2.1");
        reqMap.put("id", title);
        reqMap.put("type", currMode + "");
        reqMap.put("page", pageNum + "");
        reqMap.put("coordinate", currLon + "," + currLan);
        reqMap.put("distance", "500");
        reqMap.put("count", "10");
        reqMap.put("sortType", sortType + "");
        reqMap.put("sortListType", sortListType);
        return reqMap;
    }

    /**
     * 查询最新数据事件
     * 
     * @Title: onRefreshEvent
     */

    protected void onRefreshEvent() {

        // Same request as onLoadEvent but tagged 1, so on failure the list already shown stays on
        // screen.
        pageNum = 1;
        jsonHelper.updateParams(getRequestParams(sortType, sortListType), ShopVipModelList.class.getName());
        dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(dataAsyncTask, 1);
    }

    /**
     * 加载更多数据
     * 
     * @Title: onMoreEvent
     */
    protected void onMoreEvent() {
        // pageNum is not reset: after a successful load it is 2, so the first call fetches page 2,
        // and updateView increments it only on success, so a failed call asks for the same page
        // again.
        jsonHelper.updateParams(getRequestParams(sortType, sortListType), ShopVipModelList.class.getName());
        dataAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(dataAsyncTask, 2);
    }

    @Override
    protected void initWidgetActions() {
        // While the drawer is open dnsSlidingDrawer gets "mainScollLayout" as its conflict view
        // id, and closing clears it; map mode does the same on outSideLayout.
        sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                dnsSlidingDrawer.packConflictViewId(null);
            }
        });
        sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                dnsSlidingDrawer.packConflictViewId("mainScollLayout");
            }
        });
        proxyBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("style_id", 100000056);
                intent.putExtra("type", "2");
                intent.putExtra("id", title);
                startActivity(intent);
            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels the running request and the dialog; returning true consumes every
                // key, so no other key closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dataAsyncTask.cancel(true);
                    myDialog.cancel();
                }
                return true;
            }
        });
        nearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort bar is shown again only by the hot button; changeMode runs only on an
                // actual mode change, so tapping the selected mode just toggles the drawer.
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
        lastBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back one map page: with currPage 2, position 10 gives page 1, items 11-20.
                if (hasLast) {
                    updateMapView((currPage - 1) * pageSize);
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the next page from memory when list holds more than (currPage+1)*pageSize
                // items; otherwise, if the server has more, it fetches and onMorePostExecute
                // advances the map. Example on page 1: with 20 items and hasServerNext it fetches,
                // with 25 items it shows 21-25 without a request.
                if (hasLocalNext) {
                    if (list.size() > (currPage + 1) * pageSize || hasServerNext) {
                        if (list.size() <= (currPage + 1) * pageSize && hasServerNext) { // 请求数据
                            onMoreEvent();
                        } else if (list.size() > (currPage + 1) * pageSize && hasServerNext) {
                            updateMapView((currPage + 1) * pageSize);

                        } else {
                            updateMapView((currPage + 1) * pageSize);

                        }
                    }
                }
            }
        });
        hotBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hotBtn.setSelected(true);
                nearBtn.setSelected(false);
                sortLayout.setVisibility(View.VISIBLE);
                // Returning to hot mode also resets the sort to combined with no chosen type
                // before changeMode reloads.
                sortType = 0;
                sortListType = "-1";
                sd.toggle();
                if (currMode != HOT_MODE) {
                    currMode = HOT_MODE;
                    changeMode();
                }
            }
        });
        topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {

            @Override
            public void OnClicked() {
                if (isMapMode) { // 隐藏地图模式
                    hideMapView();
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    nextBox.setVisibility(View.GONE);
                    sd.setVisibility(View.VISIBLE);
                    isMapMode = false;
                    outSideLayout.packConflictViewId(null);
                    topBar.setRightImage(R.drawable.title_loc_selector);
                } else { // 显示地图模式
                    // The map layout is inflated on the first switch only; viewStub stays non-null
                    // afterwards, so the map setup and its item-click handler are installed once.
                    if (viewStub == null) {
                        viewStub = (ViewStub) view.findViewById(R.id.view_stub);
                        viewStub.inflate();
                        initViews(view);
                        setMyOnClickListener(new MyOverLayer.MyOnClickListener() {

                            @Override
                            public void click(long id) {
                                jump2ShopDetails(id);
                            }

                        });
                    }
                    showMapView();
                    // The map opens on the page holding the list's first visible row, e.g.
                    // position 13 opens page 1 with items 11-20.
                    updateMapView(pullToRefreshListView.getFirstVisiblePosition());
                    pullToRefreshListView.setVisibility(View.GONE);
                    nextBox.setVisibility(View.VISIBLE);
                    sd.setVisibility(View.GONE);
                    isMapMode = true;
                    outSideLayout.packConflictViewId("mainScollLayout");
                    topBar.setRightImage(R.drawable.raindrop3_style_shoplist_map);
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Item positions include the banner header, so the header count is subtracted
                // before asking the adapter.
                ShopModel model = (ShopModel) adapter.getItem(position
                        - pullToRefreshListView.getHeaderViewsCount());
                jump2ShopDetails(model.getId());
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setUpPagerInfo(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        synthesizeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Combined sort closes any open chooser and refreshes with sortType 0;
                // sortListType keeps its last chosen value.
                typeChoiceView.setGone();
                sortType = 0;
                pullToRefreshListView.onRefresh();
            }
        });
        visitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                salesFlag = false;
                salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_n, 0);
                // The first tap opens the type chooser, and this field's sort is taken once a type
                // is chosen; a second tap only hides the chooser and keeps the sort type. Tapping
                // one sort button resets the other's toggle state.
                if (!visitFlag) {
                    typeChoiceView.refresh(visitSortType);
                    visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_h, 0);
                } else {
                    typeChoiceView.setGone();
                    visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_n, 0);
                }
                visitFlag = !visitFlag ? true : false;
            }
        });
        salesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the visit button with salesFlag and salesSortType, and resets the visit
                // button's toggle state.
                visitFlag = false;
                visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_n, 0);
                if (!salesFlag) {
                    typeChoiceView.refresh(salesSortType);
                    salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_h, 0);
                } else {
                    typeChoiceView.setGone();
                    salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_n, 0);
                }
                salesFlag = !salesFlag ? true : false;
            }
        });

    }

    protected void setUpPagerInfo(int position) {
        // Shows the banner's title and a one-based counter, so position 0 of three banners reads
        // "1/3"; relies on titleList matching the pager's current adapter.
        headTitle.setText(titleList.get(position).getTitle());
        page_text.setText((position + 1) + "/" + titleList.size());
    }

    protected void jump2ShopDetails(long id) {
        // Passes the shop id as a long under "id", with fixed style, type and collect extras.
        Intent intent = new Intent(context, DetailShareActivity.class);
        intent.putExtra("style_id", 41001);
        intent.putExtra("type", "2");
        intent.putExtra("id", id);
        intent.putExtra("collectType", 3);
        startActivity(intent);
    }

    /**
     * 切换模式
     * 
     * @Title: changeMode
     */
    private void changeMode() {
        // The request for the old mode is cancelled before the list is cleared.
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
        // Nothing more happens while adapter is null, that is before a refresh has produced items
        // or banners; currMode is already changed, so the next request uses the new mode.
        if (adapter != null) {
            if (currMode == HOT_MODE) {
                pageNum = 1;
                pullToRefreshListView.setVisibility(View.VISIBLE);
                // Hot mode needs no coordinates, so location updates stop and the list reloads
                // directly.
                locationUtil.stopLocation();
                adapter.setMode(HOT_MODE);
                adapter.setList(new ArrayList<ShopModel>());
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefresh();
            } else { // 附近模式
                pageNum = 1;
                adapter.setMode(NEAR_MODE);
                adapter.setList(new ArrayList<ShopModel>());
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setVisibility(View.GONE);
                // Without coordinates the list stays hidden and location restarts; locationSucc
                // then shows the list and refreshes.
                if (TextUtils.isEmpty(currLan) || TextUtils.isEmpty(currLon)) {
                    ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_ing"));
                    locationUtil.startLocation();
                } else {
                    pullToRefreshListView.onRefresh();
                }
            }
        }

    }

    private void updateView(Object object, int type) {
        // Every outcome dismisses the dialog, tags 0 and 1 also close the pull-down header, and
        // each failure resets the bottom loader with 0.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (type == 1 || type == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (object == null) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            errorData(type);
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorData(type);
        } else {
            ShopVipModelList modelList = (ShopVipModelList) object;
            int result = modelList.getResult();
            // result 0 is success; any other value is reported like a null response.
            if (result == 0) {
                List<ShopModel> list = modelList.getList();
                titleList = modelList.getTitleList();
                // Empty outcome: both lists absent, or both present and empty. A first load or
                // refresh shows the empty view; a further page goes to errorData, which for tag 2
                // only hides the location icon and drawer.
                if (list != null || titleList != null) {
                    if (list != null && list.size() == 0 && titleList != null && titleList.size() == 0) {
                        pullToRefreshListView.onBottomRefreshComplete(0);
                        if (type == 1 || type == 0) {
                            emptyData();
                        } else {
                            errorData(type);
                        }
                    } else {
                        // Content arrived, so the drawer and location icon that errorData and
                        // emptyData hide come back.
                        dnsSlidingDrawer.setVisibility(View.VISIBLE);
                        topBar.setRightImage(R.drawable.title_loc_selector);

                        if (titleList != null && titleList.size() > 0) {
                            header_box.setVisibility(View.VISIBLE);
                            // A new HeadAdapter is made for each response with banners so the
                            // pager reads the new titleList.
                            headAdapter = new HeadAdapter();
                            viewPager.setAdapter(headAdapter);
                            setUpPagerInfo(0);
                        } else {
                            header_box.setVisibility(View.GONE);
                        }
                        if (!isMapMode) {
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                        }
                        errorView.hide();
                        String hasServerNextStr = modelList.getHasNext();
                        // Only the exact string "yes" counts; anything else, including null, means
                        // no further server page.
                        hasServerNext = "yes".equals(hasServerNextStr);
                        if (type == 1 || type == 0) {
                            // After a first page the next request is page 2; after a further page
                            // pageNum moves on by one, e.g. 2 becomes 3.
                            pageNum = 2;
                            onRefreshPostExecute(list, 1, hasServerNext);
                        } else {
                            onMorePostExecute(list, 2, hasServerNext);
                            pageNum++;
                        }
                    }
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    if (type == 1 || type == 0) {
                        emptyData();
                    } else {
                        errorData(type);
                    }
                }
            } else {
                ToastUtil.warnMessageById(context, "load_data_fail");
                pullToRefreshListView.onBottomRefreshComplete(0);
                errorData(type);
            }
        }
    }

    private void onRefreshPostExecute(List<ShopModel> result, int type, boolean hasNext) {

        // A non-empty page replaces the fragment's list and gets a new adapter built around it;
        // the bottom loader gets 0 when more pages exist and 3 otherwise.
        if (result != null && !result.isEmpty()) {
            list.clear();
            list.addAll(result);
            adapter = new ShopListAdapter(getActivity(), TAG, list, currMode);
            pullToRefreshListView.setAdapter(adapter);
            // result is the response's own list; it is emptied after its items were copied into
            // list.
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        } else {
            // With no items but a banner list, the adapter is kept in fake-list mode so the
            // banner header stays visible. An adapter is created first if none exists yet.
            pullToRefreshListView.onBottomRefreshComplete(2);
            // With no items but a banner list, an adapter is created if none exists yet and put in
            // fake-list mode so the banner header stays visible; with neither, the empty view is
            // shown.
            if (titleList != null && titleList.size() > 0) {
                if (adapter == null) {
                    adapter = new ShopListAdapter(getActivity(), TAG, list, currMode);
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.setFakeList(true);
                adapter.notifyDataSetChanged();
            } else {
                emptyData();
            }
        }

    }

    private void onMorePostExecute(List<ShopModel> result, int type, boolean hasNext) {
        // Fake-list mode is switched off before appending; this method expects adapter to exist
        // from an earlier refresh.
        adapter.setFakeList(false);
        if (result == null || result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
            // In map mode the newly fetched page is shown at once, e.g. from page 1 the map moves
            // to items 21-30.
            if (isMapMode) {
                updateMapView((currPage + 1) * pageSize);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (sd != null && sd.isOpened()) {
            sd.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops what this fragment started: the request, location updates, the dialog and the
        // adapter's bitmaps.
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

    private void nextView(boolean bool) {
        // The flag gates nextBtn's handler; the background marks the button as active or not.
        hasLocalNext = bool;
        if (bool) {
            nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage);
        } else {
            nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage_selected);
        }
    }

    private void lastView(boolean bool) {
        // The flag gates lastBtn's handler; the background marks the button as active or not.
        hasLast = bool;
        if (bool) {
            lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage);
        } else {
            lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage_selected);
        }
    }

    /**
     * 更新地图视图
     * 
     * @Title: updateMapView
     * @param position
     */
    private void updateMapView(int position) {
        LogUtil.e("", "updateMapView" + position);
        // With no items both buttons are turned off and nothing is passed to the map.
        if (list == null || list.isEmpty()) {
            lastView(false);
            nextView(false);
            return;
        }
        // position is an item index rounded down to its page: index 23 gives page 2, start 20, end
        // 30 clipped to list.size(), e.g. 25, so the label reads "21-25".
        position = position / pageSize;
        int start = position * pageSize;
        int end = (position + 1) * pageSize;
        end = list.size() > end ? end : list.size();
        pageText.setText((start + 1) + "-" + end);
        List<ShopModel> temp = list.subList(start, end);

        // The hidden list is scrolled to the page start, so leaving map mode shows the same items.
        pullToRefreshListView.setSelection(start);
        if (start == 0) {
            lastView(false);
        } else {
            lastView(true);
        }

        // Next stays on while the server has more pages, even on the last local page, so nextBtn
        // can fetch.
        if (end >= list.size() && !hasServerNext) {
            nextView(false);
        } else {
            nextView(true);
        }
        currPage = position;

        // Items reach the map only once coordinates are known; the paging state above is updated
        // either way.
        if (TextUtils.isEmpty(currLan) || TextUtils.isEmpty(currLon)) {
        } else {
            initItem(ShopModel.convertMapList(temp), Double.parseDouble(currLan), Double.parseDouble(currLon),
                    currLocation, true);
        }
    }

    /**
     * 显示错误数据信息
     * 
     * @Title: errorData
     */
    private void errorData(int type) {
        // Only the first load replaces the list with the error view; a failed refresh or further
        // page keeps the shown items. Every call hides the location icon and drawer.
        if (type == 0) { // 初始化加载
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            pullToRefreshListView.setVisibility(View.GONE);
        }

        topBar.setRightImage(null);
        dnsSlidingDrawer.setVisibility(View.GONE);
    }

    /**
     * 显示空数据信息
     * 
     * @Title: emptyData
     */
    private void emptyData() {
        // Unlike errorData this shows the empty view whatever the request type; updateView calls
        // it only for tags 0 and 1, and onRefreshPostExecute when there are neither items nor
        // banners.
        errorView.updateView(ErrorEmptyView.MyType.Empty);
        errorView.show();
        pullToRefreshListView.setVisibility(View.GONE);
        topBar.setRightImage(null);
        dnsSlidingDrawer.setVisibility(View.GONE);
    }

    /**
     * Banner pager backed by the shared titleList; each page is a freshly inflated ImageView that
     * opens the shop on click.
     */
    private class HeadAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShopModel goodsModel = titleList.get(position);
            final long modelId = goodsModel.getId();
            final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
                    R.layout.viewpage_image_item, null);
            container.addView(imageView);
            // The placeholder shows until the image arrives; the url is stored as the tag so the
            // callback can tell whether the view still wants this image.
            imageView.setImageResource(R.drawable.default_160_120);
            final String url = goodsModel.getImage();
            if (url != null && !url.equals("")) {
                imageView.setTag(url);
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, imageView,
                        new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        // The update is posted through mHandler; the bitmap is used only if it is
                        // not recycled and the tag still equals its url, and it fades in from
                        // transparent over 200 ms.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null && !bitmap.isRecycled() && imageView.getTag().toString().equals(url)) {
                                    TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                                            new ColorDrawable(android.R.color.transparent),
                                            new BitmapDrawable(context.getResources(), bitmap) });
                                    imageView.setImageDrawable(td);
                                    td.startTransition(200);
                                }
                            }
                        });
                    }
                });
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jump2ShopDetails(modelId);
                }
            });
            return imageView;
        }

    }
}
