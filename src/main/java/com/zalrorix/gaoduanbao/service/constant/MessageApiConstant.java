/*
 * Holds a three-character delimiter string, not a field key.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface MessageApiConstant {

    public static final String SUBSCRIPTION_SEGMENTATION = ">>>";
    
}
