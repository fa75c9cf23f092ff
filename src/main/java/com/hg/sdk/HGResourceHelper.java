/*
 * Looks up resource ids by name at runtime in the application's package, so views and layouts are
 * referenced by name strings. It returns -1 for an empty name or type, or when an exception
 * occurs; getIdentifier itself returns 0 when nothing matches.
 */
package com.hg.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class HGResourceHelper {

	public static int getResourcesByIdentifier(Context context, String type, String name) {

		int resourcesId = -1;
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
			return resourcesId;
		}
		Context appContext = context.getApplicationContext();
		try {
			String pkName = appContext.getPackageName();
			Resources resource = appContext.getResources();
			if (resource != null) {
				resourcesId = resource.getIdentifier(name, type, pkName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resourcesId;
	}

	/**
	 * Type strings are passed as getIdentifier's defType argument.
	 */
	public static class ResourceType {
		public static String LAYOUT = "layout";
		public static String ID = "id";
		public static String DRAWABLE = "drawable";
		public static String STYLE = "style";
		public static String ANIM = "anim";
	}

}
