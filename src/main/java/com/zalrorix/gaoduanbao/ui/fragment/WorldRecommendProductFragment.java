/*
 * Fills one page of a recommended-goods strip: given the whole goods list and a page index, it
 * shows items index*3 to index*3+2 in three fixed slots. newInstance stores the list and index as
 * fragment arguments, onCreate reads them back, initData takes the list size and initWidgetActions
 * binds each slot whose item exists. A bound slot shows name, price and struck-through old price,
 * loads its image asynchronously and opens DetailShareActivity with the item on tap. URLs whose
 * bitmaps were shown are collected so onDestroyView can pass them to the image loader's
 * recycleBooleanBitmaps.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 每屏显示三个推荐商品
 */
public class WorldRecommendProductFragment extends BaseRaindrop3Fragment{
	
	public static final String INTENT = "intent";
	private View view1,view2,view3;
	private ArrayList<GoodsModel> list;
	/**
	 * Keys are image URLs whose bitmap was put on screen; they are passed with TAG to
	 * recycleBooleanBitmaps when the view is destroyed.
	 */
	private Map<String,Boolean> urlMap;
	private int index,size;
	/**
	 * The no-argument constructor binds it to the looper of the thread that builds the fragment,
	 * so posted bitmaps are set on that thread.
	 */
	private Handler mHandler = new Handler();
	
	public static WorldRecommendProductFragment newInstance(ArrayList<GoodsModel> list, int index) {
		WorldRecommendProductFragment f = new WorldRecommendProductFragment();
		Bundle args = new Bundle();
		// The list is stored as a Serializable, so its GoodsModel items must be serializable for
		// the arguments to be saved.
		args.putSerializable(INTENT, list);
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlMap = new HashMap<String, Boolean>();
		index = getArguments().getInt("index");
		list = (ArrayList<GoodsModel>) getArguments().getSerializable(INTENT);
	}
	
	@Override
	protected void initData() {
		// size bounds the slot loop; it needs list to have been read in onCreate first.
		size = list.size();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world_recommend_product_fragment, container,false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		view1 = view.findViewById(R.id.view1);
		view2 = view.findViewById(R.id.view2);
		view3 = view.findViewById(R.id.view3);
	}

	@Override
	protected void initWidgetActions() {
		// Walks the three positions of this page. Example: 7 items and index 2 give i = 6, 7, 8;
		// only 6 is below size, so view1 shows item 6 and view2 and view3 stay unbound.
		for(int i=index*3+0;i<(index+1)*3;i++){
			// i%3 picks the slot: 0 goes to view1, 1 to view2 and 2 to view3.
			if(i%3 == 0){
				if(size>i){
					GoodsModel worldProductModel = list.get(i);
					setWorldProductData(worldProductModel, view1);
				}
			}else if(i%3 == 1){
				if(size>i){
					GoodsModel worldProductModel = list.get(i);
					setWorldProductData(worldProductModel, view2);
				}
			}else if(i%3 == 2){
				if(size>i){
					GoodsModel worldProductModel = list.get(i);
					setWorldProductData(worldProductModel, view3);
				}
			}
		}
	}
	
	private void setWorldProductData(GoodsModel worldProductModel,View view){
		// A slot becomes visible only when bound, so a slot with no item keeps the visibility set
		// in its layout.
		view.setVisibility(View.VISIBLE);
		// The tag carries the item for the click listener below.
		view.setTag(worldProductModel);
		TextView title = (TextView) view.findViewById(R.id.recommend_title);
		final ImageView img = (ImageView) view.findViewById(R.id.recommend_img);
		TextView price = (TextView) view.findViewById(R.id.recommend_price);
		TextView discount = (TextView) view.findViewById(R.id.recommend_discount);
		discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		title.setText(worldProductModel.getName());
		price.setText("￥"+worldProductModel.getPrice());
		discount.setText("￥"+worldProductModel.getOldPrice());
		
		final String imgUrl = worldProductModel.getImage();
		// The placeholder stays until a bitmap arrives and is set again if the load returns null.
		img.setImageResource(R.drawable.default_80x60);
		// The URL tag lets the callback tell whether this ImageView still wants this image.
		img.setTag(imgUrl);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Drops a bitmap whose URL no longer matches the view's current tag.
							if (url.equals(img.getTag().toString())) {
								// Only bitmaps actually displayed are recorded, so only those are
								// handed back on destroy.
								urlMap.put(imgUrl, true);
								img.setImageBitmap(bitmap);
							}
						}
					});
				}else{
					img.setImageResource(R.drawable.default_80x60);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item from the view's tag rather than from the method argument.
				GoodsModel worldProductModel = (GoodsModel) v.getTag();
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", 31001);
				intent.putExtra("intentKey", worldProductModel);
				getActivity().startActivity(intent);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
