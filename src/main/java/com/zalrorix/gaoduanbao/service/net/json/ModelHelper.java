/*
 * Sends a caller-built request map unchanged and uses Gson to parse the reply into an instance of
 * a class named at run time. updateParams must set both values before use.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

public class ModelHelper extends BaseGdbJsonHelper {
	private HashMap<String, String> reqMap;
	// Fully qualified name of the model class the response is parsed into
	private String className;

	public ModelHelper(Context context) {
		super(context);
	}

	public void updateParams(HashMap<String, String> reqMap, String className) {
		this.reqMap = reqMap;
		this.className = className;
	}


	@Override
	public HashMap<String, String> createReqParams() {
		return reqMap;
	}

	@Override
	public Object parseJson(String result) {
		Object model =null;
		Gson gson = new Gson();
		try {
			// An unknown or null class name, or JSON that does not parse, is caught and printed,
			// leaving the result null.
			model= gson.fromJson(result, Class.forName(className));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
