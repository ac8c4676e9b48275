/*
 * Adapter for a feed of MainWeiboModel entries that uses two row types. getItemViewType picks the
 * type from whether the entry's post text is empty. getView creates the matching ListElement once
 * per recycled view, keeps it as the view's tag, and calls updateView with the model and TAG on
 * every bind. refresh replaces the data and addData appends to it.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrorix.gaoduanbao.service.model.MainWeiboModel;
import com.zalrorix.gaoduanbao.ui.adapter.element.CricleitemListElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ForwardedCricleitemListElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ListElement;

import java.util.ArrayList;
import java.util.List;

public class ConcernedTopicsAdapter extends BaseMenhuAdapter {

	// 分割布局类型=1
	private static final int TYPE_SEPARATOR = 1;
	// 普通类型=0
	private static final int TYPE_ITEM = 0;
	private String TAG;

	private List<MainWeiboModel> list = new ArrayList<MainWeiboModel>();

	public ConcernedTopicsAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public MainWeiboModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let ListView recycle rows only into convertViews of the same element
		// class.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MainWeiboModel model = list.get(position);
		// An empty or null post gives TYPE_SEPARATOR, drawn by CricleitemListElement. Any post
		// text gives TYPE_ITEM, drawn by ForwardedCricleitemListElement.
		return TextUtils.isEmpty(model.getPost()) ? TYPE_SEPARATOR : TYPE_ITEM;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MainWeiboModel model = list.get(position);
		ListElement listElement;
		if (convertView == null) {
			listElement = getItemViewType(position) == TYPE_SEPARATOR ? new CricleitemListElement(
					context) : new ForwardedCricleitemListElement(
					context);
			// Both element classes must extend LinearLayout, or this cast throws
			// ClassCastException.
			convertView = (LinearLayout) listElement;
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}

		// Binding happens on every call, new or recycled, so each row always shows its current
		// model.
		listElement.updateView(model, TAG);
		return convertView;
	}

	/**
	 * listview刷新
	 */
	public void refresh(List<MainWeiboModel> weibos) {
		// weibos must not be this adapter's own list, since clearing first would empty it too.
		list.clear();
		list.addAll(weibos);
		this.notifyDataSetChanged();
	}
	public void addData(List<MainWeiboModel> weibos){
		list.addAll(weibos);
		this.notifyDataSetChanged();
	}

}
