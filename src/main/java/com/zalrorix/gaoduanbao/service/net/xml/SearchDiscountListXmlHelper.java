/*
 * Requests a page of discount items and parses the reply into a SearchDiscountListModel. myParser
 * tracks the current element name: a discount start tag creates an item, and text events fill its
 * id, title, subtitle and image. End tags add items to a list, which is handed to the model when
 * discount_list closes. updateData must run before createReqParam, or page and count go out as 0.
 * If parsing throws, null is returned.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.SearchDiscountListModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchDiscountListXmlHelper extends  BaseXmlServiceHelper implements BaseRaindrop3ApiConstant,GoodsApiConstant
{
	protected int pageNum;
	protected int count;

	public SearchDiscountListXmlHelper(Context context)
	{
		super(context);
	}
	
	public void updateData(int pageNum,int count)
	{
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "");
		params.put("company_id", context.getString(R.string.companyid));
		params.put("pagenum", pageNum+"");
		params.put("count", count+"");
		return super.createReqParam(params);
	}
	public static final String DISCOUNT_LIST = "discount_list";
	public static final String DISCOUNT = "discount";
	public static final String ID = "id";
	public static final String SUB_TITLE = "subtitle";
	public static final String TITLE = "title";
	public static final String IMG = "img";
	
	@Override
	public Object myParser(XmlPullParser parser) throws Exception
	{
		String tag = "";
		SearchDiscountListModel mModel = new SearchDiscountListModel();
		// Created at the discount_list start tag, so discount elements must sit inside one; it is
		// reset to null after the list closes.
		List<WorldDiscountModel> list = null;
		// Item being filled; each discount element gets a new object, which is added to the list
		// at its end tag.
		WorldDiscountModel model = null;
		try{
			int eventType = parser.getEventType();
			while( eventType != XmlPullParser.END_DOCUMENT )
			{
				switch( eventType )
				{
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if (DISCOUNT.equals(tag))
						{
							model = new  WorldDiscountModel();
						}else if (DISCOUNT_LIST.equals(tag))
						{
							list = new ArrayList<WorldDiscountModel>();
						}
						break;
					case XmlPullParser.TEXT:
						String src = parser.getText();
						if (ID.equals(tag))
						{
							model.setId(src);
						}else if (TITLE.equals(tag))
						{
							model.setTitle(src);
						}
						else if (SUB_TITLE.equals(tag))
						{
							model.setSubTitle(src);
						}else if (IMG.equals(tag))
						{
							model.setImage(src);
						}else if("page_flag".equals(tag))
						{
							// "down" or "up/down" means another page follows; anything else means
							// none.
							if (src.equals("down")||src.equals("up/down"))
								mModel.setHasNext(true);
							else
								mModel.setHasNext(false);
						}else if("result".equals(tag))
						{
							// Only the exact text "yes" marks success.
							if(src.equals("yes"))
								mModel.setIsError(false);
							else
								mModel.setIsError(true);
						}else if("msg".equals(tag))
						{
							mModel.setMsg(src);
						}
						break;
					case XmlPullParser.END_TAG:
						// The closing element's name decides whether one item or the whole list is
						// finished. tag is then cleared so trailing whitespace is not stored.
						tag = parser.getName();
						if (DISCOUNT.equals(tag))
						{
							list.add(model);
						}else if (DISCOUNT_LIST.equals(tag))
						{
							mModel.setList(list);
							list = null;
						}
						tag = "";
						break;
				}
				eventType = parser.next();
			}
		}catch( Exception error )
		{
			error.printStackTrace();
			return null;
		}
		return mModel;
	}

}
