/*
 * Shows one shop order's details and lets the user act on it by its current status: pay, cancel,
 * remind, confirm or delete. The order id, order number and shop id come from the launching
 * intent. initData builds the helpers, and initViews then inflates the list with a recipient
 * header and an order footer and starts the first load. Every request, whether the detail load or
 * a status change, runs as a DataXmlAsyncTask through the one shared dataServiceHelper. That
 * helper sends each result to updateView along with the integer style it was started with, and
 * updateView uses the style to choose between filling the screen and handling a status change. The
 * two footer buttons decide what to do by reading their own label, which updateViews sets from the
 * loaded order's pay way and status.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.xml.MyOrderDetailXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.MyOrderStatusXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.WebAliPaymentActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ShoppingCardItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.OrderConstant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailFragment extends BaseRaindrop3Fragment implements OrderConstant {

    /**
     * Intent extra keys that initData reads; the launching screen must put the order id, order
     * number and shop id under these names.
     */
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_NUM = "orderNum";
    public static final String SHOP_ID = "shopId";
    private ListView listView;
    private ErrorEmptyView errorView;

    private ShoppingCardItemAdapter adapter;

    private View addrView;

    private TextView nameText;
    private TextView telText;
    private TextView addrText;

    private TextView nameWarnText;
    private TextView telWarnText;
    private TextView addrWarnText;
    private TextView orderTelText;

    private TextView logisticsText;
    private TextView remarkText;

    private TextView freeText;
    private TextView freightText;
    private TextView countText;

    private TextView statusText;
    private Button btn1;
    private Button btn2;

    private View logisticsBox;
    private Button logisticsBtn;
    private View logisticsLine;

    /**
     * Set once in initData. orderId and shopId go to every detail and status request, and orderNum
     * is used only for payment.
     */
    private String orderId;
    private String orderNum;
    private String shopId;
    /**
     * One helper shared by all requests, so the detail load and the status changes finish in the
     * same updateView.
     */
    private DataServiceHelper dataServiceHelper;
    private DataAsyncTaskPool dataPool;
    private MyOrderDetailXmlHelper xmlHelper;
    private MyOrderStatusXmlHelper xmlHelper2;
    /**
     * Holds only the most recently started task; onDestroyView cancels this one alone.
     */
    private DataXmlAsyncTask asyncTask;

    /**
     * Null until the first successful detail load. The phone and logistics click handlers check
     * for null before reading it.
     */
    private ShoppingCardModelList modelList;

    /**
     * Style passed with the detail-load request. Any other style is treated as a status-change
     * response.
     */
    private final static int CONTENT_MODE = 1;

    /**
     * Result set on the host activity after a successful cancel, confirm or delete, just before it
     * finishes.
     */
    public static final int RESULT_CODE = 1991;

    /**
     * Request code for the payment screen; onActivityResult reloads the order when that screen
     * returns RESULT_OK.
     */
    public static final int ALIPAY_REQUEST_CODE = 1;

    @Override
    protected void initData() {
        // If an extra is missing the field stays null; goToPay ignores an empty order number, but
        // the request helpers receive the values as they are.
        orderId = this.getActivity().getIntent().getStringExtra(ORDER_ID);
        orderNum = this.getActivity().getIntent().getStringExtra(ORDER_NUM);
        shopId = this.getActivity().getIntent().getStringExtra(SHOP_ID);
        // The adapter starts with an empty list and is filled only by onRefreshPostExecute after a
        // non-empty load.
        adapter = new ShoppingCardItemAdapter(context, TAG, new ArrayList<ShoppingCarModel>());
        xmlHelper = new MyOrderDetailXmlHelper(context);
        xmlHelper2 = new MyOrderStatusXmlHelper(context);
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {
            // Shows the loading dialog before each request; updateView hides it whatever the
            // outcome.
            @Override
            public void preExecute() {
                MyOrderDetailFragment.this.showLoadDialog();
            }

            @Override
            public Object doInBackground(Object... params) {
                // This helper does no background work itself and only reacts before and after each
                // task.
                return null;
            }

            @Override
            public void postExecute(String TAG, Object object, Object... params) {
                // params[0] must be an Integer, meaning the style given to dataPool.execute, or
                // the cast throws. For example, the detail load passes CONTENT_MODE (1) and a
                // cancel passes 311.
                MyOrderDetailFragment.this.updateView(object, (Integer) params[0]);
            }
        };
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_order_detail_fragment, parent, false);
        listView = (ListView) rootView.findViewById(R.id.refresh_list);

        // Header and footer are inflated with a null parent because ListView supplies their layout
        // params when they are added.
        View headerView = inflater.inflate(R.layout.order_confirm_fragment_header, null);
        nameText = (TextView) headerView.findViewById(R.id.name_text);
        telText = (TextView) headerView.findViewById(R.id.tel_text);
        addrText = (TextView) headerView.findViewById(R.id.address_text);

        nameWarnText = (TextView) headerView.findViewById(R.id.name_title_text);
        telWarnText = (TextView) headerView.findViewById(R.id.tel_title_text);
        addrWarnText = (TextView) headerView.findViewById(R.id.address_title_text);

        addrView = headerView.findViewById(R.id.address_line);

        View footerView = inflater.inflate(R.layout.my_order_detail_fragment_footer, null);

        remarkText = (TextView) footerView.findViewById(R.id.remark_text);
        logisticsText = (TextView) footerView.findViewById(R.id.logistics_text);

        freeText = (TextView) footerView.findViewById(R.id.goods_hint_text);
        freightText = (TextView) footerView.findViewById(R.id.goods_freight_text);
        countText = (TextView) footerView.findViewById(R.id.goods_total_price_text);

        orderTelText = (TextView) footerView.findViewById(R.id.order_detail_tel_text);

        statusText = (TextView) footerView.findViewById(R.id.order_detail_status);
        btn1 = (Button) footerView.findViewById(R.id.my_order_detail_button1);
        btn2 = (Button) footerView.findViewById(R.id.my_order_detail_button2);
        logisticsBtn = (Button) footerView.findViewById(R.id.logistics_button);
        logisticsBox = footerView.findViewById(R.id.logistics_box);
        logisticsLine = footerView.findViewById(R.id.botton_line1);

        // Header and footer are added before setAdapter, which older ListView versions require so
        // the adapter is wrapped to count them.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        errorView = (ErrorEmptyView) rootView.findViewById(R.id.error_view);

        listView.setAdapter(adapter);
        // Starts the detail load as soon as the views exist, so initData must already have created
        // the adapter, helpers and pool.
        onRefreshEvent();
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALIPAY_REQUEST_CODE:
                // Only a successful return from the payment screen reloads the order, so the
                // status and buttons show the paid state. A cancelled payment changes nothing.
                if (resultCode == this.getActivity().RESULT_OK) {
                    onRefreshEvent();
                }
                break;
        }

    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // List positions include the header rows, so they are subtracted to get the
                    // adapter index. With one header, list position 1 is adapter item 0. Any
                    // exception in this block, such as a null status, is swallowed and the tap
                    // does nothing.
                    ShoppingCarModel carModel = adapter.getItem(position - listView.getHeaderViewsCount());
                    if (carModel.getStatus().equals("0")) {
                        // 0上架状态,可以进行购物
                        Intent intent = new Intent(getActivity(), DetailShareActivity.class);
                        intent.putExtra("style_id", 31001);
                        intent.putExtra("intentKey", carModel.convertModel());
                        startActivity(intent);
                    } else {
                        // 已被下架
                        Toast.makeText(context, "该产品已下架，去逛逛其它产品吧~~", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the button's current label with the string
                // resources that updateViews writes. Warn sends status code 1 with style 211, ok
                // sends 2 with 411, cancel sends 3 with 311, delete sends 4 with 511, and pay
                // opens the payment screen instead. A label that matches none of these does
                // nothing.
                String str = btn1.getText().toString().trim();
                if (str.equals(getResources().getString(R.string.order_detail_warn))) {
                    xmlHelper2.updateData(1, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 211);
                } else if (str.equals(getResources().getString(R.string.order_detail_ok))) {
                    xmlHelper2.updateData(2, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 411);
                } else if (str.equals(getResources().getString(R.string.order_detail_cancel))) {
                    xmlHelper2.updateData(3, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 311);
                } else if (str.equals(getResources().getString(R.string.order_detail_delete))) {
                    xmlHelper2.updateData(4, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 511);
                } else if (str.equals(getResources().getString(R.string.order_detail_pay))) {
                    // Payment is keyed on the order number, not the order id used for the other
                    // requests.
                    goToPay(orderNum);
                }
            }
        });

        // Identical dispatch to btn1, so each label triggers the same request whichever button it
        // appears on. For example, with pay way 2 and status 1, btn1 reads pay and btn2 reads
        // cancel.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = btn2.getText().toString().trim();
                if (str.equals(getResources().getString(R.string.order_detail_warn))) {
                    xmlHelper2.updateData(1, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 211);
                } else if (str.equals(getResources().getString(R.string.order_detail_ok))) {
                    xmlHelper2.updateData(2, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 411);
                } else if (str.equals(getResources().getString(R.string.order_detail_cancel))) {
                    xmlHelper2.updateData(3, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 311);
                } else if (str.equals(getResources().getString(R.string.order_detail_delete))) {
                    xmlHelper2.updateData(4, orderId, shopId);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper2);
                    dataPool.execute(asyncTask, 511);
                } else if (str.equals(getResources().getString(R.string.order_detail_pay))) {
                    goToPay(orderNum);
                }
            }
        });

        orderTelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a load succeeds, or when the order has no phone, a warning toast is shown
                // instead of opening the dialer.
                if (modelList != null && !TextUtils.isEmpty(modelList.getTel())) {
                    SystemIntentUtil.gotoTel(context, modelList.getTel());
                } else {
                    ToastUtil.warnMessageById(context, "order_phone_call_none");
                }

            }
        });

        logisticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logistics page opens only when the loaded order has a URL. updateViews also
                // hides this box in that case, so the toast branch is reached mainly before a load
                // completes.
                if (modelList != null && !TextUtils.isEmpty(modelList.getLogisticsUrl())) {
                    Intent intent = new Intent(getActivity(),
                            DetailToolActivity.class);
                    intent.putExtra("intentKey", modelList.getLogisticsUrl());
                    intent.putExtra("style_id", 100000003);
                    intent.putExtra("title", "查看物流");
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(context, "商家未提供物流信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Failures are checked in order: a null result, an ErrorModel, then a BaseModel flagged as an
     * error. Each shows a toast and calls errorView. Because errorView reacts only to
     * CONTENT_MODE, a failed status change only shows a toast.
     */
    private void updateView(Object object, int STYLE) {
        hideLoadDialog();
        if (null == object) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            errorView(STYLE);
            return;
        }

        if (object instanceof ErrorModel) {
            ErrorModel error = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, error.getErrorCode()));
            errorView(STYLE);
            return;
        }

        // Anything that is neither null nor an ErrorModel is cast to BaseModel, so any other
        // result type throws here.
        BaseModel model = (BaseModel) object;
        if (model.isError()) {
            ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, model.getMsg()));
            errorView(STYLE);
            return;
        }

        // A detail response replaces modelList before its item list is checked. A null list is
        // treated as a load failure; otherwise the error view is cleared and the list is filled.
        if (STYLE == CONTENT_MODE) {
            modelList = (ShoppingCardModelList) object;
            List<ShoppingCarModel> list = modelList.getList();
            if (null == list) {
                ToastUtil.warnMessageById(context, "load_data_fail");
                errorView(STYLE);
            } else {
                resetView();
                onRefreshPostExecute(list, STYLE);
            }
        } else {
            // Every successful status-change response first shows its message from the server,
            // after it passes through ErrorCodeUtil.
            ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), model.getMsg()));
            // Confirm (411), cancel (311) and delete (511) close the screen. A reminder (211)
            // leaves it open with only the toast.
            if (!model.isError() && (STYLE == 411 || STYLE == 311 || STYLE == 511)) {
                // A delete answered with this exact message keeps the screen open and shows the
                // message again instead of finishing.
                if (STYLE == 511 && model.getMsg().equals("只能删除已完成的订单")) {
                    ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), model.getMsg()));
                } else {
                    // The result is set before finish() so the launching activity receives
                    // RESULT_CODE.
                    this.getActivity().setResult(RESULT_CODE);
                    this.getActivity().finish();
                }
            }
        }
    }

    /**
     * Used by the first load, by the retry on the error view and after payment. Each call replaces
     * asyncTask with a new task that reuses the same xmlHelper.
     */
    protected void onRefreshEvent() {
        xmlHelper.updateData(orderId, shopId);
        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(asyncTask, CONTENT_MODE);
    }

    private void onRefreshPostExecute(List<ShoppingCarModel> results, int STYLE) {
        // An empty item list shows the empty view, and the header and footer fields are not
        // filled.
        if (results.isEmpty()) {
            emptyView(STYLE);
        } else {
            adapter.setList(results);
            adapter.notifyDataSetChanged();
            updateViews();
        }
    }

    /**
     * Fills the header and footer from modelList, which updateView has just set. It must run only
     * after a successful load.
     */
    private void updateViews() {
        showView(nameText);
        showView(nameWarnText);
        showView(telWarnText);
        showView(telText);
        showView(addrWarnText);
        showView(addrText);
        showView(addrView);

        nameText.setText(modelList.getName());
        telText.setText(modelList.getPhoneNum());
        // With no phone in the order, the text falls back to the same "no phone" string that the
        // click handler warns with.
        if (!TextUtils.isEmpty(modelList.getTel())) {
            orderTelText.setText(modelList.getTel());
        } else {
            orderTelText.setText(getResources().getString(R.string.order_phone_call_none));
        }
        addrText.setText(modelList.getAddr());
        // The hint shows only for a positive numeric value. For example, "5" gives 5.0 and is
        // shown, while "0" is hidden. A non-numeric value throws NumberFormatException, which is
        // caught, leaving the hint as it was.
        try {
            if (modelList.getFree() != null) {
                if (Double.parseDouble(modelList.getFree()) > 0) {
                    freeText.setText(StringBundleUtil.resolveString(R.string.order_detail_free, String.valueOf(modelList.getFree()), context));
                } else {
                    freeText.setVisibility(View.GONE);
                }
            } else {
                freeText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        freightText.setText(getResources().getString(R.string.order_detail_freight) + modelList.getFreight());
        if (TextUtils.isEmpty(modelList.getRemark()))
            remarkText.setText("无");
        else
            remarkText.setText(modelList.getRemark());
        if (TextUtils.isEmpty(modelList.getLogistics()))
            logisticsText.setText("暂无");
        else
            logisticsText.setText(modelList.getLogistics());
        // The logistics button row and its divider are shown only when a tracking URL exists.
        if (TextUtils.isEmpty(modelList.getLogisticsUrl())) {
            logisticsBox.setVisibility(View.GONE);
            logisticsLine.setVisibility(View.GONE);
        } else {
            logisticsBox.setVisibility(View.VISIBLE);
            logisticsLine.setVisibility(View.VISIBLE);
        }
        countText.setText(getResources().getString(R.string.order_detail_count) + modelList.getTotalPrice());
        // The buttons depend on pay way and status together. A pay way other than 1 or 2, or a
        // status with no case below, leaves the status text and both buttons as the layout or an
        // earlier load left them.
        if (modelList.getPayWay() == 1) {
            switch (modelList.getStatus()) {
                // With pay way 1, status 2 offers two actions: remind on btn1 and cancel on btn2.
                case 2:
                    statusText.setText(getResources().getString(R.string.order_detail_status_confirm));
                    btn1.setText(getResources().getString(R.string.order_detail_warn));
                    btn1.setBackgroundResource(R.drawable.my_order_detail_warn);
                    btn2.setText(getResources().getString(R.string.order_detail_cancel));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    showView(btn1);
                    showView(btn2);
                    break;
                // Statuses 3 to 5 keep btn1 hidden and put one action on btn2: confirm for 3 and
                // delete for 4 and 5.
                case 3:
                    statusText.setText(getResources().getString(R.string.order_detail_status_sended));
                    btn2.setText(getResources().getString(R.string.order_detail_ok));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_ok);
                    hideView(btn1);
                    showView(btn2);
                    break;
                case 4:
                    statusText.setText(getResources().getString(R.string.order_detail_status_finish));
                    btn2.setText(getResources().getString(R.string.order_detail_delete));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    hideView(btn1);
                    showView(btn2);
                    break;
                case 5:
                    statusText.setText(getResources().getString(R.string.order_detail_status_cancel));
                    btn2.setText(getResources().getString(R.string.order_detail_delete));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    hideView(btn1);
                    showView(btn2);
                    break;
            }
        } else if (modelList.getPayWay() == 2) {
            switch (modelList.getStatus()) {
                // Status 1 appears only for pay way 2 and is the one state that offers payment
                // (btn1) next to cancel (btn2).
                case 1:
                    statusText.setText(getResources().getString(R.string.order_detail_status_paying));
                    btn1.setText(getResources().getString(R.string.order_detail_pay));
                    btn1.setBackgroundResource(R.drawable.my_order_detail_pay);
                    btn2.setText(getResources().getString(R.string.order_detail_cancel));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    showView(btn1);
                    showView(btn2);
                    break;
                // Unlike pay way 1, status 2 here offers only the reminder, on btn2, with no
                // cancel.
                case 2:
                    statusText.setText(getResources().getString(R.string.order_detail_status_confirm));
                    btn2.setText(getResources().getString(R.string.order_detail_warn));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_warn);
                    hideView(btn1);
                    showView(btn2);
                    break;
                case 3:
                    statusText.setText(getResources().getString(R.string.order_detail_status_sended));
                    btn2.setText(getResources().getString(R.string.order_detail_ok));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_ok);
                    hideView(btn1);
                    showView(btn2);
                    break;
                case 4:
                    statusText.setText(getResources().getString(R.string.order_detail_status_finish));
                    btn2.setText(getResources().getString(R.string.order_detail_delete));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    hideView(btn1);
                    showView(btn2);
                    break;
                case 5:
                    statusText.setText(getResources().getString(R.string.order_detail_status_cancel));
                    btn2.setText(getResources().getString(R.string.order_detail_delete));
                    btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
                    hideView(btn1);
                    showView(btn2);
                    break;
            }
        }
    }

    /**
     * Despite the parameter name, callers pass orderNum. An empty value opens nothing.
     */
    private void goToPay(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Log.d(TAG, "orderId = " + orderId);

            Intent intent = new Intent(context, WebAliPaymentActivity.class);
            intent.putExtra("order_id", orderId);
            // Started for a result so that onActivityResult can reload the order after payment
            // succeeds.
            startActivityForResult(intent, ALIPAY_REQUEST_CODE);
        }
    }

    /**
     * Only the detail load can show the empty state. Its click listener does nothing, so no retry
     * is offered.
     */
    protected void emptyView(int STYLE) {
        if (STYLE == CONTENT_MODE) {
            hideView(listView);
            errorView.updateView(ErrorEmptyView.MyType.Empty);
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    /**
     * Only the detail load swaps the list for the error view. Tapping it retries the same load,
     * and preExecute shows the loading dialog again.
     */
    protected void errorView(int STYLE) {
        if (STYLE == CONTENT_MODE) {
            hideView(listView);
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
                @Override
                public void onClick() {
                    showLoadDialog();
                    onRefreshEvent();
                }
            });
        }
    }

    /**
     * Undoes emptyView and errorView. updateView calls it before filling a successful load so that
     * a retry restores the list.
     */
    @Override
    protected void resetView() {
        showView(listView);
        errorView.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the latest task, since earlier ones are no longer referenced, and then has
        // the adapter recycle its bitmaps once the views are gone.
        if (asyncTask != null) asyncTask.cancel(true);
        adapter.recycleBitmaps();
    }
}
