/*
 * Key strings for delivery-address records and the purchase data tied to them. The first group
 * names address fields, the current and default address, and the lists that hold addresses. The
 * second group names purchase, freight and delivery-id fields. A key only matches a field if its
 * spelling and casing match exactly.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface AddressListApiConstant {

    /**
     * 操作类型.
     */
    public static final String OPERATE_TYPE = "operateType"; // operateType

    /**
     * 地址.
     */
    public static final String ADDRESS = "address"; // address
    
    /**
     * PostCode.
     */
    public static final String POST_CODE = "postCode"; // postCode
    
    /**
     * Id.
     */
    public static final String ID = "id"; // id

    /**
     * 收货人.
     */
    public static final String ADDRESSEE = "addressee"; // addressee
    
    /**
     * 手机号.
     */
    public static final String PHONE_NUM = "phoneNum"; // phoneNum
    
    /**
     * 是否默认地址.
     */
    public static final String SET_DEFAULT = "setDefault"; // setDefault
    
    /**
     * 当前地址ID.
     */
    public static final String CURR_ID = "currId"; // currId
    
    /**
     * TEL.
     */
    public static final String TEL = "tel"; // tel
    
    /**
     * DELIVERY_ADDRESS.
     */
    public static final String DELIVERY_ADDRESS = "deliveryAddress"; // deliveryAddress
    
    /**
     * DELIVERY_ADDRESS_LIST.
     */
    public static final String DELIVERY_ADDRESS_LIST = "deliveryAddressList"; // deliveryAddressList

    /**
     * These six keys use snake_case, while the keys above use camelCase. Keep each string exactly
     * as written, since a key that differs only in casing names a different field.
     */
    public static final String PURCHASES = "purchases";
    public static final String DELIVERY_ID = "delivery_id";
    public static final String COUNT = "count";
    public static final String FREIGHT_FREE = "freight_free";
    public static final String PURCHASE_TYPE = "purchase_type";
    public static final String FREIGHT = "freight";
}
