/*
 * Binds each comment to a row of name, text and time, with the time passed through
 * MyTimeUtil.getString. Rows come from the adapter's own list, which refresh replaces and addData
 * extends, and each call redraws. The inflater is inherited from BaseMenhuAdapter.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;
import com.zalrorix.gaoduanbao.ui.util.MyTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情的评论列表：每行显示评论人、评论内容和时间。refresh 和 addData 复制传入的列表，
 * 调用方随后清空它不影响显示
 */
public class CircleCommentListAdapter extends BaseMenhuAdapter {

	private List<WeiboCommentModel> list = new ArrayList<WeiboCommentModel>();

	public CircleCommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WeiboCommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each inflated row stores its three text views in a private ViewHolder tag, so rebinding
		// a reused row needs no view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.circle_comment_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.comment_name_text);
			holder.detail = (TextView) convertView.findViewById(R.id.comment_detail_text);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeiboCommentModel model = list.get(position);
		holder.name.setText(model.getName());
		holder.detail.setText(model.getDetail());
		// The raw time goes through MyTimeUtil.getString on every bind and is not stored, so the
		// shown text is whatever that call returns when the row is drawn.
		holder.time.setText(MyTimeUtil.getString(model.getTime()));
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView detail;
		private TextView time;
	}

	public void refresh(List<WeiboCommentModel> comments) {
		list.clear();
		list.addAll(comments);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the rows already shown, such as a further page of comments.
	 */
	public void addData(List<WeiboCommentModel> comments) {
		list.addAll(comments);
		notifyDataSetChanged();
	}
}
