/*
 * Requests the search keywords for one category and parses the reply into a SearchKeywordModel.
 * The category and display name come from the three-argument constructor and are copied onto the
 * model before parsing, so the caller can tell which category the keywords belong to. Unlike the
 * list helpers in this package, myParser reads each value with nextText right at its start tag, so
 * it needs no remembered current tag. Each keyword element is appended through addSearchKey in
 * document order.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.SearchKeywordModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 搜索关键字xml解析类
 * 
 */
public class SearchKeywordXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant {
	/**
	 * Both are null when only the one-argument constructor is used; the request map then holds a
	 * null category value and the model gets a null key and name.
	 */
	private String category = null;
	private String name = null;
	
	private final String CATEGORY = "category";
	private final String KEYWORD = "keyword";
	private final String URL = "advise_url";

	public SearchKeywordXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 带参数的构造器
	 * 
	 * @param _name
	 *            名称
	 * @param category
	 *            内容类型编号
	 * @param context
	 *            上下文信息
	 */
	public SearchKeywordXmlHelper(String _name, String category, Context context) {
		// Chains to the context constructor so the base class gets the context before the fields
		// are set.
		this(context);
		this.category = category;
		this.name = _name;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "7.1");
		map.put("company_id", context.getString(R.string.companyid));
		map.put(CATEGORY, category);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		Object result = new SearchKeywordModel();
		((SearchKeywordModel) result).setKey(category);// 设置键值
		((SearchKeywordModel) result).setName(name);
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				// nextText leaves the parser on the element's end tag, so the next() at the bottom
				// of the loop continues after the whole element.
				if (tag.equals(URL)) {
					((SearchKeywordModel) result).setUrl(parser.nextText());
				} else if (tag.equals(KEYWORD)) {
					((SearchKeywordModel) result).addSearchKey(parser
							.nextText());
				} else if ("result".equals(tag)) {
					// Any result text other than "yes" marks the reply as an error.
					if (parser.nextText().equals("yes")) {
						((SearchKeywordModel) result).setIsError(false);
					} else {
						((SearchKeywordModel) result).setIsError(true);
					}
				} else if ("msg".equals(tag)) {
					((SearchKeywordModel) result).setMsg(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// Parsing exceptions are not caught here; they propagate to the caller through the throws
		// clause.
		return result;
	}
}
