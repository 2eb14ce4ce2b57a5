package com.weldetec.net.toolbox;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weldetec.utils.URLHelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends params, in the query of a GET and form-encoded in the body of a POST, and answers a
 * JSONObject.
 */
public class ParamsJsonRequest extends JsonObjectRequest
{
	private final Map<String, String> params;

	public ParamsJsonRequest(int method, String url, Map<String, String> params,
			Listener<JSONObject> listener, ErrorListener errorListener)
	{
		super(method, (method != Method.POST && params != null) ? URLHelper.genUrl(url, params) : url,
				null, listener, errorListener);
		this.params = params;
	}

	@Override
	public String getBodyContentType()
	{
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody()
	{
		return (params == null) ? null : URLHelper.encode(params).getBytes(StandardCharsets.UTF_8);
	}
}
