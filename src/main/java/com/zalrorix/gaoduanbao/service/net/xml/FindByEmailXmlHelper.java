/*
 * Sends a user name with mode "4.3" and parses the reply into a LoginResult. myParser remembers
 * the last start tag and assigns values on TEXT events. userId goes into the tel field, and result
 * and msg go into their own fields. A dns start tag replaces the result object with a fresh one.
 * Only IOException is caught, which returns null; parser and other exceptions propagate.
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

public class FindByEmailXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, LoginApiConstant {

	private String userName;
	
	public FindByEmailXmlHelper(Context context) {
		super(context);
	}
	
	public FindByEmailXmlHelper(String userName, Context context) {
		this(context);
		this.userName = userName;		
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "4.3");
		params.put("userName", userName);
		return super.createReqParam(params);
	}

	

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String startTag = "";
		// Logs the parser at error level under the tag "tag" on every parse.
		Log.e("tag", ">>>parser = " + parser.toString());
		LoginResult lr = new LoginResult();
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					startTag = parser.getName();
					if ("dns".equals(startTag)) {
						lr = new LoginResult();
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("userId".equals(startTag)) {
						// The user id returned by the server is stored through setTel.
						lr.setTel(text);
					} else if ("result".equals(startTag)) {
						lr.setResult(text);
					} else if ("msg".equals(startTag)) {
						lr.setMsg(text);
					}
					// The tag is cleared after the first text event rather than at the end tag.
					// Only the first text after a start tag is taken, so later whitespace cannot
					// overwrite it.
					startTag = null;
					break;

				default:
					break;
				}
				type = parser.next();
			}
			return lr;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}

}
