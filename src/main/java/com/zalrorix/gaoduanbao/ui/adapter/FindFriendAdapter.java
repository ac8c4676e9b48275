/*
 * Adapter for the find-friends list. Each row's ViewHolder binds a FriendModel: name, VIP tag, a
 * rounded avatar loaded asynchronously, and a follow or unfollow button. A tap on the button
 * reports mode and user id to the AttentionListener, and a tap on the avatar or name opens
 * FriendPageActivity. The avatar URL is stored as the icon's tag so late image results for a
 * recycled row are ignored. URLs that load are recorded in urlMap, and recycleBitmaps hands that
 * map to the loader.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.ui.activity.FriendPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现朋友适配器
 */
public class FindFriendAdapter extends BaseMenhuAdapter implements BaseMenhuApiConstant {

	public interface AttentionListener {
		void attention(int mode, String userId);
	}

	private List<FriendModel> list = new ArrayList<FriendModel>();
	private String TAG;
	/**
	 * Holds the avatar URLs whose bitmaps were actually shown, each mapped to true, for
	 * recycleBooleanBitmaps.
	 */
	private Map<String, Boolean> urlMap;
	private AttentionListener attentionListener;

	public FindFriendAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;
		this.urlMap = new HashMap<String, Boolean>();
	}

	public void refresh(List<FriendModel> friends) {
		list.clear();
		list.addAll(friends);
		this.notifyDataSetChanged();
	}

	public void addData(List<FriendModel> friends) {
		list.addAll(friends);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public FriendModel getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating without a parent means the item layout's root layout parameters are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item_element, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.update(list.get(position));
		return convertView;
	}

	/**
	 * It is an inner class, not a static one, so each holder reaches the adapter's context, TAG,
	 * mHandler, urlMap and listener.
	 */
	public class ViewHolder {
		public FriendModel model;
		private ImageView icon;
		private TextView name;
		private TextView vip;
		private TextView attention;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.avatar_img);
			name = (TextView) convertView.findViewById(R.id.friend_name_text);
			vip = (TextView) convertView.findViewById(R.id.friend_vip_text);
			attention = (TextView) convertView.findViewById(R.id.friend_attention_text);
		}

		public void update(FriendModel friendModel) {
			// The model is saved on the holder so the click listeners set below read the row's
			// current friend at tap time.
			this.model = friendModel;
			name.setText(model.getName());
			if (model.isVip()) {
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}

			// The default head icon goes in before loading, so a recycled row never briefly shows
			// the previous friend's avatar.
			icon.setImageResource(R.drawable.default_friend_head_icon);
			// The tag records which URL this row currently wants. The callbacks compare against it
			// and drop results for URLs the row no longer shows.
			icon.setTag(model.getIcon());
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
				@Override
				public void onImageLoaded(final Bitmap bitmap, final String url) {
					// A null bitmap resets the icon through the handler too, only while the row
					// still wants that URL.
					if (null != bitmap) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (url.equals(icon.getTag().toString())) {
									// Only bitmaps that were applied are recorded, so
									// recycleBitmaps covers only avatars that went on screen.
									urlMap.put(model.getIcon(), true);
									// Passing -1 for both the width and height arguments of
									// toRoundCorner rounds the loaded bitmap for the avatar.
									icon.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1, -1));
								}
							}
						});

					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (url.equals(icon.getTag().toString())) {
									icon.setImageResource(R.drawable.default_friend_head_icon);
								}
							}
						});
					}
				}
			});

			// Following friends get the cancel button and text. All others get the follow button.
			if (model.isFollow()) {
				attention.setBackgroundResource(R.drawable.cancel_attention_btn);
				attention.setText(context.getString(R.string.cricle_cancel_attention_friend_text));
			} else {
				attention.setBackgroundResource(R.drawable.attention_btn);
				attention.setText(context.getString(R.string.cricle_attention_friend_text));
			}

			attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 4:取消关注， 3:关注
					int mode = model.isFollow() ? 4 : 3;
					// With no listener set, a tap does nothing. The caller does the actual follow
					// request and any refresh.
					if (null != attentionListener) {
						attentionListener.attention(mode, model.getId() + "");
					}
				}
			});

			// The avatar and the name open the same profile page with the same extras: the id as a
			// string, the name and the follow state.
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendPageActivity.class);
					intent.putExtra("userId", model.getId() + "");
					intent.putExtra("userName", model.getName());
					intent.putExtra("isFollow", model.isFollow());
					context.startActivity(intent);

				}
			});

			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendPageActivity.class);
					intent.putExtra("userId", model.getId() + "");
					intent.putExtra("userName", model.getName());
					intent.putExtra("isFollow", model.isFollow());
					context.startActivity(intent);
				}
			});

		}

	}

	/**
	 * Field initializers run before the constructor body, so the Handler binds to the constructing
	 * thread's Looper. Image callbacks post to it to update views there.
	 */
	private Handler mHandler = new Handler();

	public void setAttentionListener(AttentionListener attentionListener) {
		this.attentionListener = attentionListener;
	}

	public void recycleBitmaps() {
		// Passes only the URLs in urlMap, that is, the avatars that were applied, under this
		// adapter's TAG.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

}
