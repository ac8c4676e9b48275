/*
 * Fills in the hooks of BaseIndexListFragment for this index: the request mode code "gdzs1.0", the
 * location and hot element request type "1", and a city click that opens DetailActivity titled
 * with the city's name.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;

import com.zalrorix.gaoduanbao.service.model.City;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;

public class HighExhibitionIndexListFragment extends BaseIndexListFragment {

    @Override
    protected String getInitNetModeCode() {
        return "gdzs1.0";
    }

    @Override
    protected void executeClickWithCity(City city) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("style_id", 100000060);
        intent.putExtra("title", city.getName());
        startActivity(intent);
	}

    @Override
    protected String getLocationAndHotElementRequestType() {
        return "1";
    }

}
