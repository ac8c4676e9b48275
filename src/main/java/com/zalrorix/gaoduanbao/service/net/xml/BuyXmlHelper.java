/*
 * Builds a purchase request for the logged-in user and reads the XML reply into an AddressModel
 * that holds the delivery address, phone numbers and freight values. updateAddress stores the item
 * id, shop id, count, purchase type and purchases text, which createReqParam then sends. myParser
 * maps each text event to a field by the name of the element last opened.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.AddressListApiConstant;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.AddressModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class BuyXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, AddressListApiConstant {

	private String id;
	private String shopId;
	private String count;
	private int purchaseType;
	private String purchases;
	
	public BuyXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * Call before createReqParam; until then the string fields are null and purchase_type is sent
	 * as 0.
	 */
	public void updateAddress(String id,String shopId,String count,int purchaseType,String purchases) {
		this.id = id;
		this.shopId = shopId;
		this.count = count;
		this.purchaseType = purchaseType;
		this.purchases = purchases;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.3");
		map.put("company_id", context.getString(R.string.companyid));
		map.put("user_id", LoginUtil.getUser(context));
		// Every value is put into the map even when null, unlike AddressXmlHelper, which leaves
		// empty fields out.
		map.put("id", id);
		map.put("purchases", purchases);
		map.put("count", count);
		map.put("purchase_type", purchaseType + "");
		map.put("shop_id", shopId);
		return super.createReqParam(map);
	}
	

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		AddressModel addressModel = new AddressModel();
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
			case XmlPullParser.END_TAG:
				// Resetting to an empty string drops whitespace between elements and keeps the
				// tagName.equals calls below from seeing null.
				tagName = "";
				break;
			case XmlPullParser.TEXT:
				String temp = parser.getText();
				if ("result".equals(tagName)) {
					if (temp.equals("yes")) {
						addressModel.setIsError(false);
					} else {
						addressModel.setIsError(true);
					}
				} else if ("msg".equals(tagName)) {
					addressModel.setMsg(temp);
				} else if (tagName.equals("delivery_id")) {
					// A non-numeric delivery_id throws NumberFormatException, which myParser does
					// not catch.
					addressModel.setId(Long.parseLong(temp));
				} else if (tagName.equals("addressee")) {
					addressModel.setName(temp);
				} else if (tagName.equals("address")) {
					addressModel.setAddress(temp);
				} else if (tagName.equals("postCode")) {
					addressModel.setPostCode(temp);
				} else if (tagName.equals("phoneNum")) {
					// phoneNum and tel are separate elements stored in separate fields: setTel and
					// setPhoneTel.
					addressModel.setTel(temp);
				} else if (tagName.equals("tel")) {
					addressModel.setPhoneTel(temp);
				} else if (tagName.equals("freight")) {
					// Freight values are kept as text, as they arrive.
					addressModel.setFreight(temp);
				} else if (tagName.equals("freight_free")) {
					addressModel.setFreightFree(temp);
				}
				
				break;

			}
			eventType = parser.next();
		}
		return addressModel;
	}

}
