/*
 * Loads one product category, identified by the "intentKey" string of the host activity's intent,
 * and shows it as a list with an optional paged header. initData prepares the JSON helper, the
 * task pool and a callback whose preExecute shows the loading dialog and whose postExecute hands
 * the result to updateView. initWidgetActions wires row taps and starts the first request through
 * initNet. updateView then picks the error, empty or content state, and the error state's retry
 * box calls initNet again.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.GoodsCategoryModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.ProductPageCategoryModel;
import com.zalrorix.gaoduanbao.service.net.json.ProductPageCategoryJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ProductPageCategoryAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.ProductPagesHeadPagerAdapter;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPagesCategoryFragment extends BaseRaindrop3Fragment {
    private Map<String, String> urlMap;
    private Handler mHandler = new Handler();
    private PullToRefreshListView listView;
    private ProductPageCategoryAdapter adapter;
    private DataAsyncTaskPool dataPool;
    private DataJsonAsyncTask asyncTask;
    private DataServiceHelper dataServiceHelper;
    private ProductPageCategoryJsonHelper jsonHelper;
    private String id;
    private View header_box;
    private TextView headTitle;
    private TextView page_text;
    /**
     * Replaced on each successful load by the model's title list, which may be null.
     */
    private List<GoodsModel> titleList = new ArrayList<GoodsModel>();
    private MainViewPager viewPager;
    private RelativeLayout headLayout;

    @Override
    protected void initData() {
        urlMap = new HashMap<String, String>();
        // Category id taken from the host activity's intent and set on the JSON helper in initNet,
        // so every request, retries included, asks for the same category.
        id = getActivity().getIntent().getStringExtra("intentKey");
        dataPool = new DataAsyncTaskPool();
        jsonHelper = new ProductPageCategoryJsonHelper(context);
        // preExecute runs before each request and postExecute after it; postExecute casts
        // params[0] to Integer, so every execute call must pass an int as its first extra
        // argument, as initNet does with 0.
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                showLoadDialog();
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                updateView(result, (Integer) params[0]);
            }
        };

        adapter = new ProductPageCategoryAdapter(context, TAG, mHandler);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_pages_category_fragment, container, false);
        initFailView(v);
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // Pull-to-refresh and the bottom footer are turned off, so within this fragment a load
        // starts only from initWidgetActions or the error view's retry box.
        listView.removePullToRefreshLayout();
        listView.hideBottom();
        View headView = inflater.inflate(R.layout.product_page_head, null);
        // The header is added before setAdapter, the order ListView needs on older platforms; it
        // holds the banner pager that updateView fills or hides.
        listView.addHeaderView(headView);
        headLayout = (RelativeLayout) headView.findViewById(R.id.head_layout);
        viewPager = (MainViewPager) headView.findViewById(R.id.view_pager);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag must be the GoodsModel set by the adapter; the detail screen gets
                // a category built from its id and name with an empty image, style id 30001 and a
                // channel carrying detail template 31001.
                GoodsModel model = (GoodsModel) view.getTag();
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("style_id", 30001);
                GoodsCategoryModel goodsModel = new GoodsCategoryModel();
                goodsModel.setCategoryId(model.getId());
                goodsModel.setCategoryName(model.getName());
                goodsModel.setImage("");
                Channel channel = new Channel();
                channel.setDetailTemplateId(31001);
                intent.putExtra("GOODSLIST", goodsModel);
                intent.putExtra("channel", channel);
                startActivity(intent);
            }
        });

        initNet();
    }

    private void initNet() {
        // The id is set on the helper before the task is built, so the request made by this task
        // carries it.
        jsonHelper.updateData(id);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 0);
    }

    /**
     * Hides the loading dialog first, so every outcome clears it whatever branch follows.
     */
    protected void updateView(Object object, int mode) {
        hideLoadDialog();

        if (object == null) {
            ToastUtil.warnMessageById(context, "load_data_fail");

            errorView();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;

            if (errorModel.isError()) {
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
            }
            errorView();
        } else {
            ProductPageCategoryModel model = (ProductPageCategoryModel) object;
            // resetView shows the list before the content is checked; an empty item list then
            // hides it again through emptyView.
            resetView();
            titleList = model.getTitleList();
            // The banner head appears only when the title list has entries, with a pager built
            // from those titles; a null or empty list hides the whole head layout.
            if (null != titleList && !titleList.isEmpty()) {
                headLayout.setVisibility(View.VISIBLE);
                ProductPagesHeadPagerAdapter pagerAdapter = new ProductPagesHeadPagerAdapter(context,
                        getChildFragmentManager(), titleList);
                viewPager.setAdapter(pagerAdapter);
            } else {
                headLayout.setVisibility(View.GONE);
            }
            // An empty or null item list shows the empty state instead of refreshing the adapter,
            // so the previous rows stay in it while hidden.
            if (model.getList() != null && !model.getList().isEmpty()) {
                adapter.refresh(model.getList());
            } else {
                emptyView();
            }

        }
    }

    protected void errorView() {
        super.errorView();
        hideView(listView);
        // Each call sets a new listener on the fail box, replacing any earlier one; tapping it
        // reruns the same request.
        failBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNet();
            }
        });
    }

    protected void emptyView() {
        super.emptyView();
        hideView(listView);
    }

    protected void resetView() {
        super.resetView();
        showView(listView);
    }

    /**
     * Bitmaps held by the adapter and those the loader cached under this fragment's TAG are
     * recycled before the views go away.
     */
    public void onDestroyView() {
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urlMap);
        super.onDestroyView();
    }
}
