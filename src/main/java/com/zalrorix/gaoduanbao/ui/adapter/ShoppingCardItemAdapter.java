/*
 * Shows each order line with its title, chosen values, price after the currency mark, and count
 * after the times mark. Images come from AsyncTaskLoaderImage under the caller's TAG: a cached
 * bitmap shows at once, and otherwise a placeholder shows while the image loads. recycleBitmaps
 * hands the requested urls back to the loader. The list is kept by reference, and setList swaps it
 * without a redraw.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The goods lines of an order (its confirmation and its detail): image, title, chosen attribute
 * values, price and count.
 */
public class ShoppingCardItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private String TAG;
	private List<ShoppingCarModel> list;
	/**
	 * Holds the urls this adapter asked the loader to fetch. A cache hit returns before it is
	 * added.
	 */
	private Set<String> urls = new HashSet<String>();
	/**
	 * Created with the adapter, so it posts to the looper of the thread that built it, where
	 * loaded bitmaps are set.
	 */
	private Handler mHandler = new Handler();

	public ShoppingCardItemAdapter(Context context, String TAG, ArrayList<ShoppingCarModel> list) {
		this.context = context;
		this.TAG = TAG;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingCarModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shopping_card_item, null);
		}
		ShoppingCarModel model = list.get(position);
		final ImageView img = (ImageView) convertView.findViewById(R.id.content_img);
		((TextView) convertView.findViewById(R.id.title_text)).setText(model.getTitle());
		((TextView) convertView.findViewById(R.id.select_text)).setText(model.getCarSelect());
		((TextView) convertView.findViewById(R.id.price_text)).setText(context.getString(R.string.rmb_mark) + model.getPrice());
		((TextView) convertView.findViewById(R.id.num_text)).setText(context.getString(R.string.x_mark) + model.getNum());
		// 已加载的图片直接从缓存显示；加载完成时行可能已被复用，以地址为标记找回图片控件
		Bitmap cached = AsyncTaskLoaderImage.getInstance(context).getBitmapByCache(TAG, model.getImg());
		// The tag is set even before the early return, so a load still pending for this row's old
		// url no longer matches and is dropped.
		img.setTag(model.getImg());
		if (cached != null) {
			img.setImageBitmap(cached);
			return convertView;
		}
		img.setImageResource(R.drawable.default_160_120);
		// Without a url there is nothing to load, so the placeholder stays.
		if (model.getImg() == null) {
			return convertView;
		}
		urls.add(model.getImg());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getImg(), new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A bitmap is applied only if it exists, is not recycled, and the row
						// still waits for the same url.
						if (bitmap != null && !bitmap.isRecycled() && url.equals(img.getTag())) {
							img.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
		return convertView;
	}

	public void setList(List<ShoppingCarModel> list) {
		this.list = list;
	}

	/**
	 * 销毁资源接口
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}
}
