/*
 * Two keys, a URL and a style, with no inherited constants.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface OfficalApiConstant {

        /**
         * URL.
         */
        public static final String URL = "url"; //url
        
        /**
         * STYLE.
         */
        public static final String STYLE = "style"; //style
	
}
