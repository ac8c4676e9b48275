/*
 * Searches for the keyword passed in through the hosting activity's intent, or the fragment
 * arguments, and shows the results page by page in a pull-to-refresh list, with an error view when
 * a load fails. initViews wires a top pull to request(1) and a bottom pull to request(pageNum +
 * 1), then calls onRefresh to start the first load. request hands an XML helper to a new task
 * pool, and dataServiceHelper gets the outcome in postExecute. Depending on the outcome it shows
 * the error view, replaces or appends adapter rows and records the page, or calls
 * SearchUtil.backHandler when page 1 is empty. onDestroyView cancels the task and nulls listView,
 * and postExecute checks listView so a late result is ignored.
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

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.SearchWebListModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchContentXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldWebItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 * 
 */
public class SearchWebFragment extends BaseDetailFragment implements Raindrop3Consant {

    /**
     * Last page that loaded with a list; a bottom pull asks for pageNum + 1, so this must track
     * the response page and not the requested one.
     */
    private int pageNum = 1;//起始页面

    /**
     * Filled by getSearchText; stays null when neither the intent nor the arguments carry
     * "intentKey".
     */
    private String searchText = null;//搜索的关键字

    private PullToRefreshListView listView = null;

    private LoadingDialog myDialog = null;

    private WorldWebItemAdapter listAdapter = null;

    private ErrorEmptyView errorView = null;

    private DataAsyncTaskPool dataPool = null;

    private DataXmlAsyncTask dataAsyncTask = null;

    @Override
    protected void initData() {
        super.initData();
        // 获取Intent传递的数据
        searchText = getSearchText();
        
        // Resets paging so the first load and later top pulls start from page 1.
        pageNum = 1;
    }

    /**
     * Builds a fresh pool and task on every call with page size 20; dataAsyncTask is overwritten,
     * so onDestroyView can cancel only the most recent request.
     */
    private void request(int page) {
        // 设置请求的参数
        SearchContentXmlHelper xmlHelper = new SearchContentXmlHelper("8", searchText, page, 20, getActivity());
        dataPool = new DataAsyncTaskPool();
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 0);
    }
    
    /**
     * Callback for DataXmlAsyncTask: preExecute prepares the loading dialog, and postExecute sorts
     * the result into the error path or the list update.
     */
    private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

        /*
         * 加载前创建对话框
         */
        @Override
        public void preExecute() {
            showProgress();
        }

        /**
         * 创建加载对话框
         */
        private void showProgress() {
            // Builds the dialog once; while myDialog is non-null, later calls reuse it, and
            // closeProgress nulls it so the next load builds a new one.
            if (myDialog == null) {
                myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // Every key is consumed (returns true), so back only cancels the dialog and
                    // never reaches the activity while the dialog has focus.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            myDialog.cancel();
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public Object doInBackground(Object... params) {
            return null;
        }

        @Override
        public void postExecute(String TAG, Object result, Object... params) {
            // The dialog is closed before any other check, so it goes away even when the view is
            // already gone.
            closeProgress();
            // listView is nulled in onDestroyView; a result that arrives after that must not touch
            // the torn-down views.
            if (null == listView) {
                return;
            }
            // A null result and an ErrorModel both end the bottom-refresh state with 0 and switch
            // to the error view; the ErrorModel case also shows a toast with the translated error
            // code.
            if (null == result) {
                listView.onBottomRefreshComplete(0);
                errorData();
            } else if (result instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) result;
                // 轻量提示用户错误信息
                ToastUtil.warnMessageByStr(
                        getActivity().getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
                listView.onBottomRefreshComplete(0);
                errorData();
            } else if (result instanceof SearchWebListModel) {
                //有效的结果数据
                SearchWebListModel model = (SearchWebListModel) result;
                updateList(model);
            }
        }
        // Shows the network-error text and hides the list; the retry handler is set again on each
        // failure, shows the dialog only if it exists, is hidden and the fragment is attached,
        // then triggers onRefresh, which runs request(1).
        private void errorData(){
            errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
                @Override
                public void onClick() {
                    if (null != myDialog && !myDialog.isShowing() && !isDetached()) {
                        myDialog.show();
                    }
                    listView.onRefresh();
                }
            });
            listView.setVisibility(View.GONE);
        }
        /**
         * 更新视图的操作
         * 
         * @param model
         */
        private void updateList(SearchWebListModel model) {
            // Ends the top-pull state first; a result flagged isError then follows the same
            // toast-and-error path as an ErrorModel.
            listView.onRefreshComplete();
            if (model.isError()) {
                // 轻量提示用户错误信息
                ToastUtil.warnMessageByStr(
                        getActivity().getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), model.getMsg()));
                listView.onBottomRefreshComplete(0);
                errorData();
            } else {
                // The bottom state becomes 3 when the server reports no further page and 0
                // otherwise, so a later bottom pull can still fetch more.
                if (!model.hasNext()) {
                    listView.onBottomRefreshComplete(3);
                } else {
                    listView.onBottomRefreshComplete(0);
                }
                // A null list on page 1 goes to SearchUtil.backHandler; a null list on a later
                // page changes neither the views nor pageNum.
                if (null == model.getList()) {
                    //如果首页的数据是空的，那么backHandler 
                    if(model.getPage() == 1){
                        SearchUtil util = new SearchUtil();
                        util.backHandler(getActivity());
                    }                    
                } else {
                    List<WorldWebModel> list = model.getList();
                    // Page 1 replaces the adapter content, and an empty page 1 goes to backHandler
                    // and returns before pageNum or visibility change; later pages append.
                    // Example: pageNum 2, a bottom pull requests 3, a response for page 3 is
                    // appended and pageNum becomes 3.
                    if (model.getPage() == 1) {
                        if(null == list || list.isEmpty()){
                            SearchUtil util = new SearchUtil();
                            util.backHandler(getActivity());
                            return;
                        }
                        listAdapter.refresh(list);
                    } else {
                        listAdapter.addData(list);
                    }
                    pageNum = model.getPage();
                    listView.setVisibility(View.VISIBLE);
                    errorView.hide();
                }
            }
        }

        /**
         * 关闭对话框
         */
        private void closeProgress() {
            // Clears the reference after cancelling so showProgress builds a new dialog on the
            // next load.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.cancel();
                myDialog = null;
            }
        }
    };

    /**
     * 获取搜索的关键字
     * 
     * @return
     */
    private String getSearchText() {
        // The intent extra takes precedence over the arguments; a Serializable that is not a
        // String makes the cast throw ClassCastException.
        String str;
        Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
        if (null == object && null != getArguments()) {
            object = getArguments().getSerializable("intentKey");
        }
        str = (String) object;
        return str;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raindrop3_style_search_web, null);
        super.initViews(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

        // A top pull always reloads page 1; adapter.refresh in updateList then replaces the rows.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(1);
            }
        });
        listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                request(pageNum + 1);
            }
        });
        // Relies on the row view's tag being the adapter's ViewHolder; it opens DetailToolActivity
        // with the row model's URL, a fixed style_id and the goods-detail title.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Object obj = view.getTag();
                WorldWebModel model = ((WorldWebItemAdapter.ViewHolder) obj).model;
                Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                intent.putExtra("intentKey", model.getUrl());
                intent.putExtra("style_id", 100000003);
                intent.putExtra("title", getString(R.string.style_goodsinfo_detail));
                getActivity().startActivity(intent);
            }
        });
        // The adapter is made only when none exists; onDestroyView nulls it, so a recreated view
        // gets a new one.
        if (null == listAdapter) {
            // 设置适配器
            listAdapter = new WorldWebItemAdapter(getActivity(), TAG);
            listView.setAdapter(listAdapter);
        }
        // Starts the first load through the listener set above, so it must come after
        // setOnRefreshListener.
        listView.onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the in-flight request; nulling listView afterwards makes any late postExecute
        // return early.
        if (null != dataAsyncTask) {
            dataAsyncTask.cancel(true);
        }
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        dataAsyncTask = null;
        listAdapter = null;
        listView = null;
        dataPool = null;
    }
}
