/*
 * Holds its own list of WorldWebModel sites and draws each one as a single name row from the
 * world_name_item layout. refresh swaps the whole list, addData appends to it, and both tell the
 * list to redraw. getView reuses a recycled row's ViewHolder from its tag instead of inflating a
 * new row.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the partner web sites, each showing its name. The row's tag is its ViewHolder, which
 * holds the site shown.
 */
public class WorldWebItemAdapter extends BaseMenhuAdapter {

	private List<WorldWebModel> list = new ArrayList<WorldWebModel>();

	public WorldWebItemAdapter(Context context, String TAG) {
		super(context);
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
			convertView = mInflater.inflate(R.layout.world_name_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Repointed on each bind, since a recycled row's holder still names the site it showed
		// before.
		holder.model = list.get(position);
		holder.name.setText(holder.model.getName());
		return convertView;
	}

	public class ViewHolder {
		public WorldWebModel model;
		private TextView name;
	}

	public void refresh(List<WorldWebModel> webs) {
		list.clear();
		list.addAll(webs);
		notifyDataSetChanged();
	}

	public void addData(List<WorldWebModel> webs) {
		// Appends after the present items and removes or merges nothing, so the same site passed
		// twice shows twice.
		list.addAll(webs);
		notifyDataSetChanged();
	}
}
