/*
 * Submits a comment with mode "7.3" and reads back whether it was accepted. createReqParam sends
 * the id, type, user and content from the five-argument constructor, plus the company id string
 * resource. myParser reads only the result and msg tags into a CommentResultModel and ignores
 * every other element.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CommentXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant {
	private String commentId = null;
	private String type = null;
	private String user = null;
	private String content = null;
	
	private final String COMMENTID = "id";
	private final String TYPE = "type";
	private final String USER = "user";
	private final String CONTENT = "content";
	
	/**
	 * With only a context, all four request fields stay null and are put into the request map as
	 * null.
	 */
	public CommentXmlHelper(Context context) {
		super(context);
	}
	
	
	public CommentXmlHelper(String commentId, String type, String user, String content, Context context) {
		this(context);
		this.commentId = commentId;
		this.type = type;
		this.user = user;
		this.content = content;
	}
	
	
	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "7.3");
		params.put("id", commentId);
		params.put("company_id", context.getString(R.string.companyid));
		params.put("type", type);
		params.put("user", user);
		params.put("content", content);
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		CommentResultModel result = new CommentResultModel();

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if ("result".equals(startTag)) {
					String text = parser.nextText();
					// The exact text "0" means success; anything else, an empty result included,
					// sets the error flag.
					if (text.equals("0")) {
						result.setIsError(false);
					} else {
						result.setIsError(true);
					}
				} else if ("msg".equals(startTag)) {
					// msg is stored whether or not the result was an error, so callers can show it
					// in either case.
					String msg = parser.nextText();
					result.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG:
				parser.getName();
				break;
			default:
				break;
			}
			type = parser.next();
		}
		return result;
	}

}
