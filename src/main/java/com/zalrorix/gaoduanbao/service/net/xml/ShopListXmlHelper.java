/*
 * Asks for a page of shops in one channel and category near a given position, and parses the XML
 * reply into a ShopModeList. updateData records the channel, category, longitude, latitude, page
 * number and page size, and createReqParam copies all of them into the request map, so updateData
 * has to run first. myParser tracks the most recent start tag and routes each text event either
 * into the current ShopModel or into the list-level paging, result and message fields. Shops are
 * collected between the shop_list start and end tags, and the list is set on the result when that
 * tag closes.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.ShopApiConstant;
import com.zalrorix.gaoduanbao.service.model.ShopModeList;
import com.zalrorix.gaoduanbao.service.model.ShopModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ShopListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, ShopApiConstant {
	/**
	 * Request inputs set by updateData; until then the strings are null and the numbers are 0.
	 */
	private String channelId;
	private int category;
	private String lon;
	private String lat;
	protected int pageNum;
	protected int count;

	public ShopListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 向数据对象填充数据
	 * 
	 * @param channelId
	 *            频道id
	 * @param category
	 *            大分类id
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param pageNum
	 *            当前页
	 * @param count
	 *            分页数量
	 */
	public void updateData(String channelId, int category, String lon,
			String lat, int pageNum, int count) {
		this.channelId = channelId;
		this.category = category;
		this.lon = lon;
		this.lat = lat;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "4.1");
		map.put("company_id", context.getString(R.string.companyid));
		map.put("channel_id", channelId);
		// The int category is sent as its decimal string, while lon and lat are passed on exactly
		// as given.
		map.put("category", "" + category);
		map.put("lon", lon);
		map.put("lat", lat);
		map.put("pagenum", "" + pageNum);
		map.put("count", "" + count);

		return super.createReqParam(map);
	}

	@Override
	public Object myParser(XmlPullParser xpp) throws Exception {

		// Reset to empty at each end tag, so whitespace after a closing tag is ignored.
		String currstag = "";
		ShopModeList result = new ShopModeList();
		List<ShopModel> shopList = null;
		ShopModel shop = null;
		try {
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					currstag = xpp.getName();
					if ("shop".equals(currstag)) {
						// A new ShopModel is created per shop element and filled by the text
						// branches below until its end tag adds it to the list.
						shop = new ShopModel();
					} else if ("shop_list".equals(currstag)) {
						shopList = new ArrayList<ShopModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = xpp.getName();
					if ("shop".equals(endTag)) {
						shopList.add(shop);
					} else if ("shop_list".equals(endTag)) {
						result.setShopList(shopList);
						shopList = null;
					}
					currstag = "";
					break;
				case XmlPullParser.TEXT:
					String text = xpp.getText();
					if ("id".equals(currstag)) {
						// The id text is parsed as a long; text such as "12a" throws
						// NumberFormatException, which the catch below turns into a null result.
						shop.setId(Long.parseLong(text));
					} else if ("name".equals(currstag)) { // 名称
						shop.setTitle(text);
					} else if ("location".equals(currstag)) { // 地址
						shop.setLocation(text);
					} else if ("lon".equals(currstag)) { // 经度
						shop.setLon(text);
					} else if ("lat".equals(currstag)) { // 纬度
						shop.setLat(text);
					} else if ("image".equals(currstag)) { // 商家宣传图url
						shop.setImage(text);
					} else if ("distance".equals(currstag)) { // 离当前位置距离
						shop.setDistance(text);
					} else if ("style_id".equals(currstag)) { // 样式id
						// style_id is parsed as an int, with the same null-result behaviour on
						// non-numeric text.
						shop.setStyleId(Integer.parseInt(text));
					} else if ("page_flag".equals(currstag)) {
						// "down" or "up/down" set hasNext to true; any other flag, for example
						// "up", sets it to false.
						if (text.equals("down") || text.equals("up/down")) {
							result.setHasNext(true);
						} else {
							result.setHasNext(false);
						}
					} else if ("result".equals(currstag)) {
						if (text.equals("yes")) {
							result.setIsError(false);
						} else {
							result.setIsError(true);
						}
					} else if ("msg".equals(currstag)) {
						result.setMsg(text);
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			// Any exception, including a number format error above, discards the partial list and
			// returns null.
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
