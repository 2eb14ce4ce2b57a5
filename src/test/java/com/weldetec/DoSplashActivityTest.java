package com.weldetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldetec.utils.BitmapUtil;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoSplashActivityTest
{
	@After
	public void tearDown()
	{
		AppConfig.settings.remove("splashColor");
		AppConfig.settings.remove("splashImage");
	}

	private static LinearLayout layout(DoSplashActivity activity)
	{
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showsColourAndImageThenStartsMainAfterThreeSeconds()
	{
		AppConfig.settings.setProperty("splashColor", "-16711936");
		long start = SystemClock.uptimeMillis();
		DoSplashActivity activity = Robolectric.buildActivity(DoSplashActivity.class).setup().get();
		LinearLayout layout = layout(activity);
		assertEquals(0xFF00FF00, ((ColorDrawable) layout.getBackground()).getColor());
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(48, bitmap.getWidth());
		assertEquals(80, bitmap.getHeight());

		// The fade-in already moved the clock; the jump is due 3000 ms after onCreate.
		ShadowLooper.idleMainLooper(start + 2900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals("weldetec.MAIN", main.getAction());
		assertEquals(activity.getPackageName(), main.getPackage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingImageShowsBackgroundAndStillJumps()
	{
		AppConfig.settings.setProperty("splashImage", "missing.jpg");
		DoSplashActivity activity = Robolectric.buildActivity(DoSplashActivity.class).setup().get();
		LinearLayout layout = layout(activity);
		assertEquals(0xFF000000, ((ColorDrawable) layout.getBackground()).getColor());
		assertNull(((ImageView) layout.getChildAt(0)).getDrawable());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("weldetec.MAIN", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void bitmapTurnsOnlyWhenOrientationDiffers()
	{
		Bitmap portrait = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		assertTrue(portrait == BitmapUtil.adjust(portrait, "portrait"));
		Bitmap turned = BitmapUtil.adjust(Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888), "landscape");
		assertEquals(48, turned.getWidth());
		assertEquals(80, turned.getHeight());
	}
}
