/*
 * Shows goods as rows of a name and a picture, loading each picture in the background through
 * AsyncTaskLoaderImage under the adapter's TAG. getView binds a row and starts the load. The
 * loader's callback is posted through the supplied Handler, which applies the bitmap only if the
 * row still shows that url, fades it in and records the url in urlMap. refresh and addData change
 * the backing list and notify the view. recycleBitmaps hands the recorded urls back to the loader
 * under the same TAG, so it fits after the rows are no longer shown.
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
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPageCategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<GoodsModel> list;
	private String TAG;
	/**
	 * Keys are the urls whose bitmaps were actually set on a view; the values are empty strings.
	 * Only recycleBitmaps reads it.
	 */
	private Map<String,String> urlMap;
	private Handler mHandler;
	
	public ProductPageCategoryAdapter(Context context,String TAG,Handler mHandler){
		this.list = new ArrayList<GoodsModel>();
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.TAG=TAG;
		this.urlMap=new HashMap<String, String>();
		this.mHandler=mHandler;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		GoodsModel goodsModel = list.get(postion);
		
		// Rows are reused, so a recycled row keeps its old picture until the placeholder below
		// overwrites it.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.product_page_category_item, null);
		}
		TextView textView=(TextView) convertView.findViewById(R.id.textView);
		final ImageView imageView=(ImageView) convertView.findViewById(R.id.imageView);
		
		// The model is stored on the row so code holding only the row view can read it back.
		convertView.setTag(goodsModel);
		textView.setText(goodsModel.getName());
		imageView.setImageResource(R.drawable.default_160_120);
		String url=goodsModel.getImage();
		if(url!=null && !url.equals("")){
			// The tag marks which url this ImageView is waiting for. A later bind of the same
			// reused row overwrites it, and the check in the callback relies on that.
			imageView.setTag(url);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, imageView,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						
						@Override
						public void onImageLoaded(final Bitmap bitmap, final String url) {
							// The callback may arrive on another thread, so the view change is
							// posted to the handler's thread.
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									// Only apply the bitmap if the view still shows the same url
									if(bitmap!=null&&!bitmap.isRecycled()&&imageView.getTag().toString().equals(url)){
										urlMap.put(imageView.getTag().toString(), "");
										
										TransitionDrawable td = new TransitionDrawable(new Drawable [] {
					                        new ColorDrawable(android.R.color.transparent),
					                        new BitmapDrawable(context.getResources(), bitmap)
					                });
										
										imageView.setImageDrawable(td);
										// Fades from transparent to the bitmap over 200 ms.
										td.startTransition(200);
										
									}
								}
							});
						}
					});
		}
		
		return convertView;
	}
	
	public void refresh(List<GoodsModel> list){
		// Clears and refills the adapter's own list, so later changes to the caller's list do not
		// reach the adapter.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addData(List<GoodsModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urlMap);
	}
	
}
