// Stand-in for the China Telecom SDK's check tool: it only logs that it was started.
package cn.play.dserv;

import android.app.Activity;
import android.util.Log;

public class CheckTool {
	public static void init(Activity activity) {
		Log.i("CheckTool", "init " + activity);
	}
}
