/*
 * Robolectric tests that launch the Mytouchpay activity and then call its statics payItem, isCMCC
 * and exitGame, as Lua would. Each test checks what the stub billing SDKs, the Umeng stub and the
 * Lua bridge wrote through android.util.Log, which ShadowLog collects per tag. The SIM's IMSI, set
 * on the shadow TelephonyManager, chooses which carrier's SDK is billed. Each SDK's first log line
 * is its init from launch, so billing lines start at index 1. Results reach Lua only after the
 * main looper is idled.
 */
package com.pribeza.chicken.shunwang.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MytouchpayTest {
    private Application app;
    private Mytouchpay activity;

    /** The host creates the manifest's application and launches the game's activity, as the phone does. */
    @Before
    public void launch() {
        // setup() drives the activity through create, start and resume, so every SDK is
        // initialised before any test body runs.
        activity = Robolectric.buildActivity(Mytouchpay.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // The stubs' answers are statics that outlive a single test, so each test starts again
        // from the unpaid answers whatever an earlier test set.
        GameInterface.answer = 2;
        EgamePay.answer = EgamePay.FAILED;
        Utils.answer = 2;
    }

    /**
     * Returns only the message text, in logging order; lines from launch and earlier calls in the
     * same test remain, which is why later results accumulate.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void setSim(String imsi) {
        // In these tests 46000, 46002 and 46007 bill through GameInterface, 46001 through Utils
        // and 46003 through EgamePay; an empty IMSI bills nothing.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    /** Lua buys an item with the given SIM; returns what reached Lua. */
    private List<String> buy(String imsi, String code) {
        setSim(imsi);
        // The second argument arrives at the telecom SDK as its priority field, as the
        // "priority=4" log lines show.
        Mytouchpay.payItem(code, "4");
        // Runs whatever payItem posted to the main looper, including the reply to Lua, before the
        // bridge log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Cocos2dxLuaJavaBridge");
    }

    @Test
    public void appStart_initialisesUnicomBillingWithTheApplication() {
        assertTrue(app instanceof GameApplication);
        String init = logs("Utils").get(0);
        assertTrue(init, init.startsWith("initSDK " + app + " "));
        // A trailing " null" would mean initSDK got no listener.
        assertFalse(init, init.endsWith(" null"));
    }

    @Test
    public void gameScreenStart_startsBillingAndAnalytics() {
        assertEquals(activity, Mytouchpay.s_instance);
        assertEquals(List.of("initializeApp " + activity), logs("GameInterface"));
        assertEquals(List.of("init " + activity), logs("EgamePay"));
        assertEquals(List.of("init " + activity), logs("CheckTool"));
        assertEquals(List.of("setDebugMode true", "init " + activity), logs("UMGameAgent"));
    }

    @Test
    public void telecomBuy_paysTheToolAliasAndTellsLua() {
        EgamePay.answer = EgamePay.SUCCESS;
        // Code 003 becomes alias TOOL3, and the success callback sends that alias, not the code,
        // to payResponse.
        assertEquals(List.of("payResponse(TOOL3)"), buy("460030123456789", "003"));
        assertEquals("pay toolsAlias=TOOL3 priority=4", logs("EgamePay").get(1));
    }

    @Test
    public void telecomBuy_mapsOnlyCodes001To010AndTellsLuaOnlyOfSuccess() {
        // 010 maps to TOOL10, but the stub's FAILED answer means Lua hears nothing; 011 is outside
        // 001 to 010 and is passed on unchanged.
        assertEquals(List.of(), buy("460030123456789", "010"));
        EgamePay.answer = EgamePay.CANCEL;
        assertEquals(List.of(), buy("460030123456789", "011"));
        assertEquals(List.of("pay toolsAlias=TOOL10 priority=4", "pay toolsAlias=011 priority=4"),
                logs("EgamePay").subList(1, 3));
    }

    @Test
    public void mobileBuy_billsWithATimedOrderIdAndTellsLua() {
        GameInterface.answer = 1;
        assertEquals(List.of("payResponse(005)"), buy("460000123456789", "005"));
        // The order id is fourteen digits and then "22"; the pattern accepts any digits, so the
        // clock's value never matters.
        assertTrue(logs("GameInterface").get(1).matches("doBilling 005 \\d{14}22"));
    }

    @Test
    public void mobileBuy_failedOrCancelledShowsAToastOnAnyOtherSim() {
        buy("460020123456789", "005");
        // Answer 2 on a 46002 SIM gives the failure toast; answer 3 on 46007 gives the cancel
        // toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        GameInterface.answer = 3;
        assertEquals(List.of(), buy("460070123456789", "005"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // The init line plus one doBilling line for each of the two buys.
        assertEquals(3, logs("GameInterface").size());
    }

    @Test
    public void unicomBuy_billsWithATimedOrderIdAndTellsLua() {
        Utils.answer = 20;
        // For Unicom, Lua receives flag2 itself, here 20, rather than the item code.
        assertEquals(List.of("payResponse(20)"), buy("460010123456789", "007"));
        // Fourteen digits followed by ten 2s.
        assertTrue(logs("Utils").get(1).matches("pay 007 \\d{14}2222222222"));
    }

    @Test
    public void unicomBuy_passesEachPaidFlagToLuaAndToastsAFailure() {
        for (int flag = 21; flag <= 23; flag++) {
            Utils.answer = flag;
            // Flags 21 to 23 each count as paid, so each adds a payResponse line, and the final
            // call's list holds all three.
            buy("460010123456789", "007");
        }
        Utils.answer = 2;
        assertEquals(List.of("payResponse(21)", "payResponse(22)", "payResponse(23)"),
                buy("460010123456789", "007"));
        // The toast joins the failure text with the SDK's error and both flags; the stub gives
        // flag1 2 because its answer is 2.
        assertEquals("支付失败not paid,flag1=2,flag2=2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyWithoutSim_callsNoBilling() {
        // Each SDK's log holds only its launch-time init line.
        assertEquals(List.of(), buy("", "003"));
        assertEquals(1, logs("EgamePay").size());
        assertEquals(1, logs("GameInterface").size());
        assertEquals(1, logs("Utils").size());
    }

    @Test
    public void isCMCC_onlyForMobileSims() {
        setSim("460000123456789");
        assertTrue(Mytouchpay.isCMCC());
        setSim("460020123456789");
        assertTrue(Mytouchpay.isCMCC());
        setSim("460030123456789");
        assertFalse(Mytouchpay.isCMCC());
        // A null IMSI answers false instead of throwing.
        setSim(null);
        assertFalse(Mytouchpay.isCMCC());
    }

    /**
     * Carries the status of a blocked System.exit so that the test can check it.
     */
    static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitGame_tellsLuaFinishesAndExitsWithZero() {
        // checkPermission allows everything, so only exiting is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            Mytouchpay.exitGame();
            // Nothing has reached Lua yet, so exitGame only queues its work.
            assertEquals(List.of(), logs("Cocos2dxLuaJavaBridge"));
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process did not exit");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // The looper may wrap the trapped exit, so this walks the causes to reach it.
            while (!(cause instanceof ExitTrapped)) {
                cause = cause.getCause();
            }
            assertEquals(0, ((ExitTrapped) cause).status);
        } finally {
            // Removes the manager so that the rest of the run is no longer trapped.
            System.setSecurityManager(null);
        }
        // The queued work sent appExit with a null argument and finished the activity before it
        // exited with status 0.
        assertEquals(List.of("appExit(null)"), logs("Cocos2dxLuaJavaBridge"));
        assertTrue(activity.isFinishing());
    }
}
