/*
 * Tracks read items with the read database behind an in-memory set that is loaded on first use.
 * Only module 2 is handled: for any other module, isRead returns false and clickItem does nothing.
 * clickItem checks isRead first, so an id already in the set is neither added nor saved again.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;
import android.util.Log;

import com.zalrorix.gaoduanbao.service.db.ReadDBUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadedServiceHelper {
	
	private static ReadedServiceHelper helper;
	
	private static ReadDBUtil readDBUtil;
	
	private Context context;
	
	private Set<String> newsSet;
	
	public static ReadedServiceHelper newInstance(Context context){
		if(helper == null){
			helper = new ReadedServiceHelper(context);
			// The database util is created only together with the first instance, from the first
			// context passed in; later contexts are ignored.
			readDBUtil = ReadDBUtil.newInstance(context);
		}
		return helper;
	}
	
	private ReadedServiceHelper(Context context){
		this.newsSet = null;
		this.context = context;
	}
	
	public boolean isRead(int moduleId, String id){
		boolean isRead = false;
		
		switch (moduleId) {
			case 2: // 新闻模块
				if(newsSet == null){
					getNewsReadSet(moduleId);
				}
				isRead = newsSet.contains(id);
				break;
	
			default:
				break;
		}
		return isRead;
	}
	
	private void getNewsReadSet(int moduleId){
		if(newsSet != null){
			newsSet.clear();
		}else{
			newsSet = new HashSet<String>();
		}
		Log.e("tag", "readDBUtil = "+readDBUtil);
		List<String> list = readDBUtil.getList(moduleId);
		if(list != null){
			newsSet.addAll(list);
		}
	}
	
	
	public void clickItem(int moduleId, String id){
		switch (moduleId) {
		case 2: // 新闻模块
			boolean isReadNews = isRead(moduleId, id);
			if(!isReadNews){
				newsSet.add(id);
				readDBUtil.saveList(moduleId, id);
			}
			break;

		default:
			break;
		}
	}
}
