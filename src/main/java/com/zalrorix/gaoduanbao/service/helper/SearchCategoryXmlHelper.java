/*
 * Parses the search category list from the XML text that createXml reads out of a raw resource
 * bundled with the app. myParser walks the pull-parser events into a SearchCategoryModel. Each
 * category element becomes an item that is filled from its name and id children and added to the
 * model at its closing tag. The result and msg elements set the model's error flag and message.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.SearchCategoryItemModel;
import com.zalrorix.gaoduanbao.service.model.SearchCategoryModel;
import com.zalrorix.gaoduanbao.service.net.xml.BaseXmlServiceHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询分类
 *
 */
public class SearchCategoryXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{

	private final String NAME = "name";
	private final String ID = "id";
	private final String CATEGORY = "category";
	
	public SearchCategoryXmlHelper(Context context) {
		super(context);
	}

	public String createXml() {
		InputStream is = context.getResources().openRawResource(R.raw.search_category);
		String xml = LibIOUtil.convertStreamToStr(is);
		return xml;
	}

	@Override
	public String createReqParam() {
		return null;
	}


	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		SearchCategoryModel model = new SearchCategoryModel();
		SearchCategoryItemModel item = null;
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves onto the root tag, and the next() at the end of the loop then
				// steps past it, so the root's own START_TAG is never handled.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equals(CATEGORY)) {
					item = new SearchCategoryItemModel();
				}else if(startTag.equals(NAME)){
					// This assumes a category start tag came first; a name or id outside a
					// category meets a null item.
					item.setName(parser.nextText());
				}else if(startTag.equals(ID)){
					item.setId(parser.nextText());
				}else if("result".equals(startTag)){
					// Any result text other than yes, including an empty one, marks the model as
					// an error.
					if(parser.nextText().equals("yes")){
						model.setIsError(false);
					}else{
						model.setIsError(true);
					}
				}else if("msg".equals(startTag)){
					String text = parser.nextText();
					model.setMsg(text);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals(CATEGORY)) {
					model.addSearchCategoryItemModel(item);
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		return model;
	
	}
}
