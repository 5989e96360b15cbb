/*
 * Robolectric tests of UMSDK's static wrappers, which Lua calls to report sessions, levels, money
 * and player profiles to Umeng. Each test first launches the activity that UMSDK reports through,
 * then reads what the UMGameAgent stub logged. Session and pay events are logged during the call.
 * The rest are queued for the GL thread, which the stub activity plays with the main looper, so
 * they appear only once that looper is idled. The pay source is static state that one test changes
 * and restores.
 */
package com.pribeza.chicken.shunwang.dangle;

import static com.pribeza.chicken.shunwang.dangle.MytouchpayTest.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Lua calls UMSDK's statics once the game's activity has started it. */
@RunWith(RobolectricTestRunner.class)
public class UMSDKTest {
    private Mytouchpay activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Mytouchpay.class).setup().get();
        // Drops the launch's setDebugMode and init lines so that each test sees only its own
        // events.
        ShadowLog.clear();
    }

    /** What Umeng was sent so far, then after the GL thread has run what was posted to it. */
    private void assertSentBeforeAndAfterGLThread(List<String> before, List<String> after) {
        // Only events sent during the call are present before idling.
        assertEquals(before, logs("UMGameAgent"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(after, logs("UMGameAgent"));
    }

    @Test
    public void session_tellsUmengOfResumeAndPauseWithTheActivity() {
        UMSDK.onResume();
        UMSDK.onPause();
        // Both events carry the activity started in launch.
        assertEquals(List.of("onResume " + activity, "onPause " + activity), logs("UMGameAgent"));
    }

    @Test
    public void levels_areSentOnTheGLThreadAfterTheCallReturns() {
        UMSDK.startLevel("3");
        UMSDK.failLevel("3");
        UMSDK.finishLevel("4");
        assertSentBeforeAndAfterGLThread(List.of(), List.of("startLevel 3", "failLevel 3", "finishLevel 4"));
    }

    @Test
    public void moneyAndItems_paySentAtOnceOthersOnTheGLThread() {
        UMSDK.buy("sword", 2, 1.5f);
        UMSDK.pay(6f, 60f);
        UMSDK.use("sword", 1, 1.5f);
        UMSDK.pay(6f, "shield", 3, 2f);
        UMSDK.bonus(10f, 1);
        // Pays are logged at once with the default source 5, so they come ahead of the queued buy,
        // use and bonus, which keep their call order.
        List<String> pays = List.of("pay 6.0 60.0 5", "pay 6.0 shield 3 2.0 5");
        assertSentBeforeAndAfterGLThread(pays, List.of(pays.get(0), pays.get(1),
                "buy sword 2 1.5", "use sword 1 1.5", "bonus 10.0 1"));
    }

    @Test
    public void paySource_changesOnlyLaterPays() {
        UMSDK.pay(1f, 10f);
        // The source is shared static state, so the finally block restores 5 even if an assertion
        // fails.
        UMSDK.setPaySource(7);
        try {
            UMSDK.pay(2f, 20f);
            UMSDK.pay(3f, "gem", 1, 3f);
        } finally {
            UMSDK.setPaySource(5);
        }
        // The pay made before setPaySource keeps 5; only the two later pays carry 7.
        assertEquals(List.of("pay 1.0 10.0 5", "pay 2.0 20.0 7", "pay 3.0 gem 1 3.0 7"), logs("UMGameAgent"));
    }

    @Test
    public void playerProfile_isSentOnTheGLThread() {
        UMSDK.onProfileSignIn("p1");
        UMSDK.onProfileSignIn("weibo", "p1");
        UMSDK.setPlayerLevel(12);
        UMSDK.onProfileSignOff();
        assertSentBeforeAndAfterGLThread(List.of(), List.of("onProfileSignIn p1", "onProfileSignIn weibo p1",
                "setPlayerLevel 12", "onProfileSignOff"));
    }

    @Test
    public void destroy_queuesTheKillProcessReport() {
        UMSDK.onDestroy();
        // The kill-process report is queued too, so it shows only after idling.
        assertSentBeforeAndAfterGLThread(List.of(), List.of("onKillProcess " + activity));
    }
}
