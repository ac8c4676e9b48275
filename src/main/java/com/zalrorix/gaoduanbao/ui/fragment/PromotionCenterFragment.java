/*
 * Hosts a three-page pager of promotion sections with a tab row above it; each tab is a text, an
 * image and a clickable box. The adapter is created in initData, then the layout is inflated and
 * wired in initViews, and clicks and swipes are hooked up in initWidgetActions. Tab clicks only
 * move the pager, and the page-change listener then updates both the tab highlight (onSelected)
 * and the title bar's search type (getSearchType). The adapter has to exist before initViews runs,
 * or the pager gets a null adapter.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.adapter.PromotionCenterViewPagerAdapter;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;

/**
 * 类 /功能 ： 宣传中心fragment
 */
public class PromotionCenterFragment extends BaseRaindrop3Fragment {


    //标题栏
    private IndexTitleBar titleBar;
    //viewPager
    private MainViewPager viewPager;

    //个展文字、图片、整体box
    private TextView exhibitionText;
    private ImageView exhibitionImg;
    private LinearLayout exhibitionBox;

    //私家文字、图片、整体box
    private TextView userText;
    private ImageView userImg;
    private LinearLayout userBox;

    //新鲜文字、图片、整体box
    private TextView newsText;
    private ImageView newsImg;
    private LinearLayout newsBox;

    //适配器
    private PromotionCenterViewPagerAdapter adapter;


    @Override
    protected void initData() {
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        adapter = new PromotionCenterViewPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_center_fragment,container,false);

        //标题栏
        titleBar = (IndexTitleBar) view.findViewById(R.id.titleBar);
        // -1 is not a page index, so getSearchType falls through to its default "5". That is the
        // same value as page 0, which matches the initial highlight set below.
        titleBar.setSeachType(getSearchType(-1));

        //viewPager
        viewPager = (MainViewPager) view.findViewById(R.id.index_view_pager);

        //个展文字、图片、整体box
        exhibitionText = (TextView) view.findViewById(R.id.exhibition_text);
        exhibitionImg = (ImageView) view.findViewById(R.id.exhibition_img);
        exhibitionBox = (LinearLayout) view.findViewById(R.id.exhibition_box);

        //私家文字、图片、整体box
        userText = (TextView) view.findViewById(R.id.user_text);
        userImg = (ImageView) view.findViewById(R.id.user_img);
        userBox = (LinearLayout) view.findViewById(R.id.user_box);

        //新鲜文字、图片、整体box
        newsText = (TextView) view.findViewById(R.id.news_text);
        newsImg = (ImageView) view.findViewById(R.id.news_img);
        newsBox = (LinearLayout) view.findViewById(R.id.news_box);

        //适配器
        viewPager.setAdapter(adapter);
        // With only three pages, the farthest page is two away, so a limit of 3 keeps every page
        // alive while switching.
        viewPager.setOffscreenPageLimit(3);
        // The listener fires only on later page changes, so the first tab is highlighted here by
        // hand.
        onSelected(0);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        //Viewpager滑动页面事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelected(position);
                // Keeps the search type in step with the visible page, for example page 1 gives
                // "1".
                titleBar.setSeachType(getSearchType(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //个展
        exhibitionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a page that differs from the current one triggers onPageSelected,
                // which updates the highlight and the search type; clicking the tab that is
                // already shown changes nothing.
                viewPager.setCurrentItem(0);
            }
        });
        //私家
        userBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        //新鲜
        newsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        
    }

    /**
     * 每一页相应选中切换
     *
     * @param position 选中页
     */

    private void onSelected(int position) {
        // setSelected switches the selected state that selector drawables and colours read; the
        // boxes themselves are never marked. Positions other than 0 to 2 leave every tab
        // unchanged.
        if (position == 0) {// 第一页

            exhibitionText.setSelected(true);
            exhibitionImg.setSelected(true);

            userText.setSelected(false);
            userImg.setSelected(false);
            
            newsText.setSelected(false);
            newsImg.setSelected(false);

        } else if (position == 1) {// 第二页
            exhibitionText.setSelected(false);
            exhibitionImg.setSelected(false);

            userText.setSelected(true);
            userImg.setSelected(true);
            
            newsText.setSelected(false);
            newsImg.setSelected(false);

        } else if (position == 2) {// 第三页
            exhibitionText.setSelected(false);
            exhibitionImg.setSelected(false);

            userText.setSelected(false);
            userImg.setSelected(false);
            
            newsText.setSelected(true);
            newsImg.setSelected(true);
        }
    }

    /**
     * 传入选中的页位置，返回动态获取的搜索框字段
     *
     * @param position 选中页
     */
    private String getSearchType(int position) {
        // Maps page to search type: 0 gives "5", 1 gives "1" and 2 gives "4".
        switch (position) {
            case 0:
                //个展
                return "5";
            case 1:
                //私家
                return "1";
            case 2:
                //新鲜
                return "4";
        }
        // Any other position, including the -1 used at setup, gets the same value as page 0.
        return "5";
    }

 }
