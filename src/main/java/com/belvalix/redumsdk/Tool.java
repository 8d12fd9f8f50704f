/*
 * Static helpers with no state of their own: strings kept in a named private SharedPreferences
 * file, JSON reads that either fall back to empty values or throw, and a weighted random pick of
 * an array index.
 */
package com.belvalix.redumsdk;

import android.app.Activity;
import android.content.Context;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tool {
	public static String getStringForKey(Activity activity, String fileName, String key) {
		// A missing key gives "", never null.
		return activity.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putStringForKey(Activity activity, String fileName, String key, String value) {
		// commit() writes synchronously, so a read made right after this call sees the new value.
		activity.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// An empty object when key holds none, so that its strings read as "".
	public static JSONObject getJSONObjectForJSONObject(JSONObject json, String key) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? new JSONObject() : object;
	}

	public static String getStringForJSONObject(JSONObject json, String key) {
		// optString gives "" when the key is absent, so callers never see null here.
		return json.optString(key);
	}

	public static JSONArray getJSONArrayForJSONObject(JSONObject json, String key) throws JSONException {
		return json.getJSONArray(key);
	}

	public static int getIntForJSONArray(JSONArray array, int i) throws JSONException {
		return array.getInt(i);
	}

	public static String getStringForJSONArray(JSONArray array, int i) throws JSONException {
		return array.getString(i);
	}

	// An index i drawn with chance rates[i] / sum of rates.
	public static int getRandomForRateArray(int[] rates) {
		int sum = 0;
		for (int rate : rates) {
			sum += rate;
		}
		// The rates must sum to more than zero, or nextInt throws IllegalArgumentException.
		int r = new Random().nextInt(sum);
		int i = 0;
		// Example: rates {0,3,1} give a sum of 4. An r of 0 to 2 passes index 0 and stops at 1,
		// and an r of 3 goes on to 2, so index 1 is picked three times in four and a zero rate is
		// never picked.
		while (r >= rates[i]) {
			r -= rates[i];
			i++;
		}
		return i;
	}
}
