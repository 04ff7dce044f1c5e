/*
 * Classifies an APN name: null or empty is NONE, a name containing "wap" in any case is WAP, and
 * anything else is NET.
 */
package com.fentenix.network;

import android.text.TextUtils;

public enum AccessPoint {
	NONE, WAP, NET;

	public static AccessPoint fromApnName(String apnName) {
		if (TextUtils.isEmpty(apnName)) {
			return NONE;
		}
		return apnName.toLowerCase().contains("wap") ? WAP : NET;
	}
}
