/*
 * Shows a shopping cart as a list of shops, where each row holds that shop's cart items, and
 * computes totals and stock checks over the items the user has ticked. setList groups the flat
 * item list by shop id into the rows the ListView draws, while the flat list remains the source
 * for totals, counts, stock checks and removals. Selection is held to one shop at a time:
 * currentShoppingListCarModel is the shop whose items are ticked, and item or select-all clicks in
 * any other shop do nothing until it is cleared. Item views are inflated once per row holder and
 * reused on rebind, and their images load asynchronously and fade in. Applied item changes notify
 * the ItemOnClickListener, and removals regroup through setList followed by restoreCurrentShop.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.FavorModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingListCarModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShoppingCarAdapter extends BaseAdapter {
	/**
	 * The shop whose items are currently ticked, or null when none is; it is one of the
	 * shoppingList rows, so setList, which rebuilds those rows, resets it to null.
	 */
	private ShoppingListCarModel currentShoppingListCarModel;
	/**
	 * Key passed to AsyncTaskLoaderImage for loading, cache lookup and recycling, so all bitmaps
	 * of this adapter go through one key.
	 */
	private String TAG;
	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * Edit mode: when true each item shows its tool box instead of its image and arrow; it is read
	 * during binding, so a change shows only after the rows are bound again.
	 */
	private boolean isEdited;
	private String freight,free;
	/**
	 * Flat list of cart items in the caller's order; totals, counts, stock checks and removals
	 * work on it, and the numbers shown in stock warnings are positions in it.
	 */
	private List<ShoppingCarModel> list;
	/**
	 * One row per shop, built from list by setList; getCount and getView use only this, so the
	 * list view is empty until setList runs.
	 */
	private List<ShoppingListCarModel> shoppingList;
	/**
	 * Image URL to load state: false while a load is pending, true once a usable bitmap has
	 * arrived; a URL with no entry counts as not loaded.
	 */
	private Map<String, Boolean> urlMap;
	/**
	 * Created on the thread that constructs the adapter, so image callbacks are posted back to
	 * that thread's looper before they touch views.
	 */
	private Handler mHandler = new Handler();
	private ShoppingCarServiceHelper helper;
	private FavorServiceHelper favorServiceHelper;
	private Fragment fragment;
	private ItemOnClickListener listener;

	/**
	 * Stores the items but does not group them, so nothing is shown until setList is called.
	 */
	public ShoppingCarAdapter(Context context, String tAG, List<ShoppingCarModel> list, ShoppingCarServiceHelper helper,
			Fragment fragment) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		TAG = tAG;
		this.list = list;
		shoppingList = new ArrayList<ShoppingListCarModel>();
		urlMap = new HashMap<String, Boolean>();
		this.helper = helper;
		favorServiceHelper = new FavorServiceHelper(this.context);
		
		currentShoppingListCarModel=null;
		this.fragment=fragment;
	}

	@Override
	public int getCount() {
		return shoppingList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a whole shop row, not a single cart item.
		return shoppingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingListCarModel model = shoppingList.get(position);
		Holder holder;
		// 加载布局
		if (convertView == null) {
			// Inflated without a parent; the holder is kept in the view tag so a recycled row
			// skips the view lookups.
			convertView = mInflater.inflate(R.layout.shopping_car_fragment_item, null);
			holder = new Holder(convertView);
			// 绑定数据
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(model, position);

		return convertView;

	}

	/**
	 * A missing map entry gives false, so a URL never requested is treated as not loaded and will
	 * be fetched.
	 */
	private boolean isLoadFinish(String imgUrl) {
		Boolean isLoadFinish = urlMap.get(imgUrl);
		return isLoadFinish == null ? false : isLoadFinish;
	}

	/**
	 * Marks the URL pending and then loads it under TAG; the callback posts to mHandler, and only
	 * a non-null, unrecycled bitmap marks the URL loaded and is shown. The view is found by its
	 * URL tag, so if the row was rebound to another image in the meantime, no view matches and
	 * nothing is set.
	 */
	private void loadImageUrl(final String imgUrl, final View convertView) {
		urlMap.put(imgUrl, false);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(final Bitmap bitmap, String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (null != bitmap && !bitmap.isRecycled()) {
							urlMap.put(imgUrl, true);
							if (null != convertView) {
								ImageView imageViewByTag = (ImageView) convertView.findViewWithTag(imgUrl);
								if (imageViewByTag != null) {
									// Fades from an empty layer to the bitmap over 200 ms instead
									// of swapping the image at once.
									TransitionDrawable td = new TransitionDrawable(new Drawable[] {
											new ColorDrawable(android.R.color.transparent), new BitmapDrawable(context.getResources(), bitmap) });
									imageViewByTag.setImageDrawable(td);
									td.startTransition(200);
								}
							}
						}
					}
				});

			}
		});
	}

	/**
	 * 销毁资源接口
	 */
	public void recycleBitmaps() {
		// Hands the loader this adapter's TAG together with urlMap, the record of which URLs
		// finished loading.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

	/**
	 * Returns true and shows one warning for the first ticked item in list order that cannot be
	 * ordered: storeNum -1 and storeNum 0 each have their own message, and otherwise a quantity
	 * above storeNum warns with the stock count. The -1 and 0 checks come first because a positive
	 * quantity is also above them. The position shown is i + 1, so the third item in list is
	 * reported as 3. With no ticked items it returns false.
	 */
	public boolean isLimitNum() {
		boolean flag = false;
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);

			if (model.isSelected() && model.getStoreNum() == -1) {
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.dialog_tip_no_goods3, String.valueOf(i + 1), context));
				flag = true;
				break;
			}
			if (model.isSelected() && model.getStoreNum() == 0) {
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.dialog_tip_no_goods2, String.valueOf(i + 1), context));
				flag = true;
				break;
			}
			if (model.isSelected() && model.getNum() > model.getStoreNum()) {
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.shopping_car_limit2, new String[] { String.valueOf(i + 1),
						String.valueOf(model.getStoreNum()) }, context));
				flag = true;
				break;
			}
		}
		return flag;

	}

	/**
	 * 获取用户选中商品总价
	 * 
	 * @return
	 */
	public double getTotal() {
		// Sums price times quantity over ticked items, then rounds to two decimals by formatting
		// and parsing back; Locale.US keeps the decimal separator a dot so parseDouble accepts it
		// on any device locale. For example 19.9 * 3 sums to about 59.699999 and comes back as
		// 59.7. With nothing ticked, 0 formats as .00 and parses to 0.0.
		double total = 0;
		int selectCount = 0;
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				total = total + model.getPrice() * model.getNum();
				selectCount++;
			}
		}
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		total = Double.parseDouble(df.format(total));
		return total;
	}

	/**
	 * 获取用户选中商品店铺id
	 * 
	 * @return
	 */
	public String getShopId() {
		// Returns the shop id of the first ticked item in list order, or an empty string when
		// nothing is ticked.
		String shopId = "";
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				shopId = model.getShopId();
				break;
			}
		}
		return shopId;
	}

	/**
	 * 获取用户选中商品总价
	 * 
	 * @return
	 */
	public double getTotalFinish() {
		// Computes the same rounded total as getTotal, in the same way.
		double total = 0;
		int selectCount = 0;
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				total = total + model.getPrice() * model.getNum();
				selectCount++;
			}
		}
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		total = Double.parseDouble(df.format(total));
		return total;
	}

	/**
	 * 获取选中商品总数
	 */
	public int getTotalNum() {
		// Adds up quantities, not items: two ticked items with quantities 2 and 3 give 5, while
		// getOrderNum gives 2.
		int total = 0;
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				total = total + list.get(i).getNum();
			}
		}
		return total;
	}

	/**
	 * 同步数据库
	 */
	public void updateData() {
		// Writes the whole flat list through the helper, including quantities changed by the add
		// and reduce buttons, which those buttons only set on the models in memory.
		helper.update(list);

	}

	public int getOrderNum() {
		int orderNum = 0;
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				orderNum++;
			}
		}
		return orderNum;
	}

	public List<ShoppingCarModel> getSelectedList() {
		// Builds a new list but holds the same model objects, so changes made through it reach the
		// cart models.
		List<ShoppingCarModel> tList = new ArrayList<ShoppingCarModel>();
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			ShoppingCarModel model = list.get(i);
			if (model.isSelected()) {
				tList.add(model);
			}
		}
		return tList;
	}

	public List<ShoppingCarModel> getList() {
		// Returns the backing list itself; changing it does not regroup the rows until setList is
		// called.
		return list;
	}

	public void setList(List<ShoppingCarModel> list) {
		// Regroups items into shop rows in order of each shop's first appearance and appends later
		// items to the existing row; temp only records which shop ids have been seen, with null
		// values. For example, items from shops A, B, A give two rows: A with the first and third
		// item, B with the second. Because the current shop is cleared here, callers that keep a
		// selection call restoreCurrentShop afterwards.
		this.list = list;
		currentShoppingListCarModel = null;
		shoppingList.clear();
		HashMap<String, String> temp = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			ShoppingCarModel carModel = list.get(i);
			if (temp.containsKey(carModel.getShopId())) {
				for (int j = 0; j < shoppingList.size(); j++) {
					ShoppingListCarModel listCarModel = shoppingList.get(j);
					if (listCarModel.getShopId().equals(carModel.getShopId())) {
						shoppingList.get(j).getCarList().add(carModel);
					}
				}
			} else {
				ShoppingListCarModel listCarModel = new ShoppingListCarModel();
				List<ShoppingCarModel> tempList = new ArrayList<ShoppingCarModel>();
				listCarModel.setShopId(carModel.getShopId());
				listCarModel.setShopName(carModel.getShopName());
				tempList.add(carModel);
				listCarModel.setCarList(tempList);
				shoppingList.add(listCarModel);
				temp.put(carModel.getShopId(), null);
			}

		}
		temp.clear();
		notifyDataSetChanged();
	}

	/**
	 * Makes the first shop row that has any ticked item the current shop and redraws; if no row
	 * has one, the current shop is left as it was, which after setList is null.
	 */
	private void restoreCurrentShop() {
		for (ShoppingListCarModel listCarModel : shoppingList) {
			for (ShoppingCarModel carModel : listCarModel.getCarList()) {
				if (carModel.isSelected()) {
					currentShoppingListCarModel = listCarModel;
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public boolean isEdited() {
		return isEdited;
	}

	/**
	 * Does not redraw; rows switch mode the next time they are bound.
	 */
	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}
	
	
	public void setFree(String free) {
		this.free = free;
	}

	/**
	 * Views of one shop row; thisModel is the shop last bound here, which the select-all and item
	 * select clicks use to set the current shop.
	 */
	public class Holder {
		private TextView shopTitle;
		private LinearLayout content;
		private TextView allSelectBtn;
		private ShoppingListCarModel thisModel;

		public Holder(View convertView) {
			shopTitle = (TextView) convertView.findViewById(R.id.shop_title_text);
			content = (LinearLayout) convertView.findViewById(R.id.content);
			allSelectBtn = (TextView) convertView.findViewById(R.id.select_btn);
		}

		public void update(ShoppingListCarModel model, final int position) {
			thisModel=model;
			// Hides every item view first, so views left over from a shop with more items stay
			// hidden; setCarsData shows again only the ones it fills.
			int count = content.getChildCount();
			for (int i = 0; i < count; i++) {
				content.getChildAt(i).setVisibility(View.GONE);
			}
			shopTitle.setText(model.getShopName());

			if (model.getCarList().size() > 0) {
				setCarsData(model.getCarList(), content);
			}

			// State and tag are reset on each bind because the view may last have shown another
			// shop.
			allSelectBtn.setSelected(false);
			allSelectBtn.setTag(false);
			// While another shop is current, select-all gets a do-nothing listener; it replaces
			// any listener from an earlier bind of this recycled view, which would otherwise still
			// select.
			if(currentShoppingListCarModel!=null&&!currentShoppingListCarModel.getShopId().equals(model.getShopId())) {// 非当前店铺中的商品
				allSelectBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}else{
				// Checked only when this shop is current and every one of its items is ticked;
				// with no current shop the button starts unchecked.
				boolean isSelect=false;
				if(currentShoppingListCarModel!=null&&currentShoppingListCarModel.getShopId().equals(model.getShopId())) {// 当前店铺中的商品
					isSelect=true;
					for (ShoppingCarModel model2 : currentShoppingListCarModel.getCarList()) {
						if(!model2.isSelected()) {
							isSelect=false;
							break ;
						}
					}
				} 
				allSelectBtn.setSelected(isSelect);
				allSelectBtn.setTag(isSelect);
				allSelectBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tag holds the state set at bind time; it is not flipped here because
						// notifyDataSetChanged below rebinds the row and sets it again.
						boolean isChecked=(Boolean) v.getTag()?false:true;
						allSelectBtn.setSelected(isChecked);
						if (isChecked) {//全部选中
							currentShoppingListCarModel=thisModel;
							for (ShoppingCarModel model2 : currentShoppingListCarModel.getCarList()) {
								model2.setSelected(true);
							}
						} else {//全不选中
							
							// Unchecking is reachable only when the tag was true, which requires
							// the current shop to have this row's shop id, so these are this
							// shop's items.
							for (ShoppingCarModel model2 : currentShoppingListCarModel.getCarList()) {
								model2.setSelected(false);
							}
							currentShoppingListCarModel=null;
						} 
						
						if (listener != null)
							listener.onClick();

						notifyDataSetChanged();

					}
				});
			}
						
		}

		private void setCarsData(List<ShoppingCarModel> list, LinearLayout content) {
			// Reuses existing child views by index and inflates only when this shop has more items
			// than views; for example, 3 views and 5 items reuse 3 and add 2.
			for (int i = 0; i < list.size(); i++) {
				final ShoppingCarModel carModel = list.get(i);
				if (content.getChildCount() > i) {
					setOnCarData(carModel, content.getChildAt(i));
				} else {
					View view = mInflater.inflate(R.layout.shopping_car_fragment_item_content, null);
					content.addView(view);
					setOnCarData(carModel, view);
				}
			}
		}

		private void setOnCarData(final ShoppingCarModel model, View convertView) {
			convertView.setVisibility(View.VISIBLE);
			// Tapping an item opens the detail screen through the fragment with request code 7, so
			// that fragment receives the result.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DetailShareActivity.class);
					intent.putExtra("style_id", 31001);
					intent.putExtra("intentKey", model.convertModel());
					fragment.startActivityForResult(intent, 7);
				}
			});
			
			final TextView selectBtn = (TextView) convertView.findViewById(R.id.select_btn);
			final ImageView img = (ImageView) convertView.findViewById(R.id.content_img);
			final TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
			final TextView priceText = (TextView) convertView.findViewById(R.id.price_text);
			final TextView numText = (TextView) convertView.findViewById(R.id.num_text);
			final TextView favorBtn = (TextView) convertView.findViewById(R.id.favor_btn);
			final TextView deleteBtn = (TextView) convertView.findViewById(R.id.delete_btn);

			final TextView reduceBtn = (TextView) convertView.findViewById(R.id.reduce_btn);
			final TextView addBtn = (TextView) convertView.findViewById(R.id.add_btn);
			final TextView inputText = (TextView) convertView.findViewById(R.id.input_text);
			final RelativeLayout toolBox = (RelativeLayout) convertView.findViewById(R.id.tools_box);
			final ImageView arrorImg = (ImageView) convertView.findViewById(R.id.arror_img);
			// A cached bitmap is used only after its load has reported success in urlMap;
			// otherwise a placeholder shows. The image view is tagged with its URL either way, so
			// the async callback finds only a view still showing that URL.
			if (isLoadFinish(model.getImg())) {
				img.setTag(model.getImg());
				img.setImageBitmap(AsyncTaskLoaderImage.getInstance(context).getBitmapByCache(TAG, model.getImg()));
			} else {
				img.setImageResource(R.drawable.default_160_120);
				img.setTag(model.getImg());
				loadImageUrl(model.getImg(), convertView);
			}
			titleText.setText(model.getTitle());
			priceText.setText(context.getResources().getString(R.string.rmb_mark) + model.getPrice());
			numText.setText(model.getNum() + context.getResources().getString(R.string.num_mark));
			inputText.setText(model.getNum() + "");
			TouchUtil.createTouchDelegate(selectBtn, 30);
			
			if (model.isSelected()) {// 选中
				selectBtn.setSelected(true);
			} else {
				selectBtn.setSelected(false);
			}
			

			if (isEdited) {
				img.setVisibility(View.GONE);
				arrorImg.setVisibility(View.GONE);
				toolBox.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.VISIBLE);
				arrorImg.setVisibility(View.VISIBLE);
				toolBox.setVisibility(View.GONE);
			}

			selectBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An item can be toggled only when no shop is current or the item belongs to
					// the current shop; otherwise the click does nothing.
					if (currentShoppingListCarModel == null
							|| (currentShoppingListCarModel != null && currentShoppingListCarModel.getShopId().equals(model.getShopId()))) {// 未选中店铺中的商品时，可选择任何商品或当前选中店铺中的商品

						if (model.isSelected()) {// 原来是选中状态，操作改为非选中状态
							v.setSelected(false);
							model.setSelected(false);
							// When the last ticked item of the current shop is unticked, the
							// current shop is cleared so another shop can be chosen.
							if (currentShoppingListCarModel != null) {
								List<ShoppingCarModel> temL=currentShoppingListCarModel.getCarList();
								int selctedSize=0;
								for (ShoppingCarModel shoppingCarModel : temL) {
									if(shoppingCarModel.isSelected()) selctedSize++;
								}
								if(selctedSize<=0) {
									currentShoppingListCarModel=null;
								}
							}
						} else {// 原来是非选中状态，操作改为选中状态
							v.setSelected(true);
							model.setSelected(true);
							// The first ticked item makes its row's shop the current one.
							if (currentShoppingListCarModel==null) {
								currentShoppingListCarModel = thisModel;
							}
						}
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick();
					}

				}
			});

			reduceBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the quantity from the text field, which was set from the model at bind
					// time. The quantity never drops below 1: a click at 1 is ignored.
					int num = Integer.parseInt(inputText.getText().toString());
					num--;
					if (num > 0) {
						inputText.setText(num + "");
						model.setNum(num);
						numText.setText(num + context.getResources().getString(R.string.num_mark));
						if (listener != null)
							listener.onClick();
					}
				}
			});
			addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(inputText.getText().toString());
					// With no stock (storeNum 0 or less) adding only shows a message. Otherwise
					// the new quantity may not pass stock: with storeNum 3 and quantity 3, the
					// next click warns and keeps 3.
					if (model.getStoreNum() <= 0) {
						Toast.makeText(context, context.getString(R.string.dialog_tip_no_goods), Toast.LENGTH_SHORT).show();
					} else {
						num++;
						if (num > model.getStoreNum()) {
							ToastUtil.warnMessageByStr(context,
									StringBundleUtil.resolveString(R.string.shopping_car_limit, String.valueOf(model.getStoreNum()), context));
						} else {
							inputText.setText(num + "");
							model.setNum(num);
							numText.setText(num + context.getResources().getString(R.string.num_mark));
							if (listener != null)
								listener.onClick();
						}
					}
				}
			});
			favorBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Gson gson = new Gson();
					// Records the item as a favorite from its converted model and JSON form, then
					// removes it from the cart store and from list, regroups the rows and restores
					// the current shop, as delete does.
					FavorModel favorModel = model.convertModel(5);
					favorServiceHelper.favor(5, favorModel.getId(), gson.toJson(favorModel));
					ToastUtil.warnMessageById(context, "shopping_car_favor_succ");
					helper.remove(model.getId(), model.getCarSelect());
					list.remove(model);
					setList(list);
					restoreCurrentShop();
					if (listener != null) {
						listener.onClick();
						listener.deleteClick();
					}
				}

			});

			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.remove(model.getId(), model.getCarSelect());
					ToastUtil.warnMessageById(context, "shopping_car_delete_succ");
					list.remove(model);
					// The deleted item is also taken out of the current shop's own item list
					// before the remaining items are checked for ticks.
					if(model.isSelected() && currentShoppingListCarModel != null) {
						// 当前选中店铺里的商品
						currentShoppingListCarModel.getCarList().remove(model);
						// isSelect ends true when no item left in the current shop is ticked, and
						// only then is the current shop cleared.
						boolean isSelect=true;
						for (ShoppingCarModel model2 : currentShoppingListCarModel.getCarList()) {
							if(model2.isSelected()) {
								isSelect=false;
								break;
							}
						}
						if(isSelect) {
							currentShoppingListCarModel=null;
							notifyDataSetChanged();
						}
					}
					// setList regroups the list and resets the current shop to null, so the shop
					// still holding selected items is found again afterwards.
					setList(list);
					restoreCurrentShop();
					if (listener != null) {
						listener.onClick();
						listener.deleteClick();
					}
				}

			});

			// The empty listener makes the tool box clickable, so taps between its buttons stop
			// there and do not open the item detail.
			toolBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

		}
	}

	public void setListener(ItemOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * onClick follows each applied tick, select-all or quantity change and each removal;
	 * deleteClick follows only favorite and delete.
	 */
	public interface ItemOnClickListener {
		public void onClick();

		public void deleteClick();
	}

}
