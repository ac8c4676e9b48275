/*
 * Shows the saved favourites of one type as a list of titles and opens a detail screen for a
 * tapped entry. getInstance puts the type into the fragment arguments, and initData reads it back.
 * Each onResume calls setUpdata, which asks FavorServiceHelper for that type's JSON strings,
 * parses them with Gson into fModels and builds the adapter from their texts. The click handler
 * looks up fModels by list position, so fModels and the adapter's titles must stay in the same
 * order.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.model.FavorModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectSingleFragment extends BaseRaindrop3Fragment {
	
	private ErrorEmptyView emptyView;
	private ListView list;
	/**
	 * Argument key written by getInstance and read by initData.
	 */
	public static final String TYPE_KEY = "type_key";
	private FavorServiceHelper helper;
	private ArrayAdapter<String> adapter;
	private int type;
	/**
	 * Filled in the same loop as the adapter's titles, so a list position indexes both; rebuilt on
	 * every resume.
	 */
	private List<FavorModel> fModels;
	
	/**
	 * Passing the type through setArguments keeps it when Android recreates the fragment, which a
	 * constructor argument would not.
	 */
	public static CollectSingleFragment getInstance(int type){
		CollectSingleFragment fragment = new CollectSingleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected void initData() {
		helper = new FavorServiceHelper(context);
		type = getArguments().getInt(TYPE_KEY);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_favor_layout, null);
		list = (ListView) v.findViewById(R.id.listView);
		emptyView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		return v;
	}

	@Override
	protected void initWidgetActions() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position maps straight into fModels because setUpdata adds each model and its
				// title together.
				FavorModel m = fModels.get(position);
				String modelId = m.getId();
				Log.d(TAG, "id = "+modelId);
				// The tapped entry's own type chooses the target, not the fragment's type field,
				// which this local shadows.
				int type = m.getType();
				// A type outside 0 to 5 matches no case, so the tap starts nothing.
				switch (type) {
				case 0://// 企业
					Intent intent = new Intent(context, DetailShareActivity.class);
					intent.putExtra("style_id", 41001);
					intent.putExtra("type", "5");
					// The stored id is a string and is parsed to a long for the branches that pass
					// a plain id.
					intent.putExtra("id", Long.parseLong(modelId));
					intent.putExtra("collectType", 0);
					startActivity(intent);
					break;
				case 1://// 名片
					Intent vipIntent = new Intent(context, DetailShareActivity.class);
					vipIntent.putExtra("style_id", 41001);
					vipIntent.putExtra("type", "1");
					vipIntent.putExtra("id", Long.parseLong(modelId));
					vipIntent.putExtra("collectType", 1);
					startActivity(vipIntent);
					break;
				case 2://// 资讯
					NewsModel news = new NewsModel();
					news.setId(modelId);
					news.setUrl(m.getUrl());
					Intent hnIntent = new Intent(getActivity(), DetailShareActivity.class);
					hnIntent.putExtra("style_id", 21001);
					// The news branch passes a model under "intentKey", the key
					// CommentListFragment.getModel reads, rather than id and type extras.
					hnIntent.putExtra("intentKey", news);
					startActivity(hnIntent);
					break;
					
				case 3://// 车盟
					Intent cmIntent = new Intent(context, DetailShareActivity.class);
					cmIntent.putExtra("style_id", 41001);
					cmIntent.putExtra("type", "2");
					cmIntent.putExtra("id", Long.parseLong(modelId));
					cmIntent.putExtra("collectType", 3);
					startActivity(cmIntent);
					break;
					
				case 4://// MV   /*多媒体详情*/
					Intent mvIntent = new Intent(context, DetailShareActivity.class);
					mvIntent.putExtra("style_id", 41001);
					mvIntent.putExtra("type", "6");
					mvIntent.putExtra("id", Long.parseLong(modelId));
					mvIntent.putExtra("collectType", 4);
					
					startActivity(mvIntent);
					break;
					
				case 5://// 产品
					Intent productIntent = new Intent(getActivity(), DetailShareActivity.class);
					productIntent.putExtra("style_id", 31001);
					GoodsModel gm = new GoodsModel();
					gm.setId(modelId);
					gm.setName(m.getText());
					// Like the news branch, this one sends a model carrying only id and name
					// instead of a numeric id.
					productIntent.putExtra("intentKey", gm);
					startActivity(productIntent);
					break;
				}
			}
			
		});
	}
	
	/**
	 * Rebuilds everything from the helper on each call: three stored strings give three models and
	 * three titles, and zero strings show the empty view.
	 */
	private void setUpdata() {
		List<String> items = helper.getFavor(type);    
		fModels = new ArrayList<FavorModel>();
		List<String> names = new ArrayList<String>();
		Gson gson = new Gson();
		for (int i = 0; i < items.size(); i++) {
			FavorModel fm = gson.fromJson(items.get(i), FavorModel.class);
			fModels.add(fm);
			names.add(fm.getText());
		}
		if (names!=null && names.size()>0) {
			emptyView.hide();
			adapter = new  ArrayAdapter<String>(context, R.layout.my_favor_list_fragment_item,
					R.id.tv_collect_title, names);
			list.setAdapter(adapter);
		}else{
			emptyView.updateView(ErrorEmptyView.MyType.Empty);
			emptyView.show();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on resume makes favourites changed on another screen appear when the user
		// comes back.
		setUpdata();
	}
}
