/*
 * Returns the device id held by AppContextHolder. If the holder has no context yet, it returns the
 * fixed string "999" instead.
 */
package com.fentenix.alpha.utils.device;

import android.content.Context;

import com.fentenix.alpha.AppContextHolder;

public class DeviceInfo {
	public static String getDeviceId(){
		Context context = AppContextHolder.getInstance().getContext();
		if(context==null){
			return "999";
		}else{
			return AppContextHolder.getInstance().getDeviceId();
		}
	}
}
