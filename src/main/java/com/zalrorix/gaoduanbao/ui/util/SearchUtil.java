/*
 * Starts the search result screen that matches a search type code, passing the query, a localized
 * title and a fixed style_id. It can also finish an activity one second later with a no-result
 * toast. Both search overloads use the same type codes, but they differ in where types 7 and 8 go
 * and in passing a sort id.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

public class SearchUtil {
	private final int BACK_TIME = 1000;// 1s
	private final int BACK_EVENT = 0x0000;
	
	// 按搜索类型跳转到对应的结果页面
	public void search(String searchContent, String searchType, Activity context) {
		Intent intent = new Intent();
		intent.putExtra("intentKey", searchContent);
		intent.putExtra("title", ResourceUtil.getInstance(context).getString("search_result_title"));
		// Type codes are compared as strings. A code not listed here starts nothing, and a null
		// searchType throws NullPointerException on equals.
		if (searchType.equals("4")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000018);
			context.startActivity(intent);
		} else if (searchType.equals("3")) {
			intent.setClass(context, DetailActivity.class);
			intent.putExtra("style_id", 100000021);
			context.startActivity(intent);
		} else if (searchType.equals("1") || searchType.equals("2")|| searchType.equals("6")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000020);
			intent.putExtra("searchType", searchType);
			context.startActivity(intent);
		} else if (searchType.equals("8")) {
			intent.setClass(context, DetailActivity.class);
			intent.putExtra("style_id", 100000053);
			context.startActivity(intent);
		} else if (searchType.equals("7")) {
			intent.setClass(context, DetailActivity.class);
			intent.putExtra("style_id", 100000054);
			context.startActivity(intent);
		} else if (searchType.equals("5")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000055);
			context.startActivity(intent);
		}
	}
	/**
	 * Maps codes the same way as the three-argument overload, except that types 7 and 8 open
	 * DetailToolActivity rather than DetailActivity and search_sort_id is added.
	 */
	public void search(String searchContent, String searchType,
			String searchSortId, Activity context) {
		Intent intent = new Intent();
		intent.putExtra("intentKey", searchContent);
		intent.putExtra("title", ResourceUtil.getInstance(context).getString("search_result_title"));
		if (searchType.equals("4")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000018);
			context.startActivity(intent);
		} else if (searchType.equals("3")) {
			intent.setClass(context, DetailActivity.class);
			intent.putExtra("style_id", 100000021);
			context.startActivity(intent);
		} else if (searchType.equals("1") || searchType.equals("2")|| searchType.equals("6")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000020);
			intent.putExtra("searchType", searchType);
			// For types 1, 2 and 6 the sort id is added only when it is non-null, while type 5
			// below always puts it, even as null.
			if (searchSortId != null) {
				intent.putExtra("search_sort_id", searchSortId);
			}
			context.startActivity(intent);
		} else if (searchType.equals("8")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000053);
			context.startActivity(intent);
		} else if (searchType.equals("7")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000054);
			context.startActivity(intent);
		} else if (searchType.equals("5")) {
			intent.setClass(context, DetailToolActivity.class);
			intent.putExtra("style_id", 100000055);
			intent.putExtra("search_sort_id", searchSortId);
			context.startActivity(intent);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler backHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BACK_EVENT:
				if (null != msg.obj) {
					Activity act = (Activity)msg.obj;
					act.finish();
					Toast.makeText(act, R.string.no_result_warn, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Waits BACK_TIME, 1000 ms. The activity travels in msg.obj, so a null activity makes the
	 * handler skip both the finish and the toast.
	 */
	public void backHandler(Activity activity){
		Message msg = new Message();
		msg.what = BACK_EVENT;
		msg.obj = activity;
		backHandler.sendMessageDelayed(msg, BACK_TIME);
	}
}
