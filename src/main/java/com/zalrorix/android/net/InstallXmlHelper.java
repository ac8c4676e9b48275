/*
 * Builds an XML body of device and app details for the URL in the install_url string resource, and
 * parses the reply into a LoginResult. The no-argument createReqParam gathers the values into a
 * map and passes it to the overload that takes a map. That overload writes them under a <dns
 * version="2.0"> root and then adds a fixed <from>android</from> element. myParser reads result
 * and msg from the reply and returns null on any failure.
 */
package com.zalrorix.android.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.net.constant.InstallApiConstant;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.PhoneConnectionUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.base.android.R;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 安装量统计
 */
public class InstallXmlHelper extends BaseXmlHelper
		implements
			InstallApiConstant ,BaseApiConstant{
	// 请求类型
	private int type;
	/**
	 * The type given here is sent as the type element, so for example 1 becomes the text "1".
	 */
	public InstallXmlHelper(Context context,int type) {
		super(context);
		this.type = type;
	}

	@Override
	public String createReqUrl() {
		return context.getString(R.string.install_url);
	}

	/**
	 * 创建请求参数
	 * 
	 * @param params
	 *            请求参数
	 */
	public String createReqParam(HashMap<String, String> params) {
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "dns");
			
			xmlSerializer.attribute("", "version", "2.0");
			
			// HashMap iteration order is unspecified, so the child elements can come in any order;
			// only the root and the trailing from element have fixed positions.
			Set<Map.Entry<String, String>> set = params.entrySet();

			for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();

				xmlSerializer.startTag("", entry.getKey());

				xmlSerializer.text(entry.getValue());

				xmlSerializer.endTag("", entry.getKey());

			}
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			// Errors are only printed, and the partly written XML is still returned.
			e.printStackTrace();
		}
		return xmlWriter.toString();
	}

	/**
	 * 重写请求参数
	 */
	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uuid",PhoneUtil.getIMEI(getContext()));
		params.put("mode", "count1.0");
		params.put("infoId", context.getResources().getString(R.string.infoid));
		params.put("os", PhoneUtil.getSDKVersionName());
		params.put("phoneType", PhoneUtil.getPhoneType());
		params.put("type", type+"");
		params.put("versionCode", "1.0");
		params.put("versionName", context.getResources().getString(R.string.appid));
		params.put("serviceType", PhoneConnectionUtil.getNetworkType(context));
		params.put("user_name", LoginInterceptor.getUser(context));
		return createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String currentTag = "";
		LoginResult resultModel = new LoginResult();
		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						// nextTag moves to the root start tag, and the next() at the end of the
						// loop steps past it. The root therefore never reaches the START_TAG case,
						// and only its children set currentTag.
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG :
						currentTag = parser.getName();
						break;
					case XmlPullParser.END_TAG :
						// Clearing the tag at every end tag keeps whitespace between elements from
						// being read as result or msg text.
						currentTag = "";
						break;
					case XmlPullParser.TEXT :
						String text = parser.getText();
						if ("result".equals(currentTag)) {
							// Only the exact, case-sensitive text "yes" counts as success; "Yes",
							// "no" or any other text marks the result as an error.
							if(text.equals("yes")){
								resultModel.setIsError(false);
							}else{
								resultModel.setIsError(true);
							}
						} else if ("msg".equals(currentTag)) {
							resultModel.setMsg(text);
						}
						break;

					default :
						break;
				}
				eventType = parser.next();
			}
			return resultModel;

		} catch (Exception e) {
			// Every exception inside the loop, parser errors included, is printed and turned into
			// a null return, so the declared throws clause is not exercised by this body.
			e.printStackTrace();
			return null;
		}
	}
}
