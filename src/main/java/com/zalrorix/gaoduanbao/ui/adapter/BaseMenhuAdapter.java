/*
 * Shared base for list adapters: it keeps the context, a LayoutInflater built from it and the
 * ResourceUtil instance for that context, for subclasses to use.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 基类Adapter
 */
public abstract class BaseMenhuAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater mInflater;
	protected ResourceUtil resourceUtil;

	public BaseMenhuAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		resourceUtil = ResourceUtil.getInstance(context);
	}
}
