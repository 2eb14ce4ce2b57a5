package com.weldetec.interfaces;

/**
 * 

 * @Description: 内部帐号接口
 *
 */
public interface DoUser {
	
	/**
	 * 是否已经登陆
	 * @return
	 */
	public boolean isLogined();

	/**
	 * 帐号的令牌
	 * @return 帐号的令牌
	 */
	public String token();

	/**
	 * 登录
	 * @param requestCode
	 */
	public void login(int requestCode);
	
	/**
	 * 切换帐号
	 */
	public void switchAccount();

	/**
	 * 渠道是否有自己的平台
	 * @return
	 */
	public boolean isExistPlatform();

	/**
	 * 进入平台
	 */
	public void enterPlatform();

	/**
	 * 注销
	 */
	public void logout();
	
}
