/*
 * Fills the home menu bar from a channel list. The first four channels become the first four
 * buttons in order, and a fifth fixed button for more items carries the remaining channels as its
 * tag.
 */
package com.zalrorix.gaoduanbao.ui.widget.menu;

import android.support.v4.app.FragmentActivity;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.ChannelListModel;

import java.util.ArrayList;

/**
 * 菜单生成器
 */
public class MenuCreator {
 
	/**
	 * 生成主菜单
	 */
	public void dispatchMenu(MenuManager menuManager,ChannelListModel mList,FragmentActivity activity){
		 
		// Needs at least four channels. The calls below must stay in button order because
		// MenuManager fills children by a running index.
		Channel left1 = (Channel) mList.getChannelList().get(0);
		Channel left2 = (Channel) mList.getChannelList().get(1);
		Channel left3 = (Channel) mList.getChannelList().get(2);
		Channel left4 = (Channel) mList.getChannelList().get(3);
		 
		menuManager.setMenu(left1.getIcon(), left1.getsIcon(), left1.getName(),activity);
		menuManager.setMenu(left2.getIcon(), left2.getsIcon(), left2.getName(),activity);
		menuManager.setMenu(left3.getIcon(), left3.getsIcon(), left3.getName(),activity);
		menuManager.setMenu(left4.getIcon(), left4.getsIcon(), left4.getName(),activity);
		
		MenuRadioButton togglebutton= menuManager.setMenu(R.drawable.raindrop3_icon_more_n, R.drawable.raindrop3_icon_more_p, 
				activity.getString(R.string.menu_more),activity);
		
		togglebutton.setTag(moreTag(mList));
	}
	
	/**
	 * 默认从第5个开始加入更多菜单内
	 */
	private ArrayList<Channel> moreTag(ChannelListModel mList){
		ArrayList<Channel> moreList = new ArrayList<Channel>();
		
		int size = mList.getChannelList().size();
		
		// Starts at index 4, so seven channels give a list of three, and four or fewer give an
		// empty list.
		for(int i = 4;i<size;i++){
			moreList.add((Channel)mList.getChannelList().get(i));
		}
		
		return moreList;
	}
	
}
