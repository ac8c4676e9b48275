/*
 * Key strings for content entries: images, titles, prices, channels and activities, and several
 * named lists. Through BaseGdbApiConstant this interface also inherits the hasNext, count, page
 * and id keys and everything in BaseApiConstant.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface WorldApiConstant extends BaseGdbApiConstant {

    /**
     * IMG and IMAGE are separate keys, img and image, so a field stored under one is not found
     * under the other.
     */
    public static final String IMG = "img"; //img
    public static final String IMAGE = "image"; //image
    public static final String INFO = "info"; //info
    public static final String SUBTITLE = "subtitle"; //subtitle
    public static final String TITLE = "title"; //title
    public static final String LIST = "list"; //list
    public static final String CHANNEL = "channel"; //channel
    /**
     * channelId here is camelCase, while ShopApiConstant and NewsInterfaceConstant use channel_id.
     * The same constant name therefore maps to different strings depending on the interface.
     */
    public static final String CHANNEL_ID = "channelId"; //channelId
    public static final String LOCATION = "location"; //location
    public static final String URL = "url"; //url
    /**
     * ORIGINAL, OLD_PRICE and DISCOUNT are three distinct keys. None of them is derived from
     * another.
     */
    public static final String ORIGINAL = "original"; //original
    public static final String PRICE = "price"; //price
    public static final String DATE = "date"; //date
    public static final String DETAIL = "detail"; //detail
    public static final String DATA = "data"; //data
    public static final String TYPE = "type"; //type
    public static final String ACTIVITY_ID = "activityId"; //activityId
    public static final String OLD_PRICE = "oldPrice"; //oldPrice
    public static final String DISCOUNT = "discount"; //discount
    public static final String NAME = "name"; //name
    /**
     * weblist is all lowercase, unlike the camelCase list keys below it.
     */
    public static final String WEB_LIST = "weblist"; //weblist
    public static final String PROMPT = "prompt"; //prompt
    public static final String TITLE_LIST = "titleList"; //titleList
    public static final String RECOMMEND_LIST = "recommendList"; //recommendList
    public static final String CONTENT_LIST = "contentList"; //contentList
    public static final String CLASSIFICATION_LIST = "classificationList"; //classificationList
	
}
