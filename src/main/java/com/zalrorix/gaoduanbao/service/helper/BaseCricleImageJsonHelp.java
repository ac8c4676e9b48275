/*
 * Upload helper whose file path and request URL are supplied by the caller, and whose response
 * parser turns the JSON reply into a message string. updateData and setUploadUrl only store the
 * values that getUploadPath and createReqUrl hand back, and both are null until set.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;

import org.json.JSONObject;

public class BaseCricleImageJsonHelp extends BaseUploadJsonHelper implements BaseApiConstant{
	private String uploadUrl;
	private String path;
	
	public BaseCricleImageJsonHelp(Context context) {
		super(context);
		
	}
	
	public void updateData(String path){
		this.path= path;
	}
	@Override
	public String getUploadPath() {
		return path;
	}

	public void setUploadUrl(String uploadUrl){
		this.uploadUrl= uploadUrl;
	}
	@Override
	public String createReqUrl() {
		return uploadUrl;
	}

	@Override
	public Object parseJson(String jsonStr) {
		String mess = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// A reply with no result key counts as yes, so msg is returned unless result is
			// exactly no. On no, or when the text fails to parse, null is returned.
			if (!jsonObj.optString("result", "yes").equals("no")) {// result不为no时取msg
				mess = jsonObj.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mess;
		
	}

}
