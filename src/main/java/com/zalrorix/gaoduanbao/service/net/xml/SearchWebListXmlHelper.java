/*
 * Builds a paged request for web page search results and parses the XML reply into a
 * SearchWebListModel. updateData stores the page number and size that createReqParam puts into the
 * request map, so updateData must be called before the request is built. myParser keeps the name
 * of the latest start tag, so each text event can be assigned to the right field. Every web
 * element becomes a WorldWebModel added to the list opened by web_url, and that list is set on the
 * result when web_url closes.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.SearchWebListModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 搜索相关网页的返回内容
 * 
 */
public class SearchWebListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant {
	protected int pageNum;
	protected int count;

	/**
	 * web_url wraps the whole list and web wraps one entry; name and url are children of an entry.
	 */
	public static final String NAME = "name", URL = "url", WEB_URL = "web_url",
			WEB = "web";

	public SearchWebListXmlHelper(Context context) {
		super(context);
	}

	public void updateData(int pageNum, int count) {
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "");
		map.put("company_id", context.getString(R.string.companyid));
		map.put("pagenum", "" + pageNum);
		map.put("count", "" + count);

		return super.createReqParam(map);
	}

	@Override
	public Object myParser(XmlPullParser xpp) throws Exception {
		// Cleared at every end tag, so text that follows a closing tag matches no branch below.
		String currstag = "";
		SearchWebListModel result = new SearchWebListModel();
		List<WorldWebModel> webList = null;
		WorldWebModel web = null;
		try {
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					currstag = xpp.getName();
					if (WEB.equals(currstag)) {
						web = new WorldWebModel();
					} else if (WEB_URL.equals(currstag)) {
						webList = new ArrayList<WorldWebModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = xpp.getName();
					if (WEB.equals(endTag)) {
						// The list was created at the web_url start tag, so entries are collected
						// only between that tag and its end tag.
						webList.add(web);
					} else if (WEB_URL.equals(endTag)) {
						result.setList(webList);
						// Clearing the local reference leaves the list owned only by the result.
						webList = null;
					}
					currstag = "";
					break;
				case XmlPullParser.TEXT:
					String text = xpp.getText();
					if (NAME.equals(currstag)) {
						web.setName(text);
					} else if (URL.equals(currstag)) {
						web.setUrl(text);
					} else if ("page_flag".equals(currstag)) {
						// "down" and "up/down" both mean another page exists; anything else sets
						// hasNext to false.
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
			// Any failure while reading the reply returns null instead of a partial
			// SearchWebListModel.
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
