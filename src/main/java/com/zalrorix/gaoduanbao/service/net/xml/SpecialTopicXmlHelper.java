/*
 * Parses a news-list XML response into a NewsDnsModel and builds the request parameters that fetch
 * it. myParser walks pull-parser events. It creates a NewsListModel at news_list and a NewsModel
 * at each news, fills the current news from its child tags, and appends it when its end tag is
 * reached. The list is attached to the result when news_list closes. updateData must be called
 * before createReqParam so that the id parameter is set.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.constant.NewsInterfaceConstant;
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.NewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SpecialTopicXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant {
	public SpecialTopicXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Requested id, stored by updateData and sent as the id parameter; it is null until updateData
	 * runs.
	 */
	private String id;

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Stays -1 until a news_list start tag sets it to 2. The id, title, url and image tags,
		// and the append on a news end tag, are only acted on at 2.
		int currType = -1;
		NewsDnsModel newsDns = new NewsDnsModel();
		NewsModel news = null;
		NewsListModel newsList = null;

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// Moves to the first start tag, but the loop's next() then advances past it, so
				// that first tag never goes through the START_TAG branch.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:

				String startTag = parser.getName();
				if (startTag.equals("news_list")) {
					newsList = new NewsListModel();
					/* 新闻列表 */
					currType = 2;
					break;
				} else if (startTag.equals("news")) {
					news = new NewsModel();
					break;
				} else if (startTag.equals("id")) {
					switch (currType) {
					/* 新闻列表 */
					case 2:
						// nextText() reads the element's text and leaves the parser on its end
						// tag, so the loop's next() continues after this element.
						news.setId(parser.nextText());
						break;
					}
				} else if (startTag.equals("title")) {
					switch (currType) {
					/* 新闻列表 */
					case 2:
						news.setTitle(parser.nextText());
						break;
					}
					/* URL */
				} else if (startTag.equals("url")) {
					switch (currType) {
					/* 新闻列表 */
					case 2:
						news.setUrl(parser.nextText());
						break;
					}
					/* IMAGE 图片地址 */
				} else if (startTag.equals("image")) {
					switch (currType) {
					/* 新闻列表 */
					case 2:
						news.setImage(parser.nextText());
						break;
					}
				} else if (startTag.equals("page_flag")) {
					/* 有无下一页 */
					newsList.setHasNext(new DnsXml().isHasNext(parser.nextText()));
					/* 取info */
				} else if (startTag.equals("info")) {
					// Unlike id or title, info and type are written to the current news whatever
					// currType is.
					news.setInfo(parser.nextText());
				}
				/* Type */
				else if (startTag.equals("type")) {
					String type = parser.nextText();
					// Only the texts 0 to 3 are mapped; any other value leaves the news type as it
					// was.
					if (type.equals("0")) {
						news.setType(0);
					} else if (type.equals("1")) {
						news.setType(1);
					} else if (type.equals("2")) {
						news.setType(2);
					} else if (type.equals("3")) {
						news.setType(3);
					}
				} else if ("result".equals(startTag)) {
					String rs = parser.nextText();
					// Any result other than the exact text yes, an empty one included, marks the
					// list as an error.
					if (rs.equals("yes")) {
						newsList.setIsError(false);
					} else {
						newsList.setIsError(true);
					}
				} else if ("msg".equals(startTag)) {
					String msg = parser.nextText();
					newsList.setMsg(msg);
				}
				break;

			case XmlPullParser.END_TAG:
				String name = parser.getName();
				if (name.equals("category_list")
						|| name.equals("category")) {

				} else if (name.equals("news_list")) {
					// The result only gets a list once news_list closes; a document without that
					// end tag returns a NewsDnsModel with no list set.
					newsDns.setNewsList(newsList);
				} else if (name.equals("top_news")) {

				} else if (name.equals("news")) {
					switch (currType) {
					/* 新闻列表 */
					case 2:
						newsList.addNews(news);
						break;
					}
				}
				break;

			default:
				break;
			}
			event = parser.next();
		}
		return newsDns;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The company id comes from a string resource, and the id is whatever updateData last
		// stored.
		params.put("mode", "2.2");
		params.put("company_id", context.getString(R.string.companyid));
		params.put("id", id);
		return super.createReqParam(params);
	}

	public void updateData(String id) {
		this.id = id;

	}

}
