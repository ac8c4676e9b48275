/*
 * Shows a paged, sortable product list for one model id read from the intent or the fragment
 * arguments, with the search button hidden. initData must run before initViews, because the
 * refresh that initViews starts reads modelId, sort and both adapters. Every load goes through
 * requestList, which asks for one page of 20 under a sort code and tags it with a mode: 0 for a
 * refresh not made by hand, 1 for a hand pull, and 2 for the next page at the bottom. The shared
 * dataServiceHelper receives each result, and updateListView fills both adapters alike, so the
 * check box can swap between them without a new request.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsListProductXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;

public class GoodsInfoListNoSearchFragment extends BaseDetailFragment implements Raindrop3Consant {

    /**
     * Sort codes are passed straight to updateData2; the recommend radio button selects
     * SORT_DEFAULT and the price button selects SORT_PRICE.
     */
    private final int SORT_DEFAULT = 0;

    private final int SORT_PRICE = 1;

    /**
     * Holds the current sort code, which stays -1 only until initData sets SORT_DEFAULT; the radio
     * handler writes it before refreshing, and requestList writes it again with the value it sent.
     */
    private int sort = -1;

    /**
     * Both adapters are built with variants 0 and 1 and are fed the same rows; only one is
     * attached to the list at a time, chosen by the switch check box.
     */
    private GoodsInfoListAdapter bigAdapter, smallAdapter = null;

    private PullToRefreshListView listView = null;

    private ErrorEmptyView errorView = null;

    private DataAsyncTaskPool dataPool = null;

    private GoodsListProductXmlHelper xmlHelper = null;

    private LoadingDialog myDialog;

    /**
     * Holds the latest task; requestList cancels it only when a page-1 request replaces it, so a
     * refresh drops an in-flight load but a next-page request cancels nothing.
     */
    private DataXmlAsyncTask dataAsyncTask = null;

    /**
     * Set only from a successful result's getRequestPageNum, so a failed bottom load leaves it
     * unchanged and the next bottom pull asks for the same page again.
     */
    private int pageNum = 1; // 本次拉取数据的页数

    /**
     * requestList parses this with Integer.parseInt, so it must be a decimal integer string or
     * every request throws NumberFormatException.
     */
    private String modelId = null;

    @Override
    protected void initData() {
        super.initData();
        // The activity intent wins, and the fragment arguments are read only when the intent has
        // no intentKey; the value must be a String or the cast below throws.
        Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
        if (object == null && getArguments() != null) {
            object = getArguments().getSerializable("intentKey");
        }
        modelId = (String) object;
        bigAdapter = new GoodsInfoListAdapter(TAG, 0, getActivity());
        smallAdapter = new GoodsInfoListAdapter(TAG, 1, getActivity());
        // Resets paging and sort so that a rebuilt fragment starts again from page 1 with the
        // default order.
        pageNum = 1;
        sort = SORT_DEFAULT;
    }

    private void requestList(int pageNum, int sort, int mode) {
        // Only page-1 requests cancel the previous task, so rows from an older load cannot be
        // appended after a refresh has cleared the adapters.
        if (dataAsyncTask != null && pageNum == 1) {
            dataAsyncTask.cancel(true);
        }
        // A new helper, pool and task are built on each call; the request asks for pageNum with 20
        // rows under the given sort code.
        xmlHelper = new GoodsListProductXmlHelper(getActivity());
        xmlHelper.updateData2(Integer.parseInt(modelId), sort, pageNum, 20);
        dataPool = new DataAsyncTaskPool();
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // postExecute reads the mode back from params[0] and compares it with the 0, 1 and 2
        // passed here.
        dataPool.execute(dataAsyncTask, mode);
        this.sort = sort;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raindrop3_style_goodsinfolist, null);
        super.initViews(view);

        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        myDialog.setCancelable(false);
        // The dialog is not cancelable, so this listener is what lets Back close it; because it
        // returns true, it consumes every key while the dialog shows.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });

        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any pull-to-refresh restarts at page 1; mode 1 marks a hand pull and mode 0 any
                // other refresh, and postExecute treats the two differently on failure.
                int requestPageNum = 1;
                if (listView.isHand()) {
                    requestList(requestPageNum, sort, 1);
                } else {
                    requestList(requestPageNum, sort, 0);
                }
            }
        });

        listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                // The next page is one past the last page that loaded successfully; for example,
                // pageNum 2 requests page 3.
                int requestPageNum = pageNum + 1;
                requestList(requestPageNum, sort, 2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailShareActivity.class);
                intent.putExtra("style_id", 31001);
                // List positions count header views, so subtracting getHeaderViewsCount gives the
                // adapter index; with one header, position 1 is item 0, taken from whichever
                // adapter is attached.
                if (listView.getAdapter() == bigAdapter) {
                    intent.putExtra("intentKey", bigAdapter.getItem(position - listView.getHeaderViewsCount()));
                } else {
                    intent.putExtra("intentKey", smallAdapter.getItem(position - listView.getHeaderViewsCount()));
                }
                getActivity().startActivity(intent);
            }
        });

        // The small layout is the default when no adapter is attached yet.
        if (listView.getAdapter() == null) {
            listView.setAdapter(smallAdapter);
        }

        // Invokes the list's own refresh when the view is built, as the sort and retry handlers
        // also do after changing state.
        listView.onRefresh();

        final RadioGroup options = (RadioGroup) view.findViewById(R.id.options);
        options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                control(view, checkedId);
            }

            // Recolours both radio buttons and, for the checked one, sets sort before refreshing,
            // so the refresh listener passes the new sort into a page-1 request.
            private void control(final View view, int checkedId) {
                final int[] radioBtn = { R.id.backbar_recommend, R.id.backbar_price };

                for (int i = 0; i < radioBtn.length; i++) {
                    final RadioButton rb = (RadioButton) view.findViewById(radioBtn[i]);
                    if (radioBtn[i] == checkedId) {
                        rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_selected));

                        if (radioBtn[i] == R.id.backbar_recommend) {
                            sort = SORT_DEFAULT;
                            listView.onRefresh();
                        } else {
                            sort = SORT_PRICE;
                            listView.onRefresh();
                        }
                    } else {
                        rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_unselect));
                    }
                }
            }
        });
        
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchButton.setVisibility(View.GONE);

        // Checked shows bigAdapter with no dividers, and unchecked shows smallAdapter with
        // dividers of height 1; both hold the same rows, so no request is made.
        CheckBox switchButton = (CheckBox) view.findViewById(R.id.switchButton);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listView.setDividerHeight(0);
                    listView.setAdapter(bigAdapter);
                } else {
                    listView.setDividerHeight(1);
                    listView.setAdapter(smallAdapter);
                }
            }
        });
        return view;
    }

    /**
     * Receives the result of every request in postExecute; preExecute and doInBackground do
     * nothing here.
     */
    private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

        @Override
        public void preExecute() {
            
        }

        @Override
        public Object doInBackground(Object... params) {
            return null;
        }

        @Override
        public void postExecute(String TAG, Object result, Object... params) {
            // myDialog is shown only by the retry click in errorData, so this closes it however
            // that request ends.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
            // listView is nulled in onDestroyView, so a late result only dismisses the dialog and
            // stops here.
            if (listView == null) {
                return;
            }

            int mode = (Integer) params[0];
            // Only modes 0 and 1 began with the top refresh, so only they call onRefreshComplete.
            if (mode == 1 || mode == 0) {
                listView.onRefreshComplete();
            }
            // A null result and an ErrorModel are both failures: the bottom state is reset with 0,
            // and errorData decides whether to show the error view.
            if (result == null) {
                listView.onBottomRefreshComplete(0);
                errorData(mode);
            } else if (result instanceof GoodsListModel) {
                updateListView((GoodsListModel) result, mode);
            } else if (result instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) result;
                String details = ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode());
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), details);
                listView.onBottomRefreshComplete(0);
                errorData(mode);
            }
        }

        private void errorData(int mode) {// 无数据情况下
            // Only a refresh not made by hand (mode 0) replaces the list with the error view;
            // after a hand pull or a bottom load, the current rows stay visible.
            if (mode == 0) {
                errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
                errorView.show();
                errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
                    @Override
                    public void onClick() {
                        // The retry shows the loading dialog unless the fragment is detached, then
                        // reloads through the list's refresh.
                        if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
                            myDialog.show();
                        }
                        listView.onRefresh();
                    }
                });
                listView.setVisibility(View.GONE);
            }
        }

        /**
         * if has data,return false
         */
        private boolean noData(GoodsListModel goodsListModel, int mode) {
            // Returns true and shows the empty view in place of the list only for modes 0 and 1,
            // when the list is null or when it is empty on page 1; an empty page 2 or any bottom
            // load returns false.
            boolean result = false;
            if (mode == 1 || mode == 0) {
                if (goodsListModel.getGoodsList() == null || (goodsListModel.getGoodsList().isEmpty() && goodsListModel.getPage() == 1)) {
                    result = true;
                    errorView.updateView(ErrorEmptyView.MyType.Empty);
                    errorView.show();
                    listView.setVisibility(View.GONE);
                }
            }
            return result;
        }

        private void updateListView(GoodsListModel goodsListModel, int mode) {
            // A model flagged as an error only shows a toast and resets the bottom state; the rows
            // and pageNum stay as they were.
            if (goodsListModel.isError()) {
                String details = ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), goodsListModel.getMsg());
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), details);
                listView.onBottomRefreshComplete(0);
            } else {
                boolean isData = noData(goodsListModel, mode);
                // Sets bottom state 3 when the model reports no next page, and 0 otherwise.
                if (!goodsListModel.hasNext()) {
                    listView.onBottomRefreshComplete(3);
                } else {
                    listView.onBottomRefreshComplete(0);
                }

                // A page-1 result replaces the data in both adapters, and later pages are
                // appended; for example, pages 1, 2 and 3 build one list of up to 60 rows.
                if (goodsListModel.getRequestPageNum() == 1) {
                    bigAdapter.clearData();
                    smallAdapter.clearData();
                }

                // 添加bigAdapter数据
                bigAdapter.addGoodsModel(goodsListModel);
                bigAdapter.notifyDataSetChanged();

                // 添加smallAdapter数据
                smallAdapter.addGoodsModel(goodsListModel);
                smallAdapter.notifyDataSetChanged();

                // update page info
                pageNum = goodsListModel.getRequestPageNum();

                // isData holds noData's result, so the list is shown and the error view hidden
                // only when noData returned false.
                if (!isData) {
                    listView.setVisibility(View.VISIBLE);
                    errorView.hide();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the task keeps postExecute from touching views that are being torn down.
        // Fields are nulled afterwards, and postExecute skips work once the list view is gone.
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        dataAsyncTask = null;
        if (bigAdapter != null) {
            bigAdapter.gc();
        }

        if (smallAdapter != null) {
            smallAdapter.gc();
        }
        smallAdapter = null;
        bigAdapter = null;
        listView = null;
        dataPool = null;
        xmlHelper = null;
    }
}
