package com.weldetec.utils;

import java.security.MessageDigest;

public class Md5Util
{
	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of str.
	 */
	public static String encode(String str)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
