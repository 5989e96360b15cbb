// Stand-in for China Unicom's billing SDK: it charges nothing and answers unpaid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils INSTANCE = new Utils();
	/** The flag2 that pay answers: 2 (failed, unpaid); only a test's own call sets another (20 to 23 are paid). */
	public static int answer = 2;

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag1, int flag2, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK " + context + " " + listener);
	}

	public void pay(Context context, String itemCode, String orderId, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + itemCode + " " + orderId);
		listener.PayResult(itemCode, answer == 2 ? 2 : 1, answer, answer == 2 ? "not paid" : "");
	}
}
