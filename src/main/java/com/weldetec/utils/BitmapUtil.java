package com.weldetec.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.weldetec.log.DoLog;

public class BitmapUtil
{
	/**
	 * Turns the bitmap a quarter when its orientation differs from the screen's, so that it fills
	 * the screen; otherwise returns it as it is.
	 */
	public static Bitmap adjust(Bitmap bitmap, String fileName)
	{
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		boolean screenLandscape = dm.widthPixels > dm.heightPixels;
		boolean bitmapLandscape = bitmap.getWidth() > bitmap.getHeight();
		DoLog.d(fileName + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", screen "
				+ dm.widthPixels + "x" + dm.heightPixels);
		if (screenLandscape == bitmapLandscape)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
