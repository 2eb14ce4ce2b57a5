package com.weldetec.utils;

/**
 * A request signature: the MD5 of the values joined in the order given, the app key last.
 */
public class Signature
{
	private final String value;

	private Signature(String value)
	{
		this.value = value;
	}

	public static Signature newSignature(Object... values)
	{
		StringBuilder sb = new StringBuilder();
		for (Object v : values)
		{
			sb.append(String.valueOf(v));
		}
		return new Signature(Md5Util.encode(sb.toString()));
	}

	@Override
	public String toString()
	{
		return value;
	}
}
