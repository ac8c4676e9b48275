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
import com.zalrorix.gaoduanbao.service.model.AreaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Areas of a province, each row its picture and name; the row's tag is its ViewHolder. Pictures
 * load under the given TAG and are released by recycleBitmaps.
 */
public class AreaListAdapter extends BaseAdapter {

	private List<AreaModel> list = new ArrayList<AreaModel>();
	private Context context;
	private LayoutInflater mInflater;
	private Handler handler = new Handler();
	private Map<String, String> urls = new HashMap<String, String>();
	private String TAG;

	public AreaListAdapter(Context context, String TAG) {
		this.context = context;
		this.TAG = TAG;
		mInflater = LayoutInflater.from(context);
	}

	public void refresh(List<AreaModel> newList) {
		list.clear();
		list.addAll(newList);
		notifyDataSetChanged();
	}

	public void addData(List<AreaModel> newList) {
		list.addAll(newList);
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.area_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder row = holder;
		final AreaModel model = list.get(position);
		row.model = model;
		row.name.setText(model.getName());
		row.img.setImageResource(R.drawable.default_160_120);
		String imgUrl = model.getImg();
		if (imgUrl != null && !imgUrl.equals("")) {
			urls.put(imgUrl, null);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The row may show another area by now.
									if (bitmap != null && !bitmap.isRecycled() && row.model == model) {
										TransitionDrawable td = new TransitionDrawable(new Drawable[] {
												new ColorDrawable(android.R.color.transparent),
												new BitmapDrawable(context.getResources(), bitmap) });
										row.img.setImageDrawable(td);
										td.startTransition(150);
									}
								}
							});
						}
					});
		}
		return convertView;
	}

	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}

	public class ViewHolder {
		private ImageView img;
		private TextView name;
		public AreaModel model;
	}
}
