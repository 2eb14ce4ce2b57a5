package com.weldetec.net.toolbox;

import com.weldetec.net.Request;
import com.weldetec.net.Response.ErrorListener;
import com.weldetec.net.Response.ResponseListener;

import org.json.JSONObject;

/**
 * Sends body, if any, as JSON and answers a JSONObject.
 */
public class PlainJsonRequest extends Request<JSONObject>
{
	private final JSONObject body;

	public PlainJsonRequest(int method, String url, JSONObject body,
			ResponseListener<JSONObject> listener, ErrorListener errorListener)
	{
		super(method, url, null, listener, errorListener);
		this.body = body;
	}

	@Override
	protected String getBodyContentType()
	{
		return "application/json; charset=UTF-8";
	}

	@Override
	protected byte[] getBody() throws Exception
	{
		return (body == null) ? null : body.toString().getBytes("UTF-8");
	}

	@Override
	protected JSONObject parse(String answer) throws Exception
	{
		return new JSONObject(answer);
	}
}
