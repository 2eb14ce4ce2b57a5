package com.weldetec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player to confirm leaving the game. Only the confirm button calls the listener; cancel
 * just closes the dialog.
 */
public class ExitDialog
{
	private Activity activity;

	public ExitDialog(Activity activity, int appId, String appKey)
	{
		this.activity = activity;
	}

	public void show(DialogInterface.OnClickListener listener)
	{
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗?")
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
