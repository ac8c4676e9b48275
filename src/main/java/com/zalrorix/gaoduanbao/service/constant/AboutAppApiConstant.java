package com.zalrorix.gaoduanbao.service.constant;

/**
 * These are keys for the fields of the about-app data. Each one must match the JSON key byte for
 * byte.
 */
public interface AboutAppApiConstant {

        /**
         * URL.
         */
        public static final String URL = "url"; //url
        
        /**
         * TEL.
         */
        public static final String TEL = "tel"; //tel
        
        /**
         * COPY_RIGHT.
         */
        public static final String COPY_RIGHT = "copyright"; //copyright
	
}
