package com.zalrorix.android.net.constant;

/**
 * Key constants of the install-count request.
 */
public interface InstallApiConstant {

}
