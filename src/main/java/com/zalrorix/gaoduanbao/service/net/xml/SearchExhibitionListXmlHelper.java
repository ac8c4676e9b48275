/*
 * Builds a paged request for exhibition search results and turns the XML reply into a
 * SearchExhibitionListModel. updateData stores the page number and page size, and createReqParam
 * reads them into the request map, so updateData has to run first for the right page to be asked
 * for. myParser walks the reply one pull event at a time and remembers the latest start tag, so
 * that each text event can be routed to the matching field. Each show element becomes an
 * ExhibitionModel that is appended to the list opened by show_list, and that list is handed to the
 * result when show_list closes.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.model.SearchExhibitionListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 搜索相关展览的返回内容
 * 
 */
public class SearchExhibitionListXmlHelper extends BaseXmlServiceHelper
		implements BaseRaindrop3ApiConstant ,GoodsApiConstant{
	/**
	 * Both stay 0 until updateData is called; createReqParam sends them as decimal strings under
	 * pagenum and count.
	 */
	protected int pageNum;
	protected int count;
	
	public  static final String ID="id",TITLE="title",SUB_TITLE="subtitle",IMG="image",
	SHOW_LIST="show_list",SHOW="show";
	
	
	public SearchExhibitionListXmlHelper(Context context) {
		super(context);
	}


	public void updateData(int pageNum, int count){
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
		// Name of the element whose text is expected next; it is reset to empty at every end tag,
		// so whitespace between elements matches no branch and is never written into a field.
		String currstag = "";
		SearchExhibitionListModel result = new SearchExhibitionListModel();
		List<ExhibitionModel> showList = null;
		ExhibitionModel show =null;
		try {
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					currstag = xpp.getName();
					if (SHOW.equals(currstag)) {
						// A fresh model is made for each show element, so entries never share
						// field values.
						show = new ExhibitionModel();
					} else if (SHOW_LIST.equals(currstag)) {
						showList = new ArrayList<ExhibitionModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = xpp.getName();
					if (SHOW.equals(endTag)) {
						showList.add(show);
					} else if (SHOW_LIST.equals(endTag)) {
						result.setList(showList);
						showList = null;
					}
					currstag = "";
					break;
				case XmlPullParser.TEXT:
					String text = xpp.getText();
					if (ID.equals(currstag)) {
						show.setId(text);
					} else if (TITLE.equals(currstag)) {
						show.setTitle(text);
					} else if (SUB_TITLE.equals(currstag)) {
						show.setContent(text);
					} else if (IMG.equals(currstag)) {
						show.setImg(text);
					} else if ("page_flag".equals(currstag)) {
						// A page_flag of "down" or "up/down" means a later page exists; any other
						// value, for example "up", sets hasNext to false.
						if(text.equals("down")||text.equals("up/down")){
							result.setHasNext(true);
						}else{
							result.setHasNext(false);
						}
					}else if ("result".equals(currstag)) {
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
			// Any exception during parsing, including a text conversion or a null list or model,
			// makes the method return null rather than a partly filled model.
			e.printStackTrace();
			return null;
		}
		return result;
	}	
}
