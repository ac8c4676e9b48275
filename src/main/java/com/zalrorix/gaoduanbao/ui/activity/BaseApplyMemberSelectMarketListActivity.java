/*
 * Shared base for the picker screens. It reads a serialized list from the "models" extra, shows it
 * with a title taken from getTitleResId, and hands each tapped item to excuteNextActionWithModel.
 * initData must run before initViews, because the adapter is filled from that list. curString is
 * left for subclasses to hold the chosen item's name.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.adapter.ApplyMemberSelectShopAdapter;

import java.util.ArrayList;

public abstract class BaseApplyMemberSelectMarketListActivity<V extends ApplyMemberSelectShopAdapter.ApplyMemberSelectable> extends BaseGdbFragmentActivity {
	public static final String MODELS = "models";
	private ListView listView;
	private ArrayList<V> list;
	protected String curString;
	
	@Override
	protected void initData() {
		// Unchecked cast: the sender must store an ArrayList whose items are of the subclass's V
		// type under MODELS.
		list = (ArrayList<V>) getIntent().getSerializableExtra(MODELS);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.select_market_one_list);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getTitleResId());
		listView = (ListView)findViewById(R.id.lv_select_market_one);
		ApplyMemberSelectShopAdapter<V> adapter = new ApplyMemberSelectShopAdapter<V>(this);
		listView.setAdapter(adapter);
		adapter.addData(list);
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count turns the list position into a data index; with no
				// headers the position is used as it is.
				V m = list.get(position - listView.getHeaderViewsCount());
				excuteNextActionWithModel(m);
			}
		});
		
		findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected abstract int getTitleResId();
	protected abstract void excuteNextActionWithModel(V m);

}
