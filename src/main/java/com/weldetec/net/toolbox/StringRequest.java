package com.weldetec.net.toolbox;

import com.weldetec.net.Request;
import com.weldetec.net.Response.ErrorListener;
import com.weldetec.net.Response.ResponseListener;

import java.util.Map;

/**
 * Sends params (in the query of a GET) and answers the body as a String.
 */
public class StringRequest extends Request<String>
{
	public StringRequest(int method, String url, Map<String, String> params,
			ResponseListener<String> listener, ErrorListener errorListener)
	{
		super(method, url, params, listener, errorListener);
	}

	@Override
	protected String parse(String answer)
	{
		return answer;
	}
}
