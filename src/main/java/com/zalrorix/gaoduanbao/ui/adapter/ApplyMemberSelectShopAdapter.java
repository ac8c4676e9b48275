package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;

import java.util.ArrayList;

/**
 * Rows of the member application's market picker (a province, a city or a market): the name of
 * each item.
 */
public class ApplyMemberSelectShopAdapter<V extends ApplyMemberSelectShopAdapter.ApplyMemberSelectable> extends BaseAdapter {

	/**
	 * An item the picker shows: its name, and its id where it has one (a market).
	 */
	public interface ApplyMemberSelectable {
		String getSelectableName();

		String getSelectableId();
	}

	private ArrayList<V> list = new ArrayList<V>();
	private LayoutInflater inflater;

	public ApplyMemberSelectShopAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces. The items are copied into the adapter's own list, so later
	 * changes to data don't show. A null data throws.
	 */
	public void addData(ArrayList<V> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public V getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apply_member_select_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getSelectableName());
		return convertView;
	}
}
