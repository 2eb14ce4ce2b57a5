/*
 * Declares the channel-level operations: one listener setter per callback kind, the current
 * activity, init with a configuration object, channel, ad and version strings, floating-button
 * visibility, extra key-value data, and hooks named after Android activity lifecycle events.
 */
package com.weldetec.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.weldetec.proxy.DoInitConfigure;
import com.weldetec.proxy.DoListener;

import java.util.Map;

/**
 * 
 * @Description: 内部接口
 *
 */
public interface DoBase {
	
	public void setInitListener(DoListener weldetecListener);
	
	public void setLoginListener(DoListener weldetecListener);
	
	public void setLogoutListener(DoListener weldetecListener);
	
	public void setExitListener(DoListener weldetecListener);
	
	public void setPayListener(DoListener weldetecListener);
	
	public void setSwitchAccountListener(DoListener weldetecListener);
	
	public void setCurrentActivity(Activity activity);

	public void init(DoInitConfigure config);
	
	public String channel();
	
	public String ad();
	
	public void showFloatButton();
	
	public void hideFloatButton();
	
	public void extendData(Map<String, String> map);

	public String version();
	
	/**
	 * Parameters mirror Activity.onActivityResult: request code, result code and the returned
	 * Intent, which Android may pass as null.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data);
	
	public void newIntent(Intent intent);
	
	public void resume();
	
	public void pause();
	
	public void exit();

	public void destroy();
	
	public void stop();
	
	public void start();
	
	public void restart();

}
