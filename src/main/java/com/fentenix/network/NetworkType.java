/*
 * Connection kinds, from none through Wi-Fi and the mobile generations to others.
 */
package com.fentenix.network;

public enum NetworkType {
	NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHERS
}
