/*
 * A list row showing one city's name: the constructor inflates city_item into itself and keeps its
 * text view, and updateView casts the bound object to City and displays it.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.City;

public class NormalCityElement extends LinearLayout implements ListElement{

	private TextView cityName;
	
	private Context context;
	
	/**
	 * Public and reset on each updateView, so code holding this view can read which City it shows.
	 */
	public City city;
	
	public NormalCityElement(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	@Override
	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		cityName = (TextView)(inflater.inflate(R.layout.city_item, this).findViewById(R.id.city_name));
	}

	@Override
	public void updateView(Object object, String TAG) {
		city = (City)object;
		cityName.setText(city.getName());
	}

}
