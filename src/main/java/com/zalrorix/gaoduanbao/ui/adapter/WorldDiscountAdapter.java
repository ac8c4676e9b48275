/*
 * Shows discounts from a list the adapter owns, which refresh replaces and addData extends, and
 * both redraw at once. Each row's ViewHolder looks up its views once and rebinds them through
 * update. Images load through an UpdateImgUtil under the caller's TAG with animation, and
 * recycleBitmaps releases them.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of discounts: image, title and subtitle. The row's tag is its ViewHolder, which holds the
 * discount shown.
 */
public class WorldDiscountAdapter extends BaseMenhuAdapter {

	private List<WorldDiscountModel> list = new ArrayList<WorldDiscountModel>();
	private UpdateImgUtil imgUtil;

	public WorldDiscountAdapter(Context context, String TAG) {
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
			convertView = mInflater.inflate(R.layout.world_discount_item, parent, false);
			// The holder is built from the new row and stored as its tag, so reused rows skip the
			// view lookups.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public WorldDiscountModel model;
		private TextView title;
		private TextView subTitle;
		private ImageView img;

		ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.discount_title_text);
			subTitle = (TextView) view.findViewById(R.id.discount_subtitle_text);
			img = (ImageView) view.findViewById(R.id.discount_img);
		}

		void update(WorldDiscountModel m) {
			// The public model field lets a click handler learn which discount the row shows.
			model = m;
			title.setText(m.getTitle());
			subTitle.setText(m.getSubTitle());
			// The placeholder goes in before the url check, so a reused row shows no stale picture
			// and a discount without an image keeps the placeholder.
			img.setImageResource(R.drawable.default_80x60);
			String url = m.getImage();
			// the image view remembers the url it waits for, so a late bitmap of a reused row is dropped
			img.setTag(url);
			if (url != null && !url.equals("")) {
				imgUtil.updateImage(url, img);
			}
		}
	}

	public void refresh(List<WorldDiscountModel> discounts) {
		list.clear();
		list.addAll(discounts);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, such as a further page of discounts.
	 */
	public void addData(List<WorldDiscountModel> discounts) {
		list.addAll(discounts);
		notifyDataSetChanged();
	}

	public void recycleBitmaps() {
		imgUtil.recycleBitmaps();
	}
}
