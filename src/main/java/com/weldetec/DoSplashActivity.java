/*
 * Shows a full-screen image from the app's assets on a configurable background colour, fading it
 * in over 1500 ms. After 3000 ms it starts the host's main activity and finishes itself. It
 * registers with ActivityCollector, so DoBase.destroy() can also close it.
 */
package com.weldetec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.weldetec.utils.BitmapUtil;

import java.io.InputStream;

public class DoSplashActivity extends Activity
{
	private int backgroundColor = Color.BLACK;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		String colorStr = AppConfig.getSplashColor();
		if (colorStr != null && colorStr.length() > 0) {
			// Integer.parseInt expects a decimal int, so opaque black must be written as
			// -16777216. This parse sits outside the try block below.
			backgroundColor = Integer.parseInt(colorStr);
		}
		layout.setBackgroundColor(backgroundColor);

		ImageView imageView = new ImageView(this);
		layout.addView(imageView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		Bitmap bitmap;
		String do_splash_bg_file_name = AppConfig.getSplashImage();
		// Falls back to the asset do_splash_bg.jpg when no image name is configured.
		if (do_splash_bg_file_name == null || "".equals(do_splash_bg_file_name)){
			do_splash_bg_file_name="do_splash_bg.jpg";
		}
		// The stream is closed automatically. A missing asset or a failed decode lands in the
		// empty catch, which leaves a plain coloured screen.
		try (InputStream is = getAssets().open(do_splash_bg_file_name))
		{
			if (is!=null){
				bitmap = BitmapUtil.adjust(BitmapFactory.decodeStream(is,null, new Options()),do_splash_bg_file_name);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				// 实例化ALphaAnimation对象
				AlphaAnimation animation = new AlphaAnimation(0, 1);
				// 设置时间
				animation.setDuration(1500);
				imageView.startAnimation(animation);
			}
		}
		catch (Exception e)
		{}
		finally
		{
			// Scheduled in finally, so the jump happens whether or not the image loaded.
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					jumpToMain();
				}
			}, 3000);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Leaving before the jump cancels it.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void jumpToMain()
	{
		Intent intent = new Intent();
		// The host app must declare an activity for action "weldetec.MAIN". Limiting the intent to
		// its own package keeps other apps from matching it.
		intent.setAction("weldetec.MAIN");
		intent.setPackage(this.getPackageName());
		startActivity(intent);
		this.finish();
	}
}
