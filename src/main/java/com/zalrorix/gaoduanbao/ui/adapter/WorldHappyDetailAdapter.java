/*
 * Shows the shops of a category from a list the adapter owns, which refresh replaces and addData
 * extends, each call followed by a redraw. A row's ViewHolder finds its views once and rebinds
 * them in update. Images load through an UpdateImgUtil under the caller's TAG with animation, and
 * recycleBitmaps releases them.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldHappyDetailModel;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the shops of a happy-buy category: image, name and location. The row's tag is its
 * ViewHolder, which holds the shop shown.
 */
public class WorldHappyDetailAdapter extends BaseMenhuAdapter {

	private List<WorldHappyDetailModel> list = new ArrayList<WorldHappyDetailModel>();
	private UpdateImgUtil imgUtil;

	public WorldHappyDetailAdapter(Context context, String TAG) {
		super(context);
		imgUtil = new UpdateImgUtil(TAG, context);
		imgUtil.enableAnimation();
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
			convertView = mInflater.inflate(R.layout.world_happy_detail_item, parent, false);
			// The new row's holder is kept as its tag, so a reused row rebinds without searching
			// its views again.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public WorldHappyDetailModel model;
		private TextView name;
		private TextView location;
		private ImageView img;

		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.happy_name_text);
			location = (TextView) view.findViewById(R.id.happy_location_text);
			img = (ImageView) view.findViewById(R.id.happy_img);
		}

		void update(WorldHappyDetailModel m) {
			// The public model field lets whoever handles a row click read which shop the row
			// shows.
			model = m;
			name.setText(m.getName());
			location.setText(m.getLocation());
			// The placeholder is set on every bind, so a reused row never keeps the previous
			// shop's picture, and a shop with a null or empty url keeps the placeholder.
			img.setImageResource(R.drawable.default_80x60);
			String url = m.getImg();
			// the image view remembers the url it waits for, so a late bitmap of a reused row is dropped
			img.setTag(url);
			if (url != null && !url.equals("")) {
				imgUtil.updateImage(url, img);
			}
		}
	}

	public void refresh(List<WorldHappyDetailModel> shops) {
		list.clear();
		list.addAll(shops);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the rows already shown, such as a further page of shops.
	 */
	public void addData(List<WorldHappyDetailModel> shops) {
		list.addAll(shops);
		notifyDataSetChanged();
	}

	public void recycleBitmaps() {
		imgUtil.recycleBitmaps();
	}
}
