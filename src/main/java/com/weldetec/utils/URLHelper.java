package com.weldetec.utils;

import java.net.URLEncoder;
import java.util.Map;

public class URLHelper
{
	/**
	 * url + "?" + the params as key=value pairs joined by "&amp;".
	 */
	public static String genUrl(String url, Map params)
	{
		return url + "?" + encode(params);
	}

	/**
	 * The params form-encoded in UTF-8; values may be any object, written with String.valueOf.
	 */
	public static String encode(Map params)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (Object o : params.entrySet())
			{
				Map.Entry entry = (Map.Entry) o;
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
