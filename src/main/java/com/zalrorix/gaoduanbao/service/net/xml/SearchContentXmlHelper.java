/*
 * Runs a keyword search and hands the reply to the parser of whichever helper matches the
 * category. createReqParam sends category, keyword, page, size and sort. myParser picks a delegate
 * by the digits found in category, lets it read the reply with the same parser, and sets the
 * requested page number on the list model it returns.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.gaoduanbao.service.constant.GoodsApiConstant;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.SearchDiscountListModel;
import com.zalrorix.gaoduanbao.service.model.SearchExhibitionListModel;
import com.zalrorix.gaoduanbao.service.model.SearchWebListModel;
import com.zalrorix.gaoduanbao.service.model.ShopModeList;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SearchContentXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant,GoodsApiConstant{
	private String category = null;
	private String keyword = null;
	/**
	 * Defaults for the context-only constructor: first page, ten items.
	 */
	private int pageNum = 1;
	private int count = 10;
	private String sort = null;
	
	public SearchContentXmlHelper(Context context){
		super(context);
	}
	
	public SearchContentXmlHelper(String category,String keyword,String sort,int pageNum,int count,Context context){
		this(context);
		this.category = category;
		this.keyword = keyword;
		this.pageNum = pageNum;
		this.count = count;
		this.sort = sort;
	}
	
	/**
	 * Leaves sort null, which createReqParam sends as an empty value.
	 */
	public SearchContentXmlHelper(String category,String keyword,int pageNum,int count,Context context){
		this(context);
		this.category = category;
		this.keyword = keyword;
		this.pageNum = pageNum;
		this.count = count;

	}
	
	@Override
	public String createReqParam() {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("mode", "7.2");
		params.put("company_id", context.getString(R.string.companyid));
		params.put(CATEGORY, category);
		params.put(KEYWORD, keyword);
		params.put("pagenum", pageNum + "");
		params.put(COUNT, count + "");
		// A null or empty sort goes out as empty text.
		if (TextUtils.isEmpty(sort)) {
			params.put(SORT, "");
		} else {
			params.put(SORT, sort + "");
		}
		return super.createReqParam(params);
	}
	
	private final String CATEGORY = "category";
	private final String KEYWORD = "keyword";
	private final String COUNT = "count";
	private final String SORT = "sort";
	
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		BaseModel model = null;
		// The checks run in this order and the first match wins, so a category of "34" is parsed
		// as news and "53" as goods. A category holding none of 1 to 8, such as "9", makes this
		// method return null.
		if( category.indexOf("4")!=-1 ){//资讯
			// The new helper is used only for its parser and reads from the same parser this
			// method was given.
			NewsDnsModel newsList = (NewsDnsModel)new NewsListXmlHelper(context).myParser(parser);
			model = newsList;
			// The page number comes from this request, not from the reply.
			newsList.setPage(pageNum);
		}else if( category.indexOf("3")!=-1 ){//商品
			GoodsListModel goodsList = (GoodsListModel)new GoodsListXmlHelper(context).myParser(parser);
			model = goodsList;
			goodsList.setPage(pageNum);
		}else if( category.indexOf("1")!=-1 || category.indexOf("2")!=-1 || category.indexOf("6")!=-1 ){
			ShopModeList shopList = (ShopModeList)new ShopListXmlHelper(context).myParser(parser);
			model = shopList;
			shopList.setPage(pageNum);
		}else if( category.indexOf("8")!=-1 ){
			SearchWebListModel webList = (SearchWebListModel)new SearchWebListXmlHelper(context).myParser(parser);
			model = webList;
			webList.setPage(pageNum);
		}else if( category.indexOf("7")!=-1 ){//特价
			SearchDiscountListModel discountList = (SearchDiscountListModel)new SearchDiscountListXmlHelper(context).myParser(parser);
			model = discountList;
			discountList.setPage(pageNum);
		}else if( category.indexOf("5")!=-1 ){	//展会
			SearchExhibitionListModel exhibitionList = (SearchExhibitionListModel)new SearchExhibitionListXmlHelper(context).myParser(parser);
			model = exhibitionList;
			exhibitionList.setPage(pageNum);
		}
		return model;
	}

}
