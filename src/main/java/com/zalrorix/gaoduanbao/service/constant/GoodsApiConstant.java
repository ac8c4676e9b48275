/*
 * Key strings for goods records. The GOODS_ prefix appears only in the constant names, while the
 * strings themselves are bare.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface GoodsApiConstant {

    /**
     * The string is just id, so it is the same key that other interfaces reach through their own
     * ID constants.
     */
    public static final String GOODS_ID = "id"; //id
    public static final String GOODS_NAME = "name"; //name
    public static final String GOODS_CATEGORY_ID = "category_id"; //category_id
    public static final String GOODS_COMPANY_ID = "company_id"; //company_id
    
    public static final String GOODS_PRICE = "price"; //price
    public static final String GOODS_ORIGINAL = "original"; //original
    
    public static final String GOODS_IMAGE = "image"; //image
    public static final String GOODS_SORT = "sort"; //sort
    public static final String GOODS_STATE = "state"; //state
    
    
    /**
     * GOODS is the key for the goods entry itself, not one of its fields.
     */
    public static final String GOODS = "goods"; //goods
    
}
