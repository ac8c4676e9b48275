/*
 * Reuses the goods-list parser for a request that sends a numeric id in place of category_id, with
 * the same company, sort and paging parameters.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.gaoduanbao.R;

import java.util.HashMap;

public class GoodsListProductXmlHelper extends GoodsListXmlHelper{
	
	/**
	 * Kept apart from the parent's private fields. The value -1 is sent if updateData2 is never
	 * called.
	 */
	private long id = -1;
	private int sort = 0;
	private int pageNum = 1;
	private int count = 20;
	
	public GoodsListProductXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * Sets the parent's paging too, since the parser takes the page number from it.
	 */
	public void updateData2(long id, int sort, int pageNum, int count) {
		// Passing null clears the parent's categoryId. Of the values set in the parent, only
		// pageNum is read by its parser.
		updateData(null, sort, pageNum, count);
		this.id = id;
		this.sort = sort;
		this.pageNum = pageNum;
		this.count = count;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String, String> tmp = new HashMap<String, String>();
		tmp.put("mode", "7.4");
		// This gives the same text as String.valueOf; for example, an id of 42 is sent as "42".
		tmp.put("id", new StringBuilder(String.valueOf(id)).toString());
		tmp.put("company_id", context.getString(R.string.companyid));
		tmp.put("sort", new StringBuilder(String.valueOf(sort)).toString());
		tmp.put("pagenum", new StringBuilder(String.valueOf(pageNum)).toString());
		tmp.put("count", new StringBuilder(String.valueOf(count)).toString());
		return super.createReqParam(tmp);
	}
}
