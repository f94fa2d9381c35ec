/*
 * Reads the service base URL, the app credentials and the trust flag from GlobalConfig once, at
 * class load. It then builds the three endpoint URLs from that base URL.
 */
package com.telrotia.bubi.common;

/**
 * All values are fixed after class initialisation, and a missing whetherToTrust property parses as
 * false.
 */
public class Constants {
	
	/**
	 * BUBI接口域名
	 */
	public static final String BUBI_API_DOMAIN_URL = GlobalConfig.getProperty("baseURL");
	
	/**
	 *  app_id  你的应用ID 
	 */
	public static final String APP_ID = GlobalConfig.getProperty("app_id");
	
	/**
	 * app_key  你的应用KEY
	 */
	public static final String APP_KEY = GlobalConfig.getProperty("app_key");
	/**
	 * 是否信任https请求
	 */
	public static final Boolean whetherToTrust = Boolean.parseBoolean(GlobalConfig.getProperty("whetherToTrust"));
	/**
	 * 获取授权码
	 */
	public static final String ACCESS_TOKEN_URL = BUBI_API_DOMAIN_URL + "/oauth2/token";

	/**
	 * 存证信息查询
	 */
	public static final String STATUS_RESOURCES_INFO_URL = BUBI_API_DOMAIN_URL + "/evidence/v1/info";
	
	/**
	 * 历史交易查询
	 */
	public static final String STATUS_RESOURCES_HISTORY_URL = BUBI_API_DOMAIN_URL + "/evidence/v1/history";
	
}
