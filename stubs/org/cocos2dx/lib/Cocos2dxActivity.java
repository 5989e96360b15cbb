// Stand-in for the cocos2d-x engine's activity; the engine and its GL thread are not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler mGLThread = new Handler(Looper.getMainLooper());

	// The GL thread is played by the main looper: the runnable runs after the caller returns.
	public void runOnGLThread(Runnable runnable) {
		mGLThread.post(runnable);
	}
}
