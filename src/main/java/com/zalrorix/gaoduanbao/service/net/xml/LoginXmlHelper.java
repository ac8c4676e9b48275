/*
 * Sends a userName and a password as request parameters and reads the userId, result and msg texts
 * of the XML reply into a LoginResult. The three-argument constructor has to set both fields
 * before createReqParam runs. myParser tracks the last start-tag name and assigns each following
 * text event by it.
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
 * 登录
 */
public class LoginXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,LoginApiConstant {

	private String userName;
	private String password;
	
	public LoginXmlHelper(Context context) {
		super(context);
	}
	
	public LoginXmlHelper(String userName,String password,Context context) {
		this(context);
		this.userName = userName;
		this.password = password;
		
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "4.2");
		tmp.put("userName", userName);
		tmp.put("password", password);
		
		return super.createReqParam(tmp);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		
		Log.e("tag", ">>>parser = " + parser.toString());
		
		String startTag ="";
		
		try {
			
			int event = parser.getEventType(); // 首先获取解析器当前的事件类型
		
			// A result object is created up front, so a reply with no dns element still yields a
			// LoginResult.
			LoginResult lr=new LoginResult();

			while (event != XmlPullParser.END_DOCUMENT) { // 直到文档结束
				switch (event) { // 根据不同的事件类型进行相应的处理
				case XmlPullParser.START_TAG: // 如果事件类型是标签元素开始
										
					startTag = parser.getName(); // 开始元素的标签名称

					// A dns start tag replaces the result, so only the values of the final dns
					// element are returned.
					if ("dns".equals(startTag)) {
						lr=new LoginResult();
						
					} 
					break;
				case XmlPullParser.TEXT: // 如果事件类型是子元素内容
					String s = parser.getText();
					// The userId text is stored through setTel. The literal-first equals copes
					// with startTag being null after each text event.
					if("userId".equals(startTag)){
						lr.setTel(s);
					}else if("result".equals(startTag)){
						lr.setResult(s);
					}else if("msg".equals(startTag)){
						lr.setMsg(s);
					}
					// Stops the whitespace after a closing tag from overwriting the value just
					// read.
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
		// Reached only on an IOException; other parse exceptions propagate.
		return null;
	}
}
