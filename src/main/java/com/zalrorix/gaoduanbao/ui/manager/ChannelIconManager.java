/*
 * Maps string ids and small integers to icon name strings; input that matches nothing gets a
 * default name rather than null.
 */
package com.zalrorix.gaoduanbao.ui.manager;

public class ChannelIconManager {
	
	public String getIcon(String id) {
		String[][] data = data();
		for (int i = 0, len = data.length; i < len; i++) {
			// A null id throws NullPointerException here, because equals is called on it.
			if(id.equals(data[i][0])) {
				return data[i][1];
			}
		}
		// Ids outside "2" to "15", such as "1" or "16", get the same name as id "2".
		return "raindrop3_icon_2";
	}
	
	public String getDefineIcon(int iconId){
		// Values 1 to 5 pick the matching define name; anything else, such as 0 or 6, gets
		// define1.
		return iconId == 1?"raindrop3_icon_define1":iconId == 2?"raindrop3_icon_define2":iconId == 3?"raindrop3_icon_define3":iconId == 4?"raindrop3_icon_define4":iconId == 5?"raindrop3_icon_define5":"raindrop3_icon_define1";
	}
	
	private String[][] data(){
		String[][] data = new String[][] {
				{"2", "raindrop3_icon_2"},
				{"3", "raindrop3_icon_3"},
				{"4", "raindrop3_icon_4"},
				{"5", "raindrop3_icon_5"},
				{"6", "raindrop3_icon_6"},
				{"7", "raindrop3_icon_7"},
				{"8", "raindrop3_icon_8"},
				{"9", "raindrop3_icon_9"},
				{"10", "raindrop3_icon_10"},
				{"11", "raindrop3_icon_11"},
				{"12", "raindrop3_icon_12"},
				{"13", "raindrop3_icon_13"},
				{"14", "raindrop3_icon_14"},
				{"15", "raindrop3_icon_15"},
			};
		return data;
	}
}
