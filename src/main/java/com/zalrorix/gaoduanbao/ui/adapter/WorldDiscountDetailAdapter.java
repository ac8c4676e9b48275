/*
 * Shows a discount's content blocks. Each block gets a text, image or goods element by its type
 * string, and that element draws the block with the caller's TAG. refresh replaces the blocks and
 * takes null as no blocks. Elements are built in code with the inherited context, not inflated.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.model.WorldDiscountContentModel;
import com.zalrorix.gaoduanbao.ui.adapter.element.DiscountDetailGoodsElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.DiscountDetailImageElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.DiscountDetailTextElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of a discount's detail, each drawn by the element of its content type: "2" a picture,
 * "3" a goods row, any other a text.
 */
public class WorldDiscountDetailAdapter extends BaseMenhuAdapter {

	private static final int TYPE_TEXT = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_GOODS = 2;
	private String TAG;

	private List<WorldDiscountContentModel> list = new ArrayList<WorldDiscountContentModel>();

	public WorldDiscountDetailAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;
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
	public int getViewTypeCount() {
		// Three types match the constants 0 to 2, so the list hands a recycled element only to a
		// block of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		String type = list.get(position).getType();
		// With the constant first, a null type cannot throw. Null, "1" or any string other than
		// "2" and "3" falls through to text.
		if ("2".equals(type)) {
			return TYPE_IMAGE;
		}
		return "3".equals(type) ? TYPE_GOODS : TYPE_TEXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The element kind is fixed at creation, and a reused view is already of the kind this
			// block needs, so only updateView runs.
			switch (getItemViewType(position)) {
			case TYPE_IMAGE:
				convertView = new DiscountDetailImageElement(context);
				break;
			case TYPE_GOODS:
				convertView = new DiscountDetailGoodsElement(context);
				break;
			default:
				convertView = new DiscountDetailTextElement(context);
				break;
			}
		}
		((ListElement) convertView).updateView(list.get(position), TAG);
		return convertView;
	}

	public void refresh(List<WorldDiscountContentModel> contents) {
		list.clear();
		// Null clears the blocks and the list still redraws.
		if (contents != null) {
			list.addAll(contents);
		}
		notifyDataSetChanged();
	}
}
