/*
 * Hosts one detail fragment, chosen by the int extra "toDetailType", below a top bar titled from
 * "toDetailTitle". Tapping the bar's right image opens DetailToolActivity for search. initViews
 * maps 101, 102 and 103 to the web, happy-detail and discount fragments; any other type, including
 * the default 0, leaves the content area empty. fragment is the state shared with searchClick,
 * which picks the search type from the class of the fragment shown.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.fragment.BaseRaindrop3Fragment;
import com.zalrorix.gaoduanbao.ui.fragment.WorldDiscountFragment;
import com.zalrorix.gaoduanbao.ui.fragment.WorldHappyDetailFragment;
import com.zalrorix.gaoduanbao.ui.fragment.WorldWebFragment;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;

/**
 * 一级fragment详情页查看
 */
public class CommonDetailActivity extends BaseGdbFragmentActivity {

    public static final String TO_DETAIL_TYPE = "toDetailType";
    public static final String TO_DETAIL_TITLE = "toDetailTitle";

    public static final int NO_TYPE = 0;
    public static final int WORLD_WEB_FRAGMENT = 101;
    public static final int WORLD_HAPPY_DETAIL_FRAGMENT = 102;
    public static final int WORLD_DISCOUNT_FRAGMENT = 103;

    private int type;
    private String title;

    private CommonTopBar topBar;

    @Override
    protected void initData() {
        // A missing extra gives 0, the same as NO_TYPE, so no fragment is added.
        type = getIntent().getIntExtra(TO_DETAIL_TYPE, 0);
        // A missing title becomes an empty string, so the top bar always gets a non-null text.
        title = getIntent().getStringExtra(TO_DETAIL_TITLE) != null ? getIntent().getStringExtra(TO_DETAIL_TITLE) : "";
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.common_detail_activity);

        topBar = (CommonTopBar) findViewById(R.id.top_bar_box);
        topBar.setTitleText(title);

        topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (type) {//互不包含
            case WORLD_WEB_FRAGMENT:
                fragment = WorldWebFragment.newInstance();
                break;
            case WORLD_HAPPY_DETAIL_FRAGMENT:
                fragment = WorldHappyDetailFragment.newInstance();
                break;
            case WORLD_DISCOUNT_FRAGMENT:
                fragment = WorldDiscountFragment.newInstance();
                break;
        }

        if (fragment != null) {
            ft.replace(R.id.content_box, fragment);
        }

        // The commit runs even when nothing was replaced; in that case the transaction is empty.
        ft.commit();

    }

    @Override
    protected void initWidgetActions() {
        topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {
            @Override
            public void OnClicked() {
                searchClick();
            }
        });
    }

    private BaseRaindrop3Fragment fragment;

    private void searchClick() {
        String searchType = null;
        Intent intent = new Intent(this, DetailToolActivity.class);
        intent.putExtra("style_id", 100000017);

        if (fragment instanceof WorldWebFragment) {
            // Web gives "8", happy detail "2" and discount "7"; with no fragment, searchType stays
            // null and null is put in the extra.
            searchType = "8";
        } else if (fragment instanceof WorldHappyDetailFragment) {
            searchType = "2";
            // The search sort id is read from this activity's own intent and passed on only when
            // it is present.
            String searchSortId = getIntent().getStringExtra("happy_detail_id_key");
            if (searchSortId != null) {
                intent.putExtra("search_sort_id", searchSortId);
            }
        }
        // This is a separate if, but a fragment is an instance of only one of these classes, so at
        // most one branch sets searchType.
        if (fragment instanceof WorldDiscountFragment) {
            searchType = "7";
        }
        intent.putExtra("searchType", searchType);
        intent.putExtra("title", getString(R.string.search_title));
        startActivity(intent);
    }

}
