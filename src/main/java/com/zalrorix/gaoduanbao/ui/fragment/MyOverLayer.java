/*
 * Shows one shared popup view over a Baidu map overlay, placed at a geographic point with
 * MapView.LayoutParams anchored at the popup's bottom centre. Tapping an item whose index falls
 * inside list shows that model's name, and a click on the popup box then reports the model's id to
 * myOnClickListener. Any other tap, and setCurrPo, move the popup to the stored current position
 * with a label followed by addStr. setPopView must be called first, since every method that moves
 * or fills the popup uses the views it looks up.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;

import java.util.List;

final class MyOverLayer extends ItemizedOverlay<OverlayItem> {
	private View mPopView;
	private TextView textView;
	private RelativeLayout popBox;
	private ImageView arrorImg;
	private Context mContext = null;
	private List<MyMapModel> list;
	/**
	 * Affects only the arrow on tapped-item popups; the current-position and updatePopView popups
	 * always hide it.
	 */
	private boolean showArr;// 是否显示小箭头

	private GeoPoint currGeoPoint;
	private String addStr;

	public MyOverLayer(Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
		mContext = context;
	}

	public void setShowArr(boolean showArr) {
		this.showArr = showArr;
	}

	/**
	 * Looks the three child views up by resource name through ResourceUtil, so the layout must
	 * hold views named poptext, pop_box and arror_img.
	 */
	public void setPopView(View view) {
		this.mPopView = view;
		textView = (TextView) mPopView.findViewById(ResourceUtil.getInstance(mContext).getViewId("poptext"));
		popBox = (RelativeLayout) mPopView.findViewById(ResourceUtil.getInstance(mContext).getViewId("pop_box"));
		arrorImg = (ImageView) mPopView.findViewById(ResourceUtil.getInstance(mContext).getViewId("arror_img"));
	}

	public void updatePopView(MyMapModel model) {
		textView.setText(model.getName());
		// Converts the text coordinates to micro-degrees for GeoPoint; for example, a latitude of
		// "39.915" becomes 39915000, and the int cast drops any remaining fraction. Text that is
		// not a number makes Double.valueOf throw NumberFormatException.
		GeoPoint geoPoint = new GeoPoint((int) (Double.valueOf(model.getLat().toString().trim()) * 1E6),
				(int) (Double.valueOf(model.getLng().toString().trim()) * 1E6));

		mMapView.updateViewLayout(mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
						geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
		mPopView.setVisibility(View.VISIBLE);
		arrorImg.setVisibility(View.GONE);
	}

	/**
	 * Stores the position and label so that onTap can reuse them, then shows them at once.
	 */
	public void setCurrPo(GeoPoint currPo, String addStr) {
		this.currGeoPoint = currPo;
		this.addStr = addStr;
		updateCurrPo();
	}

	private void updateCurrPo() {
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, currGeoPoint, MapView.LayoutParams.BOTTOM_CENTER));
		mPopView.setVisibility(View.VISIBLE);
		arrorImg.setVisibility(View.GONE);

		textView.setText(ResourceUtil.getInstance(mContext).getString("personal_curr_position") + addStr);
		// Replaces the popup box listener with one that does nothing, so a click no longer reports
		// the id of an earlier tapped item.
		popBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected boolean onTap(final int index) {
		// An index outside list, or a null list, falls back to the current-position popup; every
		// tap is reported as handled by returning true.
		if (list != null && index < list.size()) {
			mMapView.updateViewLayout(mPopView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
							getItem(index).getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			if (showArr) {
				arrorImg.setVisibility(View.VISIBLE);
			} else {
				arrorImg.setVisibility(View.GONE);
			}
			textView.setText(list.get(index).getName());

			// The listener is read at click time, so one set later still applies. The id comes
			// from the item tapped, so replacing the list does not change which id is reported.
			final MyMapModel tappedModel = list.get(index);
			popBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != myOnClickListener) {
						myOnClickListener.click(tappedModel.getId());
					}
				}
			});
		} else {
			updateCurrPo();
		}
		return true;
	}

	public List<MyMapModel> getList() {
		return list;
	}

	/**
	 * onTap pairs getItem(index) with list.get(index), so this list is expected to be in the same
	 * order as the overlay's items.
	 */
	public void setList(List<MyMapModel> list) {
		this.list = list;
	}

	private MyOnClickListener myOnClickListener;

	public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
		this.myOnClickListener = myOnClickListener;
	}

	public interface MyOnClickListener {
		public void click(long id);
	}
}
