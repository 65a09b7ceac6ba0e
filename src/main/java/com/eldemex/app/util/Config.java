/*
 * Web service endpoint strings, each formed once at class load by appending a service path to the
 * private base address, plus a logging switch.
 */
package com.eldemex.app.util;

public class Config {
	// 基础URL
	private static final String TOTAL_URL = "http://api.example";
	// 文化BBS
	public static final String BBS_URL = TOTAL_URL + "/BBS.asmx/BBSMain";
	// 个人空间
	public static final String PERSON_SNS_URL = TOTAL_URL + "/SNS.asmx/SNSMain";
	// 个人空间动态显示
	public static final String SNS_DONGTAI_URL = TOTAL_URL + "/SNS.asmx/Post";
	// 系统级API数据请求
	public static final String SYS_BASE_URL = TOTAL_URL + "/SYS.asmx/SYSMain";
	// 会员基础信息
	public static final String MEM_BASE_URL = TOTAL_URL + "/User.asmx/UserMain";
	// 会员基础信息更新
	public static final String MEM_BASE_UPDATE = TOTAL_URL
			+ "/User.asmx/UpdateUser";

	/**
	 * Because this is a compile-time constant false, any branch that tests only this flag is dead
	 * code the compiler may drop.
	 */
	public static final boolean PRINT_LOG = false;

}
