/*
 * Stand-in for Umeng game analytics, whose servers can't be reached here: each call is logged under
 * the tag "UMGameAgent" as its name and arguments. The properties file that the system property
 * umeng.online_config names stands for the online parameter server.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

public class UMGameAgent {
	private static final Properties config = new Properties();

	private static void record(Object... call) {
		StringBuilder line = new StringBuilder();
		for (Object part : call) {
			line.append(line.length() == 0 ? "" : " ").append(part);
		}
		Log.i("UMGameAgent", line.toString());
	}

	public static void init(Context context) {
		record("init", context.getPackageName());
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onResume(Context context, String appKey, String channel) {
		record("onResume", appKey, channel);
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
		record("onEventValue", eventId, attributes, value);
	}

	public static void startLevel(String level) {
		record("startLevel", level);
	}

	public static void finishLevel(String level) {
		record("finishLevel", level);
	}

	public static void failLevel(String level) {
		record("failLevel", level);
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig");
		config.clear();
		try (Reader reader = new FileReader(System.getProperty("umeng.online_config", ""))) {
			config.load(reader);
		} catch (IOException e) {
			Log.w("UMGameAgent", "updateOnlineConfig failed: " + e);
		}
	}

	public static String getConfigParams(Context context, String key) {
		return config.getProperty(key, "");
	}

	public static void pay(double money, double coin, int source) {
		record("pay", money, coin, source);
	}

	public static void buy(String item, int amount, double price) {
		record("buy", item, amount, price);
	}

	public static void use(String item, int amount, double price) {
		record("use", item, amount, price);
	}

	public static void bonus(double coin, int source) {
		record("bonus", coin, source);
	}

	public static void bonus(String item, int amount, double price, int source) {
		record("bonus", item, amount, price, source);
	}
}
