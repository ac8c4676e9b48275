/*
 * Wraps a single list of order models; the list starts null and is stored and returned by
 * reference.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MyOrderModelList extends BaseModel {

	private static final long serialVersionUID = -8044360966134544976L;

	private List<MyOrderModel> list;

	public List<MyOrderModel> getList() {
		return list;
	}

	public void setList(List<MyOrderModel> list) {
		this.list = list;
	}
}
