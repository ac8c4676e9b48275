package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The reply to posting a comment; it carries only the result and message.
 */
public class CommentResultModel extends BaseModel {

	/**
	 * Only this constant is declared; all reply data comes through BaseModel.
	 */
	private static final long serialVersionUID = 1001016421294103094L;

}
