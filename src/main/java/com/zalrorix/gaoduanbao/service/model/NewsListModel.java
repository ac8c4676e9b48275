/*
 * Collects news items one at a time, together with a paging flag string that starts null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class NewsListModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String pageFlag = null;
	/**
	 * Created empty and never replaced, so addNews can always append; getNews hands out this same
	 * list, so a caller's changes to it show here.
	 */
	private ArrayList<NewsModel> list = new ArrayList<NewsModel>();


	public String getPageFlag() {
		return pageFlag;
	}
	public void setPageFlag( String pageFlag ){
		this.pageFlag = pageFlag;
	}
	public void addNews( NewsModel news ){
		list.add( news );
	}
	public ArrayList<NewsModel> getNews(){
		return list;
	}
}
