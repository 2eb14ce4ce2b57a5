package com.weldetec.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request off the main thread over HttpURLConnection and delivers its result or error
 * through the given handler.
 */
public class RequestQueue
{
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler delivery;

	public RequestQueue(Handler delivery)
	{
		this.delivery = delivery;
	}

	public <T> void add(final Request<T> request)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				perform(request);
			}
		});
	}

	private <T> void perform(final Request<T> request)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setRequestMethod(request.getMethod());
			byte[] body = request.getBody();
			if (body != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				OutputStream os = connection.getOutputStream();
				os.write(body);
				os.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299)
			{
				throw new RequestError("HTTP " + status + " " + request.getUrl());
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = is.read(buf); n != -1; n = is.read(buf))
			{
				answer.write(buf, 0, n);
			}
			is.close();
			connection.disconnect();
			final T response = request.parse(answer.toString("UTF-8"));
			delivery.post(new Runnable()
			{
				@Override
				public void run()
				{
					request.deliverResponse(response);
				}
			});
		}
		catch (Exception e)
		{
			final RequestError error = (e instanceof RequestError) ? (RequestError) e : new RequestError(e);
			delivery.post(new Runnable()
			{
				@Override
				public void run()
				{
					request.deliverError(error);
				}
			});
		}
	}
}
