/*
 * Middle step of the picker. The chosen item's getCityName is saved as a prefix, and its
 * getMarketList opens the third screen under request code 9. When result code 16 comes back, the
 * prefix is put in front of "complete_shop_string" and the intent is passed on with code 16, so
 * the first screen can add its own prefix.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ApplyMemberGetCityModel;

import java.util.ArrayList;

public class ApplyMemberSelectMarketTwoActivity extends BaseApplyMemberSelectMarketListActivity<ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel>{

	@Override
	protected void excuteNextActionWithModel(ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel m) {
		curString =m.getCityName();
		ArrayList<ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel.AMShopModel> shopList = m.getMarketList();
		Intent i = new Intent(this, ApplyMemberSelectMarketThreeActivity.class);
		i.putExtra(MODELS, shopList);
		startActivityForResult(i, 9);
	}

	@Override
	protected int getTitleResId() {
		return R.string.request_vip_select_market;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9 && resultCode == 16) {
			// With a prefix "X" and a returned "Y" this passes on "XY", which the first screen
			// then prefixes again.
			String name = curString + data.getExtras().getString("complete_shop_string");
			data.putExtra("complete_shop_string", name);
			setResult(16, data);
			finish();
		}
	}
}
