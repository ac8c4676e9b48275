/*
 * Key strings for news items, their categories and channels, and paging. This interface extends
 * nothing, so page_flag and count are declared here on their own.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface NewsInterfaceConstant {

	public static final String INFO = "info"; // info

	public static final String ID = "id"; // id

	public static final String TITLE = "title"; // title

	public static final String IMAGE = "image"; // image

	public static final String CATEGORY = "category"; // category

	public static final String TYPE = "type"; // type

	/**
	 * CATEGORYID is category_id, which is a different key from CATEGORY, whose string is category.
	 */
	public static final String CATEGORYID = "category_id"; // category_id

	public static final String CHANNEL_ID = "channel_id"; // channel_id

	public static final String URL = "url"; // url

	public static final String TOP_NEWS = "top_news"; // top_news

	public static final String NEWS = "news"; // news

	public static final String NEWS_LIST = "news_list"; // news_list

	public static final String CATEGORY_LIST = "category_list"; // category_list

	/**
	 * These strings are the same as those in BaseRaindrop3ApiConstant, but the constants are
	 * separate declarations.
	 */
	public static final String PAGE_FLAG = "page_flag"; // page_flag

	public static final String COUNT = "count"; // count
}
