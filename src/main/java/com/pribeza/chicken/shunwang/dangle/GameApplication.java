/*
 * Initializes the Unicom pay SDK when the application process starts, with a listener that prints
 * and toasts every pay result it receives, then loads the native library megjb.
 */
package com.pribeza.chicken.shunwang.dangle;

import android.app.Application;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

public class GameApplication extends Application {

	public void onCreate() {
		//初始化联通
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			public void PayResult(String code, int flag1, int flag2, String error) {
				System.out.println(code + ".....error" + error);
				Toast.makeText(GameApplication.this, "code:" + code + ";flag:" + flag1 + "flag1:" + flag2 + "error:" + error, Toast.LENGTH_SHORT).show();
			}
		});
		System.loadLibrary("megjb");
	}
}
