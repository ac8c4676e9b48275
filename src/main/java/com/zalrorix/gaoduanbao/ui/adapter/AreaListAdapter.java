/*
 * Shows areas as rows of picture and name. Pictures load through an UpdateImgUtil made under the
 * caller's TAG with animation on. refresh replaces the rows and addData appends more, and both
 * redraw at once. Each row's ViewHolder keeps the AreaModel it shows, so a click handler can read
 * it from the row's tag.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.AreaModel;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Areas of a province, each row its picture and name; the row's tag is its ViewHolder. Pictures
 * load under the given TAG and are released by recycleBitmaps.
 */
public class AreaListAdapter extends BaseAdapter {

	private List<AreaModel> list = new ArrayList<AreaModel>();
	private Context context;
	private LayoutInflater mInflater;
	private UpdateImgUtil imgUtil;

	public AreaListAdapter(Context context, String TAG) {
		this.context = context;
		imgUtil = new UpdateImgUtil(TAG, context);
		imgUtil.enableAnimation();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list do
	 * not reach the rows.
	 */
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
		// Views are looked up once per inflated row and kept in its tag, and reused rows take them
		// from there.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.area_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaModel model = list.get(position);
		holder.model = model;
		holder.name.setText(model.getName());
		// The placeholder goes in first, so a reused row does not keep the previous area's picture
		// while the new one loads, or when this area has no url at all.
		holder.img.setImageResource(R.drawable.default_160_120);
		String imgUrl = model.getImg();
		// the image view remembers the url it waits for, so a late bitmap of a reused row is dropped
		holder.img.setTag(imgUrl);
		if (imgUrl != null && !imgUrl.equals("")) {
			imgUtil.updateImage(imgUrl, holder.img);
		}
		return convertView;
	}

	public void recycleBitmaps() {
		// Releases the pictures through the same UpdateImgUtil that loaded them.
		imgUtil.recycleBitmaps();
	}

	public class ViewHolder {
		private ImageView img;
		private TextView name;
		public AreaModel model;
	}
}
