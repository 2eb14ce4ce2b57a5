package com.weldetec.log;

import android.content.Context;
import android.os.Environment;

import com.weldetec.utils.DeviceInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception, with the device and app details, to the daily log file in
 * weldetec/log on external storage, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String FOLDER_NAME = "/weldetec/log/";
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	private CrashHandler()
	{

	}

	public static CrashHandler getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this)
		{
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		File folder = new File(Environment.getExternalStorageDirectory() + FOLDER_NAME);
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		DoLogHelp.saveLogInfoToFile(folder.getPath(), DeviceInfo.deviceInfo(context) + "\n"
				+ DeviceInfo.softwareInfo(context) + "\n" + trace);
		if (previousHandler != null)
		{
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
