/*
 * Base class for channel SDK adapters. It holds the listeners the game registers, checks and
 * forwards init, pay, account and order calls to a channel server over Volley, and sends every
 * outcome through callback(), which picks the listener for that callback kind. Subclasses
 * implement initialized() and payWithDoParam(), which receive the channel parameters and the
 * uploaded order once the server replies. The channel parameters live in jsonObject, which is
 * filled either from AppConfig's ext value at construction or from the get_channel_params reply in
 * init(). setCurrentActivity() has to run before any request, because the Volley queue, crash
 * handler, exit dialog and runOnUiThread all use the static currentActivity.
 */
package com.weldetec;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.weldetec.net.toolbox.ParamsJsonRequest;
import com.weldetec.net.toolbox.StringRequest;
import com.weldetec.domain.UserInfo;
import com.weldetec.enumer.Callback;
import com.weldetec.enumer.Contacts;
import com.weldetec.enumer.ResultStatus;
import com.weldetec.interfaces.DoPay;
import com.weldetec.interfaces.DoResponse;
import com.weldetec.interfaces.DoUser;
import com.weldetec.log.CrashHandler;
import com.weldetec.log.DoLog;
import com.weldetec.proxy.DoInitConfigure;
import com.weldetec.proxy.DoListener;
import com.weldetec.utils.Base64Util;
import com.weldetec.utils.DeviceInfo;
import com.weldetec.utils.Md5Util;
import com.weldetec.utils.Signature;
import com.weldetec.utils.URLHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class DoBase implements com.weldetec.interfaces.DoBase, DoPay, DoUser
{
	/**
	 * Sent and signed as the "debug" parameter in pay() and getOrderInfo(). setDebug maps 0 to
	 * DoLog debug mode and any other value to non-debug mode.
	 */
	private int debugLevel = 1;
	/**
	 * Becomes true only inside callback(INIT, FINISHED). Once it is set, init() repeats the
	 * FINISHED callback instead of sending a request.
	 */
	protected boolean initialized = false;
	protected static final String DO_METHOD_GET = "do_method_get";
	protected static final String DO_METHOD_POST = "do_method_post";
	/**
	 * Static, so every instance shares one activity. The request queue, crash handler, exit dialog
	 * and runOnUiThread all read it, so setCurrentActivity must be called before any of them.
	 */
	protected static Activity currentActivity;

	private DoListener initListener;
	private DoListener loginListener;
	private DoListener logoutListener;
	private DoListener exitListener;
	private DoListener payListener;
	private DoListener switchAccountListener;
	/**
	 * Created from currentActivity by the first request of any kind, then reused by all later
	 * requests.
	 */
	private RequestQueue requestQueue;

	public DoListener getInitListener()
	{
		return this.initListener;
	}

	public void setInitListener(DoListener initListener)
	{
		DoLog.d("");
		this.initListener = initListener;
	}

	public DoListener getLoginListener()
	{
		return this.loginListener;
	}

	public void setLoginListener(DoListener loginListener)
	{
		DoLog.d("");
		this.loginListener = loginListener;
	}

	public DoListener getLogoutListener()
	{
		return this.logoutListener;
	}

	public void setLogoutListener(DoListener logoutListener)
	{
		DoLog.d("");
		this.logoutListener = logoutListener;
	}

	public DoListener getPayListener()
	{
		return this.payListener;
	}

	public void setPayListener(DoListener payListener)
	{
		DoLog.d("");
		this.payListener = payListener;
	}

	public DoListener getExitListener()
	{
		return this.exitListener;
	}

	public void setExitListener(DoListener exitListener)
	{
		DoLog.d("");
		this.exitListener = exitListener;
	}

	public DoListener getSwitchAccountListener()
	{
		return this.switchAccountListener;
	}

	public void setSwitchAccountListener(DoListener switchAccountListener)
	{
		DoLog.d("");
		this.switchAccountListener = switchAccountListener;
	}

	/**
	 * Reinitialises the crash handler with the new activity on every call. The log line calls
	 * toString(), so the argument must not be null.
	 */
	@Override
	public void setCurrentActivity(Activity currentActivity)
	{
		DoLog.d(currentActivity.toString());
		DoBase.currentActivity = currentActivity;
		initCrashHandler();
	}

	/**
	 * Holds the text of a successful get_channel_params reply. ext() returns it only while
	 * AppConfig has no ext value.
	 */
	private String extData;

	private void setExtData(String ext)
	{
		DoLog.d("ext = " + ext);
		this.extData = ext;

	}
	public void setDebug(int debug)
	{
		DoLog.d("setDebug(debug=" + debug + ") debug = 1 正式模式, debug = 0 debug模式");
		debugLevel = debug;
		DoLog.setDebugMode(debugLevel == 0);
	}
	protected JSONObject jsonObject;
	/**
	 * Runs before init, so it parses only a value from AppConfig: extData is still null here. A
	 * null or invalid string leaves jsonObject null. Channel parameters fetched later by init are
	 * stored in this field too.
	 */
	public DoBase()
	{
		String json = ext();
		try
		{
			jsonObject = new JSONObject(json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no parameters have been parsed yet. Otherwise optString returns an empty
	 * string for a missing key, so callers should treat null and empty the same way.
	 */
	protected String getString(String key)
	{
		if (jsonObject == null)
		{
			return null;
		}
		return jsonObject.optString(key);
	}

	/**
	 * Returns 0 when no parameters exist and also when the key is missing or not numeric, so a
	 * result of 0 cannot tell these cases apart.
	 */
	protected int getInt(String key)
	{
		if (jsonObject == null)
		{
			return 0;
		}
		return jsonObject.optInt(key);
	}

	@Override
	public void init(final DoInitConfigure configure)
	{
		DoLog.i("weldetec call init(configure=" + configure + ")");
		// Validation runs before the initialized check. A repeated call with a bad configure
		// therefore only logs an error and fires no callback.
		if (configure.getAppId() == 0)
		{
			DoLog.e("please set appid!");
			return;
		}

		if (configure.getAppKey().equals(""))
		{
			DoLog.e("please set appkey!");
			return;
		}

		// A repeated init after success only re-reports FINISHED. The configure passed in this
		// call is not stored.
		if (this.initialized)
		{
			callback(Callback.INIT, ResultStatus.FINISHED);
			return;
		}
		// Stored before any request, because pay, getAccountInfo, getOrderInfo and initExitDialog
		// read appId and appKey from it.
		this.configure = configure;
		// The flag above becomes true only when callback(INIT, FINISHED) runs. Neither path below
		// makes that call, so the subclass's initialized() must report FINISHED itself. When ext()
		// is non-null, jsonObject already holds those parameters, either from the constructor or
		// from an earlier reply.
		if (ext() == null)
		{
			DoResponse apiResponse = new DoResponse()
			{
				public void handleResponse(JSONObject jsonObject)
				{
					try
					{
						// A response carrying a "code" key is an error, not channel parameters.
						if (jsonObject.has("code"))
						{
							callback(Callback.INIT, ResultStatus.ERROR_INIT_FAILURE);
							return;
						}
						// Caching the response makes later ext() calls return it while AppConfig
						// has no ext value, and a repeated init hands these parameters on.
						setExtData(jsonObject.toString());
						DoBase.this.jsonObject = jsonObject;
						DoLog.i("=====================");
						DoLog.i("=====dosdk初始化成功=====");
						DoLog.i("=====================");
						DoLog.i("初始化成功 平台参数:" + jsonObject);
						DoLog.i("初始化appkey:" + configure);
						DoLog.i("初始化Channel " + AppConfig.getChannel());
						DoLog.i("初始化version " + AppConfig.getVersion());
						DoLog.i("初始化ad " + AppConfig.getAd());
						DoLog.i("初始化api " + AppConfig.getApi());
						DoLog.i("初始化设备信息 " + DeviceInfo.deviceInfo(currentActivity));
						DoLog.i("初始化软件信息 " + DeviceInfo.softwareInfo(currentActivity));
						DoBase.this.initialized(jsonObject);
					}
					catch (Exception e)
					{
						// An exception thrown while logging, or from inside the subclass's
						// initialized(), is also reported as an init failure.
						callback(Callback.INIT, ResultStatus.ERROR_INIT_FAILURE);
					}
				}

				@Override
				public void exception(Exception e)
				{
					callback(Callback.INIT, ResultStatus.ERROR_INIT_FAILURE);
				}

				@Override
				public void success(Object response)
				{
					handleResponse((JSONObject) response);
				}
			};

			// The signature covers appId, channel and appKey. Only the signature is sent, never
			// the key itself.
			String signature = Signature.newSignature(configure.getAppId(),
					AppConfig.getChannel(), configure.getAppKey()).toString();

			Map params = new HashMap();
			params.put("appId", configure.getAppId());
			params.put("channelId", AppConfig.getChannel());
			params.put("signature", signature);
			// A GET request whose parameters are placed in the query string by URLHelper.genUrl.
			// The later POST calls pass a params map instead.
			jsonObjectRequest(
					URLHelper.genUrl(url() + "/app_service/get_channel_params",
							params), DO_METHOD_GET, apiResponse);
		}
		else
		{
			initialized(jsonObject);
		}
	}

	/**
	 * Receives the channel parameters, either from init's reply or from the existing ext value.
	 */
	protected abstract void initialized(JSONObject paramsJson);

	/**
	 * Receives the upload_order reply when it has no "code" key. The subclass then starts the
	 * channel's own payment from it.
	 */
	protected abstract void payWithDoParam(JSONObject paramsJson);

	/**
	 * Every result passes through here. FINISHED is logged at debug level and any other status as
	 * an error. Some callback kinds update shared state before the matching listener is told.
	 */
	protected void callback(Callback callback, ResultStatus resultStatus)
	{

		DoListener listener = null;

		if (ResultStatus.FINISHED.value() == resultStatus.value())
			DoLog.d("(callback=" + callback + " ,status="
					+ resultStatus.value() + "_" + resultStatus.name() + "_"
					+ resultStatus.getReasonPhrase() + ")");
		else
		{
			DoLog.e("(callback=" + callback + " ,status="
					+ resultStatus.value() + "_" + resultStatus.name() + "_"
					+ resultStatus.getReasonPhrase() + ")");
		}
		switch (callback)
		{
		case INIT:
			if (resultStatus.value() == ResultStatus.FINISHED.value())
			{
				this.initialized = true;
			}
			listener = getInitListener();
			break;
		case LOGIN:
			listener = getLoginListener();
			break;
		// A finished logout clears the stored user, so isLogined() then returns false.
		case LOGOUT:
			if (resultStatus.value() == ResultStatus.FINISHED.value())
			{
				UserInfo.getInstance().clean();
			}
			listener = getLogoutListener();
			break;
		case EXIT:
			listener = getExitListener();
			break;
		case PAY:
			listener = getPayListener();
			break;
		case SWITCH_ACCOUNT:
			// Only the two switch statuses that involve a login clear the stored user. Any other
			// switch status leaves it in place.
			if ((resultStatus.value() == ResultStatus.FINISHED_SWITCH_EXISTS_LOGIN
					.value())
					|| (resultStatus.value() == ResultStatus.FINISHED_SWITCH_LOGIN
							.value()))
			{
				UserInfo.getInstance().clean();
			}
			listener = getSwitchAccountListener();
		}

		// When no listener is set, the result is dropped without notice. Subclasses can override
		// canNotify to filter which results are delivered.
		if ((listener != null) && (canNotify(callback, resultStatus)))
		{
			listener.callback(resultStatus.value(),
					resultStatus.getReasonPhrase());
		}
	}

	/**
	 * Hook for subclasses. The base version delivers every result.
	 */
	protected boolean canNotify(Callback callback, ResultStatus resultStatus)
	{
		return true;
	}

	private void initCrashHandler()
	{
		CrashHandler.getInstance().init(currentActivity);
	}

	/**
	 * Resolved from AppConfig on each exit(). A null or empty value becomes "1", and only "0"
	 * leads to the dialog.
	 */
	private String exitConfig;
	private ExitDialog exitDialog;
	protected DoInitConfigure configure;

	/**
	 * Does nothing until init has stored configure, so before that exitConfig stays null and
	 * exit() finishes directly. The dialog is built once and kept, even if currentActivity changes
	 * later.
	 */
	private void initExitDialog()
	{
		if (this.configure != null)
		{
			exitConfig = AppConfig.getExitType();
			if (this.exitConfig == null || "".equals(exitConfig))
			{
				exitConfig = "1";
			}
			if ("0".equals(exitConfig) && currentActivity != null && exitDialog == null)
			{
				exitDialog = new ExitDialog(currentActivity, configure.getAppId(), configure.getAppKey());
			}
		}
	}

	protected String url()
	{
		return AppConfig.getUrl();
	}

	protected String api()
	{
		return AppConfig.getApi();
	}

	protected String md5(String oStr)
	{
		return Md5Util.encode(oStr);
	}

	protected byte[] base64Encode(byte[] data)
	{
		return Base64Util.encode(data);
	}

	/**
	 * True if either uid or token is non-empty, so a stored token alone counts as logged in.
	 */
	@Override
	public boolean isLogined()
	{
		return (!TextUtils.isEmpty(UserInfo.getInstance().getUid()))
				|| (!TextUtils.isEmpty(UserInfo.getInstance().getToken()));
	}

	/**
	 * Example: uid "42" with token "abc" gives "42___abc". An empty uid still adds the separator,
	 * giving "___abc". A null uid returns the bare token, which may itself be null.
	 */
	@Override
	public String token()
	{
		String uid = UserInfo.getInstance().getUid();
		String token = UserInfo.getInstance().getToken();
		if (uid != null)
		{
			// combine uid and token
			token = uid + "___" + UserInfo.getInstance().getToken();
		}
		DoLog.d("token " + token);
		return token;
	}

	@Override
	public void exit()
	{
		DoLog.d("call exit ");
		this.initExitDialog();
		// Only exit type "0" with a built dialog waits for the user. Every other case reports EXIT
		// FINISHED at once.
		if ("0".equals(exitConfig))
		{
			if (exitDialog == null)
			{
				callback(Callback.EXIT, ResultStatus.FINISHED);
			}
			else
			{
				// EXIT is reported from the click handler, so the caller hears nothing until that
				// listener runs.
				exitDialog.show(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						callback(Callback.EXIT, ResultStatus.FINISHED);
					}
				});
			}
			
		}
		else
		{
			callback(Callback.EXIT, ResultStatus.FINISHED);
		}
	}

	/**
	 * Login is checked first, and its absence is reported as a LOGIN failure, not a PAY failure.
	 * The required fields are then checked in order, and the method stops at the first empty one,
	 * so each call reports at most one missing field.
	 */
	public void pay(Map<String, String> payParams)
	{
		DoLog.d("weldetec 购买参数 = " + payParams + " )");
		if (!isLogined())
		{
			callback(Callback.LOGIN, ResultStatus.ERROR_LOGIN_FAILURE);
			return;
		}

		String order = payParams.get("order");
		String amount = payParams.get("amount");

		String productId = payParams.get(Contacts.JsonKey.PRODUCT_ID);
		String productName = payParams.get(Contacts.JsonKey.PRODUCT_NAME);
		String paydes = payParams.get("paydes");

		if (TextUtils.isEmpty(order))
		{
			DoLog.e("订单号不能为空");
			callback(Callback.PAY, ResultStatus.ERROR_PAY_ORDER_NOT_NULL);
			return;
		}

		if (TextUtils.isEmpty(amount))
		{
			callback(Callback.PAY, ResultStatus.ERROR_PAY_AMOUNT_NOT_NULL);
			DoLog.e("充值金额不能为空");
			return;
		}

		if (TextUtils.isEmpty(productId))
		{
			callback(Callback.PAY, ResultStatus.ERROR_PAY_PRODUCT_ID_NOT_NULL);
			DoLog.e("商品ID不能为空");
			return;
		}

		if (TextUtils.isEmpty(productName))
		{
			callback(Callback.PAY, ResultStatus.ERROR_PAY_PRODUCT_NAME_NOT_NULL);
			DoLog.e("商品名称不能为空");
			return;
		}
		if (TextUtils.isEmpty(paydes))
		{
			callback(Callback.PAY, ResultStatus.ERROR_PAY_PAYDES_NOT_NULL);
			DoLog.e("支付描述不能为空");
			return;
		}

		Map params = new HashMap();

		// The signature covers appId, channel, order, product id, product name, amount, paydes,
		// debug level and appKey, in that order. The same values, except the key, go into the POST
		// parameters below.
		String signature = Signature.newSignature(this.configure.getAppId(),
				channel(), order, productId, productName, amount, paydes,
				this.debugLevel, this.configure.getAppKey()).toString();

		params.put("appId", String.valueOf(this.configure.getAppId()));
		params.put("channelId", AppConfig.getChannel());
		params.put("order", order);
		params.put("productId", productId);
		params.put("productName", productName);
		params.put("amount", amount);
		params.put("paydes", paydes);
		params.put("debug", String.valueOf(this.debugLevel));
		params.put("signature", signature);

		DoResponse payResponse = new DoResponse()
		{
			@Override
			public void exception(Exception e)
			{
				callback(Callback.PAY, ResultStatus.ERROR_PAY_FAILURE);
			}

			public void handleResponse(JSONObject jsonObject)
			{
				// A "code" key marks a server error. Any other reply goes to the subclass.
				if (jsonObject.has("code"))
				{
					callback(Callback.PAY, ResultStatus.ERROR_PAY_FAILURE);
				}
				else
				{
					payWithDoParam(jsonObject);
				}
			}

			@Override
			public void success(Object response)
			{
				handleResponse((JSONObject) response);
			}
		};
		jsonObjectRequest(url() + "/pay_service/upload_order",
				DO_METHOD_POST, params, payResponse);
	}

	public void extendData(Map<String, String> data)
	{
		DoLog.d("data = " + data);
	}

	public void activityResult(int requestCode, int resultCode, Intent data)
	{
		DoLog.d("activityResult ");
	}

	public void newIntent(Intent intent)
	{
		DoLog.d("newIntent ");
	}

	public void resume()
	{
		DoLog.d("resume ");
	}

	public void pause()
	{
		DoLog.d("pause ");
	}

	/**
	 * Finishes every activity still registered with ActivityCollector, including the splash
	 * screen, not only the current activity.
	 */
	public void destroy()
	{
		DoLog.d("destroy ");
		ActivityCollector.getInstance().finishAll();
	}

	public void stop()
	{
		DoLog.d("stop ");
	}

	public void start()
	{
		DoLog.d("start ");
	}

	public void restart()
	{
		DoLog.d("restart ");
	}

	public void showFloatButton()
	{
		DoLog.d("showFloatButton ");
	}

	public void hideFloatButton()
	{
		DoLog.d("hideFloatButton ");
	}

	public boolean isExistPlatform()
	{
		DoLog.d("isExistPlatform ");
		return false;
	}

	public void enterPlatform()
	{

		DoLog.d("enterPlatform ");
	}

	/**
	 * Needs setCurrentActivity to have been called first.
	 */
	protected void runOnUiThread(Runnable runnable)
	{
		currentActivity.runOnUiThread(runnable);
	}

	public String version()
	{
		DoLog.d(AppConfig.getVersion());
		return AppConfig.getVersion();
	}

	public String channel()
	{
		DoLog.d(AppConfig.getChannel());
		return AppConfig.getChannel();
	}

	public String ad()
	{
		DoLog.d(AppConfig.getAd());
		return AppConfig.getAd();
	}

	/**
	 * AppConfig's value takes precedence over the cached reply. When both are null, init fetches
	 * the parameters from the server.
	 */
	public String ext()
	{
		return (AppConfig.getExt() == null) ? this.extData : AppConfig.getExt();
	}

	/**
	 * Only the exact string DO_METHOD_POST selects POST; any other value, including null, sends
	 * GET. This overload sends no body, so any parameters must already be in the url. The caller's
	 * success or exception runs before the log line.
	 */
	protected void jsonObjectRequest(final String url, final String method,
			final DoResponse<JSONObject> callback)
	{
		DoLog.d("http (url ---> " + url + ",method ---> " + method);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(currentActivity);
		Listener responseListener = new Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject json)
			{
				callback.success(json);
				DoLog.d("http (url ---> " + url + ",method ---> " + method + ",success ---> " + json);
			}

		};
		ErrorListener errorListener = new ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				callback.exception(error);
				DoLog.e("http (url ---> " + url + ",method ---> " + method + ",error ---> " + error);
			}

		};
		JsonObjectRequest request = new JsonObjectRequest((DO_METHOD_POST.equals(method)) ? Method.POST : Method.GET, url, null,
				responseListener, errorListener);
		requestQueue.add(request);
	}

	/**
	 * Same flow as the overload above, except that the params map is passed to ParamsJsonRequest.
	 */
	protected void jsonObjectRequest(final String url, final String method,
			final Map<String, String> params,
			final DoResponse<JSONObject> callback)
	{
		DoLog.d("http (url ---> " + url + ",method ---> " + method + ",params ---> " + params);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(currentActivity);
		Listener responseListener = new Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject json)
			{
				callback.success(json);
				DoLog.d("http (url ---> " + url + ",method ---> " + method + ",success ---> " + json);
			}

		};
		ErrorListener errorListener = new ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				callback.exception(error);
				DoLog.e("http (url ---> " + url + ",method ---> " + method + ",error ---> " + error);
			}

		};
		ParamsJsonRequest request = new ParamsJsonRequest(
				(DO_METHOD_POST.equals(method)) ? Method.POST
						: Method.GET, url, params, responseListener,
				errorListener);
		requestQueue.add(request);
	}

	/**
	 * Always sends GET whatever the params contain, and hands the raw response body to the caller
	 * as a string.
	 */
	protected void stringRequest(String url, Map<String, String> params,
			final DoResponse<String> callback)
	{
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(currentActivity);
		Listener responseListener = new Listener<String>()
		{

			@Override
			public void onResponse(String string)
			{
				callback.success(string);
			}

		};
		ErrorListener errorListener = new ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				callback.exception(error);
			}

		};
		StringRequest request = new StringRequest(Method.GET, url,
				params, responseListener, errorListener);
		requestQueue.add(request);
	}

	/**
	 * Exchanges a channel login token for account data. A reply with "code" becomes an exception
	 * whose message is the whole reply text, and any other reply goes to the caller's success.
	 */
	protected void getAccountInfo(String token,
			final DoResponse<JSONObject> callback)
	{

		String signature = Signature.newSignature(this.configure.getAppId(),
				channel(), token, this.configure.getAppKey())
				.toString();

		Map params = new HashMap();
		params.put("appId", String.valueOf(this.configure.getAppId()));
		params.put("channelId", AppConfig.getChannel());
		params.put("token", token);
		params.put("signature", signature);

		DoResponse accountResponse = new DoResponse()
		{
			@Override
			public void exception(Exception e)
			{
				callback.exception(e);
			}

			public void handleResponse(JSONObject jsonObject)
			{
				if (jsonObject.has("code"))
				{
					callback.exception(new Exception(jsonObject.toString()));
				}
				else
				{
					callback.success(jsonObject);
				}
			}

			@Override
			public void success(Object response)
			{
				handleResponse((JSONObject) response);
			}
		};
		jsonObjectRequest(url() + "/app_service/get_channel_token",
				DO_METHOD_POST, params, accountResponse);
	}

	/**
	 * Unlike pay(), this does not check payParams, so missing values are sent as null. puid joins
	 * the channel and the stored uid with "___": channel "c1" and uid "42" give "c1___42".
	 */
	protected void getOrderInfo(Map<String, String> payParams, String authToken,
			final DoResponse<JSONObject> callback)
	{
		String order = payParams.get("order");
		String amount = payParams.get("amount");

		String productId = payParams.get(Contacts.JsonKey.PRODUCT_ID);
		String productName = payParams.get(Contacts.JsonKey.PRODUCT_NAME);
		String paydes = payParams.get("paydes");

		Map params = new HashMap();
		params.put("appId", String.valueOf(this.configure.getAppId()));
		params.put("channelId", AppConfig.getChannel());
		params.put("order", order);
		params.put("puid", channel() + "___"
				+ UserInfo.getInstance().getUid());
		params.put("productId", productId);
		params.put("productName", productName);
		params.put("amount", amount);
		// Fourteen digits from year down to second, taken from the device clock. Locale.US keeps
		// the digits ASCII. The same string is used in both the params and the signature.
		String createTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		params.put("createTime", createTime);
		params.put("callback", authToken);
		params.put("paydes", paydes);
		params.put("debug", String.valueOf(this.debugLevel));

		// Signed over the same values in this order, plus appKey. The debug field is sent but is
		// not part of this signature.
		String signature = Signature.newSignature(this.configure.getAppId(),
				channel(), order,
				channel() + "___" + UserInfo.getInstance().getUid(), productId,
				productName, amount, createTime, authToken, paydes,
				this.configure.getAppKey()).toString();

		params.put("signature", signature);
		DoResponse orderResponse = new DoResponse()
		{
			@Override
			public void exception(Exception e)
			{
				callback.exception(e);
			}

			public void handleResponse(JSONObject jsonObject)
			{
				// Unlike getAccountInfo, an error reply goes to the pay listener as
				// ERROR_PAY_FAILURE, and the caller's callback is not invoked.
				if (jsonObject.has("code"))
				{
					callback(Callback.PAY, ResultStatus.ERROR_PAY_FAILURE);
				}
				else
				{
					callback.success(jsonObject);
				}
			}

			@Override
			public void success(Object response)
			{
				handleResponse((JSONObject) response);
			}
		};
		jsonObjectRequest(url() + "/pay_service/create_order",
				DO_METHOD_POST, params, orderResponse);
	}
}
