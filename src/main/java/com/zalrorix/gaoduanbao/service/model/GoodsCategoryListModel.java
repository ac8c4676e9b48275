/*
 * Builds a category tree from flat records. addGoodsCategoryModel files each record under its
 * parent id and also in a flat list. dispatchData then gives each bucket to the category whose id
 * matches that parent and keeps the parent-0 bucket as the top level. Call it after all adds and
 * before getGoodsCategoryModelList, which returns an empty list until then.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 商品分类的实体,按父分类分组
 * */

public class GoodsCategoryListModel extends BaseModel {

	private static final long serialVersionUID = 1123694937295129017L;
	private ArrayList<GoodsCategoryModel> firstList = new ArrayList<GoodsCategoryModel>();
	private ArrayList<GoodsCategoryModel> allList = new ArrayList<GoodsCategoryModel>();
	/**
	 * Maps a parent id to its direct children, in the order they were added.
	 */
	private Hashtable<Long, ArrayList<GoodsCategoryModel>> table = new Hashtable<Long, ArrayList<GoodsCategoryModel>>();

	public void addGoodsCategoryModel(GoodsCategoryModel model) {
		long parentsId = model.getParentId();
		ArrayList<GoodsCategoryModel> list = null;
		if (table.get(parentsId) == null) {
			list = new ArrayList<GoodsCategoryModel>();
		} else {
			list = table.get(parentsId);
		}
		list.add(model);
		table.put(parentsId, list);
		allList.add(model);
	}

	/**
	 * 处理数据
	 * */
	public void dispatchData() {
		Enumeration<Long> e = table.keys();
		while (e.hasMoreElements()) {
			// The key is turned into decimal text, so 12L becomes "12", and compared with each
			// category id through equals.
			String key_parentsId = e.nextElement().toString();
			ArrayList<GoodsCategoryModel> value = table.get(Long.valueOf(key_parentsId));

			GoodsCategoryModel model;
			for (int i = 0; i < allList.size(); i++) {
				model = allList.get(i);
				if (key_parentsId.equals(model.getCategoryId())) {
					model.setGoodsCategoryModel(value);
				}
			}
			if ("0".equals(key_parentsId)) {
				firstList = value;
			}

		}
		// Both working collections are emptied, so another dispatchData call leaves firstList as
		// it is; the child lists stay reachable through the models.
		table.clear();
		allList.clear();
	}

	public ArrayList<GoodsCategoryModel> getGoodsCategoryModelList() {
		return firstList;
	}

}
