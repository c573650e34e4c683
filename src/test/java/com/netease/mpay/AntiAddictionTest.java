package com.netease.mpay;

import static com.netease.mpay.LoginDialogTest.inPopups;
import static com.netease.mpay.MpayApiTest.describe;
import static com.netease.mpay.MpayApiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.netease.mpay.antiaddiction.AasListener;
import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.antiaddiction.RoleInfo;
import com.netease.mpay.antiaddiction.request.AasRuleRequest;
import com.netease.mpay.antiaddiction.request.AasRuleResult;
import com.netease.mpay.widget.dns.FetcherFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A minor's play time counted down by the anti-addiction manager a game starts, and the block when it runs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiAddictionTest {

    /** Runs the manager's timers on the main looper, whose clock the test moves, instead of on the wall clock. */
    static class LooperClockExecutor extends ScheduledThreadPoolExecutor {
        final Handler main = new Handler(Looper.getMainLooper());

        LooperClockExecutor() {
            super(1);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
            return post(task, unit.toMillis(delay), 0);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
            return post(task, unit.toMillis(delay), unit.toMillis(period));
        }

        private ScheduledFuture<?> post(Runnable task, long delay, final long period) {
            class Posted extends FutureTask<Void> implements ScheduledFuture<Void> {
                Posted() {
                    super(task, null);
                }

                @Override
                public void run() {
                    if (period <= 0) {
                        super.run();
                    } else if (runAndReset()) {
                        main.postDelayed(this, period);
                    }
                }

                @Override
                public boolean cancel(boolean interrupt) {
                    main.removeCallbacks(this);
                    return super.cancel(interrupt);
                }

                @Override
                public long getDelay(TimeUnit unit) {
                    return 0;
                }

                @Override
                public int compareTo(Delayed other) {
                    return 0;
                }
            }
            Posted posted = new Posted();
            main.postDelayed(posted, delay);
            return posted;
        }
    }

    static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    static Object get(Object target, String field) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void aVerifiedMinorIsToldTheMinutesLeftAndStoppedWhenTheyRunOut() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.playtimeLeft.put("minor-role", 300);
        // the SDK's toast queue lives as long as the process: a queue still busy with a toast of an
        // earlier test, whose looper was reset since, would never show another
        Field toasts = com.netease.mpay.toast.ToastManager.class.getDeclaredField("queueHandler");
        toasts.setAccessible(true);
        toasts.set(null, null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApiTest.signInAsGuest(game, new MpayApi("g-aas", "server-key", new MpayConfig()));

        // the game starts the manager with the service's address and its key, and enters its role
        final List<String> heard = new CopyOnWriteArrayList<>();
        AntiAddictionManager.init(game.getApplication());
        AntiAddictionManager aas = AntiAddictionManager.getInstance();
        set(get(aas, "scheduler"), "executor", new LooperClockExecutor());
        String service = server.base() + "/aas";
        aas.start(game, service, "aas-key", service, service, service, null, new AasListener() {
            @Override
            public void onTick(boolean limit, long left) {
                heard.add("tick " + limit + " " + left);
            }

            @Override
            public void onFailure(int code, String reason) {
                heard.add("failure " + code);
            }

            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onReset() {
                heard.add("reset");
            }
        });
        aas.setStatusFlags(1, 1);
        RoleInfo role = new RoleInfo();
        role.roleId = "minor-role";
        role.name = "a minor's role";
        role.needRealname = true;
        role.realnameChecked = true;
        aas.enterRole(role);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heard.contains("tick true 300");
            }
        });

        try {
            // under 15 minutes left: after 5 s the minutes left are shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            TextView toast = (TextView) inPopups(game, R.id.tv_left_time_less_than_15_minutes);
            assertTrue("the countdown shows", toast != null);
            assertEquals("5 minutes of play left today", toast.getText().toString());

            // when the time runs out, the play session ends and the game is told to stop
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(295));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return heard.contains("tick true 0") && server.playtimeLeft.get("minor-role") == 0;
                }
            });
            Dialog block = ShadowDialog.getLatestDialog();
            assertTrue(describe(block), block.isShowing() && describe(block).contains("Today's play time is used up"));
            assertTrue(heard.toString(), !heard.contains("complete"));
            block.findViewById(R.id.netease_mpay__alert_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(heard.toString(), heard.contains("complete"));
        } finally {
            aas.release();
            toasts.set(null, null);
            AuthManager.getInstance().release(game);
        }
    }

    @Test
    public void theRuleAnswersCodesAreReadBesideItsData() throws Exception {
        FetcherFactory.RequestPayload answer = new FetcherFactory.RequestPayload();
        answer.body = "{\"code\":200,\"subcode\":1,\"data\":{\"1\":\"a rule\"}}".getBytes("UTF-8");
        AasRuleResult rule = (AasRuleResult) new AasRuleRequest("http://aas", "aas-key").handleResponse(null, answer);
        assertEquals("a rule", rule.ruleOne);
        assertEquals(200, rule.code);
        assertEquals(1, rule.subcode);
    }
}
