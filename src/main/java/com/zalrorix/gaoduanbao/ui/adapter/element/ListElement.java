package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;

/**
 * 自定义ListView子项View的接口
 *
 */
public interface ListElement {
	
	/**
	 * 初始化控件
	 */
	public void initView(Context context);
	
	/**
	 * 更新控件
	 * @param object
	 */
	public void updateView(Object object,String other);
}
