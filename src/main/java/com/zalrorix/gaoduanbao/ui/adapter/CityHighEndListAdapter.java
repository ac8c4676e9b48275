/*
 * List adapter for exhibition rows. getView inflates or reuses a row through ViewHolder, then
 * fills the title, content, distance, level, location and subject badge. Which fields show depends
 * on mode and needLocIcon. Images load asynchronously through AsyncTaskLoaderImage, and results
 * are applied on the Handler's thread. Every requested URL is collected in urls so that
 * recycleBitmaps can pass them back to the loader under TAG. In fake-list mode the adapter reports
 * a single empty placeholder row until setList replaces the data.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 首页列表：数据适配器
 */
public class CityHighEndListAdapter extends BaseAdapter {

	/**
	 * When true, getCount is 1 and getView returns a blank View, whatever models holds.
	 */
	private boolean fakeList;
	private Context context;
	private List<ExhibitionModel> models;
	private LayoutInflater mInflater;
	/**
	 * Only the keys matter. Each is an image URL this adapter has requested, and the set is handed
	 * to recycleBitmaps.
	 */
	private Map<String, String> urls;
	private Handler handler;
	private String TAG;
	// 1:显示距离， 2:显示简介
	private int mode = 2;
	private boolean needLocIcon; // 是否需要显示位置图标

	public CityHighEndListAdapter(String TAG, Context context,
			ArrayList<ExhibitionModel> models, boolean needLocIcon) {
		this.TAG = TAG;
		this.context = context;
		this.needLocIcon = needLocIcon;
		mInflater = LayoutInflater.from(context);
		this.models = models;
		urls = new HashMap<String, String>();
		// The Handler binds to the creating thread's Looper, so the image callbacks below run
		// their view updates on that thread.
		handler = new Handler();
	}

	public boolean isFakeList() {
		return fakeList;
	}

	public void setFakeList(boolean fakeList) {
		this.fakeList = fakeList;
	}

	public CityHighEndListAdapter(String TAG, Context context,
			ArrayList<ExhibitionModel> models) {
		this(TAG, context, models, false);
	}


	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void refresh(List<ExhibitionModel> newModels) {
		// The list is cleared before copying, so newModels must be a different list object from
		// models, or the result is empty.
		this.models.clear();
		this.models.addAll(newModels);
		this.notifyDataSetChanged();
	}

	public void addData(List<ExhibitionModel> newModels) {
		this.models.addAll(newModels);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return fakeList ? 1 : models.size();
	}

	@Override
	public ExhibitionModel getItem(int arg0) {
		return models.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (fakeList) {
			// The placeholder row carries no holder and no data, so nothing below runs for it.
			v = new View(context);
		} else {
			v = convertView;
			if (v == null) {
				// Rows are inflated without a parent, so the root layout parameters of the item
				// layout are not applied.
				v = mInflater.inflate(R.layout.high_end_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) v.findViewById(R.id.img);
				holder.title = (TextView) v.findViewById(R.id.name);
				holder.content = (TextView) v.findViewById(R.id.content);
				holder.subjectImg = (ImageView) v.findViewById(R.id.subject_img);
				holder.km = (TextView) v.findViewById(R.id.km);
				holder.location = (TextView) v.findViewById(R.id.location);
				holder.level = (TextView) v.findViewById(R.id.level_text);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			ExhibitionModel modle = models.get(position);

			holder.title.setText(modle.getTitle());

			holder.content.setText(modle.getContent());
			// With needLocIcon the content line gets an address flag on its left. When the
			// location is empty, the flag is removed again.
			if (needLocIcon) {
				holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_flag_img,
						0, 0, 0);

				if (TextUtils.isEmpty(modle.getLocation())) {
					holder.content.setVisibility(View.GONE);
					holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					holder.content.setVisibility(View.VISIBLE);
				}
			} else {
				holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			// This mode check decides the content line's final visibility, after the visibility
			// set in the needLocIcon branch: it shows only in mode 2.
			holder.content.setVisibility(mode == 2 ? View.VISIBLE
							: View.GONE);
			if(mode == 1){
				// getDistance must hold a numeric string in mode 1, or parseDouble throws.
				double distance =Double.parseDouble(modle.getDistance());
				// Locale.US forces "." as the separator, so the formatted text parses back. For
				// example, 3.14159 gives "3.14", then 3.14, shown as "3.14km". 2.5 gives "2.50",
				// which parses back to 2.5 and shows as "2.5km".
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				distance = Double.parseDouble(df.format(distance));
				holder.km.setText(distance +"km");
				holder.km.setVisibility(View.VISIBLE);
			}else {
				holder.km.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(modle.getLevel())){
				holder.level.setVisibility(View.GONE);
			}else {
				holder.level.setVisibility(View.VISIBLE);
				holder.level.setText(modle.getLevel());
			}
			holder.location.setText(modle.getLocation());
			holder.location.setVisibility(mode == 2 ? View.GONE
					: View.VISIBLE);
			// This last check sets the location line: it shows only outside mode 2 and when the
			// location is non-empty.
			if(mode != 2 && !TextUtils.isEmpty(modle.getLocation())){
				holder.location.setVisibility(View.VISIBLE);
			}
			else {
				holder.location.setVisibility(View.GONE);
			}
			
			// Only type 1 shows the subject badge. Types 0 and any other value hide it, so a
			// recycled row never keeps a stale badge.
			switch (modle.getType()) {
			case 0:
				holder.subjectImg.setVisibility(View.GONE);
				break;
			case 1:
				holder.subjectImg
						.setBackgroundResource(R.drawable.industry_info_subject);
				holder.subjectImg.setVisibility(View.VISIBLE);
				break;

			default:
				holder.subjectImg.setVisibility(View.GONE);
				break;
			}
			final String imgUrl = modle.getImg();

			// Empty or null URLs are recorded as well, even though no load is started for them.
			urls.put(imgUrl, null);

			// The image is reset before loading, and a late result is dropped when the row has
			// since been bound to another URL.
			final ImageView holderImg = holder.image;
			final ViewHolder boundHolder = holder;
			// The URL recorded on the holder lets the callback tell whether this row still wants
			// the image once it arrives.
			holder.imgUrl = imgUrl;
			holderImg.setImageResource(R.drawable.default_160_120);
			if (!TextUtils.isEmpty(imgUrl)) {
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									String url) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										// A recycled bitmap cannot be drawn, so it is skipped
										// along with stale results.
										if (bitmap != null
												&& !bitmap.isRecycled()
												&& TextUtils.equals(imgUrl, boundHolder.imgUrl)) {
											// The cross-fade goes from a ColorDrawable built from
											// the transparent colour resource id to the loaded
											// bitmap over 150 ms.
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	context.getResources(),
																	bitmap) });
											holderImg.setImageDrawable(td);
											td.startTransition(150);
										}
									}
								});
							}
						});
			}

		}
		return v;
	}

	public List<ExhibitionModel> getList() {
		return models;
	}

	public void setList(List<ExhibitionModel> models) {
		// Supplying real data turns the placeholder mode off. The given list is used directly, and
		// notifyDataSetChanged is not called here.
		fakeList = false;
		this.models = models;
	}

	public void recycleBitmaps() {
		// Passes every URL this adapter has requested, under its TAG, so the loader can free those
		// bitmaps.
		AsyncTaskLoaderImage.getInstance(context)
				.recycleBitmaps(TAG, urls);
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView content; // 简介、地址
		ImageView subjectImg;
		TextView km;
		TextView location;
		TextView level;
		String imgUrl;
	}
}
