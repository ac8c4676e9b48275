/*
 * A serializable bean of independent fields with plain getters and setters, and no checks or
 * derived values. Freight and the free-freight threshold are held as strings exactly as set, with
 * nothing parsed.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * A delivery address of the user, with the freight rule the shop applies to it.
 */
public class AddressModel extends BaseModel {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 2132119618617863593L;

	private long id;
	private String name;
	private String address;
	private String postCode;
	private String tel;
	private String phoneTel;
	/**
	 * Both freight values are stored as unparsed text, so any arithmetic on them must convert them
	 * first.
	 */
	private String freight;
	private String freightFree;
	/**
	 * These three flags default to false, and id defaults to 0, until a setter is called.
	 */
	private boolean showDelete;
	private boolean defaultAddr;
	private boolean checked;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPhoneTel(String phoneTel) {
		this.phoneTel = phoneTel;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreightFree() {
		return freightFree;
	}

	public void setFreightFree(String freightFree) {
		this.freightFree = freightFree;
	}

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public boolean isDefaultAddr() {
		return defaultAddr;
	}

	public void setDefaultAddr(boolean defaultAddr) {
		this.defaultAddr = defaultAddr;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
