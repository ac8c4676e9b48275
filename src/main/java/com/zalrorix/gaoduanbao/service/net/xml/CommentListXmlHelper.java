/*
 * Requests one page of comments for an item and parses the reply into a CommentListResultModel.
 * createReqParam puts mode "2.4", the item id and type, the company id string resource, the page
 * number and the page size into a map, and hands it to the base class for encoding. myParser
 * creates one CommentListItemModel per comment element, reads the page flag, result and message,
 * and labels the result with the same pageNum that was requested. The four-argument constructor
 * supplies the values both methods use.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CommentListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant {
	private String id = null;
	private String type = null;
	/**
	 * Defaults give page 1 of 10 when only the context constructor is used.
	 */
	private int pageNum = 1;
	private int count = 10;

	private final String COMMENTID = "id";
	private final String TYPE = "type";
	private final String COUNT = "count";
	private final String COMMENT = "comment";
	private final String USER = "user";
	private final String DATE = "date";
	private final String CONTENT = "content";
	private final String PAGEFLAG = "page_flag";
	
	
	/**
	 * Leaves id and type null, so the request map carries null for them.
	 */
	public CommentListXmlHelper(Context context) {
		super(context);
	}

	public CommentListXmlHelper(String id, String type, int pageNum, int count, Context context) {
		this(context);
		this.id = id;
		this.type = type;
		this.pageNum = pageNum;
		this.count = count;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "2.4");
		params.put("id", id);
		params.put("company_id", context.getString(R.string.companyid));
		params.put("type", type);
		params.put("pagenum", new StringBuilder(String.valueOf(pageNum)).toString());
		params.put("count", new StringBuilder(String.valueOf(count)).toString());

		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		CommentListResultModel list = new CommentListResultModel();
		// pageNum is recorded both as the page here and as the request page after parsing.
		list.setPage(pageNum);
		CommentListItemModel model = null;
		
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equals(COMMENT)) {
					model = new CommentListItemModel();
				} else if (startTag.equals(USER)) {
					// User, date and content go into the model made at the last comment start tag,
					// so these tags must appear inside a comment element.
					model.setUser(parser.nextText());
				} else if (startTag.equals(DATE)) {
					model.setDate(parser.nextText());
				} else if (startTag.equals(CONTENT)) {
					model.setContent(parser.nextText());
				} else if (startTag.equals(PAGEFLAG)) {
					// DnsXml.isHasNext looks for "down" anywhere in the flag, so "up/down" means
					// there is a next page and "up" means there is not.
					list.setHasNext(new DnsXml().isHasNext(parser.nextText()));
				} else if ("result".equals(startTag)) {
					String result = parser.nextText();
					// Only the exact text "0" counts as success; any other value, "yes" included,
					// marks an error.
					if (result.equals("0")) {
						list.setIsError(false);
					} else {
						list.setIsError(true);
					}
				} else if ("msg".equals(startTag)) {
					String msg = parser.nextText();
					list.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = parser.getName();
				if (endName.equals("comment")) {
					list.addCommentListItem(model);
				}
				break;

			default:
				break;
			}
			type = parser.next();
		}
		list.setRequestPage(pageNum);
		return list;
	}

}
