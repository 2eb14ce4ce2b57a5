package com.weldetec.interfaces;

/**
 * 
 * @Description: 允许请求进行回调
 *
 */
public interface DoResponse<T> {

	/**
	 * 成功回调
	 * @param result
	 */
	void success(T result);
	
	/**
	 * 异常回调
	 * @param e
	 */
	void exception(Exception e);
	
}
