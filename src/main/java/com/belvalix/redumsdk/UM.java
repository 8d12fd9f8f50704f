/*
 * Wraps the UMeng game analytics agent (UMGameAgent) and the push client (UMPush) behind static
 * methods that all share one stored Activity. init keeps the activity, resolves the app key and
 * secret, then starts analytics and push with them. setUmId first reads the pair from the Cocos2dx
 * preferences file. Only when the stored key is empty does it pick a pair from string resources,
 * either by device country or by weighted random choice, and it saves that pair for later
 * launches. The onResume variants are what set the init-finished flag.
 */
package com.belvalix.redumsdk;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.example.UMPush;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UM {
	/**
	 * Empty until setUmId resolves a value; it is handed to UMPush.init and used as the key id by
	 * onResume_country.
	 */
	private static String mAppKey = "";
	private static String mAppSecret = "";
	private static String settingName = "Cocos2dxPrefsFiles";
	/**
	 * Null until init runs, and every other method uses it, so init must come first;
	 * onResume(String) and onResume_country would throw on getPackageName otherwise.
	 */
	private static Activity m_activity = null;
	/**
	 * Set only by the onResume variants, not by init, so getIsInitFinished stays false until the
	 * first resume.
	 */
	private static boolean isInit = false;
	
	public static void init(Activity main_activity) {

        // Logged before setUmId runs, so this shows the previous value, which is empty on the
        // first call.
        Log.v("temp", "init:"+mAppKey);

		m_activity = main_activity;

		// Must run before UMPush.init so push receives the resolved key and secret rather than
		// empty strings.
		setUmId();
		
		UMGameAgent.init(m_activity);
		
		UMPush.init(m_activity,mAppKey,mAppSecret);
		
	}

	public static boolean getIsInitFinished() {
		return isInit;
	}
	
	public static void onResume(String keyId, String channelId) {
		UMGameAgent.onResume(m_activity, keyId, channelId);
				
		isInit = true;
	}
	
	public static void onResume(String keyId) {
		// The package name serves as the channel id for this variant.
		UMGameAgent.onResume(m_activity, keyId, m_activity.getPackageName());
				
		isInit = true;
	}
	
	public static void onResume() {
		UMGameAgent.onResume(m_activity);
				
		isInit = true;
	}
	
	public static void onResume_country() {
		UM.onResume(mAppKey);
		isInit = true;
		
	}

	public static void onPause() {
		UMGameAgent.onPause(m_activity);
	}

	public static void onEvent(String eventId) {
		UMGameAgent.onEvent(m_activity, eventId);
	}

	public static void onEvent(String eventId, Map<String, String> attributes, int value) {
		UMGameAgent.onEventValue(m_activity, eventId, attributes, value);		
	}

	public static void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	public static void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	public static void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	public static void updateOnlineConfig() {
		UMGameAgent.updateOnlineConfig(m_activity);
	}

	public static String getConfigParams(String key) {
		return UMGameAgent.getConfigParams(m_activity, key);
	}

	public static void pay(double money, double coin) {
		UMGameAgent.pay(money, coin, 2);
	}

	public static void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	public static void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	public static void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	public static void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}
	
	public static void setUmId() {
		
		mAppKey = Tool.getStringForKey(m_activity, settingName, "um_appKey(new)");
		mAppSecret = Tool.getStringForKey(m_activity, settingName, "um_appSecret(new)");

		// A non-empty stored key means an earlier launch already resolved the pair, so resource
		// lookup happens only on the first run.
		if ((mAppKey.equals(""))) {
			// Any exception from reading um_type, or a non-JSON error from either resolver, is
			// caught here and leaves the key and secret as read from preferences.
			try {
				String um_type = m_activity.getResources().getString(R.string.um_type);
				if (um_type.equals("country")) {
					UM.setUmId_country();
				} else if (um_type.equals("weight")) {
					UM.setUmId_weight();					
				}
			} catch (Exception e1) {
			}
			
		}
		
	}
	
	public static void setUmId_country() {
	 	try {
    		
    		// For example, a default locale of en_US gives "US", which is used as the key into the
    		// country JSON object.
    		String countryCode = Locale.getDefault().getCountry();
    		
    		Log.v("temp", "umCountry:_start");
    		
    		String um_country_list = m_activity.getResources().getString(R.string.um_country_list);
    		
    		
			Log.v("temp", "umCountry:loaded");


			JSONObject um_json = new JSONObject(um_country_list);
    		
			Log.v("temp", "umCountry_finished");
    		
        	JSONObject p_country = Tool.getJSONObjectForJSONObject(um_json, countryCode);
        	mAppKey = Tool.getStringForJSONObject(p_country, "appKey");
        	mAppSecret = Tool.getStringForJSONObject(p_country, "appSecret");
        	
        	// An empty key from the country entry falls back to the entry under "default".
        	if (mAppKey.equals("")) {
        		
            	JSONObject p_def = Tool.getJSONObjectForJSONObject(um_json, "default");
            	mAppKey = Tool.getStringForJSONObject(p_def, "appKey");
            	mAppSecret = Tool.getStringForJSONObject(p_def, "appSecret");
        		
        	}
			
			// Saved even when empty, in which case the next setUmId call will attempt resolution
			// again.
			Tool.putStringForKey(m_activity, settingName, "um_appKey(new)", mAppKey);
			Tool.putStringForKey(m_activity, settingName, "um_appSecret(new)", mAppSecret);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.v("temp", "mAppKey:"+mAppKey);
        
	}

	public static void setUmId_weight() {

	 	try {
    		String um_weight_list = null;
    		JSONObject json = null;

    		um_weight_list = m_activity.getResources().getString(R.string.um_weight_list);
    		
    		json = new JSONObject(um_weight_list);
    		
    		JSONArray json_a_mAppKey = Tool.getJSONArrayForJSONObject(json, "appKey");
    		JSONArray json_a_mAppSecret = Tool.getJSONArrayForJSONObject(json, "appSecret");
    		JSONArray json_weight = Tool.getJSONArrayForJSONObject(json, "weight");
    		
    		// Length comes from the weight array, so the appKey and appSecret arrays need at least
    		// that many entries.
    		int len = json_weight.length();
    		
        	int[] weight_list = new int[len];
        	String[] a_mAppKey = new String[len];
        	String[] a_mAppSecret = new String[len];
        	
        	for (int i = 0; i < len; i++) {
        		weight_list[i] = Tool.getIntForJSONArray(json_weight, i);
        		a_mAppKey[i] = Tool.getStringForJSONArray(json_a_mAppKey, i);
        		a_mAppSecret[i] = Tool.getStringForJSONArray(json_a_mAppSecret, i);
        	}
        	
        	// pick one key/secret pair by weighted random index
        	int randomIndex = Tool.getRandomForRateArray(weight_list);
    		
        	mAppKey = a_mAppKey[randomIndex];
        	mAppSecret = a_mAppSecret[randomIndex];
    		
			// Persisting the pair keeps the random choice the same on later launches, because
			// setUmId reads preferences first.
			Tool.putStringForKey(m_activity, settingName, "um_appKey(new)", mAppKey);
			Tool.putStringForKey(m_activity, settingName, "um_appSecret(new)", mAppSecret);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

}
