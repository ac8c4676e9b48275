/*
 * Shows a goods option dialog where the buyer picks one value per attribute group, sets a quantity
 * with plus and minus buttons, and submits either a direct purchase or an add-to-cart. onCreate
 * builds the attribute rows from the goods model's purchase list and wires the buttons. On submit,
 * it checks the choices and the count, joins the chosen values into keys, calls
 * xmlHelper.updateAddress and runs a request task on the pool. The result comes back through
 * dataServiceHelper.postExecute into updateView, which opens order confirmation for type 1 or
 * saves to the cart for type 2. keys and buyNum are set at submit and read in updateView, so they
 * carry the submitted choice over to the result.
 */
package com.zalrorix.gaoduanbao.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.AddressModel;
import com.zalrorix.gaoduanbao.service.model.GoodsInfoModel;
import com.zalrorix.gaoduanbao.service.model.PurchaseModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.xml.BuyXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * A successful add-to-cart casts the context to Activity, so callers using type 2 must pass an
 * Activity as the context.
 */
public class GoodsAttributeDialog extends Dialog {

	public static final String TAG = "GoodsAttributeDialog";

	/** 更新购物车数量 */
	public static final int UP_DATE_CAR = 1001;

	/** 上下文 */
	private Context context;

	/** 属性框 */
	private LinearLayout attrContentBox;

	/** 输入购买数量 */
	private EditText inputText;

	/** 添加购买 */
	private Button addText;

	/** 删除购买 */
	private Button deleteText;

	/** 提交按钮 */
	private Button submit;

	/** 商品属性MAP */
	private final Map<Integer, String> attrsMap = new LinkedHashMap<Integer, String>();

	/**
	 * Loop counter of initAttrsView kept as a field; after the rows are built it equals attrsNum.
	 */
	private int attrsIndex = 0;

	/**
	 * Number of attribute groups; submit requires attrsMap to hold at least this many entries,
	 * i.e. one chosen value per group.
	 */
	private int attrsNum = 0;

	/** 商品详细信息model */
	private GoodsInfoModel infoModel;

	/** 商品快递model */
	private AddressModel addressModel;

	/** 商品详情网络助手 */
	protected BuyXmlHelper xmlHelper;

	/**
	 * Request callbacks: preExecute shows the loading dialog and postExecute hands the result to
	 * updateView.
	 */
	protected DataServiceHelper dataServiceHelper;

	/**
	 * Most recent request task; a new one is created on every submit that passes validation.
	 */
	protected DataXmlAsyncTask asyncTask;

	/** 线程池 */
	protected DataAsyncTaskPool dataPool;

	/** 加载等待框 */
	protected LoadingDialog myDialog;

	/** 数量 */
	private int buyNum = 0;

	/** 提交类型 */
	private int type;

	/** 购物车的助手 */
	private ShoppingCarServiceHelper helper;
	
	/** modelList */
	private ShoppingCardModelList modelList;
	
	/** 商品属性 */
	private String keys = "";

	public GoodsAttributeDialog(Context context) {
		super(context);
		this.context = context;
		initLoadingDialog();
	}

	public GoodsAttributeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initLoadingDialog();
	}

	/**
	 * The only constructor that sets infoModel and type, both of which onCreate and the submit
	 * path read; type 1 leads to order confirmation and type 2 to add-to-cart in updateView.
	 */
	public GoodsAttributeDialog(Context context, int theme,
			GoodsInfoModel infoModel, int type) {
		super(context, theme);
		this.context = context;
		this.infoModel = infoModel;
		this.type = type;
		initLoadingDialog();
	}

	/**
	 * Creates the cart helper and a non-cancelable loading dialog; the key listener still lets
	 * Back cancel it, and it consumes every key event by returning true.
	 */
	private void initLoadingDialog() {
		helper = new ShoppingCarServiceHelper(context);
		myDialog = new LoadingDialog(context, R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == event.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
	}

	/**
	 * Shows the loading dialog only if it is not already showing, so repeated calls do not stack
	 * it.
	 */
	protected void showLoadDialog() {
		if (myDialog != null && !myDialog.isShowing() && context != null) {
			myDialog.show();
		}
	}

	protected void hideLoadDialog() {
		if (myDialog != null && this.context != null) {
			myDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_attribute_dialog);
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new BuyXmlHelper(getContext());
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
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result);
			}
		};
		// attrContentBox must be found before initAttrsView, which adds every attribute row into
		// it.
		attrContentBox = (LinearLayout) findViewById(R.id.attr_content_box);
		initAttrsView(infoModel.getPurchaseList());
		inputText = (EditText) findViewById(R.id.order_num_input_text);
		addText = (Button) findViewById(R.id.order_num_add_btn);
		TouchUtil.createTouchDelegate(addText, 40);
		deleteText = (Button) findViewById(R.id.order_num_delete_btn);
		TouchUtil.createTouchDelegate(deleteText, 40);
		// Minus starts disabled; the click handlers below enable and disable both buttons as the
		// count nears 1 or 9999.
		deleteText.setEnabled(false);
		addText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = 0;
				// An empty or non-numeric count shows an error toast (duration 0 is
				// Toast.LENGTH_SHORT) and leaves the text unchanged.
				try {
					num = Integer.parseInt(inputText.getText().toString()
							.trim());
				} catch (Exception e) {
					Toast.makeText(context,
							context.getString(R.string.dialog_num_error), 0)
							.show();
					return;
				}
				// At 9999 the count stays; reaching 9999 disables the add button, and any step
				// upward re-enables the minus button.
				if (num >= 9999) {
					addText.setEnabled(false);
					return;
				}
				// Example: 9998 becomes 9999 and add is disabled; 5 becomes 6 and both buttons are
				// enabled.
				if ((num + 1) >= 9999) {
					addText.setEnabled(false);
				} else {
					addText.setEnabled(true);
					deleteText.setEnabled(true);
				}
				inputText.setText(String.valueOf(num + 1));
				// Moves the cursor to the end of the new text.
				inputText.setSelection(GoodsAttributeDialog.this.inputText
						.getText().toString().trim().length());
			}
		});

		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = 0;
				try {
					num = Integer.parseInt(inputText.getText().toString()
							.trim());
				} catch (Exception e) {
					Toast.makeText(context,
							context.getString(R.string.dialog_num_error), 0)
							.show();
					return;
				}

				// Example: 2 becomes 1 and minus is disabled; 5 becomes 4 and both buttons are
				// enabled.
				if ((num - 1) <= 1) {
					deleteText.setEnabled(false);
				} else {
					deleteText.setEnabled(true);
					addText.setEnabled(true);
				}
				inputText.setText(String.valueOf(num - 1));
				inputText.setSelection(GoodsAttributeDialog.this.inputText
						.getText().toString().trim().length());
			}
		});

		submit = (Button) findViewById(R.id.submit_order_btn);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int num = 0;
				try {
					num = Integer.parseInt(inputText.getText().toString()
							.trim());
				} catch (Exception e) {
					Toast.makeText(context,
							context.getString(R.string.dialog_num_error), 0)
							.show();
					return;
				}
				// A zero or negative count is rejected with a toast and no request is sent.
				if (num <= 0) {
					Toast.makeText(context,
							context.getString(R.string.dialog_last_one_good),
							0).show();
				} else {
					// Entries are sorted by key so keys lists the chosen values in attribute-group
					// order.
					Entry[] map = sortKeyForMap(attrsMap);

					if (attrsMap.size() < attrsNum) {

						ToastUtil.warnMessageById(context,
								"goods_attrs_no_select");

					} else {

						// Example: attrsMap {0=Red, 1=L} gives keys "Red,L"; one group gives just
						// its value, and no groups leave keys empty.
						keys = "";
						for (int i = 0, y = map.length; i < y; i++) {
							if (i != map.length - 1) {
								keys += map[i].getValue() + ",";
							} else {
								keys += map[i].getValue();
							}
						}

						// The value from infoModel.compare is treated as the most that may be
						// bought for this combination; it is only checked when the goods has
						// attribute groups.
						int limitNum = infoModel.compare(keys);
						
						if (!infoModel.getPurchaseList().isEmpty()) {
							// Zero blocks with the no-goods tip; a count above the value blocks
							// with a message that shows the value.
							if (limitNum == 0) {
								
								Toast.makeText(context, context
										.getString(R.string.dialog_tip_no_goods),
										Toast.LENGTH_SHORT).show();
								return;
								
							} else if (num > limitNum) {

								ToastUtil.warnMessageByStr(context,
										StringBundleUtil.resolveString(
												R.string.goods_attrs_to_limit,
												String.valueOf(limitNum),
												context));
								return;

							}
						}
						
						// Stored for updateView, which builds the cart line from it after the
						// request returns.
						buyNum = num;
						if (type == 1) {
							xmlHelper.updateAddress(infoModel.getId(),
									infoModel.getShopId(), String.valueOf(num),
									1, keys);
						} else if (type == 2) {
							xmlHelper.updateAddress(infoModel.getId(),
									infoModel.getShopId(), String.valueOf(num),
									2, keys);
						}
						// The task is created after xmlHelper has been set for this submit, and
						// its result reaches updateView through postExecute.
						asyncTask = new DataXmlAsyncTask(TAG,
								dataServiceHelper, xmlHelper);
						dataPool.execute(asyncTask);
					}
				}
			}
		});
	}

	/**
	 * Hides the loading dialog first. A null result means loading failed, and an ErrorModel shows
	 * its converted message only when it is flagged as an error. Any other result is taken as an
	 * AddressModel.
	 */
	private void updateView(Object object) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(getContext(), "load_data_fail");
		} else if (object instanceof ErrorModel) {
			final ErrorModel result = (ErrorModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(getContext()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getContext().getApplicationContext(),
								result.getMsg()));
			}
		} else {
			addressModel = (AddressModel) object;
			if (!addressModel.isError()) {
				// Builds the cart line from the goods model, the submitted keys and buyNum; the
				// first image URL, if any, becomes its image.
				ShoppingCarModel model = new ShoppingCarModel();
				model.setId(infoModel.getId());
				model.setShopId(infoModel.getShopId());
				model.setShopName(infoModel.getShopName());
				model.setTitle(infoModel.getName());
				model.setCarSelect(keys);
				model.setNum(buyNum);
				List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
				if (infoModel.getImgUrlList() != null
						&& !infoModel.getImgUrlList().isEmpty()) {
					model.setImg(infoModel.getImgUrlList().get(0));
				}
				if (type == 1) {
					model.setPrice(Double.parseDouble(infoModel.getPrice()));
					list.add(model);
					modelList = new ShoppingCardModelList();
					modelList.setShopId(infoModel.getShopId());
					modelList.setShopName(infoModel.getShopName());
					modelList.setAddrId(addressModel.getId());
					modelList.setAddr(addressModel.getAddress());
					modelList.setPhoneNum(addressModel.getTel());
					modelList.setName(addressModel.getName());
					modelList.setPostCode(addressModel.getPostCode());
					modelList.setList(list);
					// A missing freight or free-shipping threshold is stored on the list as "0".
					if (addressModel.getFreight() != null) {
						modelList.setFreight(addressModel.getFreight());
					} else {
						modelList.setFreight("0");
					}
					if (addressModel.getFreightFree() != null) {
						modelList.setFree(addressModel.getFreightFree());
					} else {
						modelList.setFree("0");
					}
					// free is read raw from addressModel, so a null threshold counts as empty in
					// TextUtils.isEmpty and freight is then added.
					String free = addressModel.getFreightFree();// 满额免邮费
					String freight = modelList.getFreight();// 邮费
					double total = model.getPrice() * model.getNum();// 原金额(无加邮费)
					modelList.setNoFreeTotal(total);
					// Freight is added unless a threshold is set and the goods total reaches it.
					// Example: price 30 × 2 = 60, threshold "99", freight "10"; 60 < 99, so total
					// becomes 70. A parse failure leaves total as computed so far.
					try {
						if (TextUtils.isEmpty(free)) {
							total += Double.parseDouble(freight);
						} else {
							if (total < Double.parseDouble(free)) {
								total += Double.parseDouble(freight);
							}
						}
					} catch (Exception e) {
					}
					// Formats with a US-locale symbol set so the decimal separator is always '.'
					// and parseDouble can read it back; e.g. 70.456 formats as "70.46" and becomes
					// 70.46.
					DecimalFormat df = new DecimalFormat("#.00",
							new DecimalFormatSymbols(Locale.US));
					total = Double.parseDouble(df.format(total));// 加上邮费的总价格
					modelList.setTotalPrice(total);
					modelList.setTel(infoModel.getTel());
					Intent intent = new Intent(context,
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000032);
					intent.putExtra("title", context.getResources().getString(
							R.string.order_confirm_title));
					intent.putExtra("modelList", modelList);
					context.startActivity(intent);
				} else if (type == 2) {
					// Saves the line to the cart and sets UP_DATE_CAR as the host activity's
					// result.
					helper.save(model);
					((Activity) context).setResult(UP_DATE_CAR);
					Toast.makeText(
							getContext(),
							getContext()
									.getString(
											R.string.style_goodsinfo_join_shopping_cart_success),
							0).show();

				}
				// The dialog closes only after a non-error address result; on any failure it stays
				// open so the buyer can submit again.
				dismiss();
			} else {
				// A flagged AddressModel shows its own message instead of an error-code
				// conversion.
				Toast.makeText(getContext(), addressModel.getMsg(), 0).show();
			}
		}
	}

	/**
	 * Returns the map's entries as an array sorted by the string form of their keys. Because keys
	 * are compared as strings, keys 2 and 10 come out as 10 then 2; for keys 0 to 9 this equals
	 * numeric order.
	 */
	public Entry[] sortKeyForMap(Map<Integer, String> oldMap) {
		Set<Entry<Integer, String>> entrySet = oldMap.entrySet();
		Entry[] entryArray = entrySet.toArray(new Entry[entrySet.size()]);
		Arrays.sort(entryArray, new Comparator() {
			public int compare(Object lhs, Object rhs) {
				Entry entry1 = (Entry) lhs;
				Entry entry2 = (Entry) rhs;

				String key1 = "" + entry1.getKey();
				String key2 = "" + entry2.getKey();
				return key1.compareTo(key2);
			}
		});
		return entryArray;
	}

	/**
	 * For each purchase model, adds a label and a row of three equal-width columns. Its
	 * comma-separated values become selectable text views placed in the columns by k % 3: indexes
	 * 0, 3, 6 go left, 1, 4, 7 in the middle, and 2, 5, 8 right. Does nothing if the list is null.
	 */
	private void initAttrsView(List<PurchaseModel> purchaseList) {
		if (purchaseList != null) {
			attrsIndex = 0;

			attrsNum = purchaseList.size();
			for (attrsIndex = 0; attrsIndex < attrsNum; attrsIndex++) {

				TextView attrName = new TextView(context);
				attrName.setText(purchaseList.get(attrsIndex).getName()
						+ context.getString(R.string.dialog_colon));

				attrName.setTextColor(context.getResources().getColor(
						R.color.goodsinfo_options_color));
				attrName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				attrContentBox.addView(attrName);

				// 5 dp converted to pixels with the display density; the middle column gets it on
				// both sides, the outer columns only on the inner side.
				int margin = (int) (5.0F * PhoneUtil.getDisplayDensity(context));

				LinearLayout verticalBox = new LinearLayout(context);
				LinearLayout.LayoutParams verticalBoxParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				verticalBoxParams
						.setMargins(
								0,
								0,
								0,
								(int) (7.0F * PhoneUtil
										.getDisplayDensity(context)));
				verticalBox.setOrientation(LinearLayout.HORIZONTAL);
				verticalBox.setLayoutParams(verticalBoxParams);

				final LinearLayout verticalContentBox1 = new LinearLayout(
						context);
				LinearLayout.LayoutParams verticalContentBoxpParams1 = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				verticalContentBoxpParams1.weight = 1f;
				verticalContentBoxpParams1.setMargins(0, 0, margin, 0);
				verticalContentBox1.setOrientation(LinearLayout.VERTICAL);
				verticalContentBox1.setLayoutParams(verticalContentBoxpParams1);

				final LinearLayout verticalContentBox2 = new LinearLayout(
						context);
				LinearLayout.LayoutParams verticalContentBoxpParams2 = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				verticalContentBoxpParams2.weight = 1f;
				verticalContentBoxpParams2.setMargins(margin, 0, margin, 0);
				verticalContentBox2.setOrientation(LinearLayout.VERTICAL);
				verticalContentBox2.setLayoutParams(verticalContentBoxpParams2);

				final LinearLayout verticalContentBox3 = new LinearLayout(
						context);
				LinearLayout.LayoutParams verticalContentBoxpParams3 = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				verticalContentBoxpParams3.weight = 1f;
				verticalContentBoxpParams3.setMargins(margin, 0, 0, 0);
				verticalContentBox3.setOrientation(LinearLayout.VERTICAL);
				verticalContentBox3.setLayoutParams(verticalContentBoxpParams3);

				String[] attr = purchaseList.get(attrsIndex).getValue()
						.split(",");
				for (int k = 0, lenth = attr.length; k < lenth; k++) {

					final TextView attrText = new TextView(context);
					attrText.setText(attr[k]);
					attrText.setBackgroundResource(R.drawable.dialog_check);
					attrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					// The view id is the value's index k within its group and the tag is the group
					// index, so ids are unique only within one group; the click handler scans only
					// this group's three columns.
					attrText.setId(k);
					attrText.setTag(attrsIndex);
					final int id = attrText.getId();
					attrText.setTextColor(context.getResources().getColor(
							R.color.goodsinfo_options_color));
					attrText.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = (int) (10.0F * PhoneUtil
							.getDisplayDensity(context));
					if (k % 3 == 0) {
						verticalContentBox1.addView(attrText, params);
					} else if (k % 3 == 1) {
						verticalContentBox2.addView(attrText, params);
					} else if (k % 3 == 2) {
						verticalContentBox3.addView(attrText, params);
					}

					// A group with a single value is preselected and recorded, so the buyer need
					// not tap it.
					if (lenth <= 1) {
						attrText.setSelected(true);
						attrsMap.put(attrsIndex, attrText.getText().toString()
								.trim());
					}
					attrText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Records the tapped value for its group, replacing any earlier
							// choice, then selects only the view whose id matches in this group's
							// columns.
							attrsMap.put(
									Integer.parseInt(attrText.getTag()
											.toString()), attrText.getText()
											.toString().trim());
							for (int s = 0, v1 = verticalContentBox1
									.getChildCount(); s < v1; s++) {
								TextView text = (TextView) verticalContentBox1
										.getChildAt(s);
								if (id == text.getId()) {
									text.setSelected(true);
								} else {
									text.setSelected(false);
								}
							}
							for (int s = 0, v2 = verticalContentBox2
									.getChildCount(); s < v2; s++) {
								TextView text = (TextView) verticalContentBox2
										.getChildAt(s);
								if (id == text.getId()) {
									text.setSelected(true);
								} else {
									text.setSelected(false);
								}
							}
							for (int s = 0, v3 = verticalContentBox3
									.getChildCount(); s < v3; s++) {
								TextView text = (TextView) verticalContentBox3
										.getChildAt(s);
								if (id == text.getId()) {
									text.setSelected(true);
								} else {
									text.setSelected(false);
								}
							}
						}
					});
				}

				verticalBox.addView(verticalContentBox1);
				verticalBox.addView(verticalContentBox2);
				verticalBox.addView(verticalContentBox3);

				attrContentBox.addView(verticalBox);

			}

		}
	}

	/**
	 * Calls through only when the dialog is not already visible.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}
}
