/*
 * Single shared holder for the channel list model most recently given to setChannelListModel.
 * getChannelList reads the list through that model once it is set.
 */
package com.zalrorix.gaoduanbao.service.helper;

import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.ChannelListModel;

import java.util.ArrayList;

public class ChannelServiceHelper {
	private ChannelListModel channelListModel;
	private static ChannelServiceHelper helper = null;
	public static ChannelServiceHelper getInstance(){
		if(helper == null){
			helper = new ChannelServiceHelper();
		}
		return helper;
	}
	private ChannelServiceHelper(){
		channelListModel = null;
	}
	public ArrayList<Channel> getChannelList() {
		// With no model yet, each call returns a fresh empty list, so anything added to it is not
		// kept.
		if(channelListModel == null){
			return new ArrayList<Channel>();
		}else{
			return channelListModel.getChannelList();
		}
	}
	public ChannelListModel getChannelListModel() {
		return channelListModel;
	}
	public void setChannelListModel(ChannelListModel channelListModel) {
		this.channelListModel = channelListModel;
	}
}
