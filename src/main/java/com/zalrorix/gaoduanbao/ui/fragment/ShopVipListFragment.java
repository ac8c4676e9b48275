/*
 * Shows a paged, sortable list of entries for the id passed in the launching intent, and opens a
 * detail screen when an entry is tapped. Each request sets the page, the sort mode and the chosen
 * type on jsonHelper, then runs a new DataJsonAsyncTask with a mode number: 0 for a load, 1 for a
 * pull refresh, 2 for the next page. The task's postExecute hands that mode to updateView, which
 * decides how to finish the list header and footer, whether to show the error or empty view, and
 * how to move pageNum. The three sort buttons and the TypeChoiceView panel share the visitFlag,
 * salesFlag, sortType and sortListType fields, which every later request reads.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.TypeApiConstant;
import com.zalrorix.gaoduanbao.service.model.ExhibitionListModel;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.net.json.HighEndListJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.CityHighEndListAdapter;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.view.TypeChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: (列表页面)<br>
 */
public class ShopVipListFragment extends BaseRaindrop3Fragment implements
        TypeApiConstant {

    public static final String ADDRESS = "address";// 地址

    /**
     * Intent extra key for the list id that initData reads; also read for the title in
     * setUpTopBar's subclasses only if they use the title field.
     */
    public static final String ID = "id";

    public static final String TITLE = "title";

    /**
     * The Data service helper.
     */
    protected DataServiceHelper dataServiceHelper;

    /**
     * The Async task.
     */
    protected DataJsonAsyncTask asyncTask;

    /**
     * The Data pool.
     */
    protected DataAsyncTaskPool dataPool;

    /**
     * The Adapter item with icon.
     */
    protected boolean adapterItemWithIcon;
    /**
     * The Title.
     */
    protected String title;/**
     * The Id.
     */
    protected String id;

    /**
     * The Page num.
     */
    protected int pageNum;

    /**
     * The Refresh list view.
     */
    protected PullToRefreshListView pullToRefreshListView;

    /**
     * The Topbar.
     */
    protected CommonTopBar topBar;

    /**
     * The Adapter.
     */
    protected CityHighEndListAdapter adapter;

    /**
     * The Synthesize btn.
     */
    protected Button synthesizeBtn;

    /**
     * The Visit btn.
     */
    protected Button visitBtn;

    /**
     * The Sales btn.
     */
    protected Button salesBtn;

    /**
     * One panel shared by the visit and sales buttons; which button opened it is known only from
     * visitFlag and salesFlag.
     */
    private TypeChoiceView typeChoiceView;

    private HighEndListJsonHelper jsonHelper;

    /**
     * True while the visit button has the panel open; choice() reads it to set sortType to 1, and
     * both sort buttons and choice() reset it.
     */
    private boolean visitFlag;

    /**
     * Same as visitFlag for the sales button, which makes choice() set sortType to 2.
     */
    private boolean salesFlag;

    /**
     * Value given to typeChoiceView.refresh when the visit button opens the panel.
     */
    private String visitSortType = "-1";

    private String salesSortType = "-1";

    /**
     * Type last picked in the panel; it is sent with sortType in every request, including after
     * the synthesize button resets sortType.
     */
    private String sortListType = "-1";

    /**
     * Sort mode sent to jsonHelper: 0 after the synthesize button (and the int default), 1 or 2
     * after a type is chosen from the visit or sales panel.
     */
    private int sortType;

    private ErrorEmptyView errorView;

    @Override
    protected void initData() {
        title = getActivity().getIntent().getStringExtra(TITLE);
        id = getActivity().getIntent().getStringExtra(ID);
        dataPool = new DataAsyncTaskPool();
        jsonHelper = new HighEndListJsonHelper(context);
        // Shared by every request; postExecute casts the first extra parameter to Integer and
        // passes it to updateView as the request mode.
        dataServiceHelper = new DataServiceHelper() {
            @Override
            public void preExecute() {
                showLoadDialog();
            }

            @Override
            public Object doInBackground(Object... param) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object v, Object... param) {
                hideLoadDialog();
                updateView(v, (Integer) param[0]);
            }
        };

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_vip_list_fragment, null);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
        typeChoiceView = (TypeChoiceView) v.findViewById(R.id.typeChoiceView);

        synthesizeBtn = (Button) v.findViewById(R.id.synthesize_btn);
        visitBtn = (Button) v.findViewById(R.id.visit_btn);
        salesBtn = (Button) v.findViewById(R.id.sales_btn);
        // The synthesize sort starts selected, matching sortType's initial value of 0.
        synthesizeBtn.setSelected(true);
        // Must run before any data arrives, since adapterItemWithIcon is read when
        // onRefreshPostExecute builds the adapter.
        customListView();
        topBar = (CommonTopBar) v.findViewById(R.id.topbar);
        setUpTopBar();
        errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
        // Retry from the error or empty view reruns the refresh listener, so the list comes back
        // only if that request succeeds.
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            @Override
            public void onClick() {
                showLoadDialog();
                pullToRefreshListView.onRefresh();
            }
        });

        typeChoiceView.setOnTypeItemClickListener(new TypeChoiceView.OnTypeItemClickListener() {
            @Override
            public void choice(String type) {
                // If neither flag is set, sortType keeps its previous value and only the type
                // changes. For example, after opening the sales panel, choosing a type sets
                // sortType to 2 before the refresh. The flags are cleared after the refresh is
                // started.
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

    @Override
    protected void initWidgetActions() {
        // 设置监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When isHand reports true, the request runs in mode 1; otherwise it runs in mode
                // 0, the only mode in which a failure replaces the list with the error view.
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

        // The id parameter here is the row id and shadows the field; the field is not touched.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                listItemClicked(position);
            }
        });
        // 刷新ListView
        pullToRefreshListView.onRefresh();

        // Opens the search screen scoped to the current id, which may have been filled from the
        // first response by updateView.
        topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {
            @Override
            public void OnClicked() {
                Intent intent = new Intent(getActivity(),
                        DetailToolActivity.class);
                intent.putExtra("style_id", 100000017);
                intent.putExtra("title", resourceUtil
                        .getString("search_title"));
                intent.putExtra("intentKey", "6");
                intent.putExtra("search_sort_id", id);
                getActivity().startActivity(intent);
            }
        });

        synthesizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sort panel but leaves sortListType and the visit and sales flags as
                // they are.
                typeChoiceView.setGone();
                sortType = 0;
                pullToRefreshListView.onRefresh();
            }
        });
        visitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the sales state and arrow first, so only one sort button shows the open
                // arrow at a time.
                salesFlag = false;
                salesBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.sort_arrow_n, 0);
                // First click opens the sort panel; this sort is selected once a type is chosen.
                // A second click only closes the panel and keeps sortType, so no request is sent
                // until a type is chosen.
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
            public void onClick(View v) {
                // Mirror of the visit button: a type chosen while this panel is open gives
                // sortType 2.
                visitFlag = false;
                visitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.sort_arrow_n, 0);
                if (!salesFlag) {
                    typeChoiceView.refresh(salesSortType);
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
     * 长列表组合用到(两行)(需要的子类重写)
     */
    protected void customListView() {
        // Subclasses override this to change the row style; the value only takes effect when the
        // adapter is first created.
        adapterItemWithIcon = true;
    }

    /**
     * Set up top bar.
     */
    protected void setUpTopBar() {
        topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);
        topBar.setTitleText(getString(R.string.shop_vip));
    }

    /**
     * 处理item点击事件（需要其他的事件可以重写此函数）
     * 
     * @param position the position
     */
    protected void listItemClicked(int position) {
        // The list position counts header rows, so they are subtracted to index the adapter.
        ExhibitionModel model = adapter.getItem(position
                - pullToRefreshListView.getHeaderViewsCount());
        Intent intent = new Intent(context, DetailShareActivity.class);
        intent.putExtra("style_id", 41001);
        intent.putExtra("type", "6");
        // The entry id must parse as a long, or Long.parseLong throws NumberFormatException.
        intent.putExtra("id", Long.parseLong(model.getId()));
        intent.putExtra("collectType", 4);
        intent.putExtra("level_type", model.getLevel());
        startActivity(intent);
    }

    /**
     * On load event.
     */
    protected void onLoadEvent() {
        // Always page 1 with 20 items per page; the new task replaces asyncTask, so onDestroyView
        // can cancel only the latest one.
        jsonHelper.updateData(getNetMode(), id, 1, 20);
        jsonHelper.upadateSort(sortType, sortListType);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 0);
    }

    /**
     * On refresh event.
     */
    protected void onRefreshEvent() {
        jsonHelper.updateData(getNetMode(), id, 1, 20);
        jsonHelper.upadateSort(sortType, sortListType);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 1);
    }

    /**
     * On more event.
     */
    protected void onMoreEvent() {
        // Requests the page after the last one loaded. For example, after a first-page success
        // pageNum is 1, so this asks for page 2, and a non-empty or empty success moves pageNum to
        // 2.
        jsonHelper.updateData(getNetMode(), id, pageNum + 1, 20);
        jsonHelper.upadateSort(sortType, sortListType);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 2);
    }

    /**
     * Update view.
     * 
     * @param data the data
     * @param param the param
     */
    protected void updateView(Object data, final int param) {
        // Modes 0 and 1 came from the pull-refresh listener, so its header state is completed
        // whatever the result.
        if (param == 1 || param == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        // A null result or an ErrorModel both end with a toast, footer state 0, and errorData,
        // which swaps in the error view only for mode 0.
        if (data == null) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            errorData(param);
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else if (data instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) data;
            if (errorModel.isError()) {
                // Both branches convert through ErrorCodeUtil: the message when isError() is true,
                // otherwise the error code.
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context
                                .getApplicationContext(), errorModel.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context
                                .getApplicationContext(), (errorModel
                                .getErrorCode())));
            }
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorData(param);
        } else {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            errorView.hide();
            final ExhibitionListModel listModel = (ExhibitionListModel) data;
            // When no id came with the intent, the id from the first successful response is kept
            // and used for later pages and for the search screen.
            if (TextUtils.isEmpty(id)) {
                id = listModel.id;
            }
            ArrayList<ExhibitionModel> models = listModel.getList();
            // If the list is null, nothing further happens, so pageNum and the footer state stay
            // as they were.
            if (models != null) {
                if (param == 1 || param == 0) {
                    onRefreshPostExecute(models, param, listModel.isHasNext());
                    pageNum = 1;
                } else {
                    onMorePostExecute(models, param, listModel.isHasNext());
                    pageNum++;
                }

            }
        }
    }

    /**
     * On refresh post execute.
     * 
     * @param result the result
     * @param param the param
     */
    protected void onRefreshPostExecute(ArrayList<ExhibitionModel> result,
            int param, boolean hasNext) {
        // The first successful first-page result creates the adapter with the row style chosen in
        // customListView; later refreshes reuse it.
        if (adapter == null) {
            adapter = new CityHighEndListAdapter(TAG, context, result,
                    adapterItemWithIcon);
            pullToRefreshListView.setAdapter(adapter);
        } else {
            adapter.refresh(result);
            adapter.notifyDataSetChanged();
        }
        // Footer state 2 is used only for an empty first page; 0 when more pages exist, 3 when
        // hasNext is false.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyData();
        } else {
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
        // Scrolls back to the top so a re-sorted list starts at its first entry.
        pullToRefreshListView.setSelection(0);
    }

    /**
     * On more post execute.
     * 
     * @param result the result
     * @param param the param
     */
    protected void onMorePostExecute(List<ExhibitionModel> result, int param,
            boolean hasNext) {
        // An empty next page gives footer state 3 whatever hasNext says. This method uses adapter
        // without a null check, so a first-page success must have created it.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            adapter.addData(result);
            adapter.notifyDataSetChanged();
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recently started task is cancelled; bitmaps held by the adapter are
        // released with the view.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
    }

    /**
     * 网络异常时的view
     * 
     * @param param
     */
    private void errorData(int param) {
        // Only an initial load (mode 0) hides the list; failed pull refreshes and next-page loads
        // keep the entries already shown.
        if (param == 0) {
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回空是的view
     * 
     */
    private void emptyData() {
        // Shown for an empty first page in any mode; tapping it triggers a refresh through the
        // listener set in initViews.
        errorView.updateView(ErrorEmptyView.MyType.Empty);
        errorView.show();
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * Gets net mode.
     * 
     * @return the net mode
     */
    protected String getNetMode() {
        // Passed as the first argument of jsonHelper.updateData for every request; subclasses may
        // return another value.
        return "3.6";
    }
}
