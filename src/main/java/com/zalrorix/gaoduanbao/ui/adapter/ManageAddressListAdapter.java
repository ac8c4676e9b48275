/*
 * Lists delivery addresses, one row per AddressModel, except that position 1 always inflates a
 * separate fixed layout with no data bound to it. Other rows use a holder of name, address, delete
 * text, arrow and line views. updateHolder fills the text and shows either the arrow or the delete
 * button, depending on the model's delete flag and whether its id equals the adapter's id. Delete
 * clicks report the row position to a CallBackListener. The list is held by reference from the
 * constructor or setList, and nothing here notifies the view when it changes.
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
import com.zalrorix.gaoduanbao.service.model.AddressModel;

import java.util.List;

public class ManageAddressListAdapter extends BaseAdapter {

    private Context context;
    private List<AddressModel> list;
    private CallBackListener callBack;
    /**
     * The address whose row never shows the delete button. updateHolder compares it with each
     * model's id.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<AddressModel> getList() {
        return list;
    }

    public void setList(List<AddressModel> list) {
        // Replaces the reference only; the view is not notified.
        this.list = list;
    }

    public ManageAddressListAdapter(Context context, List<AddressModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddressModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 1 is inflated fresh on every call, ignoring convertView, and list.get(1) is
        // never shown. This view has no holder tag, which the null check below handles if it is
        // later recycled into another position.
        if (position == 1) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.manage_address_list_second_item, null);
        } else {
            ManageAddressHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.manage_address_list_item, null);
                holder = new ManageAddressHolder();
                initHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ManageAddressHolder) convertView.getTag();
            }
            // A recycled view that came from the position 1 layout carries no holder, so a full
            // row layout is inflated in its place.
            if (holder == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.manage_address_list_item, null);
                holder = new ManageAddressHolder();
                initHolder(holder, convertView);
                convertView.setTag(holder);
            }
            updateHolder(convertView, holder, position);
        }
        return convertView;
    }

    /**
     * Holds the row views found once by initHolder, so rebinding a recycled row needs no new
     * lookups.
     */
    public class ManageAddressHolder {

        TextView name, address, delete;
        ImageView arror;
        View line;

        public ImageView getArror() {
            return arror;
        }

        public void setArror(ImageView arror) {
            this.arror = arror;
        }

        public TextView getDelete() {
            return delete;
        }

        public void setDelete(TextView delete) {
            this.delete = delete;
        }

        public TextView getName() {
            return name;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public TextView getAddress() {
            return address;
        }

        /**
         * Recycled row views may still carry an older delete listener. The position it captures is
         * replaced when a new listener is set, and cleared on the default address's row in delete mode.
         */
        public void setAddress(TextView address) {
            this.address = address;
        }

        public View getLine() {
            return line;
        }

        public void setLine(View line) {
            this.line = line;
        }
    }

    private void initHolder(ManageAddressHolder holder, View view) {
        holder.setName((TextView) view.findViewById(R.id.manage_name_text));
        holder.setAddress((TextView) view.findViewById(R.id.manage_address));
        holder.setLine(view.findViewById(R.id.manage_address_line));
        holder.setDelete((TextView) view.findViewById(R.id.manage_address_delete_text));
        holder.setArror((ImageView) view.findViewById(R.id.delete_arror));
    }

    private void updateHolder(View convertView, ManageAddressHolder holder, final int position) {
        // position is a direct list index here; it is also the value later passed to the delete
        // callback.
        AddressModel model = list.get(position);
        holder.getName().setText(model.getName());
        holder.getAddress().setText(model.getAddress());
        // If delete is off, the arrow is shown. If delete is on, the button is shown only when the
        // model's id differs from id. When delete is on and the ids match, the arrow is shown and the
        // button hidden, its listener cleared. id must be set before delete mode, or unboxing throws.
        if (!model.isShowDelete()) {
            holder.getArror().setVisibility(View.VISIBLE);
            holder.getDelete().setVisibility(View.INVISIBLE);
            holder.getDelete().setClickable(false);
        } else if (model.isShowDelete() && id.longValue() != model.getId()) {
            holder.getArror().setVisibility(View.INVISIBLE);
            holder.getDelete().setVisibility(View.VISIBLE);
            holder.getDelete().setClickable(true);
            // The listener captures this bind's position. A click with no callBack set does
            // nothing.
            holder.getDelete().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.delete(position);
                    }
                }
            });
        } else {
            holder.getArror().setVisibility(View.VISIBLE);
            holder.getDelete().setVisibility(View.INVISIBLE);
            holder.getDelete().setOnClickListener(null);
            holder.getDelete().setClickable(false);
        }
    }

    /**
     * Receives the list position of the row whose delete button was clicked.
     */
    public interface CallBackListener {
        public void delete(int position);
    }

    public CallBackListener getCallBack() {
        return callBack;
    }

    public void setCallBackListener(CallBackListener callBack) {
        this.callBack = callBack;
    }
}
