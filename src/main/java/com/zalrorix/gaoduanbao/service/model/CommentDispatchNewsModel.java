/*
 * Maps a wrapped NewsModel to a new dispatch record holding its id, its title, and type "4".
 */
package com.zalrorix.gaoduanbao.service.model;

public class CommentDispatchNewsModel extends CommentDispatchModel {
	public CommentDispatchNewsModel() {
		super();
	}
	public CommentDispatchNewsModel(Object obj) {
		super(obj);
	}
	@Override
	public CommentDispatchModel create() {
		// The wrapped object must be a NewsModel, or this cast throws ClassCastException.
		NewsModel news = (NewsModel) obj;
		CommentDispatchNewsModel model = new CommentDispatchNewsModel();
		model.id = news.getId();
		model.title = news.getTitle();
		model.type = "4";
		return model;
	}

}
