package com.weldetec.net.toolbox;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.weldetec.utils.URLHelper;

import java.util.Map;

/**
 * Volley's StringRequest with params, in the query of a GET and form-encoded in the body of a POST.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest
{
	private final Map<String, String> params;

	public StringRequest(int method, String url, Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener)
	{
		super(method, (method != Method.POST && params != null) ? URLHelper.genUrl(url, params) : url,
				listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams()
	{
		return params;
	}
}
