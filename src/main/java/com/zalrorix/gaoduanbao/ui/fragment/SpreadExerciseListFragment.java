/*
 * Lists promotional activities on top of BaseSingleListFragment, setting the title, reporting
 * "1.9" as its net mode, and opening a detail screen chosen by the clicked item's type.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

/**
 * 描述：推广活动列表
 * 
 * 
 */
public class SpreadExerciseListFragment extends BaseSingleListFragment {

	@Override
	protected void setUpTopBar() {
		topBar.setTitleText(getString(R.string.spread_exercise));
	}

	@Override
	protected void listItemClicked(int position) {

		// The position is shifted by the header count, because the list's headers come before the
		// adapter's rows.
		ExhibitionModel model = adapter.getItem(position
				- pullToRefreshListView.getHeaderViewsCount());

		NewsModel news = new NewsModel();
		news.setId(model.getId());
		news.setUrl(model.getUrl());
		Intent intent;
		// Type 3 passes the bare URL string and returns early; type 1 and every other type receive
		// a NewsModel that holds only the id and the URL.
		if (model.getType() == 1) {
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("style_id", 100000011);
			intent.putExtra("title",
					resourceUtil.getString("special_title"));

		} else if (model.getType() == 3) {
			// 链接类型直接传地址
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title",
					resourceUtil.getString("link_title"));
			intent.putExtra("intentKey", news.getUrl());
			startActivity(intent);
			return;
		} else {
			intent = new Intent(getActivity(), DetailShareActivity.class);
			intent.putExtra("style_id", 21001);

		}
		intent.putExtra("intentKey", news);
		startActivity(intent);
	}

	@Override
	protected String getNetMode() {
		return "1.9";
	}

}
