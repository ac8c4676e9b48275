/*
 * A title bar whose search button opens DetailToolActivity; setSeachType and setSeachSortId store
 * values that are read only when the button is tapped, so they take effect on the next tap.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

public class IndexTitleBar extends LinearLayout {
	private Context context;
	private View serachBut;
	private String searchSortId = null;
	private String searchType;
	
	public IndexTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IndexTitleBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		serachBut = LayoutInflater.from(context).inflate(R.layout.index_title_bar,
				this,true).findViewById(R.id.searchBut);
		serachBut.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				searchClick();
			}});
	}
	
	/**
	 * 设置跳转搜索的时候传递的类型
	 * @param type
	 */
	public void setSeachType(String type){
		this.searchType = type;
	}
	
	/**
	 * 设置搜索的分类id
	 * @param sortId
	 */
	public void setSeachSortId(String sortId){
		this.searchSortId = sortId;
	}
	
	/**
	 * GONE also gives up the button's layout space.
	 */
	public void setSearchHide(){
		serachBut.setVisibility(GONE);
	}

	private void searchClick() {
		Intent intent = new Intent(context, DetailToolActivity.class);
		// Without a sort id the default style_id is sent; with one, a different style_id plus
		// search_sort_id is sent.
		if(searchSortId == null){
			intent.putExtra("style_id", 71001);  //默认搜索
		}else{
			intent.putExtra("style_id", 100000017);
			intent.putExtra("search_sort_id", searchSortId);
		}
		// searchType is added only when set; otherwise the extra is absent.
		if(searchType != null){
			intent.putExtra("searchType",searchType);
		}
		intent.putExtra("title", context.getString(R.string.search_title)); 
		context.startActivity(intent);
	}
}
