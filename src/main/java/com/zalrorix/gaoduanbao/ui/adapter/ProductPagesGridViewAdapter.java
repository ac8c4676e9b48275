/*
 * Fills one page's grid with categories, each cell an image and a name at a fixed height. Images
 * load through an UpdateImgUtil under the caller's TAG, and recycleBitmaps releases them. A click
 * handler can get a cell's category from the cell's tag.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.DefineModel;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of one product page: each shows a category's image and name, is itemHeight pixels
 * high, and carries its DefineModel as its tag.
 */
public class ProductPagesGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<DefineModel> list;
	private int itemHeight;
	private UpdateImgUtil imgUtil;

	public ProductPagesGridViewAdapter(Context context, String TAG, List<DefineModel> list, int itemHeight) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<DefineModel>() : list;
		this.itemHeight = itemHeight;
		imgUtil = new UpdateImgUtil(TAG, context);
		imgUtil.enableAnimation();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DefineModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_pages_grid_item, parent, false);
			// The height is applied only when a cell is first inflated, and reused cells keep it,
			// so every cell is itemHeight pixels high across the full column width.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		}
		DefineModel model = list.get(position);
		convertView.setTag(model);
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		ImageView img = (ImageView) convertView.findViewById(R.id.image);
		// The image view is tagged with the url it waits for, and the placeholder shows until that
		// picture arrives.
		img.setTag(model.getImage());
		img.setImageResource(R.drawable.default_160_120);
		imgUtil.updateImage(model.getImage(), img);
		return convertView;
	}

	public void recycleBitmaps() {
		imgUtil.recycleBitmaps();
	}
}
