package com.weldetec.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoLogTest
{
	@Test
	public void writesHtmlLogOnlyWithSwitchFile() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		File log = new File(root, "weldetec/log/defualt.html");
		DoLog.setDebugMode(false);
		assertFalse(DoLog.isDebugMode());
		DoLog.i("quiet entry");
		assertFalse(log.exists());

		assertTrue(new File(root, "weldetec.debug").createNewFile());
		DoLog.setDebugMode(false);
		DoLog.i("logged entry");
		String html = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(html, html.startsWith("<head>"));
		assertTrue(html, html.contains("<div class='info'>"));
		assertTrue(html, html.contains("logged entry"));
		assertFalse(html, html.contains("quiet entry"));
	}
}
