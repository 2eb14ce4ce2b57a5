package com.weldetec.net.toolbox;

import android.content.Context;
import android.os.Handler;

import com.weldetec.net.RequestQueue;

public class RequestQueueProvider
{
	/**
	 * A queue that delivers on the context's main looper.
	 */
	public static RequestQueue newQueue(Context context)
	{
		return new RequestQueue(new Handler(context.getMainLooper()));
	}
}
