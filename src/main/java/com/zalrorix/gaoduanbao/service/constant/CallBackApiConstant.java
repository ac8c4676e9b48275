/*
 * Holds one key string, used for a feedback field.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface CallBackApiConstant {

    /**
     * FEED_BACK.
     */
    public static final String FEED_BACK = "feedback"; //feedback
    
}
