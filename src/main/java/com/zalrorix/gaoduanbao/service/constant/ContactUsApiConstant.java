/*
 * Key strings for contact entries: text, title, image, location with longitude and latitude,
 * phone, web and mail. It also names the key of the list that holds such entries.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface ContactUsApiConstant {

    /**
     * INFO.
     */
    public static final String INFO = "info"; //info
    
    /**
     * TITLE.
     */
    public static final String TITLE = "title"; //title
    
    public static final String IMAGE = "image"; //image
    
    /**
     * LOCATION, LON and LAT are three separate keys. Which of them a given payload carries depends
     * on the code that reads it.
     */
    public static final String LOCATION = "location"; //location
    public static final String LON = "lon"; //lon
    public static final String LAT = "lat"; //lat
    public static final String TEL = "tel"; //tel
    public static final String WEB = "web"; //web
    public static final String MAIL = "mail"; //mail
    
    public static final String INFO_LIST = "info_list"; //info_list
	
}
