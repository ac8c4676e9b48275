/*
 * Base for adapters that wrap a source object and, through create, copy its id, title and type
 * into a new dispatch record.
 */
package com.zalrorix.gaoduanbao.service.model;

public abstract class CommentDispatchModel {
	protected Object obj = null;
	public String id = null;
	public String type = null;
	public String title = null;
	public CommentDispatchModel() {
		super();
	}
	public CommentDispatchModel(Object obj) {
		super();
		this.obj = obj;
	}
	public abstract CommentDispatchModel create();
}
