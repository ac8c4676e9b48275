/*
 * Supplies BaseXmlHelper with the member URL from BaseUrlControlUtil, an XML body and a parser for
 * the reply. createReqParam first adds three identifiers read from string resources to the
 * caller's map. It then writes every entry as a child of a <dns> root. myParser copies the reply's
 * tel, result and msg text into a LoginResult.
 */
package com.zalrorix.android.net;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 登录
 */
public class LoginNet extends BaseXmlHelper{
	
	private final String DNS = "dns";
	private final String TEL = "tel";
	private final String RESULT = "result";
	private final String MSG = "msg";
	
	/**
	 * This field is the caller's own map object, so the keys added in createReqParam are visible
	 * to the caller afterwards.
	 */
	private Map<String,Object> dataMap;
	
	public LoginNet(Context context) {
		super(context);
	}
	
	public LoginNet(Context context,Map<String,Object> dataMap) {
		super(context);
		this.dataMap = dataMap;
	}

	@Override
	public String createReqUrl() {
		String urlString = BaseUrlControlUtil.getInstance(context).getMemberUrl();
		return urlString;
	}

	@Override
	public String createReqParam() {
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		// Each call overwrites the same three keys, so repeated calls add no duplicates.
		// ResourceUtil turns the resource name into an id that getString then reads.
		dataMap.put("infoId", context.getString(resourceUtil.getStringId("infoid")));
		dataMap.put("app_id", context.getString(resourceUtil.getStringId("appid")));
		dataMap.put("portal_id", context.getString(resourceUtil.getStringId("companyid")));
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", DNS);
			
			Set<Map.Entry<String, Object>> set = dataMap.entrySet();
			for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = it.next();
				//根据键值对数据直接构造xml文件
				xmlSerializer.startTag("", entry.getKey());
				// A value that is not a String fails this cast; the exception is caught below, and
				// the document stops where writing stopped.
				xmlSerializer.text((String) entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			xmlSerializer.endTag("", DNS);
			xmlSerializer.endDocument();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Only the length of the body is logged, not its content.
		Log.e("tag", ">>>xmlWriter length = " + xmlWriter.getBuffer().length());
		return xmlWriter.toString();
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws XmlPullParserException {
		String currentTag = "";
		LoginResult lr = null;
		Log.e("tag", ">>>parser = " + parser.toString());
		try {
			lr = new LoginResult();
			//获取xml文件的当前标记
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT ) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					// A <dns> start tag begins a fresh LoginResult and discards earlier fields.
					if (DNS.equals(currentTag)) {
						lr = new LoginResult();
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// 根据已经解析了的标记名给loginResult对象中对应的属性赋值
					if (TEL.equals(currentTag)) {

						lr.setTel(text);
					} else if (RESULT.equals(currentTag)) {
						lr.setResult(text);
					} else if (MSG.equals(currentTag)) {
						lr.setMsg(text);
					}
					// Resetting the tag after one text event stops later whitespace from
					// overwriting a field. END_TAG has no case, so this is the only reset.
					currentTag = null;
					break;
				}
				//解析下一个标记
				eventType = parser.next();
			} 
			//返回loginResult对象
			return lr;
		} catch (IOException e) {
			
			// An I/O error is printed and null is returned, while XmlPullParserException reaches
			// the caller.
			e.printStackTrace();
		}
		return null;
	}
	
}
