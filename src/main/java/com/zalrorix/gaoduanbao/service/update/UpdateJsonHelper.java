/*
 * Builds the version-check request parameters and turns the JSON reply into a model. A nonzero
 * result yields an ErrorModel that carries the code and message. A zero or missing result yields
 * an UpdateModel with the update flag, description and download URL.
 */
package com.zalrorix.gaoduanbao.service.update;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.gaoduanbao.service.net.json.BaseMenHuJsonHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJsonHelper extends BaseMenHuJsonHelper implements
		UpdateVersionApiConstant {

	private String version;

	public void updateData(String version) {
		this.version = version;
	}

	public UpdateJsonHelper(Context context) {
		super(context);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The version parameter is whatever updateData last stored, or null if updateData was
		// never called.
		params.put("mode", "gdb9.0");
		params.put("version", version);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String data) {
		BaseModel model = null;
		try {
			JSONObject obj = new JSONObject(data);
			// optInt defaults to 0, so a missing result takes the success branch, and its rs
			// becomes the empty string from optString. For example, result 5 gives an ErrorModel
			// with rs "5".
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				ErrorModel errorModel = new ErrorModel();
				model = errorModel;
				errorModel.setIsError(true);
				errorModel.setRs("" + rs);
				errorModel.setMsg(obj.optString(MESSAGE));
			} else {
				UpdateModel updateModel = new UpdateModel();
				updateModel.setRs(obj.optString("result"));
				updateModel.setMsg(obj.optString(MESSAGE));
				updateModel.setUpdate(obj.optBoolean(UPDATE, false));
				updateModel.setDescribe(obj.optString(DESCRIBE));
				updateModel.setUrl(obj.optString(URL));
				model = updateModel;
			}
		} catch (JSONException e) {
			// Malformed JSON returns null, not an error model.
			model = null;
		}
		return model;
	}
}
