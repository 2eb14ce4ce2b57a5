package com.weldetec.net;

/**
 * The listeners a request delivers to, on the main thread.
 */
public class Response
{
	public interface ResponseListener<T>
	{
		void onResponse(T response);
	}

	public interface ErrorListener
	{
		void onError(RequestError error);
	}
}
