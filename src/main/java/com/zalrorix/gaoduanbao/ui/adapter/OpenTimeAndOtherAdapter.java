/*
 * Shows each entry of a MoreInfoModel list as a row of name and info text.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MoreInfoModel;

import java.util.ArrayList;

/**
 * Rows of a shop's opening times and other information: the name of each item and its text.
 */
public class OpenTimeAndOtherAdapter extends BaseAdapter {
	private ArrayList<MoreInfoModel> list;
	private LayoutInflater inflater;

	public OpenTimeAndOtherAdapter(Context context, ArrayList<MoreInfoModel> list) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied, and the adapter cannot replace it, so changes
		// to that list show once the adapter is told its data changed.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MoreInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated once and reused, and both texts are set again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.open_time_and_other_item, parent, false);
		}
		MoreInfoModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.info)).setText(model.getInfo());
		return convertView;
	}
}
