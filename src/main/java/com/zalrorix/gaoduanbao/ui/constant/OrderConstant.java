/*
 * Order state codes, status codes each paired with a mode code, and two payment codes; the groups
 * reuse the same numbers, so a value means something only within its group.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 订单的常量类
 */
public interface OrderConstant {

	int UN_PAY=1;
	
	int TO_CONFIRM=2;
	
	int TO_SENDED=3;
	
	/**
	 * Out of numeric order: cancel is 5 and finish is 4.
	 */
	int TO_CANCEL=5;
	
	int TO_FINISH=4;
	
	int STATUS_WARN=1;
	
	int STATUS_WARN_MODE=211;
	
	int STATUS_CANCLE=3;
	
	int STATUS_CANCLE_MODE=311;
	
	int STATUS_CONFIRM=2;
	
	int STATUS_CONFIRM_MODE=411;
	
	int STATUS_DELETE=4;
	
	int STATUS_DELETE_MODE=511;
	
	int PAY_AT_HOME=1;
	
	int PAY_BY_NET=2;
	
}
