/*
 * String codes for sort direction, plus a -1 code. Compare them with equals, since they are
 * strings and not ints.
 */
package com.zalrorix.gaoduanbao.service.constant;

public interface TypeApiConstant {

	public static final String NO_CHECK_TYPE = "-1";

	// 1为由低到高
	public static final String LOW_TO_HIGH_TYPE = "1";

	// 0为由高到底
	public static final String HIGH_TO_LOW_TYPE = "0";
}
