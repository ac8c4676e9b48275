/*
 * Sends a single phone number as a request parameter and reads the result and msg texts of the XML
 * reply into a LoginResult. The two-argument constructor supplies tel before createReqParam runs.
 * myParser tracks the most recent start-tag name and routes the next text event by it.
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
 * 获取验证码
 */
public class GetCodeXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,LoginApiConstant {

	private String tel;
	
	public GetCodeXmlHelper(Context context) {
		super(context);
	}
	
	public GetCodeXmlHelper(String tel,Context context) {
		this(context);
		this.tel = tel;
		
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "4.5");
		tmp.put("tel", tel);		
		return super.createReqParam(tmp);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		
		Log.e("tag", ">>>parser = " + parser.toString());
		
		String startTag ="";
		
		try {
			
			int event = parser.getEventType(); // 首先获取解析器当前的事件类型
			
			LoginResult lr=new LoginResult();

			while (event != XmlPullParser.END_DOCUMENT) { // 直到文档结束
				switch (event) { // 根据不同的事件类型进行相应的处理
				case XmlPullParser.START_TAG: // 如果事件类型是标签元素开始
										
					startTag = parser.getName(); // 开始元素的标签名称

					// A dns start tag swaps in a fresh result, so only the result and msg of the
					// last dns element survive.
					if ("dns".equals(startTag)) {
						
						lr=new LoginResult();
						
					} 
					break;
				case XmlPullParser.TEXT: // 如果事件类型是子元素内容
					String s = parser.getText();
					// The literal comes first in equals because startTag becomes null after each
					// text event. No userId element is read here, so setTel is never called.
					if("result".equals(startTag)){
						lr.setResult(s);
					}else if("msg".equals(startTag)){
						lr.setMsg(s);
					}
					// Prevents the whitespace after a closing tag from overwriting the value just
					// stored.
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
		// Returned only when an IOException is caught; parse errors propagate to the caller.
		return null;
	}
}
