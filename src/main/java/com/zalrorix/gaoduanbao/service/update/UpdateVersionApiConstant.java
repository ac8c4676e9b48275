/*
 * Key names that UpdateJsonHelper reads from the update-check JSON reply.
 */
package com.zalrorix.gaoduanbao.service.update;

import com.zalrorix.gaoduanbao.service.constant.BaseGdbApiConstant;

public interface UpdateVersionApiConstant extends BaseGdbApiConstant {

	String MESSAGE = "message";
	String UPDATE = "update";
	String DESCRIBE = "describe";
	String URL = "url";
}
