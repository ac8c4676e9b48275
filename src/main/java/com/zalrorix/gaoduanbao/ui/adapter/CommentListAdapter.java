/*
 * Keeps comments in a list the adapter owns: setBaseModel adds each page to it and clear empties
 * it. Each comment shows as a row of user, date and content.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器：每行显示评论人、时间和内容，每页结果追加在后面。
 */
public class CommentListAdapter extends BaseAdapter {

	private List<CommentListItemModel> list = new ArrayList<CommentListItemModel>();
	private LayoutInflater mInflater;

	public CommentListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 追加一页评论 */
	public void setBaseModel(CommentListResultModel model) {
		// Unlike clear, this does not redraw, so the caller calls notifyDataSetChanged after
		// appending. Passing the same result twice shows that page twice.
		list.addAll(model.getCommentList());
	}

	public void clear() {
		// Redraws at once, so the list shows empty until the next page is appended.
		list.clear();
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
		// A row is inflated once and reused, and its three texts are looked up and set on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_list_item, parent, false);
		}
		CommentListItemModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.comment_user)).setText(item.getUser());
		((TextView) convertView.findViewById(R.id.comment_date)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(item.getContent());
		return convertView;
	}
}
