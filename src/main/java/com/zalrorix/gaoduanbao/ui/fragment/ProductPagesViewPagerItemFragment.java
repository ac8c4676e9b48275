/*
 * Shows one page of a grid of definition items, taking its slice of a shared DefineListModel by
 * page position. getInstance puts the position and model in the arguments, and initData cuts the
 * slice of up to 12 items. initWidgetActions waits for the first layout so the grid's height is
 * known before building the adapter with a per-row height. Tapping an item opens
 * DetailToolActivity with the item's name and its id as a string.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.DefineListModel;
import com.zalrorix.gaoduanbao.service.model.DefineModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ProductPagesGridViewAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class ProductPagesViewPagerItemFragment extends BaseRaindrop3Fragment {
	private static final String POSTION = "postion";
	private static final String DEFINELISTMODEL = "DefineListModel";
	private GridView gridView;
	private ProductPagesGridViewAdapter adapter;
	private int postion;
	private DefineListModel defineListModel;
	private List<DefineModel> list;

	public static ProductPagesViewPagerItemFragment getInstance(int postion,
			DefineListModel defineListModel) {
		ProductPagesViewPagerItemFragment productPagesViewPagerItemFragment = new ProductPagesViewPagerItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POSTION, postion);
		bundle.putSerializable(DEFINELISTMODEL, defineListModel);
		productPagesViewPagerItemFragment.setArguments(bundle);
		return productPagesViewPagerItemFragment;
	}

	/**
	 * Public, as the fragment manager recreates the page through it; pages are made through
	 * getInstance, which sets the arguments.
	 */
	public ProductPagesViewPagerItemFragment() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing position reads as -1, which the check below treats as no page, leaving
			// list null.
			postion = bundle.getInt(POSTION, -1);
			defineListModel = (DefineListModel) bundle
					.getSerializable(DEFINELISTMODEL);
			if (null != defineListModel && postion > -1
					&& defineListModel.getDefineModelList() != null) {
				List<DefineModel> defineModelList = defineListModel
						.getDefineModelList();
				int size = defineModelList.size();
				// each page shows at most 12 items
				if ((postion + 1) * 12 >= size) {
					list = defineModelList.subList(postion * 12,
							defineModelList.size());
				} else {
					list = defineModelList.subList(postion * 12,
							(postion + 1) * 12);
				}
			}
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_pages_view_pager_fragment, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// getHeight is 0 until layout, so the adapter is built in the first global layout pass and
		// the listener then removes itself so this runs once.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int ViewHeight = gridView.getHeight();
						// Room for four rows: take four gaps of PhoneUtil.dip2px(context, 7) and
						// 20 more off the height, then split by four; e.g. a 1000 px grid with 14
						// px gaps gives (1000 - 56 - 20) / 4 = 231.
						ViewHeight = ViewHeight
								- (PhoneUtil.dip2px(context, 7) * 4) - 20;
						adapter = new ProductPagesGridViewAdapter(context,
								TAG, list, ViewHeight / 4);
						gridView.setAdapter(adapter);
						gridView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped cell's tag must be the DefineModel set by the grid adapter.
				DefineModel model = (DefineModel) arg1.getTag();
				Intent intent = new Intent(context, DetailToolActivity.class);
				intent.putExtra("style_id", 100000042);
				intent.putExtra("title", model.getName());
				// The id goes out as a string under "intentKey", the same extra key the category
				// fragment reads its id from.
				intent.putExtra("intentKey", "" + model.getId());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// adapter is still null if the view goes away before the first layout pass, hence the
		// check.
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
		super.onDestroyView();
	}
}
