/*
 * Shows a group of cities as a three-column grid of tappable labels, each opening the detail page.
 * updateView takes a City whose getList() supplies the entries, plus a request type string;
 * initAttrsView then rebuilds the grid. Each label's listener reads the City from the tapped
 * view's tag and the stored request type to choose the intent extras.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.City;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;

import java.util.List;

public class HotCityListElement extends LinearLayout implements ListElement {
	
	private Context context;
	private LinearLayout attrContentBox;
	/**
	 * Set on each bind and read only when a label is tapped.
	 */
	private String requestType;
	
	/**
	 * City from the last updateView; its child list fills the grid.
	 */
	public City city;

	public HotCityListElement(Context context) {
		super(context);
		this.context = context;
		this.initView(context);
	}
	
	@Override
	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.hot_city_item, this, true);
		attrContentBox = (LinearLayout) view.findViewById(R.id.content_box);
	}

	@Override
	public void updateView(Object object, String other) {
		// object must be a City. If its child list is null, initAttrsView does nothing and the
		// previous grid stays in place.
		city = (City) object;
		requestType = other;
		initAttrsView(city.getList());
	}
	
	private void initAttrsView(List<City> conditionList) {
		if (conditionList != null) {
			// Cleared first because rows are reused; without it each rebind would append another
			// grid.
			attrContentBox.removeAllViews();
			// 5 dp in pixels, e.g. 10 px at density 2.0. The outer columns get it only on their
			// inner side and the middle column on both sides, so each gap between columns is twice
			// the margin and the outer edges have none.
			int margin = (int) (5 * PhoneUtil.getDisplayDensity(context));
			
			LinearLayout verticalBox = new LinearLayout(context);
			LinearLayout.LayoutParams verticalBoxParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalBoxParams.setMargins(0, 0, 0, (int)(7 * PhoneUtil.getDisplayDensity(context)));
			verticalBox.setOrientation(LinearLayout.HORIZONTAL);
			verticalBox.setLayoutParams(verticalBoxParams);
			
			LinearLayout verticalContentBox1 = new LinearLayout(context);
			// Width 0 with weight 1 in each of the three columns splits the row's width equally,
			// whatever the label text.
			LinearLayout.LayoutParams verticalContentBoxpParams1 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams1.weight =1;
			verticalContentBoxpParams1.setMargins(0, 0, margin, 0);
			verticalContentBox1.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox1.setLayoutParams(verticalContentBoxpParams1);
			
			LinearLayout verticalContentBox2 = new LinearLayout(context);
			LinearLayout.LayoutParams verticalContentBoxpParams2 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams2.weight =1;
			verticalContentBoxpParams2.setMargins(margin, 0, margin, 0);
			verticalContentBox2.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox2.setLayoutParams(verticalContentBoxpParams2);
			
			LinearLayout verticalContentBox3 = new LinearLayout(context);
			LinearLayout.LayoutParams verticalContentBoxpParams3 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			verticalContentBoxpParams3.weight =1;
			verticalContentBoxpParams3.setMargins(margin, 0, 0, 0);
			verticalContentBox3.setOrientation(LinearLayout.VERTICAL);
			verticalContentBox3.setLayoutParams(verticalContentBoxpParams3);
			
			int lenth = conditionList.size();
			for (int k = 0; k < lenth; k++) {
				final City conditionModel = conditionList.get(k);
				String attrContent = conditionList.get(k).getName();
				TextView attrText = new TextView(context);
				attrText.setText(attrContent);
				attrText.setBackgroundResource(R.drawable.custom_button_bg);
				attrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				// Ids are the list positions 0 to n−1, unique only within this grid.
				attrText.setId(k);
				attrText.setTag(conditionModel);
				attrText.setTextColor(context.getResources().getColor(R.color.hot_city_text_color));
				attrText.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = (int)(10 * PhoneUtil.getDisplayDensity(context));
				// Round-robin by column: for 7 cities, indices 0, 3 and 6 go to column 1, 1 and 4
				// to column 2, 2 and 5 to column 3, so the grid reads left to right, row by row.
				if (k % 3 == 0) {
					verticalContentBox1.addView(attrText, params);
				} else if (k % 3 == 1) {
					verticalContentBox2.addView(attrText, params);
				} else if (k % 3 == 2) {
					verticalContentBox3.addView(attrText, params);
				}
				attrText.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Only "", "1" and "2" start an activity; any other value, null included,
						// makes the tap do nothing.
						City conditionModel = (City) v.getTag();
						// the request type picks the detail page style
						if("".equals(requestType)){
							// Only this branch passes the city id, converted to text.
							Intent intent = new Intent(HotCityListElement.this.context, DetailActivity.class);
				        	intent.putExtra("style_id", 40001);
				        	intent.putExtra("title", conditionModel.getName());
				        	intent.putExtra("id", conditionModel.getId()+"");
				        	HotCityListElement.this.context.startActivity(intent);
						}else if("1".equals(requestType)){
							Intent intent = new Intent(HotCityListElement.this.context, DetailActivity.class);
				        	intent.putExtra("style_id", 100000060);
				        	intent.putExtra("title", conditionModel.getName());
				        	HotCityListElement.this.context.startActivity(intent);
						}else if("2".equals(requestType)){
							Intent intent = new Intent(HotCityListElement.this.context, DetailActivity.class);
				        	intent.putExtra("style_id", 100000059);
				        	intent.putExtra("title", conditionModel.getName());
				        	HotCityListElement.this.context.startActivity(intent);
						}
						
						
					};
				});
			}
			// Columns are attached after being filled; an empty list still yields three empty
			// columns.
			verticalBox.addView(verticalContentBox1);
			verticalBox.addView(verticalContentBox2);
			verticalBox.addView(verticalContentBox3);
			attrContentBox.addView(verticalBox);
		}
	}
	
}
