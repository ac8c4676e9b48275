/*
 * Fetches contact details with mode "10.1" and parses them into a ContactUsModelList. The list
 * holds an image URL, a status, a message and a list of ContactUsModel entries. myParser remembers
 * the name of the latest start tag and assigns values on TEXT events rather than calling nextText.
 * An info_list start creates the list and an info start creates an entry. An info end appends the
 * entry, and the info_list end stores the list. Any exception is printed and the method returns
 * null.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.ContactUsApiConstant;
import com.zalrorix.gaoduanbao.service.model.ContactUsModel;
import com.zalrorix.gaoduanbao.service.model.ContactUsModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContactUsXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, ContactUsApiConstant{

	public ContactUsXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "10.1");
		params.put("company_id", context.getString(R.string.companyid));
		
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		ContactUsModel model = null;
		List<ContactUsModel> list = null;
		// Set to the tag name at each start tag and cleared at each end tag. Text events use it to
		// find which field the text belongs to.
		String startTag="";
		ContactUsModelList modelList = new ContactUsModelList();
		try {
			int type = parser.getEventType() ; 
			while(type != XmlPullParser.END_DOCUMENT){
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case  XmlPullParser.START_TAG :
					String tag = parser.getName() ;
					startTag = tag;
					if("info".equals(tag)){
						model = new ContactUsModel() ;
					}else if("info_list".equals(tag)){
						list = new ArrayList<ContactUsModel>() ;
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// image is read at list level into the container; the other fields go into the
					// current entry.
					if ("image".equals(startTag)) {
						modelList.setImgUrl(text);
					}else if ("title".equals(startTag)) {
						model.setName(text);
					}else if ("location".equals(startTag)) {
						model.setAddress(text);
					}else if ("tel".equals(startTag)) {
						model.setTel(text);
					}else if ("web".equals(startTag)) {
						model.setWeb(text);
					}else if ("mail".equals(startTag)) {
						model.setEmail(text);
					}else if ("lon".equals(startTag)) {
						model.setLon(text);
					}else if ("lat".equals(startTag)) {
						// The lat value is stored through setLan.
						model.setLan(text);
					}else if ("result".equals(startTag)) {
						// Success here is the text "yes", not the "0" used by the comment helpers.
						if (text.equals("yes")) {
							modelList.setIsError(false);
						} else {
							modelList.setIsError(true);
						}
					} else if ("msg".equals(startTag)) {
						modelList.setMsg(text);
					}
					break;
				case  XmlPullParser.END_TAG :
					String endName = parser.getName() ;
					if("info_list".equals(endName)){
						modelList.setList(list);
					}else if("info".equals(endName)){
						list.add(model) ;
					}	
					// Clearing the tag stops whitespace between elements from being taken as a
					// value. Without it, the newline after </title> would overwrite the name.
					startTag="";
					break ; 
				}
				type = parser.next() ;
			}

			return modelList;
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		// Reached only after an exception, so the caller gets null rather than a partly filled
		// list.
		return null ;
	
	}

}
