/*
 * Key strings for shops, products, goods, location and distance, plus the list keys that hold
 * shops and products. Several constants share one string, so lookups through either name read the
 * same field.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface ShopApiConstant {

    public static final String TITLE = "title"; //title
    public static final String NAME = "name"; //name
    public static final String TYPE = "type"; //type
    /**
     * PRODUCT_NAME and NAME are both name. Because identical compile-time string constants are
     * interned, the two are also equal by reference.
     */
    public static final String PRODUCT_NAME = "name"; //name
    public static final String PRODUCT_INFO = "info"; //info
    public static final String IMAGE = "image"; //image
    
    
    public static final String LOCATION = "location"; //location
	
    public static final String CHANNEL_ID = "channel_id"; //channel_id
    public static final String LON = "lon"; //lon
    public static final String LAT = "lat"; //lat
    public static final String URL = "url"; //url
    /**
     * RES_LON and RES_LAT repeat LON and LAT, so requests and responses use the same key strings.
     */
    public static final String RES_LON = "lon"; //lon
    public static final String RES_LAT = "lat"; //lat
    public static final String DESC = "desc"; //desc
    public static final String DISTANCE = "distance"; //distance
    public static final String TEL = "tel"; //tel
    public static final String CATEGORY = "category"; // category
    public static final String STYLE_ID = "style_id"; // style_id
    public static final String SERVICE = "service"; // service
    
    public static final String SHOP = "shop"; //shop
    public static final String GOODS = "goods"; //goods
    /**
     * GOOD_ID's string is goods_id, spelled with an s, unlike the constant name.
     */
    public static final String GOOD_ID = "goods_id"; //goods_id
    public static final String PRODUCT = "product"; //product
    
    public static final String SHOP_LIST = "shop_list"; //shop_list
    public static final String PRO_LIST = "pro_list"; //pro_list
    public static final String CIRCLE = "circle"; // circle
    
	
}
