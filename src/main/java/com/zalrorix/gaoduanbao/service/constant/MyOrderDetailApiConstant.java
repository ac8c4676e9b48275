package com.zalrorix.gaoduanbao.service.constant;

/**
 * Order detail keys. The address fields here use camelCase while the order fields use snake_case,
 * following the response layout.
 */
public interface MyOrderDetailApiConstant extends BaseRaindrop3ApiConstant {

	/**
	 * ADDRESSEE.
	 */
    public static final String ADDRESSEE = "addressee"; //addressee
    
	/**
	 * ADDRESS.
	 */
    public static final String ADDRESS = "address"; //address
    
	/**
	 * PHONENUM.
	 */
    public static final String PHONENUM = "phoneNum"; //phoneNum
    
	/**
	 * POSTCODE.
	 */
    public static final String POSTCODE = "postCode"; //postCode
    
	/**
	 * STATUS.
	 */
    public static final String STATUS = "status"; //status
    
	/**
	 * ORDER_ID.
	 */
    public static final String ORDER_ID = "order_id"; //order_id
    
	/**
	 * PURCHASE_ID.
	 */
    public static final String PURCHASE_ID = "purchase_id"; //purchase_id
    
	/**
	 * ORDER_NAME.
	 */
    public static final String ORDER_NAME = "order_name"; //order_name
    
	/**
	 * ORDER_IMAGE.
	 */
    public static final String ORDER_IMAGE = "order_image"; //order_image
    
	/**
	 * ORDER_PRICE.
	 */
    public static final String ORDER_PRICE = "order_price"; //order_price
    
	/**
	 * ORDER_COUNT.
	 */
    public static final String ORDER_COUNT = "order_count"; //order_count
    
	/**
	 * PURCHASE_LIST.
	 */
    public static final String PURCHASE_LIST = "purchase_list"; //purchase_list
    
	/**
	 * PURCHASE.
	 */
    public static final String PURCHASE = "purchase"; //purchase
    
	/**
	 * PURCHASES.
	 */
    public static final String PURCHASES = "purchases"; //purchases
    
	/**
	 * TEL.
	 */
    public static final String TEL = "tel"; //tel
    
	/**
	 * PAY_WAY.
	 */
    public static final String PAY_WAY = "pay_way"; //pay_way
    
	/**
	 * FREIGHT.
	 */
    public static final String FREIGHT = "freight"; //freight
    
	/**
	 * COUNT.
	 */
    public static final String COUNT = "count"; //count
    
	/**
	 * FREIGHT_FREE.
	 */
    public static final String FREIGHT_FREE = "freight_free"; //freight_free
    
	/**
	 * DELIVERY_ID.
	 */
    public static final String DELIVERY_ID = "delivery_id"; //delivery_id
    
	/**
	 * TOTAL_PRICE.
	 */
    public static final String TOTAL_PRICE = "total_price"; //total_price
    
}
