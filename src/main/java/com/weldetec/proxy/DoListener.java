package com.weldetec.proxy;

/**
 * Receives the result of each SDK call: code is a ResultStatus value and msg its reason phrase.
 */
public interface DoListener
{
	void callback(int code, String msg);
}
