/*
 * Feeds UserWeiboModel items to a list view and gives each row one of two element types, chosen by
 * whether the item's post is empty. Each row element is itself the row view. It is stored as its
 * own tag, so a recycled row gets its element back and is rebound through updateView with the TAG
 * given at construction. refresh replaces the held items and addData appends to them, and both
 * notify the view afterwards.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.ui.adapter.element.ForwardFriendPageItemElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.FriendPageItemElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ListElement;

import java.util.ArrayList;
import java.util.List;

public class FriendPageAdapter extends BaseMenhuAdapter {

    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_FORWARD = 1;

    private List<UserWeiboModel> list;

    private String TAG;

    public FriendPageAdapter(Context context, String TAG) {
        super(context);
        list = new ArrayList<UserWeiboModel>();
        this.TAG = TAG;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserWeiboModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return (0 and 1), which Android requires to
        // lie in the range 0 to count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        UserWeiboModel model = list.get(position);
        // TextUtils.isEmpty treats null as empty, so a null post also selects TYPE_NORMAL.
        if (TextUtils.isEmpty(model.getPost())) {
            return TYPE_NORMAL;
        }
        return TYPE_FORWARD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserWeiboModel model = list.get(position);
        ListElement listElement = null;
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                listElement = new FriendPageItemElement(context);
            } else if (getItemViewType(position) == TYPE_FORWARD) {
                listElement = new ForwardFriendPageItemElement(context);
            }
            // The cast throws unless the element class is a LinearLayout. The tag is what the else
            // branch reads back when the row is recycled.
            convertView = (LinearLayout) listElement;
            convertView.setTag(listElement);
        } else {
            listElement = (ListElement) convertView.getTag();
        }
        listElement.updateView(model, TAG);
        return convertView;
    }

    public void refresh(List<UserWeiboModel> list) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until the next refresh.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<UserWeiboModel> list) {
        // Appends after the current items without removing duplicates.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
