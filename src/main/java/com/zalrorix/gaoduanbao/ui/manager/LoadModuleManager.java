/*
 * Chooses which of a Channel's two template ids to load: module ids in the detail list yield the
 * channel's detail template id, and all other ids yield its list template id.
 */
package com.zalrorix.gaoduanbao.ui.manager;

import com.zalrorix.gaoduanbao.service.model.Channel;

import java.util.ArrayList;

/**
 * 加载哪个模板处理类
 *
 */
public class LoadModuleManager {

	
	/**
	 * Filled once by the static block when the class is loaded and shared by every instance.
	 */
	private static ArrayList<Integer> categoryTemplateArray = new ArrayList<Integer>();
	private static ArrayList<Integer> listTemplateArray = new ArrayList<Integer>();
	private static ArrayList<Integer> detailTemplateArray = new ArrayList<Integer>();
	
	static {
		addToCategoryTemplate();
		addToListTemplate();
		addToDetailTemplate();
	}
	
	private static void addToCategoryTemplate(){
		categoryTemplateArray.add(3);
		categoryTemplateArray.add(5);
	}
	
	private static void addToListTemplate(){
		listTemplateArray.add(2);
		listTemplateArray.add(4);
		listTemplateArray.add(10);
	}
	
	private static void addToDetailTemplate(){
		detailTemplateArray.add(1);
		detailTemplateArray.add(6);
		detailTemplateArray.add(7);
		detailTemplateArray.add(8);
		detailTemplateArray.add(9);
        detailTemplateArray.add(11);
        detailTemplateArray.add(15);
	}
	
	/**
	 * 获取哪个模板
	 */
	public int getLoadId(Channel channel){
		// Example: module id 7 is in the detail list, so the detail template id is returned; 10,
		// or an unlisted id such as 12, returns the list template id. A null channel throws
		// NullPointerException.
		int currentId = channel.getModuleId();
		if(detailTemplateArray.contains(currentId)){
			return channel.getDetailTemplateId();
		} else {
			return channel.getListTemplateId();
		}
	}

	
}
