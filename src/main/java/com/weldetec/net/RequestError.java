package com.weldetec.net;

/**
 * Why a request failed: a status other than 2xx, a failed connection or an answer that could not
 * be read as the type wanted.
 */
public class RequestError extends Exception
{
	public RequestError(String message)
	{
		super(message);
	}

	public RequestError(Throwable cause)
	{
		super(cause);
	}
}
