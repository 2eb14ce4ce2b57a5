package com.weldetec.enumer;

/**
 * 
 * @Description: SDK回调
 *
 */
public enum Callback {

	/** 初始化 */
	INIT,
	/** 登录 */
	LOGIN, 
	/** 注销 */
	LOGOUT, 
	/** 退出 */
	EXIT, 
	/** 支付 */
	PAY, 
	/** 帐号切换 */
	SWITCH_ACCOUNT;

}
