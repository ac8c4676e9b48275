/*
 * Resolves resource ids at run time by name and type within the app's own package, through one
 * lazily created instance. Each typed getter passes its resource type to a single lookup.
 */
package com.zalrorix.android.util;

import android.content.Context;

/**
 * Finds the app's resources by name, so that the library needs no R of the app.
 */
public class ResourceUtil {

	private static ResourceUtil resourceUtil;
	private Context context;

	private ResourceUtil(Context context) {
		// The application context is kept where there is one, so the shared instance does not hold
		// on to a screen.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static ResourceUtil getInstance(Context context) {
		if (resourceUtil == null) {
			resourceUtil = new ResourceUtil(context);
		}
		return resourceUtil;
	}

	private int getId(String name, String type) {
		// getIdentifier answers 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getStringId(String name) {
		return getId(name, "string");
	}

	public String getString(String name) {
		return context.getString(getStringId(name));
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getAnimId(String name) {
		return getId(name, "anim");
	}

	public int getStyleId(String name) {
		return getId(name, "style");
	}

	public int getDimenId(String name) {
		return getId(name, "dimen");
	}
}
