/*
 * Shows message rows with content, time and an optional image. Holder.update binds a MessageInfo:
 * it cuts the content at a ">>>" marker and then drops the image, and it bolds unread messages. It
 * also starts an async image load whose result is posted through the Handler and applied only if
 * the row still shows the same message. Every requested image URL is recorded in urls, so
 * recycleBitmap can pass them all to the loader under this adapter's TAG. onClickItem marks a
 * message read by id and updates the row's text style.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息条目Adapter
 */
public class MessageInfoAdapter extends BaseAdapter {

    private static final String TAG = "MessageInfoAdapter";

    private Context mContext;// 上下文对象

    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();

    private Handler mHandler;// 消息处理器

    /**
     * Keys are the image URLs requested so far, and values are always null. It is never cleared,
     * including on refresh.
     */
    private Map<String, String> urls;
    
    public MessageInfoAdapter(Context context) {
        this.mContext = context;
        // A Handler built without a Looper uses the constructing thread's looper, so load
        // callbacks run on that thread.
        this.mHandler = new Handler();
        urls = new HashMap<String, String>();
    }

    @Override
    public int getCount() {
        return messageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return messageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.messagebrowser_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.update(messageInfos.get(position), convertView);
        return convertView;
    }

    /**
     * 刷新适配器数据列表
     * 
     * @param list
     */
    public void refresh(List<MessageInfo> list) {
        messageInfos.clear();
        // Entries are copied, so later changes to the caller's list are not seen until the next
        // refresh.
        messageInfos.addAll(list);
        notifyDataSetChanged();
    }

    public class Holder {

        private TextView contentText;// 消息内容
        private TextView time;// 消息时间
        private ImageView defaultMsgImg;// 默认消息图片
        /**
         * The message this row last showed; the async callback compares against it to drop stale
         * results.
         */
        public MessageInfo data;

        public Holder(View view) {
            contentText = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
            defaultMsgImg = (ImageView) view.findViewById(R.id.defaultMsgImg);
        }

        public void update(MessageInfo info, View convertView) {

            data = info;// 设置数据对象

            String pic = info.getImgUrl();// 获取消息图片地址
            String content = info.getContent();// 获取消息内容

            // 处理消息内容
            if (content.indexOf(">>>") != -1) {
                content = content.substring(0, content.indexOf(">>>"));
                pic = null;
            }
            contentText.setText(content);
            TextPaint paint = contentText.getPaint();
            // Only "0" counts as unread; any other value is shown as read. A null flag throws.
            if (info.getIsReaded().equals("0")) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }

            time.setText(info.getDatetime());// 设置时间

            // 设置消息图片
            defaultMsgImg.setImageResource(R.drawable.default_160_120);
            if (pic != null && !pic.equals("")) {
                urls.put(pic, null);
                final MessageInfo boundInfo = info;
                AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, pic,
                        new AsyncTaskLoaderImage.BitmapImageCallback() {

                            @Override
                            public void onImageLoaded(final Bitmap bitmap, String url) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // If the recycled row has been bound to another message
                                        // since this load began, the bitmap is dropped so it does
                                        // not show on the wrong row.
                                        if (data != boundInfo) {
                                            return;
                                        }
                                        // A null or recycled bitmap falls back to the placeholder.
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            defaultMsgImg.setImageBitmap(bitmap);
                                        } else {
                                            defaultMsgImg.setImageResource(R.drawable.default_160_120);
                                        }
                                    }
                                });
                            }
                        });
                // Shown at once, with the placeholder, until the load completes.
                defaultMsgImg.setVisibility(View.VISIBLE);// 设置图片可见
            } else {
                defaultMsgImg.setVisibility(View.GONE);// 隐藏图片
            }
        }

        public void onClickItem(String id) {

            // Searches all messages, not only this row's. On the first match, the message is
            // marked read and this holder's text is unbolded and set to that message's full
            // content, which is not cut at the ">>>" marker.
            for (int i = 0; i < messageInfos.size(); i++) {
                // 取点的消息id和本地缓存的消息主键相等
                if (id.equals(messageInfos.get(i).getId())) {
                    messageInfos.get(i).setIsReaded("1");
                    TextPaint paint = contentText.getPaint();
                    paint.setFakeBoldText(false);
                    contentText.setText(messageInfos.get(i).getContent());
                    return;
                }
            }
            // With no match, the bold style is restored from this row's bound message.
            TextPaint paint = contentText.getPaint();
            if (data.getIsReaded().equals("0")) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
        }

    }
    public void recycleBitmap() {
        // Passes every URL requested since construction, including those of messages no longer in
        // the list.
        AsyncTaskLoaderImage.getInstance(mContext).recycleBitmaps(TAG, urls);
    }
}
