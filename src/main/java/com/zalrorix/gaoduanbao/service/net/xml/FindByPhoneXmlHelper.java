/*
 * Sends a phone number, a password and an authCode as request parameters and reads the XML reply
 * into a LoginResult. createReqParam hands its map to the inherited builder, so the four-argument
 * constructor has to set the fields first; otherwise the map holds null values. myParser remembers
 * the name of the last start tag and assigns the next text event by that name.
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

/**
 * 手机找回密码
 */
public class FindByPhoneXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,LoginApiConstant {

	private String tel;
	private String password;
	private String code;
	
	public FindByPhoneXmlHelper(Context context) {
		super(context);
	}
	
	public FindByPhoneXmlHelper(Context context,String tel,String password,String code) {
		this(context);
		this.tel = tel;
		this.password = password;
		this.code=code;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "4.4");
		tmp.put("tel", tel);
		tmp.put("password", password);
		tmp.put("authCode", code);
		return super.createReqParam(tmp);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		
		Log.e("tag", ">>>parser = " + parser.toString());
		
		String startTag ="";
		
		try {
			
			int event = parser.getEventType(); // 首先获取解析器当前的事件类型
			
			// A result object exists from the start, so a reply without a dns element still
			// returns a LoginResult and not null.
			LoginResult lr=new LoginResult();

			while (event != XmlPullParser.END_DOCUMENT) { // 直到文档结束
				switch (event) { // 根据不同的事件类型进行相应的处理
				case XmlPullParser.START_TAG: // 如果事件类型是标签元素开始
										
					startTag = parser.getName(); // 开始元素的标签名称

					// Each dns start tag replaces the result object, so only the values after the
					// last dns element are returned.
					if ("dns".equals(startTag)) {
						
						lr=new LoginResult();
						
					} 
					break;
				case XmlPullParser.TEXT: // 如果事件类型是子元素内容
					String s = parser.getText();
					// The literal comes first in equals because startTag is null after each text
					// event. The userId text is stored through setTel.
					if("userId".equals(startTag)){
						lr.setTel(s);
					}else if("result".equals(startTag)){
						lr.setResult(s);
					}else if("msg".equals(startTag)){
						lr.setMsg(s);
					}
					// Clearing the name keeps the whitespace after a closing tag from overwriting
					// the value just read.
					startTag = null; // 标签名称置空
					break;
				default:
					break;
				}

				event = parser.next(); // 获取下一个事件类型
			}
			return lr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException; XmlPullParserException and other errors propagate
		// through the throws clause.
		return null;
	}
}
