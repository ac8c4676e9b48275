/*
 * Binds a list of Channel objects to grid cells, each inflated from more_grid_item and showing the
 * channel's name, its icon and a fixed background. getView reuses a recycled cell only when its
 * tag is a Holder, otherwise it inflates a new cell and tags it with a Holder of its three views,
 * then fills it through updateHolder. The adapter keeps the list reference it was given, and
 * getChannelList returns that same list.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.ui.constant.ModuleConstant;

import java.util.List;

public class MoreItemAdapter extends BaseAdapter implements ModuleConstant {

    private LayoutInflater mInflater;
    private List<Channel> channelList;
    private Context context = null;

    public MoreItemAdapter(Context context, List<Channel> channelList) {
        this.context = context;
        this.channelList = channelList;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return channelList.size();
    }

    public Channel getItem(int position) {
        return channelList.get(position);
    }

    /**
     * Every item reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Channel model = channelList.get(position);
        Holder holder = null;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the root of more_grid_item are not
            // applied at inflate time.
            convertView = mInflater.inflate(R.layout.more_grid_item, null);
            holder = new Holder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            // A recycled view tagged with some other type throws ClassCastException here and is
            // replaced by a fresh cell.
            try {
                holder = (Holder) convertView.getTag();
            } catch (ClassCastException e) {
                convertView = mInflater.inflate(R.layout.more_grid_item, null);
                holder = new Holder();
                initHolder(convertView, holder);
                convertView.setTag(holder);
            }
        }
        // A recycled view with no tag yields null, and casting null succeeds, so this check
        // catches that case and builds a fresh cell.
        if (holder == null) {
            convertView = mInflater.inflate(R.layout.more_grid_item, null);
            holder = new Holder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }
        updateHolder(holder, model);
        return convertView;
    }

    private void initHolder(View convertView, Holder holder) {
        holder.setText((TextView) convertView.findViewById(R.id.module_text));
        holder.setImg((ImageView) convertView.findViewById(R.id.more_src_img));
        holder.setBgImg((ImageView) convertView.findViewById(R.id.more_bg_img));
    }

    private void updateHolder(Holder holder, Channel boardModel) {
        holder.getText().setText(boardModel.getName());
        // The icon is made visible on every bind, and getsIcon is used as a drawable resource id
        // for the icon's background.
        holder.getImg().setVisibility(View.VISIBLE);
        holder.getImg().setBackgroundResource(boardModel.getsIcon());
        holder.getBgImg().setBackgroundResource(R.drawable.more_bg);
    }

    private final class Holder {
        private TextView text;
        private ImageView img;
        private ImageView bgImg;

        public TextView getText() {
            return text;
        }

        public void setText(TextView btn) {
            this.text = btn;
        }

        public ImageView getImg() {
            return img;
        }

        public void setImg(ImageView img) {
            this.img = img;
        }

        public ImageView getBgImg() {
            return bgImg;
        }

        public void setBgImg(ImageView bgImg) {
            this.bgImg = bgImg;
        }
    }

    public List<Channel> getChannelList() {
        return channelList;
    }
}
