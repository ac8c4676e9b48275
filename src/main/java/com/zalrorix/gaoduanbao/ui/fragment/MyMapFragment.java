package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;

/**
 * The map of one place (style 100000002, from an address on the contact page): the MyMapModel
 * under "intentKey" marked at the centre, its name in the pop-up.
 */
public class MyMapFragment extends BaseMapFragment {

	private MyMapModel mapModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same order as BaseDetailFragment: mapModel is read before initViews marks it.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		// mapModel is null when the activity has no "intentKey" extra.
		mapModel = (MyMapModel) getActivity().getIntent().getSerializableExtra("intentKey");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_map_fragment, container, false);
		initViews(view);
		// Runs after initViews(view), so the map views exist when the place is marked.
		initItem(mapModel);
		return view;
	}

	@Override
	protected void initWidgetActions() {
	}
}
