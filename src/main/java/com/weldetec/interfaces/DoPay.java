package com.weldetec.interfaces;

import java.util.Map;

/**
 * 
 * 
 * @Description: 内部支付接口
 *
 */
public interface DoPay {

	/**
	 * @param paramsMap
	 */
	public void pay(Map<String, String> paramsMap);
	
}
