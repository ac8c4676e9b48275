/*
 * Two keys. IMAGE_PATH's string is newImageName, so search for that string and not the constant
 * name.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface PublishSupplyConstant {

    /**
     * ORDER.
     */
    public static final String ORDER = "order"; //order
    
    /**
     * IMAGE_PATH.
     */
    public static final String IMAGE_PATH = "newImageName"; //newImageName
    
    
}
