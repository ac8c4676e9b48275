/*
 * Requests one page of comments and parses the XML reply into a CommentListResultModel. The
 * three-argument constructor sets pageNum and count. createReqParam sends them as pagenum and
 * count, and myParser records pageNum as the page. Each comment start tag opens a
 * CommentListItemModel that user, date and content fill through nextText. The comment end tag adds
 * that item to the result.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class InteracitonListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{

	private final String COUNT = "count";
	/**
	 * The defaults ask for page 1 with 10 items.
	 */
	private int count = 10;
	private int pageNum = 1;
	private final String COMMENT = "comment", DATE = "date",CONTENT = "content",PAGEFLAG = "page_flag";

	public InteracitonListXmlHelper(Context context) {
		super(context);
	}
	
	public InteracitonListXmlHelper(int pageNum, int count, Context context) {
		this(context);
		this.pageNum = pageNum;
		this.count = count;
	}
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "2.7");
		tmp.put("pagenum", new StringBuilder(String.valueOf(pageNum)).toString());
		tmp.put(COUNT, new StringBuilder(String.valueOf(count)).toString());
		return super.createReqParam(tmp);
	}
	
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		CommentListItemModel itemModel = null;
		CommentListResultModel list = new CommentListResultModel();
		// The page is set before parsing and the requested page after it; both come from pageNum,
		// not from the reply.
		list.setPage(pageNum);
		int event = -1;
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// The root start tag reached by nextTag is stepped over by the next() at the
				// bottom of the loop, so its name is never matched.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tmpStart = parser.getName();
				if(tmpStart.equals(COMMENT)){
					itemModel = new CommentListItemModel();
				}else if(tmpStart.equals("user")){
					itemModel.setUser(parser.nextText());
				}else if(tmpStart.equals(DATE)){
					itemModel.setDate(parser.nextText());
				}else if(tmpStart.equals(CONTENT)){
					itemModel.setContent(parser.nextText());
				}else if(tmpStart.equals(PAGEFLAG)){
					// The page_flag text is passed to DnsXml.isHasNext, and the result becomes
					// hasNext.
					list.setHasNext(new DnsXml().isHasNext(parser.nextText()));
				}else if("result".equals(tmpStart)){					
					String s=parser.nextText();
					// Only the exact text yes clears the error flag.
					if (s.equals("yes")) {
						list.setIsError(false);
					} else {
						list.setIsError(true);
					}
				}else if("msg".equals(tmpStart)){					
					String s=parser.nextText();
					list.setMsg(s);				
				}
				break;
			case XmlPullParser.END_TAG:
				String tmpEnd = parser.getName();
				// nextText has already consumed the end tags of the leaf elements, so the comment
				// end tag is the one that adds the finished item.
				if(tmpEnd.equals(COMMENT)){
					list.addCommentListItem(itemModel);
				}
				break;
			}
			event = parser.next();
		}
		list.setRequestPage(pageNum);
		// There is no try/catch, so parse errors propagate to the caller.
		return list;
	}
	

}
