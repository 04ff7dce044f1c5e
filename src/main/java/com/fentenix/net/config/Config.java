/*
 * Global, mutable addresses that host code and tests reassign directly.
 */
package com.fentenix.net.config;

/**
 * 服务器地址，可由宿主应用设置
 */
public class Config {

	public static String primaryAddress = "http://data.paysdk.example:8048/";

	public static String backupAddress = "http://backup.paysdk.example:8048/";

	/**
	 * Copied once when the class loads, so later changes to primaryAddress leave it where it was.
	 */
	public static String currentAddress = primaryAddress;

	/**
	 * HTTP DNS服务地址
	 */
	public static String dnsPodAddress = "http://119.29.29.29";
}
