package com.weldetec.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo
{
	public static String deviceInfo(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", android="
				+ Build.VERSION.RELEASE + ", sdk=" + Build.VERSION.SDK_INT + ", screen="
				+ dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String softwareInfo(Context context)
	{
		String info = "package=" + context.getPackageName();
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info += ", versionName=" + pi.versionName + ", versionCode=" + pi.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
}
