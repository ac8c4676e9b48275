/*
 * Collects GoodsModel entries in a list built at construction, along with the page number that the
 * request asked for.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsListModel extends BaseModel {
	private static final long serialVersionUID = 2807368791323877706L;
	
	/**
	 * Created empty and never replaced, so getGoodsList never returns null; entries keep the order
	 * of their addGoods calls.
	 */
	private List<GoodsModel> list = new ArrayList<GoodsModel>();
	
	/**
	 * 请求第几页数据
	 */
	private int requestPageNum = 1;
	
	public void addGoods(GoodsModel goods){
		list.add(goods);
	}
	
	public List<GoodsModel> getGoodsList(){
		return list;
	}

	/**
	 * Returns 1 until setRequestPageNum is called, because the field starts at that value.
	 */
	public int getRequestPageNum() {
		return requestPageNum;
	}

	public void setRequestPageNum(int requestPageNum) {
		this.requestPageNum = requestPageNum;
	}
	
}
