/*
 * Bridges the Cocos2d-x Lua game to three carrier billing SDKs and to app exit. Lua calls payItem
 * or exitGame, which only post a message to mHandler. The handler reads the shared static itemCode
 * and price, picks an SDK by the label from getOperators, and starts billing. Successful purchases
 * are reported back through the Lua global payResponse. onCreate must run first, because every
 * static method relies on s_instance.
 */
package com.pribeza.chicken.shunwang.dangle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Mytouchpay extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by the handler, the callbacks and isCMCC, which throw
     * NullPointerException if they run before it is set.
     */
    public static Mytouchpay s_instance;
    /**
     * Pay request handed from payItem to mHandler through these statics; a second payItem before
     * the first message is handled overwrites both, so both messages bill the later item.
     */
    public static String itemCode = "";
    static String price = "0";
    public final static int PAY_MSG = 20000;
    public final static int EXIT_MSG = PAY_MSG + 1;
    /**
     * Yields 14 digits, to which each pay call appends a fixed suffix to build its order id.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    static {
        System.loadLibrary("game");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
        GameInterface.initializeApp(this);
        EgamePay.init(this);
        CheckTool.init(this);
        UMSDK.initSDK(this);

    }

    /**
     * Only records the request and queues PAY_MSG; the outcome reaches Lua later through
     * payResponse, never as a return value.
     */
    public static void payItem(String _itemCode, String _itemPrice) {

        itemCode = _itemCode;
        price = _itemPrice;
        Message msg = new Message();
        msg.what = PAY_MSG;
        mHandler.sendMessage(msg);
    }

    public static void exitGame() {
        Message msg = new Message();
        msg.what = EXIT_MSG;
        mHandler.sendMessage(msg);
    }

    /**
     * appExit runs on the GL thread, where the Lua state lives, before the activity finishes and
     * System.exit ends the process.
     */
    public static void onExitGame() {
        s_instance.runOnGLThread(new Runnable() {
            public void run() {
                callLuaGlobleFunc("appExit",null);
                s_instance.finish();
                System.exit(0);
            }
        });
    }
    /**
     * Returns null when the subscriber ID is null or empty, so the pay handler matches no branch
     * and silently skips billing.
     */
    public static String getOperators(Context mContext) {
        String operator = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();
        if (TextUtils.isEmpty(IMSI) == false) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                // 因为移动网络编号46000注46002
                operator = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                operator = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                operator = "中国电信";
            } else {
                operator = "中国移动";
            }
        }
        return operator;
    }

    public static boolean isCMCC() {
        TelephonyManager tm = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();
        if (IMSI != null && (IMSI.startsWith("46000") || IMSI.startsWith("46002"))) {
            return true;
        }
        return false;
    }



    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case PAY_MSG:
                if (getOperators(s_instance) == "中国电信") {
                    // Rewrites a three-digit code to alias form, e.g. "007" becomes "TOOL7" and
                    // "010" becomes "TOOL10"; codes outside 001 to 010 pass through unchanged.
                    for (int i = 1; i <= 10; i++) {
                        String old = String.format("%03d", i);
                        if (old.equals(itemCode)) {
                            itemCode = "TOOL" + i;
                        }
                    }
                    HashMap<String, String> payParams = new HashMap<String, String>();
                    payParams.put("toolsAlias", itemCode);//计费点别名
                    payParams.put("priority", price);
                    EgamePay.pay(s_instance, payParams, new EgamePayListener() {

						public void paySuccess(Map<String, String> params) {
							 // Lua receives the alias, e.g. "TOOL7" rather than "007"; failure and
							 // cancel are never reported to Lua.
							 callLuaGlobleFunc("payResponse", params.get("toolsAlias"));
						}
						
						public void payFailed(Map<String, String> params, int errorInt) {
						}
						
						public void payCancel(Map<String, String> params) {
						}
					});
                } else if (getOperators(s_instance) == "中国移动") {
                    // Order id is the 14-digit timestamp plus "22", 16 characters in all.
                    GameInterface.doBilling(s_instance, true, true, itemCode, dateFormat.format(new Date()) + "22", new GameInterface.IPayCallback() {
                        @Override
                        public void onResult(int resultCode, String billingIndex, Object obj) {
                            // Only result code 1 reaches Lua, with the billing index; code 2 and
                            // every other code only show a toast.
                            if(resultCode == 1){
                                callLuaGlobleFunc("payResponse", billingIndex);
                            }else if(resultCode == 2){
                                Toast.makeText(s_instance, "支付失败", 1000).show();
                            }else{
                                Toast.makeText(s_instance, "取消支付", 1000).show();
                            }
                        }
                    });
                } else if (getOperators(s_instance) == "中国联通") {
                	
                	// Order id here is the timestamp plus a ten-character suffix, 24 characters;
                	// the result arrives at mUnipayHandler.
                	Utils.getInstances().pay(s_instance, itemCode, dateFormat.format(new Date()) + "2222222222", mUnipayHandler);
                }
                break;
            case EXIT_MSG:
                onExitGame();
                break;
            }
        };
    };

    /**
     * Every purchase result and the exit notice reach Lua through here as one string argument, or
     * null for appExit.
     */
    public static void callLuaGlobleFunc(String _funName,String _param){
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_funName, _param);
    }

    /**
     * Forwards only flag2, as a string, so on this path payResponse gets "20" to "23" instead of
     * an item code.
     */
    static Utils.UnipayPayResultListener mUnipayHandler = new Utils.UnipayPayResultListener() {
		
		@Override
		public void PayResult(String code, int flag1, int flag2, String error) {

			switch (flag2) {
			case 20:
				callLuaGlobleFunc("payResponse", "20");
				break;
			case 21:
				callLuaGlobleFunc("payResponse", "21");
				break;
			case 22:
				callLuaGlobleFunc("payResponse", "22");
				break;
			case 23:
				callLuaGlobleFunc("payResponse", "23");
				break;
			// A flag2 of 2 only shows a failure toast; every other value is ignored.
			case 2:
				Toast.makeText(s_instance, "支付失败" + error + ",flag1=" + flag1 + ",flag2=" + flag2, Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
}
