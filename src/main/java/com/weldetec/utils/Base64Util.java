package com.weldetec.utils;

import android.util.Base64;

public class Base64Util
{
	public static byte[] encode(byte[] data)
	{
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
