/*
 * Order id and status keys. Company, user and paging keys are inherited from
 * BaseRaindrop3ApiConstant.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface MyOrderStatusApiConstant extends BaseRaindrop3ApiConstant {

    /**
	 * ORDER_ID.
	 */
    public static final String ORDER_ID = "order_id"; //order_id
	
    /**
	 * STATUS.
	 */
    public static final String STATUS = "status"; //status
	
}
