/*
 * Shared integer mode codes, paging defaults and common key strings. CricleMainApiConstant extends
 * this interface and inherits all of them. Keys that are needed when building a request and when
 * reading a response are declared separately.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface BaseMenhuApiConstant {

    /**
     * The mode codes are distinct ints from 0 to 8, so they can drive a switch. LOAD_MODE is 0,
     * which means an int field that was never assigned already equals LOAD_MODE.
     */
    public static final int REFRESH_MODE = 1; // 刷新
    public static final int LOAD_MODE = 0; // 加载
    public static final int MORE_MODE = 2;
    public static final int GO_ATTENTION_MODE = 3;
    public static final int CANCEL_ATTENTION_MODE = 4;
    public static final int ANOTHER_MODE = 5;
    public static final int PUBLISH_MOOD_MODE = 6;
    public static final int MODIFY_MODE = 7;
    public static final int DELETE_WEIBO_MODE = 8;
    
    // 默认的搜索分类id
    public static final int DEFAULT_SEARCH_CATEGORY_ID = -1000000000;
    /**
     * The page size is a plain int, so a page holds 20 items wherever this constant sets the
     * count.
     */
    public static final int PAGE_SIZE = 20;

    // 获取通用请求参数
    public static final String USERID = "userId"; // 用户id
    public static final String INFOID = "infoId"; // 详情id
    public static final String NOWPAGE = "nowPage"; // 当前页码
    public static final String COMPANY_ID = "company_id";
    public static final String PORTAL_ID = "portal_id"; // portal_id

    public static final String APP_ID = "app_id"; // 应用id
    public static final String APP_INFO_ID = "info_id"; // 应用分页列表信息id

    /**
     * REQ_PAGE_NUM and RES_PAGE_NUM below are both page_num, so requests and responses use the
     * same key string under two constant names.
     */
    public static final String REQ_PAGE_NUM = "page_num";
    public static final String TERM_TYPE = "term_type";
    public static final String PAGE_FLAG = "page_flag";
    public static final String COUNT = "count";
    public static final String PORTALID = "portalId";
    
    // 获取通用返回参数
    public static final String RES_PAGE_NUM = "page_num";
    public static final String HAS_NEXT = "hasNext";
    
}
