/*
 * Requests a list of categories and turns the reply into a DefineListModel of DefineModel entries,
 * plus paging and status flags. A category start tag opens a new entry, the leaf tags after it
 * fill that entry, and the category end tag appends it to the result. Any exception is printed and
 * the partly filled result is returned, not null.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.DefineListModel;
import com.zalrorix.gaoduanbao.service.model.DefineModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ProductPagesXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant,GoodsApiConstant{
	
	public ProductPagesXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("mode", "1.1");
		return super.createReqParam(params);
	}

	/**
	 * Element names that myParser matches when reading the reply.
	 */
	private final String ID = "id";
	private final String IMAGE = "image";
	private final String IMAGE_WIDGTH="image_width";
	private final String IMAGE_HEIGHT="image_height";
	private final String NAME = "name";
	private final String NEXT_TYPE = "next_type";
	private final String CATEGORY = "category";
	private final String REFERENCE_ID = "reference_id";
	private final String REFERENCE_TEXT = "reference_text";
	private final String TEMPLATE_ID = "template_id";
	private final String NEWS_TYPE = "news_type";
	
	@Override
	protected Object myParser(XmlPullParser parser) {
		DefineListModel result = new DefineListModel();
		// Current entry; leaf tags are expected only after a category start tag has created it.
		DefineModel model = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("page_flag".equals(tag)) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, which the loop's next() steps over, so these elements
						// never reach the END_TAG case.
						String src = parser.nextText();
						// "down" or "up/down" means another page follows; "up" or any other text
						// means none.
						if (src.equals("down") || src.equals("up/down"))
							result.setHasNext(true);
						else
							result.setHasNext(false);
					}else if("result".equals(tag)){
						String src = parser.nextText();
						if(src.equals("yes"))
							result.setIsError(false);
						else
							result.setIsError(true);
					}else if("msg".equals(tag)){
						String src = parser.nextText();
						result.setMsg(src);
					} else if (tag.equals(CATEGORY)) {
						model = new DefineModel();
					} else if (tag.equals(ID)) {
						// Parsed without a check, so empty or non-numeric text throws and ends the
						// parse with only the entries gathered so far.
						model.setId(Integer.parseInt(parser.nextText()));
					} else if (tag.equals(IMAGE)) {
						model.setImage(parser.nextText()); 
					} else if (tag.equals(IMAGE_WIDGTH)) {
						String temp = parser.nextText();
						// Blank text leaves the width at the model's default instead of throwing.
						if(temp != null && temp.trim().length() > 0)
							model.setImageWidth(Integer.parseInt(temp));
					} else if(tag.equals(IMAGE_HEIGHT)){
						String temp = parser.nextText();
						if(temp != null && temp.trim().length() > 0)
							model.setImageHeight(Integer.parseInt(temp));
					} else if (tag.equals(NAME)) {
						model.setName(parser.nextText());
					} else if (tag.equals(NEWS_TYPE)) {
						model.setNewsType(Integer.valueOf(parser.nextText()));
					} else if(tag.equals(NEXT_TYPE)){
						String temp = parser.nextText();
						if(temp != null && temp.trim().length() > 0)
							model.setNextType(Integer.parseInt(temp));
					} else if(tag.equals(REFERENCE_ID)){
						String temp = parser.nextText();
						if(temp != null && temp.trim().length() > 0)
							model.setReferenceId(Integer.parseInt(temp));
					} else if(tag.equals(REFERENCE_TEXT)){
						model.setReferenceText(parser.nextText());
					} else if(tag.equals(TEMPLATE_ID)){
						// A bad template id falls back to 0 instead of ending the whole parse.
						try {
							model.setTemplateId(Integer.valueOf(parser.nextText()));
						} catch (Exception e) {
							model.setTemplateId(0);
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					// Only category end tags get here, because leaf end tags were already passed
					// by nextText.
					if (parser.getName().equals(CATEGORY)) {
						result.addDefineModel(model);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		return result;
	}
}
