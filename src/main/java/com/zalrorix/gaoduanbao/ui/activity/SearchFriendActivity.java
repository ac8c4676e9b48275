/*
 * Takes a search keyword, trims it, and either shows a toast when it is empty or opens
 * SearchResultActivity with the keyword under the SEARCH extra. The back button and the system
 * back key both close the screen with the same slide-out animation.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.gaoduanbao.R;

/**
 * 好友搜索页面
 */
public class SearchFriendActivity extends BaseFragmentActivity {
    /** 搜索关键字 */
    public static final String SEARCH = "search";

    /** 返回按钮 */
    private View backBtn;
    /** 搜索按钮 */
    private View searchBtn;

    /** 搜索输入框 */
    private EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.search_friend_activity);
        backBtn = findViewById(R.id.menu_back_btn);
        searchBtn = findViewById(R.id.search_friend_btn);
        inputEdit = (EditText) findViewById(R.id.search_input_edit);
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and never opens a
                // search.
                String input = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(SearchFriendActivity.this, getString(R.string.cricle_search_comment_weibo_can_not_null), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SearchFriendActivity.this, SearchResultActivity.class);
                    // SearchResultActivity reads this same SEARCH key in its initData, so the two
                    // must match.
                    intent.putExtra(SEARCH, input);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Overrides the default transition with the press_on_in and push_down_out animations, the
        // same pair that finish uses.
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

}
