/*
 * Requests the details of one goods item by goods_id, along with the company id from the string
 * resources, and parses the XML reply into a GoodsInfoModel. myParser reads each leaf element with
 * nextText, which also consumes its end tag, so the END_TAG branch acts only on container
 * elements. A start tag creates a custom, purchase or stock object or its list. Child tags then
 * fill the object created most recently. The matching end tag appends the object to its list or
 * attaches the list to the model. Image and comment texts go to add methods, while the other
 * fields go to setters.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.CustomListModel;
import com.zalrorix.gaoduanbao.service.model.CustomModel;
import com.zalrorix.gaoduanbao.service.model.GoodsInfoModel;
import com.zalrorix.gaoduanbao.service.model.PurchaseModel;
import com.zalrorix.gaoduanbao.service.model.StockModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GoodsInfoXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{
	
	/**
	 * Null until the two-argument constructor sets it; createReqParam puts it under goods_id as it
	 * stands.
	 */
	private String goodsId = null;
	
	/**
	 * Element names the parser matches. GOODSID is also the request key.
	 */
	private final String GOODSID = "goods_id", ID = "id", SHOP_ID = "shop_id", SHOP_NAME = "shop_name", NAME = "name",
		PRICE = "price", ORIGINAL = "original", STATE = "state", IMAGE = "image",CUSTOMLIST = "custom_list",
		CUSTOM = "custom", CUSTOMNAME = "custom_name", CUSTOMVALUE = "custom_value", INFO = "info", COMMENT = "comment",
		TEL = "tel", PURCHASE_LIST = "purchase_list", PURCHASE = "purchase", PURCHASE_NAME = "purchase_name",
		PURCHASE_VALUE = "purchase_value", STOCK_LIST = "stock_list",STOCK = "stock",ATTR = "attr",COUNT = "count",
		PURCHASE_URL = "purchase_url",ISCHAIN = "ischain";
	
	public GoodsInfoXmlHelper(Context context) {
		super(context);
	}
	
	public GoodsInfoXmlHelper(String goodsId, Context context) {
		this(context);
		this.goodsId = goodsId;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "3.3");
		// company_id is read from the app's string resources through the inherited context.
		tmp.put("company_id", context.getString(R.string.companyid));
		tmp.put(GOODSID, goodsId);
		return super.createReqParam(tmp);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		GoodsInfoModel model = new GoodsInfoModel();
		// These hold the containers currently being built. Each stays null until its start tag,
		// and later child tags write into whichever one was created last.
		CustomListModel customListmodel =  null;
		CustomModel customModel = null;
		List<PurchaseModel> purchaseList = null;
		PurchaseModel purchaseModel = null;
		List<StockModel> stockList = null;
		StockModel stockModel = null;
		int event = -1;
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves to the root start tag, and the next() at the bottom of the loop
				// then steps past it, so the root element's name never reaches the START_TAG case.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				// getName is non-null on a start tag, so tmpStart.equals can be called directly.
				String tmpStart = parser.getName();
				if(tmpStart.equals(ID)){
					model.setId(parser.nextText());
				}else if(tmpStart.equals(SHOP_ID)){
					model.setShopId(parser.nextText());
				}else if(tmpStart.equals(SHOP_NAME)){
					model.setShopName(parser.nextText());
				}else if(tmpStart.equals(NAME)){
					model.setName(parser.nextText());
				}else if(tmpStart.equals(PRICE)){
					model.setPrice(parser.nextText());
				}else if(tmpStart.equals(ORIGINAL)){
					model.setOriginal(parser.nextText());
				}else if(tmpStart.equals(STATE)){
					model.setState(parser.nextText());
				}else if(tmpStart.equals(IMAGE)){
					// Each image element is passed to addImgUrl rather than to a setter.
					model.addImgUrl(parser.nextText());
				}else if(tmpStart.equals(CUSTOMLIST)){
					customListmodel = new CustomListModel();
				}else if(tmpStart.equals(CUSTOM)){
					customModel = new CustomModel();
				}else if(tmpStart.equals(CUSTOMNAME)){
					// Writes into the CustomModel opened by the latest custom start tag, so
					// custom_name and custom_value rely on sitting inside a custom element;
					// purchase and stock children follow the same rule.
					customModel.setCustomName(parser.nextText());
				}else if(tmpStart.equals(CUSTOMVALUE)){
					customModel.setCustomValue(parser.nextText());
				}else if(tmpStart.equals(INFO)){
					model.setInfo(parser.nextText());
				}else if(tmpStart.equals(COMMENT)){
					model.addComment(parser.nextText());
				}else if(tmpStart.equals(TEL)){
					model.setTel(parser.nextText());
				}else if(tmpStart.equals(PURCHASE_LIST)){
					purchaseList = new LinkedList<PurchaseModel>();
				}else if(tmpStart.equals(PURCHASE)){
					purchaseModel = new PurchaseModel();
				}else if(tmpStart.equals(PURCHASE_NAME)){
					purchaseModel.setName(parser.nextText());
				}else if(tmpStart.equals(PURCHASE_VALUE)){
					purchaseModel.setValue(parser.nextText());
				}else if(tmpStart.equals(STOCK_LIST)){
					stockList = new LinkedList<StockModel>();
				}else if(tmpStart.equals(STOCK)){
					stockModel = new StockModel();
				}else if(tmpStart.equals(ATTR)){
					stockModel.setAttr(parser.nextText());
				}else if(tmpStart.equals(COUNT)){
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text,
					// and the exception leaves this method through its throws clause.
					stockModel.setCount(Integer.parseInt(parser.nextText()));
				}else if(tmpStart.equals(PURCHASE_URL)){
					model.setPurchaseUrl(parser.nextText());
				}else if(tmpStart.equals(ISCHAIN)){
					// Only the exact text yes sets ischain to true; any other value, Yes included,
					// sets it to false.
					if(parser.nextText().equals("yes"))
						model.setIschain(true);
					else
						model.setIschain(false);
				}else if("result".equals(tmpStart)){					
					String s=parser.nextText();
					// yes clears the error flag, and any other text marks the reply as an error.
					if (s.equals("yes")) {
						model.setIsError(false);
					} else {
						model.setIsError(true);
					}
				}else if("msg".equals(tmpStart)){					
					String s=parser.nextText();
					model.setMsg(s);				
				}
				break;
			case XmlPullParser.END_TAG:
				String tmpEnd = parser.getName();
				// nextText has already consumed the end tags of leaf elements, so only the
				// container names are checked here. The custom end tag appends the current
				// CustomModel to the open list.
				if(tmpEnd.equals(CUSTOM)){
					customListmodel.addCustom(customModel);
				}else if(tmpEnd.equals(CUSTOMLIST)){
					// The list is attached when its own end tag arrives, so a second custom_list
					// element replaces the first.
					model.setCustomList(customListmodel);
				}else if(tmpEnd.equals(PURCHASE)){
					// purchase and stock work the same way: each object is added on its end tag,
					// and the list goes to the model on the end tag of the list.
					purchaseList.add(purchaseModel);
				}else if(tmpEnd.equals(PURCHASE_LIST)){
					model.setPurchaseList(purchaseList);
				}else if(tmpEnd.equals(STOCK)){
					stockList.add(stockModel);
				}else if(tmpEnd.equals(STOCK_LIST)){
					model.setStockList(stockList);
				}
				break;
			}
			event = parser.next();
		}
		// There is no try/catch here, so any parse error propagates and the method does not return
		// null.
		return model;
	}
}
