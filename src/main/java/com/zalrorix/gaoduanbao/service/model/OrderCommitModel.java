package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * A submitted order: its number, the number used for web payment, the total shown and the pay way
 * (1 pick up, 2 online).
 */
public class OrderCommitModel extends BaseModel {

	private static final long serialVersionUID = -397166456149109409L;

	private String no;
	private String orderNum;
	/**
	 * total is text as shown; parse it before any arithmetic.
	 */
	private String total;
	/**
	 * method reads 0 when the reply omits it, which is neither pick up nor online.
	 */
	private int method;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}
}
