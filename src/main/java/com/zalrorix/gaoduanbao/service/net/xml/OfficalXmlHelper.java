/*
 * Asks the server for one entry by style and reads back a URL with a yes/no status and a message.
 * updateData stores the style that createReqParam later sends, so it has to be called first.
 * myParser walks the reply event by event, fills an OfficalModel and returns null if parsing
 * throws.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.OfficalApiConstant;
import com.zalrorix.gaoduanbao.service.model.OfficalModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class OfficalXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,OfficalApiConstant{

	/**
	 * Sent as text and stays 0 until updateData runs.
	 */
	private int style;
	
	public OfficalXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(int style){
		this.style = style;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "9.1");
		params.put("company_id", context.getString(R.string.companyid));
		params.put("style", style+"");
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		OfficalModel result = new OfficalModel();
		try {
			int  eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					break;
				case XmlPullParser.TEXT:
					String src = parser.getText();
					if("url".equals(tag))
						result.setUrl(src);
					else if("result".equals(tag)){
						// Only the exact text "yes" counts as success, so "no", "YES" or any other
						// text marks the result as an error.
						if(src.equals("yes"))
							result.setIsError(false);
						else
							result.setIsError(true);
					}else if("msg".equals(tag)){
						result.setMsg(src);
					}
					break;
				case XmlPullParser.END_TAG:
					// Cleared so that whitespace text after a closing tag is not stored under that
					// tag's name.
					tag ="";
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception error) {
			error.printStackTrace();
			return null;
		}
		return result;
	}

}
