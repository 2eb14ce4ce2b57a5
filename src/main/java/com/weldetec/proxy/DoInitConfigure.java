package com.weldetec.proxy;

/**
 * The app's identity on the SDK server, handed to init.
 */
public class DoInitConfigure
{
	private int appId;
	private String appKey = "";

	public int getAppId()
	{
		return appId;
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	@Override
	public String toString()
	{
		return "DoInitConfigure(appId=" + appId + ", appKey=" + appKey + ")";
	}
}
