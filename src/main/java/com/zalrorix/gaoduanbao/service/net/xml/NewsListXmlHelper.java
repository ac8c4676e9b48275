/*
 * Requests a page of news for a channel and category and parses the reply into a NewsDnsModel
 * holding a category list, a top-news item and a news list. updateData stores the four string
 * parameters that createReqParam sends along with the company id resource. myParser uses currType,
 * set by the most recent category, top_news or news_list start tag, to decide which object the
 * shared child tags id, title, url, image and type write into. Container objects are created on
 * their start tags and attached to the result or parent list on their end tags, so each appears in
 * the result only once its closing tag is read. Parse errors are not caught here and propagate to
 * the caller.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.constant.NewsInterfaceConstant;
import com.zalrorix.gaoduanbao.service.model.CategoryListModel;
import com.zalrorix.gaoduanbao.service.model.CategoryModel;
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.NewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.model.TopNewsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class NewsListXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant {

    /**
     * All four parameters are kept as strings and put into the map unchanged; they stay null until
     * updateData is called.
     */
    private String channelId = null;

    private String categoryId = null;

    private String pageNum = null;

    private String count = null;

    public NewsListXmlHelper(Context context) {
        super(context);
    }

    public void updateData(String channelId, String categoryId,
            String pageNum, String count) {
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.pageNum = pageNum;
        this.count = count;
    }

    @Override
    public Object myParser(XmlPullParser parser) throws Exception {
        NewsDnsModel newsModel = new NewsDnsModel();
        CategoryListModel categoryList = null;
        CategoryModel category = null;
        TopNewsModel topNews = null;
        NewsListModel newsList = null;
        // The news item being filled; a new one is created on each news start tag and written by
        // the id, title, url, image, info and type branches.
        NewsModel news = null;
        // 用以标记当前元素的类型
        // -1：未定义；0：主题类别；1：头条；2：新闻列表
        int currType = -1;
        // 获得第一个事件
        int type = parser.getEventType();
        String startTag = null;
        String endTag = null;
        String text = null;
        // Holds the text of the result or msg element.
        String temp = null;
        // 判断事件是否是xml解释结束，如果不是，则继续
        while (type != XmlPullParser.END_DOCUMENT) {
            // 判断事件的类型
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    // 若是解释到了xml开始，跳到第一个标签
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    // 若是开始解释元素
                    // 获得元素名称
                    startTag = parser.getName();

                    // 若元素为标签开头，则实例化标签对象
                    if (startTag.equals("category_list")) {
                        // category_list creates the container but leaves currType unchanged; only
                        // category sets it to 0.
                        categoryList = new CategoryListModel();
                    } else if (startTag.equals("category")) {
                        category = new CategoryModel();
                        currType = 0;
                    } else if (startTag.equals("top_news")) {
                        topNews = new TopNewsModel();
                        currType = 1;
                    } else if (startTag.equals("news_list")) {
                        newsList = new NewsListModel();
                        currType = 2;
                    } else if (startTag.equals("news")) {
                        news = new NewsModel();
                    }

                    // 若元素为标签中间内容，则注入相应的值
                    if (startTag.equals("id")) {
                        // When currType is still -1 no case runs, nextText is not called, and the
                        // element's text passes by as an unhandled TEXT event.
                        switch (currType) {
                            case 0:
                                // 若当前为标签的id，则直接注入
                                category.setId(parser.nextText());
                                break;
                            case 1:
                                // 若当前为头条的id，则直接注入
                                topNews.setId(parser.nextText());
                                break;
                            case 2:
                                // 若当前为新闻的id，则直接注入
                                news.setId(parser.nextText());
                                break;
                        }
                    } else if (startTag.equals("title")) {
                        // 若元素为标题，则直接注入
                        switch (currType) {
                            case 0:
                                // 若当前为标签的title，则直接注入
                                category.setTitle(parser.nextText());
                                break;
                            case 1:
                                // 若当前为头条的title，则直接注入
                                topNews.setTitle(parser.nextText());
                                break;
                            case 2:
                                // 若当前为新闻的title，则直接注入
                                news.setTitle(parser.nextText());
                                break;
                        }
                    } else if (startTag.equals("url")) {
                        // 若元素为链接，则直接注入
                        switch (currType) {
                            case 1:
                                // 若当前为头条的url，则直接注入
                                topNews.setUrl(parser.nextText());
                                break;
                            case 2:
                                // 若当前为新闻的url，则直接注入
                                news.setUrl(parser.nextText());
                                break;
                        }
                    } else if (startTag.equals("image")) {
                        // 若元素为图片，则直接注入
                        switch (currType) {
                            case 1:
                                // 若当前为头条的image，则直接注入
                                topNews.setImage(parser.nextText());
                                break;
                            case 2:
                                // 若当前为新闻的image，则直接注入
                                news.setImage(parser.nextText());
                                break;
                        }
                    } else if (startTag.equals("page_flag")) {
                        // The page_flag text goes to DnsXml.isHasNext and the boolean is set on
                        // the current news list.
                        DnsXml dnsxml = new DnsXml();
                        newsList.setHasNext(dnsxml.isHasNext(parser
                                .nextText()));
                    } else if (startTag.equals("info")) {
                        // 若当前为新闻摘要，直接注入
                        news.setInfo(parser.nextText());
                    } else if (startTag.equals("type")) {
                        // 若当前为新闻得类型
                        text = parser.nextText();
                        // A type inside a category (currType 0) has no case, so its text is read
                        // and dropped.
                        switch (currType) {
                            case 1:
                                // 若当前为头条的类型，则直接注入
                                if (text.equals("0")) {
                                    topNews.setType(0);
                                } else if (text.equals("1")) {
                                    topNews.setType(1);
                                } else if (text.equals("2")) {
                                    topNews.setType(2);
                                } else if (text.equals("3")) {
                                    topNews.setType(3);
                                }
                                break;
                            case 2:
                                // 若当前为新闻的类型，则直接注入
                                if (text.equals("0")) {
                                    news.setType(0);
                                } else if (text.equals("1")) {
                                    news.setType(1);
                                } else if (text.equals("2")) {
                                    news.setType(2);
                                } else if (text.equals("3")) {
                                    news.setType(3);
                                }
                                break;
                        }
                    } else if ("result".equals(startTag)) {
                        temp = parser.nextText();
                        // Only the exact text "yes" clears the error flag; anything else sets it.
                        if (temp.equals("yes")) {
                            newsModel.setIsError(false);
                        } else {
                            newsModel.setIsError(true);
                        }
                    } else if ("msg".equals(startTag)) {
                        temp = parser.nextText();
                        newsModel.setMsg(temp);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // 若解释到了元素（标签）结尾处
                    // 获得结束标签名称
                    endTag = parser.getName();

                    // 若元素为标签结尾处，则将对象添加进相应的列表或结果对象中
                    if (endTag.equals("category_list")) {
                        newsModel.setCategoryList(categoryList);
                    } else if (endTag.equals("category")) {
                        // Adds the finished category to the list created by the latest
                        // category_list start tag.
                        categoryList.addCategory(category);
                    } else if (endTag.equals("news_list")) {
                        newsModel.setNewsList(newsList);
                    } else if (endTag.equals("top_news")) {
                        newsModel.setTopNews(topNews);
                    } else if (endTag.equals("news")) {
                        // A news item is added only while currType is 2, that is after a news_list
                        // start tag; case 2 falls through to default, which only breaks.
                        switch (currType) {
                            case 2:
                                newsList.addNews(news);
                            default:
                                break;
                        }
                    }

                    break;
            }

            type = parser.next();
        }

        return newsModel;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        // For example updateData("5", "7", "1", "10") sends channel_id 5, category_id 7, pagenum 1
        // and count 10 with mode 2.1.
        map.put("mode", "2.1");
        map.put("company_id", context.getString(R.string.companyid));
        map.put("channel_id", channelId);
        map.put("category_id", categoryId);
        map.put("pagenum", pageNum);
        map.put("count", count);
        return super.createReqParam(map);
    }

}
