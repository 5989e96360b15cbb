/*
 * Forwards game analytics events to UMGameAgent through static methods that share the
 * Cocos2dxActivity stored by initSDK, so initSDK must run before any other call. Level, item,
 * bonus, profile, player-level and destroy events are posted with runOnGLThread, so the agent
 * records them later on the GL thread. The two pay overloads instead call the agent at once on the
 * caller's thread and tag each payment with the current pay source.
 */
package com.pribeza.chicken.shunwang.dangle;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

// 友盟sdk
public class UMSDK {
	
	//the context of application
	private static Cocos2dxActivity mContext = null;
	/**
	 * Pay source attached to both pay overloads; it stays 5 until setPaySource changes it, and
	 * each new value holds for all later payments.
	 */
	private static int _paySource = 5;

	
	//initialize sdk

	public static void initSDK(Cocos2dxActivity context) {
		// Every other method reads this field, so it must be set before any of them runs.
		mContext = context;
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(mContext);
	}

	//resume
	public static void onResume() {
		UMGameAgent.onResume(mContext);
	}
	//pause
	public static void onPause() {
		UMGameAgent.onPause(mContext);
	}
	public static void setPaySource(int paySource){
		_paySource = paySource;
	}
	public static void startLevel(final String level) {
		// The parameters are final so the anonymous Runnable can capture them; the event is
		// recorded only when the GL thread runs it.
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.startLevel(level);
			}
		});
	}
	public static void failLevel(final String level) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.failLevel(level);
			}
		});
	}
	public static void finishLevel(final String level) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.finishLevel(level);
			}
		});
	}
	/**
	 * Unlike the posted events, this runs on the calling thread.
	 */
	public static void pay(float money, float coin) {
		UMGameAgent.pay(money, coin, _paySource);
	}
	public static void pay(float money, String item, int amount, float price) {
		UMGameAgent.pay(money, item, amount, price, _paySource);
	}
	public static void buy(final String item, final int amount, final float price) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.buy(item, amount, price);
			}
		});
	}
	public static void use(final String item, final int amount, final float price) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.use(item, amount, price);
			}
		});
	}
	public static void bonus(final float coin, final int trigger) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.bonus(coin, trigger);
			}
		});
	}
	public static void onProfileSignIn(final String id) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onProfileSignIn(id);
			}
		});
	}
	public static void onProfileSignIn(final String provider, final String id) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onProfileSignIn(provider, id);
			}
		});
	}
	public static void onProfileSignOff() {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onProfileSignOff();
			}
		});
	}
	public static void setPlayerLevel(final int level) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.setPlayerLevel(level);
			}
		});
	}
	
	public static void onDestroy() {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// mContext is read when the Runnable runs, not when onDestroy is called.
				UMGameAgent.onKillProcess(mContext);
			}
		});
	}
	

}
