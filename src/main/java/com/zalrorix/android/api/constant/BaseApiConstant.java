package com.zalrorix.android.api.constant;

/**
 * Root of the request and reply key constants; the app's constant interfaces extend it with their own.
 */
public interface BaseApiConstant {

}
