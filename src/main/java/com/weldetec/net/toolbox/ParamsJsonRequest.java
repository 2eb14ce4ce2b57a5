package com.weldetec.net.toolbox;

import com.weldetec.net.Request;
import com.weldetec.net.Response.ErrorListener;
import com.weldetec.net.Response.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends params (form-encoded in a POST body) and answers a JSONObject.
 */
public class ParamsJsonRequest extends Request<JSONObject>
{
	public ParamsJsonRequest(int method, String url, Map<String, String> params,
			ResponseListener<JSONObject> listener, ErrorListener errorListener)
	{
		super(method, url, params, listener, errorListener);
	}

	@Override
	protected JSONObject parse(String answer) throws Exception
	{
		return new JSONObject(answer);
	}
}
