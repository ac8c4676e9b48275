/*
 * Joins the mode codes and paging keys of BaseMenhuApiConstant with those of BaseApiConstant, and
 * adds keys for posts, users, comments, likes and follows. Code that implements this interface
 * sees every inherited name unqualified. If both parents ever declare the same field name, an
 * unqualified use through this interface will not compile.
 */
package com.zalrorix.gaoduanbao.service.constant;

import com.zalrorix.android.api.constant.BaseApiConstant;

public interface CricleMainApiConstant extends BaseMenhuApiConstant, BaseApiConstant {

	public static final String LIST = "list"; // 列表
	
	// 以下是发帖模块的接口参数
	public static final String CONTENT = "content"; // 微博等的内容
    /**
     * TYPE is declared here only. BaseMenhuApiConstant has no TYPE field, so nothing is hidden.
     */
    public static final String TYPE = "type";
    
    // 用户相关
    public static final String NAME = "name"; // 用户名称
    public static final String ICON = "icon"; // 用户头像
    /**
     * ICON, IMG and IMGURL are three distinct keys for user images. Use the one whose string the
     * payload actually carries.
     */
    public static final String IMG = "img"; // 用户头像
    public static final String ISVIP = "isVip"; // 会员状态
    public static final String IMGURL = "imgUrl"; // 用户头像url
    public static final String ID = "id"; // 用户id
    
    // 微博相关
    public static final String POST = "post";
    public static final String DETAIL = "detail";
    public static final String IMAGES = "images";
    public static final String TIME = "time";
    public static final String SEARCH = "search";
    public static final String REMARK = "remark";
    public static final String ENTER_ID = "enterId"; // 公司id
    public static final String EMAIL = "email";
    public static final String TEL = "tel";
    public static final String BACKIMG = "backImg";
    public static final String DATE = "date";
    
    // 点赞相关
    public static final String COMMENTS = "comments";
    public static final String LOCATION = "location";
    public static final String COMMENT = "comment";
    
    // 关注相关
    public static final String ISFOLLOW = "isFollow"; // 是否被当前用户关注过
    /**
     * MASTERID and SALVERID are separate keys that make up a follow pair.
     */
    public static final String MASTERID = "masterId";
    public static final String SALVERID = "salverId";
    
}
