/*
 * Shows the confirmation for a submitted order, read as an OrderCommitModel from the intent extra
 * MODEL. initViews fills in the order number, the total after the currency mark and the delivery
 * method. It also decides whether the pay button is visible. Tapping the button opens
 * WebAliPaymentActivity with the order's getOrderNum under ALIPAY_REQUEST_CODE. A RESULT_OK reply
 * finishes the host activity.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.OrderCommitModel;
import com.zalrorix.gaoduanbao.ui.activity.WebAliPaymentActivity;

/**
 * <b>订单提交成功页</b>
 */
public class OrderCommitFragment extends BaseRaindrop3Fragment {

	public static final String MODEL = "model";
	public static final int ALIPAY_REQUEST_CODE = 1;

	private TextView NoText;
	private TextView totalText;
	private TextView methodText;
	private Button buyBtn;
	private OrderCommitModel model;
	public static final int RESULT_CODE = 1001;

	@Override
	protected void initData() {
		model = (OrderCommitModel) this.getActivity().getIntent()
				.getSerializableExtra(MODEL);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_commit_fragment, container,
				false);
		NoText = (TextView) view.findViewById(R.id.order_commit_ok_No);
		totalText = (TextView) view.findViewById(R.id.order_commit_ok_total);
		methodText = (TextView) view.findViewById(R.id.order_commit_ok_method);
		buyBtn = (Button) view.findViewById(R.id.order_commit_ok_to_buy);

		// If model is null, every text is left as in the layout and the button keeps its layout
		// visibility.
		if (model != null) {
			NoText.setText(model.getNo());
			totalText.setText(getResources().getString(R.string.rmb_mark)
					+ model.getTotal());
			// Method 1 and method 2 each set their own text. Any other value leaves the method
			// text unchanged and hides the button. INVISIBLE keeps the button's space in the
			// layout.
			if (model.getMethod() == 1) {// 上门自取
				methodText.setText(getResources().getString(
						R.string.order_method_by_home));
				buyBtn.setVisibility(View.INVISIBLE);

			} else if (model.getMethod() == 2) {// 网上支付
				methodText.setText(getResources().getString(
						R.string.order_method_by_net));
				showView(buyBtn);
			} else {
				buyBtn.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	@Override
	protected void initWidgetActions() {
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set whatever the method is. Without a model, a tap does nothing.
				if (model != null) {
					Intent intent = new Intent(context,
							WebAliPaymentActivity.class);
					intent.putExtra("order_id", model.getOrderNum());
					startActivityForResult(intent, ALIPAY_REQUEST_CODE);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ALIPAY_REQUEST_CODE:
			// Any other result code keeps this page open, so the user can start the payment again.
			if (resultCode == Activity.RESULT_OK) {
				getActivity().finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
