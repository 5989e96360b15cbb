// Small working replacement for Umeng's game analytics: its server can't be had, so each event is
// recorded with all its values through android.util.Log, as Umeng would queue it for sending.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Each method only writes one info line: the event name, then its arguments joined by spaces.
 * Unlike Umeng, no setting such as debug mode or the signed-in profile is kept.
 */
public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	private static void record(String event, Object... values) {
		StringBuilder line = new StringBuilder(event);
		for (Object value : values) {
			line.append(' ').append(value);
		}
		Log.i(TAG, line.toString());
	}

	public static void setDebugMode(boolean debug) {
		record("setDebugMode", debug);
	}

	public static void init(Context context) {
		record("init", context);
	}

	public static void onResume(Context context) {
		record("onResume", context);
	}

	public static void onPause(Context context) {
		record("onPause", context);
	}

	public static void onKillProcess(Context context) {
		record("onKillProcess", context);
	}

	public static void startLevel(String level) {
		record("startLevel", level);
	}

	public static void failLevel(String level) {
		record("failLevel", level);
	}

	public static void finishLevel(String level) {
		record("finishLevel", level);
	}

	public static void pay(double money, double coin, int source) {
		record("pay", money, coin, source);
	}

	public static void pay(double money, String item, int amount, double price, int source) {
		record("pay", money, item, amount, price, source);
	}

	public static void buy(String item, int amount, double price) {
		record("buy", item, amount, price);
	}

	public static void use(String item, int amount, double price) {
		record("use", item, amount, price);
	}

	public static void bonus(double coin, int trigger) {
		record("bonus", coin, trigger);
	}

	public static void onProfileSignIn(String id) {
		record("onProfileSignIn", id);
	}

	public static void onProfileSignIn(String provider, String id) {
		record("onProfileSignIn", provider, id);
	}

	public static void onProfileSignOff() {
		record("onProfileSignOff");
	}

	public static void setPlayerLevel(int level) {
		record("setPlayerLevel", level);
	}
}
