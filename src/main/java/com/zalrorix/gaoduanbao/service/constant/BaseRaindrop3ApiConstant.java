/*
 * Shared company, user and paging keys, inherited by the order, order-status, order-confirm and
 * shopping-cart key interfaces.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface BaseRaindrop3ApiConstant {

    public static final String COMPANY_ID = "company_id"; //公司id
    public static final String USER_ID = "user_id"; //用户id
    
    public static final String RAINDROP_COUNT = "count";
    /**
     * Spelled pagenum, unlike page_num elsewhere.
     */
    public static final String RAINDROP_PAGE_NUM = "pagenum";
    public static final String RAINDROP_PAGE_FLAG = "page_flag";
    
    
}
