/*
 * First step of a three-screen picker. The chosen item's getProvinceName is saved as a prefix, and
 * its getCityList is sent to the second screen with request code 9. When that screen returns
 * result code 16, the prefix is put in front of the returned "complete_shop_string" and the result
 * is passed up before this screen finishes.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ApplyMemberGetCityModel;

import java.util.ArrayList;

public class ApplyMemberSelectMarketOneActivity extends BaseApplyMemberSelectMarketListActivity<ApplyMemberGetCityModel.AMCityListModel> {

	@Override
	protected void excuteNextActionWithModel(ApplyMemberGetCityModel.AMCityListModel m) {
		curString = m.getProvinceName();
		ArrayList<ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel> marketList = m.getCityList();

		Intent i = new Intent(this, ApplyMemberSelectMarketTwoActivity.class);
		i.putExtra(MODELS, marketList);
		startActivityForResult(i, 9);
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.request_vip_select_market;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the next screen's back button, leaves this screen open on its
		// list.
		if (requestCode == 9 && resultCode == 16) {
			// No separator is added: a prefix of "A" and a returned "BC" give "ABC".
			String name = curString + data.getExtras().getString("complete_shop_string");
			data.putExtra("complete_shop_string", name);
			setResult(16, data);
			finish();
		}
	}
}
