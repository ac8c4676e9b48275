/*
 * Sends a delivery address operation for the logged-in user and reads the XML reply into one
 * AddressModel. updateAddress stores the operation type, the default flag and the address fields,
 * and createReqParam turns them into request parameters. When the reply carries a currId, myParser
 * copies the same stored fields into the result. The stored values must therefore stay unchanged
 * between building the request and parsing its reply.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.AddressListApiConstant;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.AddressModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AddressXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant,AddressListApiConstant {

	private int type;
	private boolean setDefault;
	private String deliveryId;
	private String name;
	private String address;
	private String postCode;
	private String tel;
	
    public AddressXmlHelper(Context context) {
        super(context);
    }
    
	/**
	 * Must be called before createReqParam; otherwise operateType is 0, setDefault is 0 and the
	 * optional fields are left out.
	 */
	public void updateAddress(int type,boolean setDefault,String deliveryId,String name,String address,String postCode,String tel) {
        this.type = type;
        this.setDefault = setDefault;
        this.deliveryId = deliveryId;
        this.name = name;
        this.address = address;
        this.postCode = postCode;
        this.tel = tel;
    }

    @Override
   public String createReqParam() {
    	 HashMap<String, String> map = new HashMap<String, String>();
         map.put("mode", "pay1.1");
         map.put("company_id", context.getString(R.string.companyid));
         map.put("user_id",LoginUtil.getUser(context));
         map.put("operateType",type + "");
         // currId is always sent, as an empty string when no delivery id was given.
         if (!TextUtils.isEmpty(deliveryId)) {
        	 map.put("currId",deliveryId);
         }else {
        	 map.put("currId","");
        }
         if (setDefault) {
        	  map.put("setDefault","1");
         }else {
        	  map.put("setDefault","0");
        }
         // Empty or null address fields are left out of the request rather than sent blank. For
         // example, updateAddress(1, true, null, "A", "", null, "5") sends operateType 1, an empty
         // currId, setDefault 1, addressee A and phoneNum 5.
         if (!TextUtils.isEmpty(name)) {
        		map.put("addressee",name);
         }
         if (!TextUtils.isEmpty(address)) {
        	 map.put("address",address);
         }
         if (!TextUtils.isEmpty(postCode)) {
        	 map.put("postCode",postCode);
         }
         if (!TextUtils.isEmpty(tel)) {
        	 map.put("phoneNum",tel);
         }
         return super.createReqParam(map);
    }

    @Override
    public Object myParser(XmlPullParser parser) throws Exception{
        AddressModel addressModel = new AddressModel();
        String tagName = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                	parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                	tagName = "";
                    break;
                case XmlPullParser.TEXT:
                	String temp = parser.getText();
                	if ("result".equals(tagName)) {
						// Success is signalled by the text yes; any other value marks an error.
						if (temp.equals("yes")) {
							addressModel.setIsError(false);
						} else {
							addressModel.setIsError(true);
						}
					} else if ("msg".equals(tagName)) {
						addressModel.setMsg(temp);
					} else if ("currId".equals(tagName)) {
						// The reply supplies only the id; the name, address, post code and phone
						// come from the values stored by updateAddress. A non-numeric currId
						// throws NumberFormatException out of myParser.
						addressModel.setName(name);
	    				addressModel.setAddress(address);
	    				addressModel.setPostCode(postCode);
	    				addressModel.setTel(tel);
	    				addressModel.setId(Long.parseLong(temp));
					}

                	break;
             
            }
            eventType = parser.next();
        }
        return addressModel;
    }

}
