/*
 * Uploads the file at the path given to updateData and returns the new image name from the
 * server's reply. The request URL is the business upload URL with a portalId query parameter taken
 * from the companyid resource.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.constant.PublishSupplyConstant;
import com.zalrorix.gaoduanbao.service.util.MHUrlControlUtil;

import org.json.JSONObject;

public class PublishSupplyJsonHelper extends BaseUploadJsonHelper implements PublishSupplyConstant,BaseMenhuApiConstant {
	private String path ;
	public PublishSupplyJsonHelper(Context context) {
		super(context);
	}
    public void updateData(String path){
    	this.path =path;
    }
   
	@Override
	public String getUploadPath() {
		return path;
	}


	@Override
	public String createReqUrl() {
		// With a base URL "U" and a companyid of "7", the URL becomes "U?portalId=7".
		String str =  MHUrlControlUtil.getInstance_2(context).getBusinessUploadUrl()+"?"
		+"portalId"+"="
		+ResourceUtil.getInstance(context).getString("companyid");
		return str;
	}

	@Override
	public Object parseJson(String result) {
		String path =null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A missing "result" defaults to "yes", so only an explicit "no" skips reading the
			// name. A missing newImageName gives "".
			if(!jsonObj.optString("result","yes").equals("no")){
				path =jsonObj.optString("newImageName"); 
			}
		} catch (Exception e) {
			// On a parse error the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return path;
	}

   
}
