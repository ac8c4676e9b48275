/*
 * Opens a detail screen for a tapped recommendation. It copies the item's id, title and URL into a
 * NewsModel and picks the screen and its extras by the item's type.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

/**
 * 更多精彩推荐
 * */
public class MoreDetailsListFragment extends BaseSingleListFragment {


	@Override
	protected void setUpTopBar() {
		topBar.setTitleText(getString(R.string.more_details));

	}


	@Override
	protected void listItemClicked(int position) {
		// List positions count header rows, so the header count is subtracted to get the adapter
		// index; for example, position 3 with one header is item 2.
		ExhibitionModel model = adapter
				.getItem(position
						- pullToRefreshListView.getHeaderViewsCount());
		Intent intent = null;
		NewsModel news = new NewsModel();
		news.setId(model.getId());
		news.setTitle(model.getTitle());
		news.setUrl(model.getUrl());
		
		if (model.getType()==1) {
			intent = new Intent(getActivity(),DetailToolActivity.class);
			intent.putExtra("style_id", 100000011);
			intent.putExtra("title", resourceUtil.getString("special_title"));
		} else if (model.getType()==3) {
			
			 intent = new Intent(getActivity(),DetailToolActivity.class);
			 intent.putExtra("style_id", 100000003);
			 intent.putExtra("title", resourceUtil.getString("link_title"));
			 intent.putExtra("intentKey", news.getUrl());
			 startActivity(intent);
			// Type 3 returns early, so only the URL is sent under intentKey, not the NewsModel.
			return;
		}else {
			
            intent = new Intent(getActivity(), DetailShareActivity.class);
            intent.putExtra("style_id", 21001);
		}
		
		intent.putExtra("intentKey",news);
		startActivity(intent);
	}

	@Override
	protected String getNetMode() {
		return "1.9";
	}

}
