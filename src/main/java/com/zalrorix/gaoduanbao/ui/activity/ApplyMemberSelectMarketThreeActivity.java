/*
 * Last step of the picker. Choosing an item returns its id as "shop_id" and its name as
 * "complete_shop_string" with result code 16, then closes. The earlier screens wait for code 16
 * before putting their own names in front of that string.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ApplyMemberGetCityModel;

public class ApplyMemberSelectMarketThreeActivity extends BaseApplyMemberSelectMarketListActivity<ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel.AMShopModel>{

	@Override
	protected void excuteNextActionWithModel(ApplyMemberGetCityModel.AMCityListModel.AMMarketListModel.AMShopModel m) {
		curString = m.getName();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("shop_id", m.getId());
		resultIntent.putExtra("complete_shop_string", curString);
		setResult(16, resultIntent);
		finish();
	}

	@Override
	protected int getTitleResId() {
		return R.string.request_vip_select_shop;
	}
}
