/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout with a grey background (no map
 * tiles) that keeps its overlays and its controller; child views such as a pop-up sit top-left.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Ignored here, like the lifecycle calls below; Baidu's MapView acts on them.
	 */
	public void setDoubleClickZooming(boolean enable) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	/** Layout of a child view: the map point it belongs to and how it is aligned there. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int TOP_LEFT = 0;
		public static final int BOTTOM_CENTER = 1;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
