/*
 * Stand-in for Umeng push registration, which needs Umeng's servers: it only logs, under the tag
 * "UMPush", the key and secret that it would register with.
 */
package com.umeng.message.example;

import android.app.Activity;
import android.util.Log;

public class UMPush {
	public static void init(Activity activity, String appKey, String appSecret) {
		Log.i("UMPush", "init " + appKey + " " + appSecret);
	}
}
