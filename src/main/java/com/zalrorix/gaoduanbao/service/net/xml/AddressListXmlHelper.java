/*
 * Requests the logged-in user's delivery addresses and parses the XML reply into a list of
 * AddressModel. myParser creates the list at the deliveryAddressList tag, starts a new model at
 * each deliveryAddress tag, fills it from the child elements, and appends it when that element
 * closes. Status tags are written onto whichever address model is current at that point.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.AddressListApiConstant;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.AddressModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AddressListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant,AddressListApiConstant {

    public AddressListXmlHelper(Context context) {
        super(context);
    }

    @Override
   public String createReqParam() {
    	 HashMap<String, String> map = new HashMap<String, String>();
         map.put("mode", "pay1.2");
         map.put("company_id", context.getString(R.string.companyid));
         // The user id comes from LoginUtil, so the request is for whoever is logged in when it is
         // built.
         map.put("user_id",LoginUtil.getUser(context));
         return super.createReqParam(map);
    }

    @Override
    public Object myParser(XmlPullParser parser) throws Exception{
        // Stays null unless a deliveryAddressList start tag reaches the switch; in that case the
        // method returns null.
        List<AddressModel> addressModelList = null;
        AddressModel saModel = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            // Declared inside the loop, so each event starts with no tag name and nothing carries
            // over from the previous tag.
            String tagName = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                	parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("deliveryAddressList")){
                            addressModelList = new ArrayList<AddressModel>();
                        }else if(tagName.equals("deliveryAddress")){
                            saModel = new AddressModel();
                        }else if(tagName.equals("delivery_id")){
                            // nextText reads the element's text and moves to its end tag, so these
                            // leaf elements never reach the END_TAG case. A non-numeric id throws
                            // NumberFormatException out of myParser, because nothing here catches
                            // it.
                            saModel.setId(Long.parseLong(parser.nextText()));
                        }else  if(tagName.equals("addressee")){
                            saModel.setName(parser.nextText());
                        }else if(tagName.equals("address")){
                            saModel.setAddress(parser.nextText());
                        }else if(tagName.equals("postCode")){
                        	  saModel.setPostCode(parser.nextText());
                        }else if(tagName.equals("phoneNum")){
                            saModel.setTel(parser.nextText());
                        }else if ("result".equals(tagName)) {
							// Here success is the text yes, not 0 as in the about-app reply.
							if (parser.nextText().equals("yes")) {
								saModel.setIsError(false);
							} else {
								saModel.setIsError(true);
							}
						} else if ("msg".equals(tagName)) {
							String msg = parser.nextText();
							saModel.setMsg(msg);
						}
                    break;
                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    // Each address joins the list only when its deliveryAddress element closes.
                    if(tagName.equals("deliveryAddress")){
                    	addressModelList.add(saModel);
                    }
                    break;
             
            }
            eventType = parser.next();
        }
        return addressModelList;
    }

}
