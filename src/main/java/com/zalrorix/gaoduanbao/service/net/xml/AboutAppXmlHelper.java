package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.AboutAppApiConstant;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.model.AboutAppModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AboutAppXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, AboutAppApiConstant {

	public AboutAppXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "11.1");
		map.put("company_id", context.getString(R.string.companyid));
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tagName = "";
		AboutAppModel model = new AboutAppModel();
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// nextTag moves to the first start tag, skipping the prolog and any
					// whitespace.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					// Clearing the name keeps whitespace between elements from overwriting the
					// last field that was set.
					tagName = "";
					break;
				case XmlPullParser.TEXT:
					String temp = parser.getText();
					if ("url".equals(tagName)) {
						model.setUrl(temp);
					} else if ("tel".equals(tagName)) {
						model.setTel(temp);
					} else if ("copyright".equals(tagName)) {
						model.setCopyRight(temp);
					} else if ("result".equals(tagName)) {
						// Only the text 0 counts as success; any other result value marks the
						// model as an error.
						if (temp.equals("0")) {
							model.setIsError(false);
						} else {
							model.setIsError(true);
						}
					} else if ("msg".equals(tagName)) {
						model.setMsg(temp);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure during the walk returns null rather than a partly filled model.
			return null;
		}
		return model;
	}
}
