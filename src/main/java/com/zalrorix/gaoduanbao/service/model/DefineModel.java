/*
 * Holds one category entry as plain fields, each set one at a time. It implements Serializable, so
 * it can be written out with the lists that hold it.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A category of a "define" channel or of the product pages grid.
 */
public class DefineModel implements Serializable {

	private static final long serialVersionUID = -867520687136257068L;

	/**
	 * The int fields default to 0 when their setter is never called, so an unset value cannot be
	 * told apart from a real 0.
	 */
	private int id;
	private String name;
	private String image;
	private int imageWidth;
	private int imageHeight;
	/**
	 * newsType and nextType are stored as raw ints; no value is checked or limited here.
	 */
	private int newsType;
	private int nextType;
	private int referenceId;
	private String referenceText;
	private int templateId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public void setNextType(int nextType) {
		this.nextType = nextType;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public void setReferenceText(String referenceText) {
		this.referenceText = referenceText;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
}
