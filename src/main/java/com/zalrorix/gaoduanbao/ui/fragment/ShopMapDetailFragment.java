/*
 * Lists route plans in an expandable list and returns the plan the user picks to the calling
 * activity. initData reads the plans from the intent or from fragment arguments, falls back to an
 * empty list, and builds the adapter; initViews wires the adapter callback, which puts the index
 * under "showMap", sets the result and finishes. The first group starts expanded, and the expand
 * listener collapses every other group, so one group stays open.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShopMapModel;
import com.zalrorix.gaoduanbao.ui.adapter.ShopMapDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家线路详细显示
 */
public class ShopMapDetailFragment extends BaseFragment {
	
    public static final String SHOW_MAP = "showMap";
	/**
	 * Same value as Activity.RESULT_OK, -1.
	 */
	public static final int RESULT_OK = -1;
    private ExpandableListView listView;
    private List<ShopMapModel> list;
    private ShopMapDetailAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }
    
    /**
     * 初始化数据
     */
    protected void initData() {
    	Serializable serializable = getActivity().getIntent().getSerializableExtra("intentKey");
		if (serializable == null && getArguments() != null) {
			serializable = getArguments().getSerializable("intentKey");
		}
		// Unchecked cast; a null extra falls back to an empty list below.
		list = (List<ShopMapModel>) serializable;
		if (list == null) {
			list = new ArrayList<ShopMapModel>();
		}
		adapter = new ShopMapDetailAdapter(getActivity().getApplicationContext(), list);
    }
    
    @Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_map_detail_fragment,
				container, false);
		// 列表显示
		listView = (ExpandableListView) view.findViewById(resourceUtil.getViewId("ex_list"));
		listView.setGroupIndicator(null);
		adapter.setShowMapListener(new ShopMapDetailAdapter.ShowMapListener() {
			@Override
			public void shopMap(int position) {
				Intent intent = new Intent();
                intent.putExtra(SHOW_MAP, position);
				getActivity().setResult(RESULT_OK, intent);
				getActivity().finish();
			}
		});
		listView.setAdapter(adapter);
		// expandGroup(0) would fail on an empty list, hence the guard.
		if (!list.isEmpty()) {
			listView.expandGroup(0);
		}
		return view;
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						listView.collapseGroup(i);
					}
				}
			}
		});
	}

}
