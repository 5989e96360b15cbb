// Stand-in for China Telecom's billing SDK: it charges nothing and answers unpaid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	public static final int SUCCESS = 0, FAILED = 1, CANCEL = 2;
	/** How pay answers: FAILED (unpaid); only a test's own call sets SUCCESS or CANCEL. */
	public static int answer = FAILED;

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity);
	}

	/**
	 * The activity is ignored, whereas the real SDK needs it for its payment screen.
	 */
	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay toolsAlias=" + params.get("toolsAlias") + " priority=" + params.get("priority"));
		if (answer == SUCCESS) {
			listener.paySuccess(params);
		} else if (answer == CANCEL) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
