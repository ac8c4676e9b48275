/*
 * Adds has-next, count, page and id keys to everything inherited from BaseApiConstant.
 * WorldApiConstant extends this interface, so these names reach it as well.
 */
package com.zalrorix.gaoduanbao.service.constant;

import com.zalrorix.android.api.constant.BaseApiConstant;

public interface BaseGdbApiConstant extends BaseApiConstant {

    public static final String HAS_NEXT = "hasNext";
    public static final String COUNT = "count";
    public static final String PAGE = "page";
    public static final String ID = "id";

}
