/*
 * Shows goods in a list with either a big-image or a small-image row layout, chosen by state. Both
 * layouts share one ViewHolder shape. initHolder fills it once per inflated row, and updateHolder
 * rewrites the name and the prefixed prices and starts an image load after showing a placeholder.
 * addGoodsModel and clearData change the data without notifying the list. setState switches
 * layouts by emptying and refilling the list with a notification after each step. gc clears and
 * nulls the list and the loader, after which getCount and getView throw.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;

import java.util.ArrayList;

/**
 * 商品列表适配器
 */
public class GoodsInfoListAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<GoodsModel> list = new ArrayList<GoodsModel>();
    
    public static final int STATE_BIGIMG = 0;
    public static final int STATE_SMALLIMG = 1;
    /**
     * -1 matches neither constant, and the constructor replaces it at once. Any value other than
     * STATE_BIGIMG renders the small layout.
     */
    private int state = -1;
    private UpdateImgUtil imgUtil = null;

    public GoodsInfoListAdapter(String TAG, int state, Context context) {
        this.context = context;
        if (imgUtil == null) {
            imgUtil = new UpdateImgUtil(TAG, context);
            imgUtil.enableAnimation();
        }
        setState(state);
    }

    @Override
    public int getViewTypeCount() {
        // Reports one type per item, or 1 when empty because the count may not be zero.
        // getItemViewType is not overridden, so every row still reports type 0.
        return list.isEmpty() ? 1 : getCount();
    }
    
    public void setState(int state) {
        this.state = state;
        // 此处刷新是为了清空之前的布局
        ArrayList<GoodsModel> tList = new ArrayList<GoodsModel>();
        // tList holds the items while list is emptied. In the constructor list is still empty, so
        // both notifications carry no rows.
        tList.addAll(list);
        list.clear();
        notifyDataSetChanged();
        list.addAll(tList);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     * 
     * @param model
     */
    public void addGoodsModel(GoodsListModel model) {
        // Appends the model's goods list as it is; the list view is not notified here.
        list.addAll(model.getGoodsList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Picks the inflater path on every call, so a recycled row from the other layout is reused
        // as is when state changes without the emptying pass in setState.
        return state == STATE_BIGIMG ? getBigView(position, convertView, parent) : getSmallView(
                position, convertView, parent);
    }

    private View getBigView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.raindrop3_style_goodsinfolist_bigimg_item, null);
            initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateHolder(holder, list.get(position));
        return convertView;
    }

    private View getSmallView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.raindrop3_style_goodsinfolist_smallimg_item, null);
            initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateHolder(holder, list.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 初始化持有对象
     * 
     * @param convertView
     *            listview每行item的视图
     * @param holder
     *            每行item的持有对象
     */
    private void initHolder(View convertView, final ViewHolder holder) {
        holder.img = (ImageView) convertView.findViewById(R.id.image);
        // Runs after a layout pass, when the image width is known, and sets the height to three
        // quarters of it using integer division. A width of 480 gives 360, and 481 gives 1443 / 4
        // = 360. The cast throws unless the image's parent is a RelativeLayout.
        holder.img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img
                        .getLayoutParams();
                layoutParams.width = holder.img.getWidth();
                layoutParams.height = holder.img.getWidth() * 3 / 4;
                holder.img.setLayoutParams(layoutParams);
                // 避免重复调用
                holder.img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        holder.name = (TextView) convertView.findViewById(R.id.title);
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.name.getPaint().setFakeBoldText(true);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.original = (TextView) convertView.findViewById(R.id.original);
    }

    /**
     * 更新持有对象中的视图
     * 
     * @param holder
     *            持有对象
     * @param model
     *            数据实体对象
     */
    private void updateHolder(ViewHolder holder, GoodsModel model) {
        holder.name.setText(model.getName());
        // Both price lines are a string resource prefix followed directly by the model's value.
        holder.price.setText(new StringBuilder().append(
                context.getString(R.string.style_goodsinfolist_price))
                .append(model.getPrice()).toString());
        holder.original.setText(new StringBuilder().append(
                context.getString(R.string.style_goodsinfolist_original)).append(model.getOriginal())
                .toString());
        String imgUrl = model.getImage();
        holder.img.setTag(imgUrl);
        // The placeholder replaces any image left from the row's previous item and stays until
        // updateImage sets the new one.
        holder.img.setImageResource(R.drawable.default_160_120);
        imgUtil.updateImage(model.getImage(), holder.img);
    }
    
    /**
     * Filled once per inflated row by initHolder and kept as the row's tag.
     */
    public class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView original;
    }

    @Override
    public GoodsModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearData() {
        // Only empties the data; the list view is not notified.
        if (list != null) list.clear();
    }

    public void gc() {
        // After this, list is null, so getCount, getView and setState throw NullPointerException.
        // clearData tolerates that state through its null check.
        if (list != null) list.clear();
        list = null;
        if (imgUtil != null) {
            imgUtil.recycleBitmaps();
        }
        imgUtil = null;
    }

}
