/*
 * Compile-time switch, read through usePublicGroups, that picks the message entry; it is fixed to
 * private letters.
 */
package com.briviza.mobile.weiquan.config;

/**
 * 聊天设置
 */
public class ChatSettings {

	/** 消息入口用公共群组(true)还是私信(false) */
	private static final boolean PUBLIC_GROUPS = false;

	public static boolean usePublicGroups() {
		return PUBLIC_GROUPS;
	}
}
