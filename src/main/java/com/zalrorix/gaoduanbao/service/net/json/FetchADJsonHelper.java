/*
 * Requests the home image (mode homeImg1.0) and returns its url and adUrl as a two-element array,
 * or null when the reply is not a success.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchADJsonHelper extends BaseMenHuJsonHelper {
	public FetchADJsonHelper(Context context) {
		super(context);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "homeImg1.0");
		return super.createReqJson(reqMap);
	}

	@Override
	public String[] parseJson(String jsonStr) {
		String[] resultStr = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// getInt throws when result is missing or not a number; the exception is printed and
			// null is returned.
			int result = jsonObj.getInt("result");
			// Here result 1 means success; 0 or any other value leaves the array null.
			if (result == 1) {
				String url = jsonObj.optString("url");
				String adUrl = jsonObj.optString("adUrl");
				resultStr = new String[] { url, adUrl };
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStr;
	}
}
