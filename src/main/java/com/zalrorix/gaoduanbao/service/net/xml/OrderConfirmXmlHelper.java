/*
 * Builds an order-submission request from cart items and delivery choices, then parses the
 * server's confirmation. updateData must come first. createReqParam copies the stored fields into
 * a map and passes it to createParam, which writes a dns document with one child per map entry, a
 * fixed from element and a purchase_list built from the cart. myParser reads result, msg, order_id
 * and orderNum from the reply into an OrderCommitModel, or returns null if parsing throws.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.OrderConfirmApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.OrderCommitModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class OrderConfirmXmlHelper extends BaseXmlServiceHelper implements
		OrderConfirmApiConstant {

	private int payWay; // 支付方式
	private int sendCall; // 配送电话
	private long addrId; // 配送地址id
	private int sendTime; // 配送时间
	private String remark; // 备注
	private String shopId; // 店面id
	/**
	 * Cart lines to order; a null list yields an empty purchase_list element.
	 */
	private List<ShoppingCarModel> list;

	public OrderConfirmXmlHelper(Context context) {
		super(context);
	}

	/**
	 * All order fields come from here; createReqParam sends whatever was last set, with zeros and
	 * empty values if this was never called.
	 */
	public void updateData(List<ShoppingCarModel> list, String shopId,
			int payWay, int sendTime, int sendCall, long addrId, String remark) {
		this.list = list;
		this.payWay = payWay;
		this.sendCall = sendCall;
		this.sendTime = sendTime;
		this.addrId = addrId;
		this.remark = remark;
		this.shopId = shopId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "pay1.4");
		params.put("user_id", LoginUtil.getUserName(context));
		params.put("company_id", context.getString(R.string.companyid));
		params.put("delivery_id", addrId + "");
		params.put("send_time", sendTime + "");
		params.put("send_call", sendCall + "");
		params.put("pay_way", payWay + "");
		// remark and shopId go in as given; a null value is sent as empty text.
		params.put("remark", remark == null ? "" : remark);
		params.put("shop_id", shopId == null ? "" : shopId);
		return createParam(params);
	}

	/**
	 * Output goes to a StringWriter so the text can be returned at the end. If any serializer call
	 * throws, the trace is printed and whatever was written before the failure is returned, which
	 * may be an empty string.
	 */
	public String createParam(HashMap<String, String> params) {
		XmlPullParserFactory factory;
		XmlSerializer serializer;
		StringWriter tmpString = new StringWriter();
		try {
			factory = XmlPullParserFactory.newInstance();
			serializer = factory.newSerializer();
			serializer.setOutput(tmpString);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "dns");
			serializer.attribute("", "version", "2.0");
			// HashMap iteration order is not fixed, so these child elements come out in no set
			// order.
			Set<Map.Entry<String, String>> set = params.entrySet();
			for (Map.Entry<String, String> entry : set) {
				serializer.startTag("", entry.getKey());
				serializer.text(entry.getValue());
				serializer.endTag("", entry.getKey());
			}
			serializer.startTag("", "from");
			serializer.text("android");
			serializer.endTag("", "from");
			// Each cart item becomes one purchase element holding its id, its selection text and
			// its count. For example, a list of two items gives two purchase elements in list
			// order.
			serializer.startTag("", "purchase_list");
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					serializer.startTag("", "purchase");
					serializer.startTag("", "purchase_id");
					serializer.text(list.get(i).getId());
					serializer.endTag("", "purchase_id");
					serializer.startTag("", "purchases");
					serializer.text(list.get(i).getCarSelect());
					serializer.endTag("", "purchases");
					serializer.startTag("", "count");
					serializer.text(list.get(i).getNum()+"");
					serializer.endTag("", "count");
					serializer.endTag("", "purchase");
				}
			}
			serializer.endTag("", "purchase_list");

			serializer.endTag("", "dns");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpString.toString();
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		OrderCommitModel result = new OrderCommitModel();
		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// Moves to the first start tag; the loop's next() then steps past it, so the
				// switch never handles the root element itself.
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("result".equals(tag)) {
						// Only the exact text "yes" means success; any other reply text sets the
						// error flag.
						if (value.equals("yes"))
							result.setIsError(false);
						else
							result.setIsError(true);
					} else if ("msg".equals(tag)) {
						result.setMsg(value);
					} else if ("order_id".equals(tag)) {
						result.setNo(value);
					} else if ("orderNum".equals(tag)) {
						result.setOrderNum(value);
					}
					break;
				case XmlPullParser.END_TAG:
					// Clearing the name keeps whitespace between elements from being stored under
					// the last tag.
					tag = "";
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception error) {
			error.printStackTrace();
			return null;
		}
		return result;
	}

}
