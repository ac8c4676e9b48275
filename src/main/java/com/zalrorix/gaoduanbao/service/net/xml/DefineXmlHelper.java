/*
 * Fetches the category entries of a channel with mode "1.1" and parses each category element into
 * a DefineModel. The entries are collected in a DefineListModel along with the paging flag, status
 * and message. Call updateData before building the request, because channelId and categoryId feed
 * createReqParam and are null until then. myParser catches every exception itself, so a malformed
 * reply returns the categories completed so far instead of throwing.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.DefineListModel;
import com.zalrorix.gaoduanbao.service.model.DefineModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class DefineXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{
	private final String CHANNCEL_ID = "channel_id";
	private final String CATEGORY_ID = "category_id";
	private String channelId;
	private String categoryId = null;

	private final String ID = "id";
	private final String IMAGE = "image";
	private final String IMAGE_WIDGTH = "image_width";
	private final String IMAGE_HEIGHT = "image_height";
	private final String NAME = "name";
	private final String NEXT_TYPE = "next_type";
	private final String CATEGORY = "category";
	private final String REFERENCE_ID = "reference_id";
	private final String REFERENCE_TEXT = "reference_text";
	private final String TEMPLATE_ID = "template_id";
	private final String NEWS_TYPE="news_type";
	
	public DefineXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Can be called again to reuse the same helper for another channel or category.
	 */
	public void updateData(String channelId, String categoryId){
		this.channelId = channelId;
		this.categoryId = categoryId;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "1.1");
		params.put("company_id", context.getString(R.string.companyid));
		params.put(CHANNCEL_ID, channelId);
		params.put(CATEGORY_ID, categoryId);
		return super.createReqParam(params);
	}

	@SuppressWarnings("null")
	@Override
	protected Object myParser(XmlPullParser parser)  {
		DefineListModel list = new DefineListModel();
		DefineModel model = null;
		String text = null;
		try {
			int type = parser.getEventType() ; 
			while(type != XmlPullParser.END_DOCUMENT){
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case  XmlPullParser.START_TAG :
					String startTag = parser.getName() ;
					if ("page_flag".equals(startTag)) {
						text = parser.nextText();
						// Only the exact values "down" and "up/down" mean more pages, so "up" or
						// an empty flag gives false. DnsXml.isHasNext is looser: it accepts "down"
						// anywhere.
						if (text.equals("down") || text.equals("up/down")) {
							list.setHasNext(true);
						}else {
							list.setHasNext(false);
						}
					} else if ("result".equals(startTag)) {
						text = parser.nextText();
						// "yes" means success; any other text sets the error flag.
						if (text.equals("yes")) {
							list.setIsError(false);
						} else {
							list.setIsError(true);
						}
					} else if ("msg".equals(startTag)) {
						text = parser.nextText();
						list.setMsg(text);
					} else if(startTag.equals(CATEGORY)){
						model = new DefineModel() ;
					}else if(startTag.equals(ID)){
						// The id is parsed without a blank check, so a non-numeric id jumps to the
						// outer catch and ends parsing.
						model.setId(Integer.parseInt(parser.nextText())) ;
					}else if(startTag.equals(IMAGE)){
						model.setImage(parser.nextText());
					}else if(startTag.equals(IMAGE_WIDGTH)){
						text= parser.nextText();
						// Width, height, next type and reference id are skipped when blank, which
						// leaves the model's defaults in place.
						if (text != null&& text.trim().length()>0) {
							model.setImageWidth(Integer.parseInt(text));
						}
					}else if(startTag.equals(IMAGE_HEIGHT)){
						text= parser.nextText();
						if (text != null&& text.trim().length()>0) {
							model.setImageHeight(Integer.parseInt(text));
						}
					}else if(startTag.equals(NAME)){
						model.setName(parser.nextText());
					}else if(startTag.equals(NEWS_TYPE)){
						// No blank check here either: an empty news_type makes Integer.valueOf
						// throw, and parsing stops in the outer catch.
						model.setNewsType(Integer.valueOf(parser.nextText()));
					}else if(startTag.equals(NEXT_TYPE)){
						text= parser.nextText();
						if (text != null && text.trim().length()>0) {
							model.setNextType(Integer.parseInt(text));
						}
					}else if(startTag.equals(REFERENCE_ID)){
						text = parser.nextText();
						if (text != null && text.trim().length()>0) {
							model.setReferenceId(Integer.parseInt(text));
						}
					}else if(startTag.equals(REFERENCE_TEXT)){
						model.setReferenceText(parser.nextText());
					}else if(startTag.equals(TEMPLATE_ID)){						
						try {
							// A bad template id falls back to 0 instead of aborting, so "" or
							// "abc" becomes 0.
							model.setTemplateId(Integer.valueOf(parser.nextText()));
						} catch (Exception e) {
							model.setTemplateId(0);
						}						
						
					}
					break;
				case  XmlPullParser.END_TAG :
					String endName = parser.getName() ;
					if(endName.equals(CATEGORY)){
						// A category is added only at its end tag, so one cut off by an exception
						// is left out of the returned list.
						list.addDefineModel(model) ;
					}
					break ;

				}
				type = parser.next() ;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}

}
