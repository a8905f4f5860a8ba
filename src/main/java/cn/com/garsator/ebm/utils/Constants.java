/*
 * Shared constants: the server host and port joined into one address, the used and backup status
 * codes for stored domains, asset and web page paths, and "0"/"1" flags.
 */
package cn.com.garsator.ebm.utils;

public class Constants {

	public static final String MAIN_DOMAIN = "http://203.0.113.10";
	public static final String MAIN_PORT = "9999";
	
	//数据库域名状态
	public static final int DOMAIN_STATUS_USED = 1;
	public static final int DOMAIN_STATUS_BACK = 0;
	
	//错误页面地址
	public static final String ERROR_FILE_DIR = "file:///android_asset/errorInfo.html";
	
	//登陆地址
	public static final String WEBVIEW_LOGIN_URL = "/garsator/appLogin";
	
	//主页面地址
	public static final String WEBVIEW_MAIN_URL = "/garsator/AppProjAction.do?method=indexAppMain";
	
	public static final String NO = "0";
	public static final String YES = "1";
	
	/**
	 * Built at class load by joining host and port with a colon; it is not final, so other code
	 * can replace it.
	 */
	public static String MAIN_SERVER = MAIN_DOMAIN + ":" + MAIN_PORT ;
	
	
}
