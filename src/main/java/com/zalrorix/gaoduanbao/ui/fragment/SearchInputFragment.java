/*
 * Search input screen: it takes a search type and a category id from the host intent and lists
 * earlier searches from the search history adapter. Tapping a history row or confirming typed text
 * runs SearchUtil.search with that type and id. Typed queries are also saved through SearchDBUtil,
 * and isSearchOK blocks further key-driven searches until the next onStart. The soft keyboard is
 * forced up on resume, and the cancel button first hides it, then finishes the activity.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.db.SearchDBUtil;
import com.zalrorix.gaoduanbao.ui.adapter.SearchHistoryAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;

import java.io.Serializable;

/**
 * 
 * 搜索页面输入页面
 * 
 */
public class SearchInputFragment extends BaseDetailFragment implements
		Raindrop3Consant {
	private EditText input = null;

	private ListView listView = null;

	private String searchType = null;

	private boolean isSearchOK = false;

	/**
	 * 搜索所属分类ID
	 */
	private String searchSortId = null;

	public static final String SEARCH_SORT_ID = "search_sort_id";

	@Override
	protected void initData() {
		super.initData();

		// A non-empty "searchType" string extra wins; otherwise the type comes from "intentKey" in
		// the intent or the arguments.
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(
				"searchType"))) {
			searchType = getActivity().getIntent().getStringExtra("searchType");
		} else {
			searchType = getSearchType();
		}

		searchSortId = getActivity().getIntent().getStringExtra(
				SearchInputFragment.SEARCH_SORT_ID);
	}

	/**
	 * 获取搜索类别
	 * 
	 * @return
	 */
	private String getSearchType() {
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable(
					"intentKey");
		}

		return (String) object;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing the flag lets a new typed search run after returning to this screen, and the
		// fresh adapter reloads history, including a query saved before leaving.
		isSearchOK = false;
		if (listView != null) {
			// 及时更新下搜索记录列表
			SearchHistoryAdapter adapter = new SearchHistoryAdapter(
					getActivity());
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.raindrop3_style_searchinput, null);

		super.initViews(view);

		listView = (ListView) view.findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on onStart having set a SearchHistoryAdapter; history taps are
				// neither saved again nor counted by isSearchOK.
				SearchHistoryAdapter adapter = (SearchHistoryAdapter) listView
						.getAdapter();
				String content = (String) adapter.getItem(position);
				new SearchUtil().search(content, searchType, searchSortId,
						getActivity());
			}
		});

		input = (EditText) view.findViewById(R.id.input);

		input.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the Enter and Search keys trigger a search, and only when the input's IME
				// action is search. Other keys, back and delete among them, are passed on to the system.
				if (input.getImeOptions() != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}

				if (keyCode != KeyEvent.KEYCODE_ENTER
						&& keyCode != KeyEvent.KEYCODE_SEARCH) {

					return false;
				}

				String content = input.getText().toString();

				// Blank or whitespace-only text shows the hint as an error and lets the key pass
				// on.
				if (content == null || content.trim().length() == 0) {
					input.setError(getActivity().getString(
							R.string.style_search_hint));
					return false;
				}

				// After one search has been launched, further Enter or Search presses are ignored
				// until onStart resets the flag.
				if (isSearchOK) {
					return false;
				}

				if (isSearchOK) {
					return false;
				}

				hideKeyboard(input);

				new SearchUtil().search(content, searchType, searchSortId,
						getActivity());

				/**
				 * 保存搜索到数据库中
				 */
				SearchDBUtil.newInstance(getActivity(), "").saveSearchStr(
						content);
				isSearchOK = true;
				// The handled key is still reported as unconsumed, so default handling of the key
				// also runs.
				return false;
			}
		});

		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first cancel press only closes an open keyboard; a press with no keyboard up
				// finishes the activity.
				if (isShowKeyboard(input)) {
					hideKeyboard(input);
				} else {
					getActivity().finish();
				}

			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The window is set to keep the keyboard visible and pan the content, then the keyboard is
		// shown explicitly.
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		showKeyboard();
	}

	private void hideKeyboard(EditText editText) {
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard(getActivity());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideKeyboard(input);
	}

	private void showKeyboard() {
		KeyBoardUtil.showSoftKeyboard(getActivity());
	}

	private boolean isShowKeyboard(EditText editText) {
		// The boolean from KeyBoardUtil is used as whether the keyboard is currently up.
		return KeyBoardUtil.openSoftKeyboard(editText, getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		searchType = null;
	}
}
