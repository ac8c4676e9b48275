/*
 * Shows news rows with a title, a summary, a thumbnail and a marker image chosen by news type, and
 * reuses rows through a Holder kept in each view's tag. Each bind resets the thumbnail to a
 * placeholder and starts an asynchronous image load under TAG. The result is faded in on the
 * handler's thread only if the row still shows the same image URL. refush replaces the adapter's
 * own list and addData appends to it, and both trigger a redraw; every requested URL is remembered
 * in urls for recycleBitmaps.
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
import com.zalrorix.gaoduanbao.service.model.NewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsItemAdapter extends BaseAdapter {
	private List<NewsModel> list = new ArrayList<NewsModel>();
	private LayoutInflater mInflater;
	private Context context;
	private Handler handler = new Handler();
	/**
	 * URL set passed to recycleBitmaps; values are always null, so only the keys matter.
	 */
	private Map<String, String> urls;
	private final int moduleId = 2;

	public NewsItemAdapter(Context context, String TAG) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.TAG = TAG;
		urls = new HashMap<String, String>();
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
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(list.get(position));
		return convertView;
	}

	public class Holder {
		private TextView title;
		private TextView content;
		private ImageView icon;
		private ImageView subjectImg;
		public NewsModel model;

		public Holder(View view) {
			title = (TextView) view.findViewById(R.id.title_text);
			content = (TextView) view.findViewById(R.id.content_text);
			icon = (ImageView) view.findViewById(R.id.content_img);
			subjectImg = (ImageView) view.findViewById(R.id.subject_img);
		}

		public void update(NewsModel news) {
			// Stored so the load callback can compare the URL it loaded with the item this row
			// shows when the bitmap arrives.
			model = news;
			title.setText(news.getTitle());
			content.setText(news.getInfo());
			// The placeholder goes in first, because a recycled row would otherwise show the
			// previous item's thumbnail until the new load completes.
			icon.setImageResource(R.drawable.default_160_120);

			// Types 1 and 2 give subjectImg its own marker background and show it; type 0 and any
			// other value hide it.
			switch (news.getType()) {
			case 0:
				subjectImg.setVisibility(View.GONE);
				break;
			case 1:
				subjectImg.setBackgroundResource(R.drawable.industry_info_subject);
				subjectImg.setVisibility(View.VISIBLE);
				break;
			case 2:
				subjectImg.setBackgroundResource(R.drawable.industry_info_video);
				subjectImg.setVisibility(View.VISIBLE);
				break;
			default:
				subjectImg.setVisibility(View.GONE);
				break;
			}

			final String imgUrl = news.getImage();
			// The URL is recorded even when it is null or empty, though no load is started for
			// such values.
			urls.put(imgUrl, null);
			if (imgUrl != null && !imgUrl.equals("")) {
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									String imageUrl) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (bitmap != null
												&& !bitmap.isRecycled()
												&& imgUrl.equals(model.getImage())) {
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	context.getResources(),
																	bitmap) });
											// The callback writes to the captured icon only while
											// the row still shows an item with this image URL, so a
											// late bitmap cannot replace a recycled row's image.
											icon.setImageDrawable(td);
											// Fades in over 150 ms.
											td.startTransition(150);
										}
									}
								});
							}
						});
			}

		}

		public void click() {
			title.setTextColor(context.getResources().getColor(
					R.color.news_content_color));
		}
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to newList do not
	 * affect the rows.
	 */
	public void refush(List<NewsModel> newList) {
		list.clear();
		list.addAll(newList);
		notifyDataSetChanged();
	}

	public void addData(List<NewsModel> newList) {
		list.addAll(newList);
		notifyDataSetChanged();
	}

	/**
	 * Key under which all of this adapter's loads are requested and later recycled.
	 */
	private String TAG;

	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}
}
