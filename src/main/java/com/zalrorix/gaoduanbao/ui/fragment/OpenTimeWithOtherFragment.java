/*
 * Shows the MoreInfoModel list handed over in the host activity's intent, or an empty state when
 * there is nothing to show. initData reads the list, initViews inflates the layout and sets the
 * title, and initWidgetActions then chooses between the list and the empty view, so it needs both
 * earlier steps to have run.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MoreInfoModel;
import com.zalrorix.gaoduanbao.ui.adapter.OpenTimeAndOtherAdapter;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;

public class OpenTimeWithOtherFragment extends BaseRaindrop3Fragment {
	public static final String MODELS = "models";
	private ArrayList<MoreInfoModel> models;
	private ListView list;
	private ErrorEmptyView errorView;

	@Override
	protected void initData() {
		// The cast is unchecked. If the extra is missing, models stays null and the empty branch
		// is used.
		this.models = (ArrayList<MoreInfoModel>) getActivity().getIntent()
				.getSerializableExtra(MODELS);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.open_time_and_other_fragment, null);
		CommonTopBar topBar = (CommonTopBar) v.findViewById(R.id.topbar);
		topBar.setTitleText(getString(R.string.open_time_and_other));
		list = (ListView) v.findViewById(R.id.lv_moreinfo);

		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		return v;
	}

	@Override
	protected void initWidgetActions() {
		// A null list and an empty list are handled the same way: the Empty state is shown and the
		// ListView is hidden.
		if (models != null && models.size() > 0) {
			OpenTimeAndOtherAdapter adapter = new OpenTimeAndOtherAdapter(
					context, models);
			list.setAdapter(adapter);
			errorView.hide();
		} else {
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			list.setVisibility(View.GONE);
		}
	}
}
