/*
 * Reads the saved keywords once, when the adapter is built, and shows them newest first, with a
 * last row that clears them. Clearing empties both the database and the in-memory list, after
 * which the list has no rows.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.db.SearchDBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索记录列表：搜索库中的关键字（最近的在前），其后一行清除全部记录
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<String> list;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = SearchDBUtil.newInstance(context, "").getSearchList();
		// A null result from the database becomes an empty list, so the adapter then shows
		// nothing.
		if (list == null) {
			list = new ArrayList<String>();
		}
		// Reversed in place, so the keyword the database lists last comes first here.
		Collections.reverse(list);
	}

	@Override
	public int getCount() {
		// The clear row follows the keywords, and only when there are some.
		return list.isEmpty() ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : context
				.getString(R.string.search_history_clear);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Separate view types keep the clear row's centred text and click listener from being
		// reused for a keyword row, and the other way round.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With three keywords, positions 0 to 2 are keywords of type 0 and position 3 is the clear
		// row of type 1.
		return position < list.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = (TextView) mInflater.inflate(R.layout.search_history_item,
					parent, false);
		}
		if (position < list.size()) {
			text.setText(list.get(position));
		} else {
			// The clear row takes its own clicks, so the list's item click never gets it.
			text.setText(R.string.search_history_clear);
			text.setGravity(Gravity.CENTER);
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchDBUtil.newInstance(context, "").clearList();
					list.clear();
					notifyDataSetChanged();
				}
			});
		}
		return text;
	}
}
