/*
 * Lists shops as rows with title, location, distance, level and a picture, using a view holder
 * stored on each row. In fake mode getView returns a blank row; otherwise it binds a ShopModel
 * through updateHolder. updateHolder formats the distance, toggles the optional fields and starts
 * an image load through AsyncTaskLoaderImage under TAG. Loaded bitmaps come back through a Handler
 * created with the adapter and are applied only to an ImageView that still carries the requested
 * url as its tag. Every requested url is recorded in urls so recycleBitmaps can return them to the
 * loader under the same TAG.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShopModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListAdapter extends BaseAdapter {

	private List<ShopModel> list;
	private LayoutInflater mInflater;
	private Context context;
	private String TAG;
	/**
	 * Keys are every url passed to the loader, with null values. Only recycleBitmaps reads it.
	 */
	private Map<String,String> urls;
	/**
	 * With mode 2 the distance field kText is hidden; any other value shows it. The three-argument
	 * constructor uses 2.
	 */
	private int mode;
	/**
	 * While true, the adapter reports a single blank row and ignores the list. setList turns it
	 * off.
	 */
	private boolean fakeList;
	/**
	 * Created at construction, so posted work runs on the looper of the thread that built the
	 * adapter.
	 */
	private Handler handler=new Handler();

	public boolean isFakeList() {
		return fakeList;
	}

	public void setFakeList(boolean fakeList) {
		this.fakeList = fakeList;
	}

	public ShopListAdapter(Context context,String TAG,List<ShopModel> list){
		this(context,TAG,list,2);
	}

	public void setMode(int mode){
		this.mode=mode;
	}
	
	public ShopListAdapter(Context context,String TAG,List<ShopModel> list,int mode){
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
		this.list=list;
		this.TAG=TAG;
		this.urls=new HashMap<String, String>();
		this.mode=mode;
	}

	@Override
	public int getCount() {
		// One empty row regardless of the list, which may then even be null.
		if(fakeList){
			return 1;
		}
		return list.size();
	}

	@Override
	public ShopModel getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		if(fakeList){
			// A fresh, empty view that is not inflated and carries no holder.
			return new View(context);
		}
		final ShopModel shopModel=list.get(postion);
		final Holder holder;
		// A holder is created only for newly inflated rows, and reused rows carry it as their tag.
		// Any convertView passed in must therefore come from this method.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.shop_list_fragment_item, null);
			holder=new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		updateHolder(holder, shopModel,convertView);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView,Holder holder){
		holder.setNameText((TextView)convertView.findViewById(R.id.name));
		holder.setAddressText((TextView)convertView.findViewById(R.id.address));
		holder.setkText((TextView)convertView.findViewById(R.id.km));
		holder.setOtherText((TextView)convertView.findViewById(R.id.other_text));
		holder.setImageView((ImageView)convertView.findViewById(R.id.img));
		holder.setLevel((TextView)convertView.findViewById(R.id.level_text));
	}

	private void updateHolder(final Holder holder,final ShopModel shopModel,final View convertView){
		String distance=shopModel.getDistance();
		try{
			// Keep two decimal places
			distance=distance.substring(0,distance.indexOf(".")+3);
		}catch(Exception e){
			e.printStackTrace();
		}
		holder.getNameText().setText(shopModel.getTitle());
		holder.getAddressText().setText(shopModel.getLocation());
		if(TextUtils.isEmpty(shopModel.getLocation())){
			holder.getAddressText().setVisibility(View.GONE);
		}else{
			holder.getAddressText().setVisibility(View.VISIBLE);
		}
		holder.getkText().setText(distance+"km");
		final String imgUrl=shopModel.getImage();
		// The tag names the url this image slot currently wants. updateImage finds the view by it
		// when the bitmap arrives.
		holder.getImageView().setTag(imgUrl);
		holder.getOtherText().setText(distance+"km");
		holder.getkText().setVisibility(mode==2?View.GONE:View.VISIBLE);
		// The placeholder and the loaded picture are both set as the background, so the loaded one
		// replaces the placeholder.
		holder.getImageView().setBackgroundResource(R.drawable.default_160_120);
		if(TextUtils.isEmpty(shopModel.getLevel())){
			holder.getLevel().setVisibility(View.GONE);
		}else{
			holder.getLevel().setVisibility(View.VISIBLE);
			holder.getLevel().setText(shopModel.getLevel());
		}
		updateImage(imgUrl,convertView);
	}
	
	private void updateImage(final String imgUrl,final View convertView){
		// Recorded before the load starts, so urls holds each requested url even if its bitmap
		// never arrives.
		urls.put(imgUrl, null);

		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(final Bitmap bitmap, final String path) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (null != bitmap && !bitmap.isRecycled()) {
								// Looks the view up by url instead of holding a reference. If the
								// row was rebound to another shop in the meantime, its tag
								// changed, no view matches, and the late bitmap is dropped.
								ImageView imageViewByTag = (ImageView) convertView
										.findViewWithTag(imgUrl);
								if (null != imageViewByTag) {
									TransitionDrawable td = new TransitionDrawable(
											new Drawable[] {
													new ColorDrawable(
															android.R.color.transparent),
													new BitmapDrawable(context
															.getResources(),
															bitmap) });
									imageViewByTag.setBackgroundDrawable(td);
									// Fades in over 150 ms.
									td.startTransition(150);
								}
							}
						}
					});
			}
		});
	}

	private void clickHolder(final View convertView){
	}

	public List<ShopModel> getList() {
		return list;
	}

	public void setList(List<ShopModel> list) {
		// A real list ends fake mode. This method does not call notifyDataSetChanged.
		this.fakeList=false;
		this.list = list;
	}
	
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	final class Holder{

		private TextView nameText;
		private TextView addressText;
		private TextView kText;
		private TextView otherText;
		private TextView level;
		private ImageView imageView;
		
	
		public TextView getLevel() {
			return level;
		}
		public void setLevel(TextView level) {
			this.level = level;
		}
		public ImageView getImageView() {
			return imageView;
		}
		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}
		public TextView getNameText() {
			return nameText;
		}
		public void setNameText(TextView nameText) {
			this.nameText = nameText;
		}
		public TextView getAddressText() {
			return addressText;
		}
		public void setAddressText(TextView addressText) {
			this.addressText = addressText;
		}
		public TextView getkText() {
			return kText;
		}
		public void setkText(TextView kText) {
			this.kText = kText;
		}
		public TextView getOtherText() {
			return otherText;
		}
		public void setOtherText(TextView otherText) {
			this.otherText = otherText;
		}
	}

}
