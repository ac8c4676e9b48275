package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/**
 * The reply of the city pickers: the city groups in display order. Filled by Gson.
 */
public class CityTemModel extends BaseModel {

	private static final long serialVersionUID = -4295500321478930739L;

	/**
	 * This is null when the reply has no list. The order is kept as received.
	 */
	private List<CityList> list;

	public List<CityList> getList() {
		return list;
	}
}
