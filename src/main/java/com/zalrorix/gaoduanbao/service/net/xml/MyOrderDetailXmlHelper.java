/*
 * Sends an order-detail request for one order in one shop and parses the reply into a
 * ShoppingCardModelList holding the delivery address, prices, status and the purchased items.
 * updateData must be called before createReqParam so the order and shop ids are set; the user id
 * comes from LoginUtil and the company id from a string resource. myParser remembers the name of
 * the last start tag and routes each TEXT event, by that name, either to the order-level list
 * model or to the current ShoppingCarModel. A purchase_list start tag creates the item list, each
 * purchase end tag adds an item, and the purchase_list end tag attaches the list. Any exception
 * during parsing makes the method return null instead of a partial result.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.MyOrderDetailApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MyOrderDetailXmlHelper extends BaseXmlServiceHelper implements MyOrderDetailApiConstant{

	
	private String orderId;
	
	private String shopId;
	
	public MyOrderDetailXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * Reads the bundled raw resource my_order_detail through LibIOUtil and returns its contents as
	 * a string; it does not use the order or shop fields.
	 */
	public String createXml() {
		InputStream is = context.getResources().openRawResource(R.raw.my_order_detail);
		return	LibIOUtil.convertStreamToStr(is);
	}
	
	/**
	 * Both ids are stored as given and put into the request map unchanged by createReqParam.
	 */
	public void updateData(String orderId, String shopId)
	{
		this.orderId=orderId;
		this.shopId=shopId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.7");
		map.put("user_id", LoginUtil.getUserName(context));
		map.put("company_id", context.getString(R.string.companyid));
		map.put("order_id", orderId);
		map.put("shop_id", shopId);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Name of the element whose text is expected next; it is reset to "" on every end tag so
		// whitespace between elements matches no field.
		String tag = "";
		ShoppingCardModelList shoppingCardModelList = new ShoppingCardModelList();
		// Stays null until a purchase_list start tag arrives; the list model only receives it when
		// that element closes.
		List<ShoppingCarModel> list = null;
		ShoppingCarModel shoppingCarModel = null;
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT)
			{
				switch (type) {
				// Here START_DOCUMENT only breaks, so the root start tag also passes through the
				// START_TAG case and is compared like any other tag.
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("purchase".equals(tag))
					{
						shoppingCarModel = new ShoppingCarModel();
					}
					else if ("purchase_list".equals(tag))
					{
						list = new ArrayList<ShoppingCarModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if ("purchase".equals(tag2))
					{
						list.add(shoppingCarModel);
					}
					else if ("purchase_list".equals(tag2))
					{
						shoppingCardModelList.setList(list);
					}
					tag = "";
					break;
				case XmlPullParser.TEXT:
					String content = parser.getText();
					if("delivery_id".equals(tag))
					{
						// delivery_id is parsed as a long; text such as "12a" throws
						// NumberFormatException, which the catch below turns into a null return.
						shoppingCardModelList.setAddrId(Long.parseLong(content));
					}
					else if("addressee".equals(tag))
					{
						shoppingCardModelList.setName(content);
					}
					else if("address".equals(tag))
					{
						shoppingCardModelList.setAddr(content);
					}
					else if("postCode".equals(tag))
					{
						shoppingCardModelList.setPostCode(content);
					}
					else if("phoneNum".equals(tag))
					{
						shoppingCardModelList.setPhoneNum(content);
					}
					else if("tel".equals(tag))
					{
						shoppingCardModelList.setTel(content);
					}
					else if("freight".equals(tag))
					{
						shoppingCardModelList.setFreight(content);
					}
					else if("count".equals(tag))
					{
						shoppingCardModelList.setCount(content);
					}
					else if("remark".equals(tag))
					{
						shoppingCardModelList.setRemark(content);
					}
					else if("Logistics".equals(tag))
					{
						shoppingCardModelList.setLogistics(content);
					}
					else if("LogisticsUrl".equals(tag))
					{
						shoppingCardModelList.setLogisticsUrl(content);
					}
					else if("pay_way".equals(tag))
					{
						// pay_way, status and order_count are parsed as ints and total_price and
						// order_price as doubles; the other fields keep the raw string.
						int payway = Integer.parseInt(content);
						shoppingCardModelList.setPayWay(payway);
					}
					else if("total_price".equals(tag))
					{
						double totle_price = Double.parseDouble(content);
						shoppingCardModelList.setTotalPrice(totle_price);
					}
					else if("status".equals(tag))
					{
						int status = Integer.parseInt(content);
						shoppingCardModelList.setStatus(status);
					}
					else if("freight_free".equals(tag))
					{
						shoppingCardModelList.setFree(content);
					}
					else if("purchase_id".equals(tag))
					{
						// Item-level fields go to the ShoppingCarModel created by the latest
						// purchase start tag.
						shoppingCarModel.setId(content);
					}
					else if("purchases".equals(tag))
					{
						shoppingCarModel.setCarSelect(content);
					}
					else if("order_count".equals(tag))
					{
						int num = Integer.parseInt(content);
						shoppingCarModel.setNum(num);
					}
					else if("order_image".equals(tag))
					{
						shoppingCarModel.setImg(content);
					}
					else if("order_price".equals(tag))
					{
						double price = Double.parseDouble(content);
						shoppingCarModel.setPrice(price);
					}
					else if("order_name".equals(tag))
					{
						shoppingCarModel.setTitle(content);
					}
					else if("purchase_status".equals(tag))
					{
						shoppingCarModel.setStatus(content);
					}
					else if ("result".equals(tag)) {
						// Only the exact text "yes" clears the error flag; anything else sets it.
						if (content.equals("yes")) {
							shoppingCardModelList.setIsError(false);
						} else {
							shoppingCardModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						shoppingCardModelList.setMsg(content);
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			shoppingCardModelList = null;
		}
		return shoppingCardModelList;
	}

}
