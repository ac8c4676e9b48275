/*
 * Binds a list of order models to list rows, one inflated my_order_fragment_item layout per row,
 * and reuses recycled rows through a Holder stored in each view's tag. getView fills the holder's
 * views from the model. It picks which status text and action views to show from the pay way and
 * status codes. It also reattaches click handlers that pass the row's model to the registered
 * ItemClickListener. Order images are fetched through AsyncTaskLoaderImage under the TAG key, and
 * urlMap records for each URL whether a load finished, so later binds of that URL take the bitmap
 * from the cache instead of starting a new load.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyOrderModel;
import com.zalrorix.gaoduanbao.ui.constant.OrderConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends BaseAdapter implements OrderConstant{
	
	protected Context context;
	
	protected LayoutInflater mInflater;
	
	private List<MyOrderModel> list;
	
	/**
	 * Key passed to every AsyncTaskLoaderImage call in this adapter (cache lookup, async load and
	 * recycling), so all of its images are grouped under one name.
	 */
	private String TAG;
	
	/**
	 * Maps an image URL to its load state: false once a load has been started, true after a usable
	 * bitmap arrived. A URL missing from the map counts as not loaded.
	 */
	private Map<String, Boolean> urlMap;
	
	private ItemClickListener listener;
	
	/**
	 * Created with no looper argument, so it posts to the thread that built the adapter; image
	 * callbacks route their view updates through it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The list is stored by reference, not copied, and is read again on every getCount and getView
	 * call.
	 */
	public MyOrderAdapter(Context context,String TAG , List<MyOrderModel> list){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.TAG = TAG;
		urlMap =  new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyOrderModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		MyOrderModel model = list.get(position);
		if (convertView == null ) {
			convertView = mInflater.inflate(R.layout.my_order_fragment_item, null);
			holder = new Holder();
			initHolder(convertView,holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// A recycled view with no tag gives a null holder here. Such a view is discarded and a
		// fresh row is inflated, so the steps below always get a filled holder.
		if ( holder == null ) {
			convertView = mInflater.inflate(R.layout.my_order_fragment_item, null);
			holder = new Holder();
			initHolder(convertView,holder);
			convertView.setTag(holder);
		}
		// Content and listeners are both set on every call, because a reused row still carries the
		// previous item's text, visibility and click targets.
		updateHolder(convertView,holder,model);
		clickHolder(holder, model);
		return convertView;
	}

	/**
	 * Caches the row's child views after one round of findViewById, so rebinding a recycled row
	 * needs no further lookups.
	 */
	final class Holder{
		
		private TextView NoText;
		private TextView otherText;
		private TextView titleText;
		private TextView priceText;
		private TextView numText;
		private TextView countText;
		private TextView totalText;
		private ImageView img;
		private TextView moreText;
		private LinearLayout contentBox;
		private View lineView;
		
		private TextView statusText;
		private TextView payText;
		
		public View getLineView() {
			return lineView;
		}
		public void setLineView(View lineView) {
			this.lineView = lineView;
		}
		public LinearLayout getContentBox() {
			return contentBox;
		}
		public void setContentBox(LinearLayout contentBox) {
			this.contentBox = contentBox;
		}
		public TextView getMoreText() {
			return moreText;
		}
		public void setMoreText(TextView moreText) {
			this.moreText = moreText;
		}
		public TextView getTitleText() {
			return titleText;
		}
		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}
		public TextView getNoText() {
			return NoText;
		}
		public void setNoText(TextView noText) {
			NoText = noText;
		}
		public TextView getTotalText() {
			return totalText;
		}
		public void setTotalText(TextView totalText) {
			this.totalText = totalText;
		}
		public TextView getCountText() {
			return countText;
		}
		public void setCountText(TextView countText) {
			this.countText = countText;
		}
		public TextView getStatusText() {
			return statusText;
		}
		public void setStatusText(TextView statusText) {
			this.statusText = statusText;
		}
		public TextView getPayText() {
			return payText;
		}
		public void setPayText(TextView payText) {
			this.payText = payText;
		}
		public TextView getOtherText() {
			return otherText;
		}
		public void setOtherText(TextView otherText) {
			this.otherText = otherText;
		}
		public TextView getPriceText() {
			return priceText;
		}
		public void setPriceText(TextView priceText) {
			this.priceText = priceText;
		}
		public TextView getNumText() {
			return numText;
		}
		public void setNumText(TextView numText) {
			this.numText = numText;
		}
		public ImageView getImg() {
			return img;
		}
		public void setImg(ImageView img) {
			this.img = img;
		}
		
	}
	
	/**
	 * Each id must exist in my_order_fragment_item; a missing one leaves a null field that
	 * updateHolder and clickHolder would later dereference.
	 */
	private void initHolder(View convertView,Holder holder){
		holder.setNoText((TextView) convertView.findViewById(R.id.my_order_No_text));
		holder.setOtherText((TextView) convertView.findViewById(R.id.order_other_btn));
		
		holder.setTitleText((TextView) convertView.findViewById(R.id.title_text));
		holder.setPriceText((TextView) convertView.findViewById(R.id.price_text));
		holder.setNumText((TextView) convertView.findViewById(R.id.num_text));
		holder.setCountText((TextView) convertView.findViewById(R.id.count_text));
		holder.setTotalText((TextView) convertView.findViewById(R.id.total_text));
		holder.setImg((ImageView) convertView.findViewById(R.id.content_img));
		
		holder.setMoreText((TextView) convertView.findViewById(R.id.order_more_text));
		
		
		holder.setStatusText((TextView) convertView.findViewById(R.id.order_status));
		holder.setPayText((TextView) convertView.findViewById(R.id.order_pay_btn));
		
		holder.setLineView(convertView.findViewById(R.id.line_view));
		
		holder.setContentBox((LinearLayout) convertView.findViewById(R.id.order_content_box));
	}
	
	/**
	 * Unboxes the map entry and treats an absent URL as false. A URL whose load has started but
	 * not yet delivered a bitmap also stays false.
	 */
	private boolean isLoadFinish(String imgUrl){
		Boolean isLoadFinish = urlMap.get(imgUrl);
		return isLoadFinish == null?false:isLoadFinish;
	}
	
	private void updateHolder(View convertView,Holder holder,final MyOrderModel model){
		
		// A finished URL is drawn straight from the loader's cache with no new request. Otherwise
		// the placeholder is shown and a load starts. Either way the ImageView tag is set to the
		// URL, and loadImageUrl later uses that tag to find the view.
		if ( isLoadFinish(model.getOrderImg())) {
			holder.getImg().setTag(model.getOrderImg());
			holder.getImg().setImageBitmap(AsyncTaskLoaderImage.getInstance(context).getBitmapByCache(TAG, model.getOrderImg()));
		} else {
			holder.getImg().setImageResource(R.drawable.default_160_120);
			holder.getImg().setTag(model.getOrderImg());
			loadImageUrl(model.getOrderImg(),convertView);
		}
		
		// Each label joins a resource string with a model value. For example, the price view gets
		// rmb_mark before the order price, and the num view gets the order count followed by
		// num_mark.
		holder.getNoText().setText(context.getResources().getString(R.string.my_order_No) + model.getOrderID());
		holder.getTitleText().setText(model.getOrderName());
		holder.getPriceText().setText(context.getResources().getString(R.string.rmb_mark) + model.getOrderPrice());
		holder.getNumText().setText(model.getOrderCount() + context.getResources().getString(R.string.num_mark)) ;
		holder.getCountText().setText(context.getResources().getString(R.string.rmb_mark) + model.getPrice());
		holder.getTotalText().setText(context.getResources().getString(R.string.x_mark) + model.getCount());
		
		// All three status views are hidden first, so a recycled row does not keep buttons from
		// its earlier item. The branches below show only what the current order needs. Any pay way
		// other than 1 or 2, or any status not listed, leaves all three hidden.
		holder.getStatusText().setVisibility(View.GONE);
		holder.getPayText().setVisibility(View.GONE);
		holder.getOtherText().setVisibility(View.GONE);
		
		// The more link and the divider appear only when the order's all-count is above one. For
		// example, 3 shows them, while 0 or 1 hides them.
		if ( model.getOrderAllCount() <= 1 ) {
			holder.getMoreText().setVisibility(View.GONE);
			holder.getLineView().setVisibility(View.GONE);
		} else {
			holder.getMoreText().setVisibility(View.VISIBLE);
			holder.getLineView().setVisibility(View.VISIBLE);
		}
		
		// With pay way 1, status 2 shows all three views (confirm status, warn button, cancel
		// text). Status 3 shows the status and the pay button (sended, ok). Statuses 4 and 5 show
		// the status and the delete text.
		if ( model.getPayWay() == 1 ) {
			switch (model.getStatus()) {
			case 2:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_confirm));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_confirm));
				
				holder.getPayText().setText(context.getResources().getString(R.string.order_detail_warn));
				holder.getPayText().setBackgroundResource(R.drawable.my_order_detail_warn);

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_cancel));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			case 3:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_sended));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_sended));
				
				holder.getPayText().setText(context.getResources().getString(R.string.order_detail_ok));
				holder.getPayText().setBackgroundResource(R.drawable.my_order_detail_ok);
				
				break;
			case 5:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_cancel));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_delete_color));

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_delete));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			case 4:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_finish));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_delete_color));

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_delete));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			default: 
				break;
			}		
		} else if (model.getPayWay() == 2 ) {
			switch (model.getStatus()) {
			case 1:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_paying));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_unpay));
				
				holder.getPayText().setText(context.getResources().getString(R.string.order_detail_pay));
				holder.getPayText().setBackgroundResource(R.drawable.my_order_detail_pay);

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_cancel));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			case 2:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_confirm));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_confirm));
				
				holder.getPayText().setText(context.getResources().getString(R.string.order_detail_warn));
				holder.getPayText().setBackgroundResource(R.drawable.my_order_detail_warn);
				
				break;
			case 3:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_sended));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_sended));
				
				holder.getPayText().setText(context.getResources().getString(R.string.order_detail_ok));
				holder.getPayText().setBackgroundResource(R.drawable.my_order_detail_ok);
				
				break;
			case 5:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_cancel));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_delete_color));

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_delete));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			case 4:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				
				holder.getStatusText().setText(context.getResources().getString(R.string.order_detail_status_finish));
				holder.getStatusText().setTextColor(context.getResources().getColor(R.color.my_order_delete_color));

				holder.getOtherText().setText(context.getResources().getString(R.string.order_detail_delete));
				holder.getOtherText().setTextColor(context.getResources().getColor(R.color.my_order_cancel));
				
				break;
			default: 
				break;
			} 
		}
		
	}
	
	/**
	 * Marks the URL as pending before requesting it, so isLoadFinish keeps returning false. Until
	 * a bitmap arrives, each new bind of the same URL starts another load.
	 */
	private void loadImageUrl(final String imgUrl, final View convertView){
		urlMap.put(imgUrl, false);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
				imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap,
							String imageUrl) {
						// The view update is posted through mHandler, so it runs on the handler's
						// thread rather than on the loader's callback thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// A null or recycled bitmap leaves the URL marked false and the
								// placeholder in place.
								if (bitmap != null && !bitmap.isRecycled()) {
									urlMap.put(imgUrl, true);
									if (convertView != null) {
										// The search finds the ImageView only while its tag still
										// equals this URL. If the row was rebound to an order with
										// a different image, the tag has changed and nothing is
										// drawn.
										ImageView imageViewByTag = (ImageView) convertView
												.findViewWithTag(imgUrl);
										if (imageViewByTag != null) {
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	context.getResources(),
																	bitmap) });
											imageViewByTag
													.setImageDrawable(td);
											// Cross-fades from the first layer to the bitmap over
											// 200 ms.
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
	 * Hands the URL map to the loader under this adapter's TAG, so the loader receives every URL
	 * this adapter requested together with its finished flag.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG,
				urlMap);
	}
	
	/**
	 * Listeners are replaced on every bind so that each closure holds the row's current model;
	 * clicks are dropped while no listener is set. The other view reports deleteBtn whether it
	 * reads cancel or delete. The pay view reports clickBtn, and both the more link and the
	 * content box report clickItem.
	 */
	private void clickHolder(Holder holder,final MyOrderModel model){
		holder.getOtherText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( listener != null ) {
					listener.deleteBtn(model);
				}
			}
		});
		
		holder.getPayText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( listener != null ) {
					listener.clickBtn(model);
				}
			}
		});
		
		holder.getMoreText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( listener != null ) {
					listener.clickItem(model);
				}
			}
		});
		
		holder.getContentBox().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( listener != null ) {
					listener.clickItem(model);
				}
			}
		});
	}
	
	public interface ItemClickListener{
		void clickItem(MyOrderModel model);
		void clickBtn(MyOrderModel model);
		void deleteBtn(MyOrderModel model);
	}

	public List<MyOrderModel> getList() {
		return list;
	}

	/**
	 * Swaps the list reference only; notifyDataSetChanged is needed afterwards for the list view
	 * to rebuild its rows.
	 */
	public void setList(List<MyOrderModel> list) {
		this.list = list;
	}

	public ItemClickListener getListener() {
		return listener;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	
	
}
