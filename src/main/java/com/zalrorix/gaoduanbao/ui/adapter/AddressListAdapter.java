/*
 * Shows each address of a list held by reference as one row of name, phone and address, with a
 * check image visible only where isChecked is true.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.AddressModel;

import java.util.List;

/**
 * The delivery addresses to pick from: name, phone and address, with a check mark on the chosen
 * one.
 */
public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<AddressModel> list;

	public AddressListAdapter(Context context, List<AddressModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps in another list without notifying, so the caller must call notifyDataSetChanged for
	 * the rows to redraw.
	 */
	public void setList(List<AddressModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddressModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused, so every field below, the check image included,
		// is set again and a reused row keeps nothing of its old address.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_addr_list_item, null);
		}
		AddressModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.name_text)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tel_text)).setText(model.getTel());
		((TextView) convertView.findViewById(R.id.address_text)).setText(model.getAddress());
		// INVISIBLE rather than GONE keeps the image's space, so rows with and without the mark
		// line up.
		convertView.findViewById(R.id.addr_check_img).setVisibility(model.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
