/*
 * Sends a feedback text and reads the XML reply into a ResultModel that holds only the success
 * flag and the message. updateData must store the feedback before createReqParam builds the
 * request; otherwise the feedback value is null.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.CallBackApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CallbackXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, CallBackApiConstant {

	private String feedback;
	
	public CallbackXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(String feedback) {
		this.feedback = feedback;
	}

	@Override
	public String createReqParam() {
		 HashMap<String, String> map = new HashMap<String, String>();
	     map.put("mode", "2.6");
	     map.put("company_id", context.getString(R.string.companyid));
	     map.put("feedback",feedback);
        return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		 ResultModel resultModel = new ResultModel();
		try {
			String tagName = "";
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;
				// Clearing the name stops whitespace after a closing tag from being read as a
				// value.
				case XmlPullParser.END_TAG:
					tagName = "";
					break;
				case XmlPullParser.TEXT:
					String temp = parser.getText();
					// Only the text yes counts as success; anything else marks an error.
					if ("result".equals(tagName)) {
						if (temp.equals("yes")) {
							 resultModel.setIsError(false);
						} else {
							 resultModel.setIsError(true);
						}
					} else if ("msg".equals(tagName)) {
						 resultModel.setMsg(temp);
					} 
				}
				eventType = parser.next();
			}
			return resultModel;
		} catch (Exception ex) {
			// Any failure while walking the reply is printed, and the method returns null instead
			// of a partial result.
			ex.printStackTrace();
		}
		return null;
	}

}
