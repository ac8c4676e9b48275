/*
 * Sends a status change for one order in one shop and parses the reply into a ResultModel that
 * carries only an error flag and a message. updateData must set status, order id and shop id
 * before createReqParam builds the request with the user id from LoginUtil and the company id
 * resource. myParser records the current tag name and reads the text of the result and msg
 * elements; any parse exception yields null.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.MyOrderStatusApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class MyOrderStatusXmlHelper extends BaseXmlServiceHelper implements MyOrderStatusApiConstant{

	private String shopId;
	
	private int status;
	
	private String orderId;
	
	public MyOrderStatusXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(int status,String orderId,String shopId)
	{
		this.status = status;
		this.orderId = orderId;
		this.shopId = shopId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.8");
		map.put("user_id", LoginUtil.getUserName(context));
		map.put("company_id", context.getString(R.string.companyid));
		// Concatenating with "" turns a null order id into the string "null", while shop_id below
		// is put as the raw value.
		map.put("order_id", orderId+"");
		map.put("status", status+"");
		map.put("shop_id", shopId);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		ResultModel resultModel = new ResultModel();
		try {
			String tag = "";
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT)
			{
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					// Clearing the tag on each end tag keeps whitespace after result or msg from
					// being read as their text.
					tag = "";
					break;
				case XmlPullParser.TEXT:
					String content = parser.getText();
					if ("result".equals(tag)) {
						// Only the exact text "yes" clears the error flag; anything else sets it.
						if (content.equals("yes")) {
							resultModel.setIsError(false);
						} else {
							resultModel.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						resultModel.setMsg(content);
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultModel = null;
		}
		return resultModel;
	}

}
