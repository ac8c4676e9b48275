/*
 * Feeds MainWeiboModel items to a list view with two row kinds, chosen by whether the item's post
 * is empty. An empty post gets a CricleitemListElement row and a non-empty one gets a
 * ForwardedCricleitemListElement row. Each element is the row view and is kept as its own tag, so
 * recycled rows are rebound through updateView with the TAG given at construction. refresh
 * replaces the items and addData appends them, and both notify the view.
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

public class HotTopicsAdapter extends BaseMenhuAdapter {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_SEPARATOR = 1;

    private List<MainWeiboModel> list;

    private String TAG;

    public HotTopicsAdapter(Context context, String TAG) {
        super(context);
        list = new ArrayList<MainWeiboModel>();
        this.TAG = TAG;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MainWeiboModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, TYPE_ITEM and TYPE_SEPARATOR.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MainWeiboModel model = list.get(position);
        // An empty or null post yields TYPE_SEPARATOR; any other post yields TYPE_ITEM.
        if (TextUtils.isEmpty(model.getPost())) {
            return TYPE_SEPARATOR;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainWeiboModel model = list.get(position);
        ListElement listElement = null;
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_SEPARATOR) {
                listElement = new CricleitemListElement(context);
            } else {
                listElement = new ForwardedCricleitemListElement(context);
            }
            convertView = (LinearLayout) listElement;
            convertView.setTag(listElement);
        } else {
            listElement = (ListElement) convertView.getTag();
        }
        // Rebinding runs for new and recycled rows alike, so every row shows its current model.
        listElement.updateView(model, TAG);
        return convertView;
    }

    public void refresh(List<MainWeiboModel> list) {
        this.list.clear();
        // Entries are copied into the adapter's own list; clearing first drops the earlier items.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MainWeiboModel> list) {
        // Appends after the current items without removing duplicates.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
