/*
 * Builds the request parameters for one page of a user's comments and turns the XML reply into a
 * CommentListResultModel. createReqParam puts the mode, an optional user name, the page number and
 * the page size into a map and hands it to the base helper's map-taking createReqParam. myParser
 * walks the pull parser's events: each comment start tag opens a new item, and the title, date and
 * content children fill it. The item is added to the result when its comment end tag is seen. The
 * page number given at construction is written into the result both as page and as requested page.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class MyCommentXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant {
    
    private final String USENAME = "username";
    
    private final String COUNT = "count";
    
    /**
     * Page size sent as "count"; it stays 10 only when the single-argument constructor is used.
     */
    private int count = 10;
    
    private String userName = null;
    
    private int pageNum = 1;
    
    private final String COMMENT = "comment";
    
    private final String TITLE = "title";
    
    private final String DATE = "date";
    
    private final String CONTENT = "content";
    
    private final String PAGEFLAG = "page_flag";
    
    public MyCommentXmlHelper(Context context) {
        super(context);
    }
    
    /**
     * Chains to the context constructor first so the base helper is set up before the paging
     * fields are overwritten.
     */
    public MyCommentXmlHelper(String userName,int pageNum, int count, Context context) {
        this(context);
        this.userName=userName;
        this.pageNum = pageNum;
        this.count = count;
    }
    
    @Override
    public String createReqParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mode", "2.5");
        // A null or empty user name leaves the key out of the map entirely rather than sending an
        // empty value.
        if(!TextUtils.isEmpty(userName))
        map.put(USENAME, userName);
        // Numbers are sent as decimal strings; with pageNum 3 and count 10 the map holds "3" and
        // "10".
        map.put("pagenum", pageNum + "");
        map.put(COUNT, count + "");
        return createReqParam(map);
    }
    
    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        // Holds the comment being filled; title, date and content tags write into whichever item
        // the most recent comment start tag created.
        CommentListItemModel commentListItemModel = null;
        CommentListResultModel commentListResultModel = new CommentListResultModel();
        commentListResultModel.setPage(pageNum);
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
            case XmlPullParser.START_TAG:
                String startTag = parser.getName();
                if (startTag.equals(COMMENT)) {
                    commentListItemModel = new CommentListItemModel();
                } else if (startTag.equals(TITLE)) {
                    // nextText consumes the element's text and leaves the parser on its end tag,
                    // so the next() at the loop's end moves past it and the END_TAG case never
                    // sees title, date or content.
                    commentListItemModel.setUser(parser.nextText());
                } else if (startTag.equals(DATE)) {
                    commentListItemModel.setDate(parser.nextText());
                } else if (startTag.equals(CONTENT)) {
                    commentListItemModel.setContent(parser.nextText());
                } else if (startTag.equals(PAGEFLAG)) {
                    // The page_flag text is handed to DnsXml.isHasNext, and its boolean becomes
                    // the result's has-next flag.
                    DnsXml dnsxml = new DnsXml();
                    commentListResultModel.setHasNext(dnsxml.isHasNext(parser
                            .nextText()));
                } else if ("result".equals(startTag)) {
                    String content = parser.nextText();
                    // Only the exact text "yes" clears the error flag; any other text, including
                    // an empty one, marks the result as an error.
                    if (content.equals("yes")) {
                        commentListResultModel.setIsError(false);
                    } else {
                        commentListResultModel.setIsError(true);
                    }
                }
                else if ("msg".equals(startTag)) {
                    String content = parser.nextText();
                    commentListResultModel.setMsg(content);
                }
                break;
            case XmlPullParser.END_TAG:
                // An item is added only on its closing comment tag, so a reply cut off inside a
                // comment leaves that item out.
                if (parser.getName().equals(COMMENT)) {
                    commentListResultModel
                            .addCommentListItem(commentListItemModel);
                }
                break;
            case XmlPullParser.START_DOCUMENT:
                // nextTag moves to the root start tag and next() at the loop's end then moves past
                // it, so the root element's own start tag never reaches the START_TAG case.
                parser.nextTag();
                break;
            }
            type = parser.next();
        }
        commentListResultModel.setRequestPage(pageNum);
        return commentListResultModel;
    }
}
