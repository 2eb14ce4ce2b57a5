package com.weldetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldetec.DoBase;
import com.weldetec.DoSplashActivity;
import com.weldetec.domain.UserInfo;
import com.weldetec.enumer.Callback;
import com.weldetec.enumer.Contacts;
import com.weldetec.enumer.ResultStatus;
import com.weldetec.interfaces.DoResponse;
import com.weldetec.proxy.DoInitConfigure;
import com.weldetec.proxy.DoListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK run as a game runs it, under Robolectric, against the server stand-in in stubs/ (start
 * it first). The host app's part is the splash and the calls below; DemoChannel is a channel
 * adapter's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	/** Lines printed so far; the requests answer off the main thread, so the run waits on it. */
	static int printed;

	static void print(String line)
	{
		printed++;
		System.out.println("[example] " + line);
	}

	/** A channel adapter: its channel SDK's login hands it a token, which the SDK server turns into a uid. */
	static class DemoChannel extends DoBase
	{
		@Override
		protected void initialized(JSONObject paramsJson)
		{
			print("channel parameters " + paramsJson);
			callback(Callback.INIT, ResultStatus.FINISHED);
		}

		@Override
		protected void payWithDoParam(JSONObject order)
		{
			print("order accepted " + order);
			Map<String, String> payParams = new HashMap<String, String>();
			payParams.put(Contacts.JsonKey.ORDER, order.optString("order"));
			payParams.put(Contacts.JsonKey.AMOUNT, order.optString("amount"));
			payParams.put(Contacts.JsonKey.PRODUCT_ID, order.optString("productId"));
			payParams.put(Contacts.JsonKey.PRODUCT_NAME, order.optString("productName"));
			payParams.put(Contacts.JsonKey.PAYDES, order.optString("paydes"));
			getOrderInfo(payParams, UserInfo.getInstance().getToken(), new DoResponse<JSONObject>()
			{
				@Override
				public void success(JSONObject channelOrder)
				{
					print("channel order " + channelOrder);
				}

				@Override
				public void exception(Exception e)
				{
					print("channel order failed " + e);
				}
			});
		}

		public void login(int requestCode)
		{
			final String channelToken = "sample-channel-token";
			getAccountInfo(channelToken, new DoResponse<JSONObject>()
			{
				@Override
				public void success(JSONObject account)
				{
					UserInfo.getInstance().setUid(account.optString("uid"));
					UserInfo.getInstance().setToken(account.optString("token"));
					callback(Callback.LOGIN, ResultStatus.FINISHED);
				}

				@Override
				public void exception(Exception e)
				{
					callback(Callback.LOGIN, ResultStatus.ERROR_LOGIN_FAILURE);
				}
			});
		}

		public void switchAccount()
		{
			callback(Callback.SWITCH_ACCOUNT, ResultStatus.FINISHED_SWITCH_LOGIN);
		}

		public void logout()
		{
			callback(Callback.LOGOUT, ResultStatus.FINISHED);
		}
	}

	static DoListener printing(final String name)
	{
		return new DoListener()
		{
			@Override
			public void callback(int code, String msg)
			{
				print(name + " callback " + code + " " + msg);
			}
		};
	}

	/** Runs the main looper until another line has been printed, or 10 s have passed. */
	static void waitForAnswer() throws InterruptedException
	{
		int before = printed;
		for (int i = 0; i < 1000 && printed == before; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void run() throws Exception
	{
		DoSplashActivity splash = Robolectric.buildActivity(DoSplashActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		BitmapDrawable image = (BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable();
		print(String.format("splash colour #%08X, image %dx%d", ((ColorDrawable) layout.getBackground()).getColor(),
				image.getBitmap().getWidth(), image.getBitmap().getHeight()));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		print("started " + shadowOf(splash).getNextStartedActivity() + ", splash finished: " + splash.isFinishing());

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DemoChannel sdk = new DemoChannel();
		sdk.setInitListener(printing("INIT"));
		sdk.setLoginListener(printing("LOGIN"));
		sdk.setLogoutListener(printing("LOGOUT"));
		sdk.setExitListener(printing("EXIT"));
		sdk.setPayListener(printing("PAY"));
		sdk.setSwitchAccountListener(printing("SWITCH_ACCOUNT"));
		sdk.setCurrentActivity(game);

		DoInitConfigure configure = new DoInitConfigure();
		configure.setAppId(1001);
		configure.setAppKey("demo-app-key");
		sdk.init(configure);
		waitForAnswer();
		waitForAnswer();

		sdk.login(0);
		waitForAnswer();
		print("token() " + sdk.token());

		Map<String, String> pay = new HashMap<String, String>();
		pay.put(Contacts.JsonKey.ORDER, "game-order-1");
		pay.put(Contacts.JsonKey.AMOUNT, "600");
		pay.put(Contacts.JsonKey.PRODUCT_ID, "gem60");
		pay.put(Contacts.JsonKey.PRODUCT_NAME, "60 gems");
		pay.put(Contacts.JsonKey.PAYDES, "60 gems for 6.00");
		sdk.pay(pay);
		waitForAnswer();
		waitForAnswer();

		pay.put(Contacts.JsonKey.PRODUCT_NAME, "");
		sdk.pay(pay);

		sdk.exit();
		sdk.destroy();
	}
}
