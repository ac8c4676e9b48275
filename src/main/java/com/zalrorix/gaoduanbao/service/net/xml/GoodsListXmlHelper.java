/*
 * Requests one page of goods for a category and company, and parses the XML reply into a
 * GoodsListModel. updateData sets the category, sort order and paging before createReqParam builds
 * the parameters, and myParser stamps the model with the same pageNum. The parser remembers the
 * last start-tag name and assigns each text event by it. Each goods start tag opens a GoodsModel,
 * and the matching end tag adds it to the list.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class GoodsListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{

	/**
	 * If updateData never set it, it is sent as the text null, because String.valueOf turns a null
	 * reference into "null".
	 */
	private String categoryId;
	private int sort = 0;
	/**
	 * The defaults ask for page 1 with 20 items until updateData replaces them.
	 */
	private int pageNum = 1;
	private int count = 20;
	
	public GoodsListXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(String categoryId, int sort, int pageNum, int count) {
		this.categoryId = categoryId;
		this.sort = sort;
		this.pageNum = pageNum;
		this.count = count;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "3.2");
		tmp.put("category_id", new StringBuilder(String.valueOf(categoryId)).toString());
		tmp.put("company_id", context.getString(R.string.companyid));
		tmp.put("sort", new StringBuilder(String.valueOf(sort)).toString());
		tmp.put("pagenum", new StringBuilder(String.valueOf(pageNum)).toString());
		tmp.put("count", new StringBuilder(String.valueOf(count)).toString());
		return super.createReqParam(tmp);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		try {
			GoodsModel goodsModel = null;
			GoodsListModel list = new GoodsListModel();
			// Both page fields come from the requested pageNum, not from the reply.
			list.setRequestPageNum(pageNum);
			list.setPage(pageNum);
			// 获取当前事件类型，通常为DOCUMENT（文档）
			int event = parser.getEventType();
			String tag = "";
			// 循环遍历所有事件类型，直到文档结束
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 如果某个标签开始，如<goods>
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("goods")) {
						goodsModel = new GoodsModel();
					}
					break;
					// 文档开始，跳到第一个标签
				case XmlPullParser.START_DOCUMENT:
					// nextTag lands on the root start tag, which the next() at the end of the loop
					// then skips, so the root never reaches the START_TAG case.
					parser.nextTag();
					break;
					// 如果某个标签结束，如</goods>
				case XmlPullParser.END_TAG:
					// Resetting tag after every end tag keeps the whitespace between elements from
					// being written into the field just closed.
					tag = parser.getName();
					if (tag.equals("goods")) {
						list.addGoods(goodsModel);
					}
					// 清空tag
					tag = "";
					break;
					// 如果某个标签的文本内容，即两个标签中间的值，如<id>e6596d0625bd11e18905501d71b4bf64</id>中的e6596d0625bd11e18905501d71b4bf64
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (tag.equals("id")) {
						goodsModel.setId(text);
					} else if (tag.equals("name")) {
						goodsModel.setName(text);
					} else if (tag.equals("price")) {
						goodsModel.setPrice(text);
					} else if (tag.equals("original")) {
						goodsModel.setOriginal(text);
					} else if (tag.equals("image")) {
						goodsModel.setImage(text);
					} else if (tag.equals("state")) {
						goodsModel.setState(text);
					}else if("page_flag".equals(tag)){
						// down and up/down both mean another page exists; up, or any other value,
						// sets hasNext to false.
						if(text.equals("down")||text.equals("up/down")){
							list.setHasNext(true);
						}else{
							list.setHasNext(false);
						}
					}else if("result".equals(tag)){
						// Only the exact text yes counts as success.
						if(text.equals("yes")){
							list.setIsError(false);
						}else{
							list.setIsError(true);
						}
					}else if("msg".equals(tag)){
						list.setMsg(text);
					}
					break;
				}
				// 获取下一个事件类型，回到while
				event = parser.next();
			}
			return list;
		} catch (Exception e) {
			// Any exception thrown while parsing makes the method return null rather than a
			// partial list.
			return null;
		}
	}
}
