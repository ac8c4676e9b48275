/*
 * Maps a wrapped GoodsInfoModel to a new dispatch record holding its id, its name as the title,
 * and type "3".
 */
package com.zalrorix.gaoduanbao.service.model;

public class CommentDispatchGoodsModel extends CommentDispatchModel {
	public CommentDispatchGoodsModel() {
		super();
	}
	public CommentDispatchGoodsModel(Object obj) {
		super(obj);
	}
	@Override
	public CommentDispatchModel create() {
		// An object that is not a GoodsInfoModel throws ClassCastException at this cast, and a
		// null one throws at getId.
		GoodsInfoModel goods = (GoodsInfoModel)obj;
		CommentDispatchNewsModel model = new CommentDispatchNewsModel();
		model.id = goods.getId();
		model.title = goods.getName();
		model.type = "3";
		return model;
	}

}
