package com.weldetec.net;

import com.weldetec.net.Response.ErrorListener;
import com.weldetec.net.Response.ResponseListener;
import com.weldetec.utils.URLHelper;

import java.util.Map;

/**
 * One HTTP request: method 1 is POST and 0 GET. Params go in the query of a GET and form-encoded
 * in the body of a POST; subclasses turn the answer into T.
 */
public abstract class Request<T>
{
	public static final int POST = 1;
	private final int method;
	private final String url;
	private final Map<String, String> params;
	private final ResponseListener<T> listener;
	private final ErrorListener errorListener;

	protected Request(int method, String url, Map<String, String> params,
			ResponseListener<T> listener, ErrorListener errorListener)
	{
		this.method = method;
		this.url = url;
		this.params = params;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	protected String getMethod()
	{
		return method == POST ? "POST" : "GET";
	}

	protected String getUrl()
	{
		return (method != POST && params != null) ? URLHelper.genUrl(url, params) : url;
	}

	protected String getBodyContentType()
	{
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	protected byte[] getBody() throws Exception
	{
		return (method == POST && params != null) ? URLHelper.encode(params).getBytes("UTF-8") : null;
	}

	protected abstract T parse(String answer) throws Exception;

	void deliverResponse(T response)
	{
		listener.onResponse(response);
	}

	void deliverError(RequestError error)
	{
		errorListener.onError(error);
	}
}
