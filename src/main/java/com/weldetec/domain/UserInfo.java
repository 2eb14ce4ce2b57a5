package com.weldetec.domain;

/**
 * The signed-in player, set by the channel adapter after its login.
 */
public class UserInfo
{
	private static final UserInfo instance = new UserInfo();
	private String uid;
	private String token;

	private UserInfo()
	{

	}

	public static UserInfo getInstance()
	{
		return instance;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void clean()
	{
		uid = null;
		token = null;
	}
}
