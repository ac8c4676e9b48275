/*
 * Keys for an account name, a password and a user id.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface LoginApiConstant {

    /**
     * USER_NAME.
     */
    public static final String USER_NAME = "userName"; //账号
    
    /**
     * PASSWORD.
     */
    public static final String PASSWORD = "password"; //密码
    
    public static final String USERID = "userId"; //userId
	
}
