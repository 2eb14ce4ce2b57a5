package com.weldetec;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from weldetec.properties on the class path. An absent key gives
 * null, so the callers' defaults apply.
 */
public class AppConfig
{
	static final Properties settings = new Properties();

	static
	{
		try
		{
			InputStream is = AppConfig.class.getClassLoader().getResourceAsStream("weldetec.properties");
			settings.load(is);
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getUrl()
	{
		return settings.getProperty("url");
	}

	public static String getApi()
	{
		return settings.getProperty("api");
	}

	public static String getChannel()
	{
		return settings.getProperty("channel");
	}

	public static String getVersion()
	{
		return settings.getProperty("version");
	}

	public static String getAd()
	{
		return settings.getProperty("ad");
	}

	public static String getExt()
	{
		return settings.getProperty("ext");
	}

	public static String getExitType()
	{
		return settings.getProperty("exitType");
	}

	public static String getSplashColor()
	{
		return settings.getProperty("splashColor");
	}

	public static String getSplashImage()
	{
		return settings.getProperty("splashImage");
	}
}
