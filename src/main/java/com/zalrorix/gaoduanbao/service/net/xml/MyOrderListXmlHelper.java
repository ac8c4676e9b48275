/*
 * Requests one page of the logged-in user's orders and parses the reply into a MyOrderModelList.
 * updateData sets the page number and page size that createReqParam sends as pagenum and count,
 * together with the user id from LoginUtil and the company id resource. myParser remembers the
 * last start tag name and assigns each TEXT event either to the current MyOrderModel or to the
 * list model. An order start tag creates a model, its end tag appends it, and the order_list end
 * tag attaches the list. Any exception during parsing makes the result null.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.MyOrderApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.MyOrderModel;
import com.zalrorix.gaoduanbao.service.model.MyOrderModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MyOrderListXmlHelper extends BaseXmlServiceHelper implements MyOrderApiConstant{

	/**
	 * Both paging fields are 0 until updateData is called, and "0" is then sent for each.
	 */
	private int page;
	private int pageSize;
	
	public MyOrderListXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(int page, int pageSize)
	{
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.6");
		map.put("user_id", LoginUtil.getUserName(context));
		map.put("company_id", context.getString(R.string.companyid));
		// With page 2 and pageSize 20 the map holds pagenum "2" and count "20".
		map.put("pagenum", page+"");
		map.put("count", pageSize+"");
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		MyOrderModelList myOrderModelList = new MyOrderModelList();
		List<MyOrderModel> list = null;
		MyOrderModel myOrderModel = null;
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT)
			{
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// nextTag moves to the root start tag and next() at the loop's end moves past
					// it, so the root element never reaches the START_TAG case.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("order".equals(tag))
					{
						myOrderModel = new MyOrderModel();
					}
					else if ("order_list".equals(tag))
					{
						list = new ArrayList<MyOrderModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = parser.getName();
					if ("order".equals(tag2))
					{
						list.add(myOrderModel);
					}
					else if ("order_list".equals(tag2))
					{
						myOrderModelList.setList(list);
					}
					// Clearing the tag after every end tag keeps text between elements from
					// overwriting the last field set.
					tag = "";
					break;
				case XmlPullParser.TEXT:
					String content = parser.getText();
					if("order_id".equals(tag))
					{
						myOrderModel.setOrderID(content);;
					}
					else if("order_purchases".equals(tag))
					{
						myOrderModel.setOrderAttrs(content);
					}
					else if("order_count".equals(tag))
					{
						// order_count, order_allcount, pay_way and status are parsed as ints; a
						// non-numeric value ends parsing in the catch and yields null.
						myOrderModel.setOrderCount(Integer.parseInt(content));
					}
					else if("order_image".equals(tag))
					{
						myOrderModel.setOrderImg(content);
					}
					else if("order_price".equals(tag))
					{
						myOrderModel.setOrderPrice(content);
					}
					else if("order_name".equals(tag))
					{
						myOrderModel.setOrderName(content);
					}
					else if("order_allcount".equals(tag))
					{
						myOrderModel.setOrderAllCount(Integer.parseInt(content));
					}
					else if("price".equals(tag))
					{
						myOrderModel.setPrice(content);;
					}
					else if("count".equals(tag))
					{
						myOrderModel.setCount(content);
					}
					else if("order_num".equals(tag))
					{
						myOrderModel.setOrderNum(content);
					}
					else if("shop_id".equals(tag))
					{
						myOrderModel.setShopId(content);
					}
					else if("pay_way".equals(tag))
					{
						int payway = Integer.parseInt(content);
						myOrderModel.setPayWay(payway);
					}
					else if("status".equals(tag))
					{
						myOrderModel.setStatus(Integer.parseInt(content));
					}
					else if ("page_flag".equals(tag)) {
						// has-next is true only for page_flag exactly "down" or "up/down"; for
						// example "up" or "" gives false.
						if (content.equals("down")||content.equals("up/down")) {
							myOrderModelList.setHasNext(true);
						} else {
							myOrderModelList.setHasNext(false);
						}
					}
					else if ("result".equals(tag)) {
						// Only the exact text "yes" clears the error flag; anything else sets it.
						if (content.equals("yes")) {
							myOrderModelList.setIsError(false);
						} else {
							myOrderModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						myOrderModelList.setMsg(content);
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			myOrderModelList = null;
		}
		return myOrderModelList;
	}

}
