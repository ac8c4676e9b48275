/*
 * Holds one channel's settings: its string id and name, numeric category, module and template ids,
 * two icon values and a position.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

public class Channel extends BaseModel {

	private static final long serialVersionUID = -5781885159861831630L;
	
	
	
	/**
	 * Numeric ids default to 0 and the string fields default to null until their setters run.
	 */
	private int categoryId = 0;
	private String id = null;
	private String name = null;
	private int moduleId = 0;
	private int listTemplateId = 0;
	private int categoryTemplateId = 0;
	private int detailTemplateId = 0;
	/**
	 * Both icon fields start at -1 rather than 0, so an icon that was never set reads back as -1.
	 */
	private int icon = -1;
	private int sIcon = -1;
	/**
	 * This field has no initializer, so it starts at 0 like any int field.
	 */
	private int position;

	
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the category id that
	 * getCategoryId returns.
	 */
	public void setCategoryId(int defineId) {
		this.categoryId = defineId;
	}
	
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * Returns the second icon value, which is separate from getIcon and also defaults to -1.
	 */
	public int getsIcon() {
		return sIcon;
	}

	public void setsIcon(int sIcon) {
		this.sIcon = sIcon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getListTemplateId() {
		return listTemplateId;
	}

	public void setListTemplateId(int listTemplateId) {
		this.listTemplateId = listTemplateId;
	}

	public int getCategoryTemplateId() {
		return categoryTemplateId;
	}

	public void setCategoryTemplateId(int categoryTemplateId) {
		this.categoryTemplateId = categoryTemplateId;
	}

	public int getDetailTemplateId() {
		return detailTemplateId;
	}

	public void setDetailTemplateId(int detailTemplateId) {
		this.detailTemplateId = detailTemplateId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	

}
