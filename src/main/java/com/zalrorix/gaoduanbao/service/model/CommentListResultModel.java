/*
 * Collects the comment list items for one request, together with a page flag string and the page
 * number that was requested.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

/**
 * 获取评论列表实体
 */
public class CommentListResultModel extends BaseModel {
	private static final long serialVersionUID = 4294194537854276994L;

	private String pageFlag = null;
	
	/**
	 * Starts at 1, so a result whose page was never set reports the first page.
	 */
	private int requestPage = 1;
	
	/**
	 * Created empty here and never replaced, so getCommentList never returns null; items keep the
	 * order of their addCommentListItem calls.
	 */
	private ArrayList<CommentListItemModel> list = new ArrayList<CommentListItemModel>();

	/**
	 * 获取分页状态
	 * @return
	 */
	public String getPageFlag() {
		return pageFlag;
	}

	/**
	 * 设置分页状态
	 * @param pageFlag
	 */
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}

	/**
	 * 获取请求页
	 * @return
	 */
	public int getRequestPage() {
		return requestPage;
	}

	/**
	 * 设置本次请求页
	 * @param requestPage
	 */
	public void setRequestPage(int requestPage) {
		this.requestPage = requestPage;
	}

	/**
	 * 添加一条评论列表Item
	 * @param item
	 */
	public void addCommentListItem(CommentListItemModel item){
		list.add(item);
	}
	
	/**
	 * 获取评论列表
	 * @return
	 */
	public ArrayList<CommentListItemModel> getCommentList(){
		return list;
	}
}
