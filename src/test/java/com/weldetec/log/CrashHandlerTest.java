package com.weldetec.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest
{
	@Test
	public void uncaughtExceptionLandsInDailyLogAndIsHandedOn() throws Exception
	{
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread t, Throwable e)
			{
				handedOn.add(e);
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// init runs on every setCurrentActivity; a second call must not chain the handler to itself.
		CrashHandler.getInstance().init(activity);
		CrashHandler.getInstance().init(activity);

		RuntimeException crash = new RuntimeException("boom in game loop");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		File log = new File(Environment.getExternalStorageDirectory(), "weldetec/log/log-"
				+ DoLogHelp.MyDate.getFileName() + ".log");
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text, text.contains("boom in game loop"));
		assertTrue(text, text.contains("package=" + activity.getPackageName()));
		assertEquals(1, handedOn.size());
		assertTrue(crash == handedOn.get(0));
	}
}
