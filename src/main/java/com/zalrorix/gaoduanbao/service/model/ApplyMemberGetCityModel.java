/*
 * Holds a three-level selection tree for a member application. The top list holds province
 * entries, each province holds city entries, and each city holds shop entries. Every level
 * implements ApplyMemberSelectable, so one adapter can show any level by its name. Only the shop
 * level stores an id; the two upper levels return null from getSelectableId. The nested classes
 * are non-static inner classes, so each instance is bound to an instance of the level above it.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.gaoduanbao.ui.adapter.ApplyMemberSelectShopAdapter;

import java.util.ArrayList;

public class ApplyMemberGetCityModel extends BaseModel {

	private static final long serialVersionUID = 6714087567254598669L;

	/**
	 * Null until setList is called, and the getter returns the stored reference itself.
	 */
	private ArrayList<AMCityListModel> list;

	public ArrayList<AMCityListModel> getList() {
		return list;
	}

	public void setList(ArrayList<AMCityListModel> list) {
		this.list = list;
	}

	public class AMCityListModel extends BaseModel implements ApplyMemberSelectShopAdapter.ApplyMemberSelectable {

		private static final long serialVersionUID = 5183534282734581228L;

		private String provinceName;
		
		/**
		 * Despite its element type name, each entry here is the city level of the tree and carries
		 * its own shop list.
		 */
		private ArrayList<AMMarketListModel> cityList;

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public ArrayList<AMMarketListModel> getCityList() {
			return cityList;
		}

		public void setCityList(ArrayList<AMMarketListModel> cityList) {
			this.cityList = cityList;
		}

		@Override
		public String getSelectableName() {
			return provinceName;
		}

		@Override
		public String getSelectableId() {
			// Province entries carry no id, so callers cannot use this value to identify a
			// selection.
			return null;
		}
		
		public class AMMarketListModel extends BaseModel implements ApplyMemberSelectShopAdapter.ApplyMemberSelectable {

			private static final long serialVersionUID = 3282315331986106511L;
			
			private String cityName;
			
			/**
			 * Holds the shop-level leaves of the tree for this city.
			 */
			private ArrayList<AMShopModel> marketList;

			public String getCityName() {
				return cityName;
			}

			public void setCityName(String cityName) {
				this.cityName = cityName;
			}

			public ArrayList<AMShopModel> getMarketList() {
				return marketList;
			}

			public void setMarketList(ArrayList<AMShopModel> marketList) {
				this.marketList = marketList;
			}

			@Override
			public String getSelectableName() {
				return cityName;
			}

			@Override
			public String getSelectableId() {
				return null;
			}
			
			public class AMShopModel extends BaseModel implements ApplyMemberSelectShopAdapter.ApplyMemberSelectable {

				private static final long serialVersionUID = 1248862033174086721L;
				
				private String id;
				
				private String name;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				@Override
				public String getSelectableName() {
					return name;
				}

				@Override
				public String getSelectableId() {
					// Unlike the two upper levels, which return null, this returns the stored shop
					// id.
					return id;
				}
				
			}
			
		}

	}

}
