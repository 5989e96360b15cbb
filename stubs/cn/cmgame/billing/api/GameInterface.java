// Stand-in for China Mobile's billing SDK: it charges nothing and answers unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	/** The result code that doBilling answers: 2 (failed, unpaid); only a test's own call sets another. */
	public static int answer = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity);
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " " + cpParam);
		// Ignores context, useSms and repeated, which the SDK's own doBilling acts on.
		callback.onResult(answer, billingIndex, null);
	}
}
