/*
 * Collects Channel entries in a list created up front; addChannel appends in call order, and
 * getChannelList returns that same live list.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class ChannelListModel extends BaseModel {
	private static final long serialVersionUID = 1404587573750152982L;
	private ArrayList<Channel> list = new ArrayList<Channel>();

	public void addChannel(Channel channel) {
		list.add(channel);
	}

	public ArrayList<Channel> getChannelList() {
		return list;
	}
}
