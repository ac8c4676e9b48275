/*
 * Lists the business-user index's provinces by name. refresh replaces the content with a copy of
 * the given list and redraws. Each row's ViewHolder holds the province it shows, so a click
 * handler can read it from the row's tag.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.BusinessUserProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces of the business-user index, one name a row; the row's tag is its ViewHolder.
 */
public class BusinessUserIndexItemAdapter extends BaseAdapter {

	private List<BusinessUserProvinceModel> list = new ArrayList<BusinessUserProvinceModel>();
	private LayoutInflater mInflater;

	public BusinessUserIndexItemAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Clears before copying, so calling this again with the same provinces shows each of them
	 * once, not twice.
	 */
	public void refresh(List<BusinessUserProvinceModel> newList) {
		list.clear();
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
		// Views are looked up only when a row is first inflated, and a reused row brings its
		// holder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.province_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The model is replaced on every bind, so a reused row's holder never points at the
		// province it showed before.
		holder.model = list.get(position);
		holder.name.setText(holder.model.getName());
		return convertView;
	}

	public class ViewHolder {
		private TextView name;
		public BusinessUserProvinceModel model;
	}
}
