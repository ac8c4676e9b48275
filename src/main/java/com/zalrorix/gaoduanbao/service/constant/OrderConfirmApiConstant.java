/*
 * Key strings for confirming an order: purchases, delivery, payment way, remark and send details.
 * Company, user and paging keys come from BaseRaindrop3ApiConstant, whose count key is named
 * RAINDROP_COUNT. Because of that, the COUNT declared here hides nothing.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface OrderConfirmApiConstant extends BaseRaindrop3ApiConstant {

    /**
	 * COUNT.
	 */
    public static final String COUNT = "count"; //count
    
    /**
	 * PURCHASE_LIST.
	 */
    public static final String PURCHASE_LIST = "purchase_list"; //purchase_list
    
    /**
     * PURCHASE_LIST, PURCHASES, PURCHASE and PURCHASE_ID are four different key strings and cannot
     * be swapped for one another.
     */
    public static final String PURCHASES = "purchases"; //purchases
    
    /**
	 * PURCHASE_ID.
	 */
    public static final String PURCHASE_ID = "purchase_id"; //purchase_id
    
    /**
	 * PURCHASE.
	 */
    public static final String PURCHASE = "purchase"; //purchase
    
    /**
	 * DELIVERY_ID.
	 */
    public static final String DELIVERY_ID = "delivery_id"; //delivery_id
    
    /**
	 * ORDER_ID.
	 */
    public static final String ORDER_ID = "order_id"; //order_id
    
    /**
	 * PAY_WAY.
	 */
    public static final String PAY_WAY = "pay_way"; //pay_way
    
    /**
	 * REMARK.
	 */
    public static final String REMARK = "remark"; //remark
    
    /**
	 * SEND_CALL.
	 */
    public static final String SEND_CALL = "send_call"; //send_call
    
    /**
	 * SEND_TIME.
	 */
    public static final String SEND_TIME = "send_time"; //send_time
    
}
