/*
 * Maps a wrapped ShopDetailModel to a new dispatch record holding its id and its name as the
 * title.
 */
package com.zalrorix.gaoduanbao.service.model;

public class CommentDispatchShopModel extends CommentDispatchModel {
	public CommentDispatchShopModel() {
		super();
	}
	public CommentDispatchShopModel(Object obj) {
		super(obj);
	}
	@Override
	public CommentDispatchModel create() {
		ShopDetailModel shop = (ShopDetailModel)obj;
		CommentDispatchShopModel model = new CommentDispatchShopModel();
		// Appending an empty string turns the id into a String, so an id of 12 becomes "12".
		model.id = shop.getId()+"";
		model.title = shop.getName();
		return model;
	}
}
