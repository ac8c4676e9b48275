package com.zalrorix.gaoduanbao.service.constant;

/**
 * Order list keys. COUNT is declared here with the value "count".
 */
public interface MyOrderApiConstant extends BaseRaindrop3ApiConstant {

    /**
	 * COUNT.
	 */
    public static final String COUNT = "count"; //count
    /**
	 * ORDER.
	 */
    public static final String ORDER = "order"; //order
    /**
	 * ORDER_ID.
	 */
    public static final String ORDER_ID = "order_id"; //order_id
    /**
	 * ORDER_NAME.
	 */
    public static final String ORDER_NAME = "order_name"; //order_name
    /**
	 * ORDER_PRICE.
	 */
    public static final String ORDER_PRICE = "order_price"; //order_price
    /**
	 * ORDER_COUNT.
	 */
    public static final String ORDER_COUNT = "order_count"; //order_count
    /**
	 * ORDER_NUM.
	 */
    public static final String ORDER_NUM = "order_num"; //order_num
    /**
	 * ORDER_IMAGE.
	 */
    public static final String ORDER_IMAGE = "order_image"; //order_image
    /**
	 * STATUS.
	 */
    public static final String STATUS = "status"; //status
    /**
	 * ORDER_LIST.
	 */
    public static final String ORDER_LIST = "order_list"; //order_list
    /**
	 * ORDER_ALLCOUNT.
	 */
    public static final String ORDER_ALLCOUNT = "order_allcount"; //order_allcount
    /**
	 * ORDER_PURCHASES.
	 */
    public static final String ORDER_PURCHASES = "order_purchases"; //order_purchases
    /**
	 * PRICE.
	 */
    public static final String PRICE = "price"; //price
    /**
	 * PAY_WAY.
	 */
    public static final String PAY_WAY = "pay_way"; //pay_way
    
}
