/*
 * A discount detail bean on BaseModel: header strings plus an ordered list of
 * WorldDiscountContentModel blocks, where each goods block becomes a GoodsModel through its own
 * convertModel. The id has a setter only, so nothing in this class reads it back.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/**
 * The detail of a discount: where it comes from and its blocks.
 */
public class WorldDiscountDetailModel extends BaseModel {

	private static final long serialVersionUID = 2255816885255853010L;

	private String id;
	private String title;
	private String from;
	private String fromId;
	private String type;
	private String date;
	/**
	 * The blocks are kept in the order given. The list is stored and returned as is, so a list
	 * that was never set stays null for its readers.
	 */
	private List<WorldDiscountContentModel> contentList;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<WorldDiscountContentModel> getContentList() {
		return contentList;
	}

	public void setContentList(List<WorldDiscountContentModel> contentList) {
		this.contentList = contentList;
	}
}
