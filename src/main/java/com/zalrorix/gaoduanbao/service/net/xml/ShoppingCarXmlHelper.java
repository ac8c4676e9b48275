/*
 * Builds the XML request body for the shopping cart itself and parses the cart reply into a
 * ShoppingCardModelList. updateData stores the cart entries, createReqParam adds the mode, user id
 * and company id, and createParam serializes those values plus the cart and shop ids into a dns
 * document. createXml instead returns the text of a bundled raw resource. myParser keeps the
 * latest start tag and fills three kinds of target: the current cart model, the current shop
 * model, and list-level fields such as the delivery address, freight, service phone and result
 * status. A cart and a shop are both represented by ShoppingCarModel and are kept in separate
 * lists.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.ShoppingCarApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 购物车列表数据解析工具
 * 
 * 
 */
public class ShoppingCarXmlHelper extends BaseXmlServiceHelper implements
		ShoppingCarApiConstant {
	/**
	 * Cart entries set by the caller; when null, createParam writes empty cart_list and shop_list
	 * elements.
	 */
	private List<ShoppingCarModel> list;

	public ShoppingCarXmlHelper(Context context) {
		super(context);
	}

	public void updateData(List<ShoppingCarModel> list) {
		this.list = list;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.5");
		// The user id is whatever LoginUtil returns for this context.
		map.put("user_id", LoginUtil.getUserName(context));
		map.put("company_id", context.getString(R.string.companyid));
		// Goes through this class's own createParam rather than the base helper's
		// createReqParam(map), so the cart and shop lists become part of the body.
		return createParam(map);
	}

	// 生成包含购物车列表和商家列表的请求xml
	public String createParam(HashMap<String, String> otherMap) {

		// Collects the serialized text; if an exception stops serialization part way, whatever was
		// written so far is still returned.
		StringWriter writer = new StringWriter();
		try {
			/**
			 * 创建一个XmlPullParserFactory
			 */
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlSerializer xmlSerializer = factory.newSerializer();

			xmlSerializer.setOutput(writer);

			// Write <?xml declaration with encoding (if encoding not null) and
			// standalone flag (if standalone not null)
			xmlSerializer.startDocument("UTF-8", true);
			// The root element is dns with a version attribute of "2.0"; every parameter below is
			// a child element of it.
			xmlSerializer.startTag("", "dns");
			xmlSerializer.attribute("", "version", "2.0");

			// 添加共有请求参数
			Set<Map.Entry<String, String>> set = otherMap.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> me = it.next();
				xmlSerializer.startTag("", me.getKey());
				xmlSerializer.text(me.getValue());
				xmlSerializer.endTag("", me.getKey());
			}

			// 添加from参数
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");

			// 添加购物车列表
			xmlSerializer.startTag("", "cart_list");
			if (list != null) {
				// One cart element per model, in list order, carrying its id and selection flag.
				for (int i = 0; i < list.size(); i++) {
					xmlSerializer.startTag("", "cart");
					xmlSerializer.startTag("", "cart_id");
					xmlSerializer.text(list.get(i).getId());
					xmlSerializer.endTag("", "cart_id");
					xmlSerializer.startTag("", "cart_select");
					xmlSerializer.text(list.get(i).getCarSelect());
					xmlSerializer.endTag("", "cart_select");
					xmlSerializer.endTag("", "cart");
				}
			}
			xmlSerializer.endTag("", "cart_list");

			// 添加商家id
			xmlSerializer.startTag("", "shop_list");
			if (list != null) {
				// The shop list walks the same cart list, writing one shop element per cart entry,
				// so two carts from the same shop emit that shop id twice.
				for (int i = 0; i < list.size(); i++) {
					xmlSerializer.startTag("", "shop");
					xmlSerializer.startTag("", "shop_id");
					xmlSerializer.text(list.get(i).getShopId());
					xmlSerializer.endTag("", "shop_id");
					xmlSerializer.endTag("", "shop");
				}
			}
			xmlSerializer.endTag("", "shop_list");
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();

		} catch (Exception e) {
			// Serialization errors are only printed; the method still returns the writer's
			// contents.
			e.printStackTrace();
		}

		return writer.toString();
	}

	public String createXml() {
		// Opens the raw shopping_car_list resource and returns its whole content as a string
		// through LibIOUtil.
		InputStream is = context.getResources().openRawResource(
				R.raw.shopping_car_list);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Cleared at every end tag, so text after a closing tag matches no branch.
		String currstag = "";
		ShoppingCardModelList sclObj = new ShoppingCardModelList();

		try {
			// Carts and shops share the ShoppingCarModel type but go to separate lists and
			// separate setters on the result.
			List<ShoppingCarModel> carList = null;
			ShoppingCarModel car = null;
			List<ShoppingCarModel> shopList = null;
			ShoppingCarModel shop = null;

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					currstag = parser.getName();
					if ("cart".equals(currstag)) {
						car = new ShoppingCarModel();
					} else if ("cart_list".equals(currstag)) {
						carList = new ArrayList<ShoppingCarModel>();
					} else if ("shop".equals(currstag)) {
						shop = new ShoppingCarModel();
					} else if ("shop_list".equals(currstag)) {
						shopList = new ArrayList<ShoppingCarModel>();
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束
					String endTag = parser.getName();
					if ("cart".equals(endTag)) {
						carList.add(car);
					} else if ("cart_list".equals(endTag)) {
						sclObj.setList(carList);
					} else if ("shop".equals(endTag)) {
						shopList.add(shop);
						// Clearing the shop is what lets freight and freight_free be told apart by
						// position: inside a shop element shop is non-null and the shop setters
						// run, while after the shop ends the same tags fall through to the
						// list-level setters further down.
						shop = null;
					} else if ("shop_list".equals(endTag)) {
						sclObj.setShopList(shopList);
					}
					currstag = "";
					break;
				case XmlPullParser.TEXT: // 元素值
					String text = parser.getText(); // 文本内容
					if ("cart_id".equals(currstag)) {
						car.setId(text);
					} else if ("cart_select".equals(currstag)) { // 是否选中
						car.setCarSelect(text);
					} else if ("cart_price".equals(currstag)) { // 购物车商品价格
						// The price is parsed as a double and the count as an int; text that is
						// not a number throws, and the catch below then returns null.
						car.setPrice(Double.parseDouble(text));
					} else if ("cart_count".equals(currstag)) { // 数量
						car.setStoreNum(Integer.parseInt(text));

					} else if ("shop_id".equals(currstag)) {
						shop.setShopId(text);
					} else if ("freight".equals(currstag) && shop != null) { // 运费
						shop.setFreight(text);
					} else if ("freight_free".equals(currstag) && shop != null) { // 满多少包邮
						shop.setFree(text);
					} else if ("delivery_id".equals(currstag)) {
						// The delivery id is parsed as a long and identifies the delivery address
						// whose addressee, address, post code and phone number follow.
						sclObj.setAddrId(Long.parseLong(text));
					} else if ("addressee".equals(currstag)) {
						sclObj.setName(text);
					} else if ("address".equals(currstag)) {
						sclObj.setAddr(text);
					} else if ("postCode".equals(currstag)) {
						sclObj.setPostCode(text);
					} else if ("phoneNum".equals(currstag)) {
						sclObj.setPhoneNum(text);

					} else if ("freight".equals(currstag)) { // 运费
						sclObj.setFreight(text);
					} else if ("freight_free".equals(currstag)) { // 免邮满多少
						sclObj.setFree(text);
					} else if ("tel".equals(currstag)) { // 客服电话
						sclObj.setTel(text);
					} else if ("result".equals(currstag)) {
						if (text.equals("yes")) {
							sclObj.setIsError(false);
						} else {
							sclObj.setIsError(true);
						}
					} else if ("msg".equals(currstag)) {
						sclObj.setMsg(text);
					}
					break;
				default:
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On any parsing failure the partly filled result is dropped, so callers receive null.
			sclObj = null;
		}
		return sclObj;

	}
}
