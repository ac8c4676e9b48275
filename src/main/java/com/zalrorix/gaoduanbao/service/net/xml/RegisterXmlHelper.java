/*
 * Sends a user name and password in a registration request and reads the reply into a LoginResult,
 * storing userId as its tel along with result and msg. The constructor that takes credentials
 * supplies both values. With the context-only constructor, both are null when createReqParam runs.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.LoginResult;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.LoginApiConstant;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class RegisterXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, LoginApiConstant {
	private String userName;
	private String password;

	public RegisterXmlHelper(Context context) {
		super(context);
	}

	public RegisterXmlHelper(String userName, String password, Context context) {
		this(context);
		this.userName = userName;
		this.password = password;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "4.1");
		params.put("userName", this.userName);
		params.put("password", this.password);
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		Log.e("tag", ">>>parser = " + parser.toString());
		String tag = "";
		LoginResult result = new LoginResult();
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// A dns start tag begins a fresh LoginResult and drops anything set before it.
					if ("dns".equals(tag)){
						result = new LoginResult();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					String src = parser.getText();
					if ("userId".equals(tag)) {
						result.setTel(src);
					} else if ("result".equals(tag)) {
						result.setResult(src);
					}else if("msg".equals(tag)){
						result.setMsg(src);
					}
					// Cleared after the first text event, so whitespace or further text before the
					// next start tag is not stored under the same name.
					tag = null;
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			// Only IOException is caught and turned into null; other exceptions, such as a parse
			// error, propagate to the caller.
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
