/*
 * Supplies BaseXmlHelper with the main URL from BaseUrlControlUtil, an XML body built from the
 * caller's map, and a parser for the reply. createReqParam writes each map entry as a child
 * element of a <dns> root. myParser copies the text of the tel, result and msg elements into a
 * LoginResult.
 */
package com.zalrorix.android.net;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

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
 * 获取手机验证码
 */
public class GetCodeNet extends BaseXmlHelper{
	
	private final String DNS = "dns";
	private final String TEL = "tel";
	private final String RESULT = "result";
	private final String MSG = "msg";
	
	/**
	 * Each entry becomes a request element, with the key as the tag name and the value as its
	 * text; the one-argument constructor leaves it null.
	 */
	private Map<String,Object> dataMap;
	
	public GetCodeNet(Context context) {
		super(context);
	}
	
	public GetCodeNet(Context context,Map<String,Object> dataMap) {
		super(context);
		this.dataMap = dataMap;
	}

	@Override
	public String createReqUrl() {
		String urlString = BaseUrlControlUtil.getInstance(context).getMainUrl();
		return urlString;
	}

	@Override
	public String createReqParam() {
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", DNS);
			
			// Elements follow the map's iteration order, and each value is cast to String, so any
			// other value type throws and is caught below.
			Set<Map.Entry<String, Object>> set = dataMap.entrySet();
			for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = it.next();
				//根据键值对数据直接构造xml文件
				xmlSerializer.startTag("", entry.getKey());
				xmlSerializer.text((String) entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			xmlSerializer.endTag("", DNS);
			xmlSerializer.endDocument();
		} catch (Exception e) {
			
			// The failure is only printed, and whatever the writer holds so far is still returned,
			// possibly an incomplete document.
			e.printStackTrace();
		}
		Log.e("tag", ">>>xmlWriter.toString() = " + xmlWriter.toString());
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
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					// A new <dns> start tag begins a fresh result and drops any fields set before
					// it.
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
					// Only the first text event after a start tag is used, so whitespace after a
					// closing tag does not overwrite a field. END_TAG has no case, so the tag is
					// reset only here.
					currentTag = null;
					break;
				}
				//解析下一个标记
				eventType = parser.next();
			}
			
		} catch (IOException e) {
			
			// A read failure yields null, while XmlPullParserException is not caught and reaches
			// the caller.
			lr = null;
		}
		return lr;
	}
	
}
