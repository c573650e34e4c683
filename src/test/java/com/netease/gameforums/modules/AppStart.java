package com.netease.gameforums.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.ui.NEWebActivity;
import com.netease.gameforums.net.NetWorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.AppContext;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localserver.LocalServers;

/**
 * The parts of MobaApplication's start that the module screens use (the API stand-in on loopback,
 * the network client, files and databases), and small view lookups for the module tests.
 */
public final class AppStart {
    private AppStart() {
    }

    private static boolean managersStarted;

    public static Application start() throws Exception {
        LocalServers.start();
        screen = null; // a screen of an earlier test is gone with its test
        Application app = RuntimeEnvironment.getApplication();
        AppContext.application = null;
        AppContext.init(app);
        NetWorkManager.INSTANCE.init(app, Define.releaseServer, Define.sslPass);
        AppFileHelper.init();
        DBManager.INSTANCE.init(app);
        if (!managersStarted) {
            // as MobaApplication does, once: the signed-in user ends with a logout, resources follow sign-ins
            UserManager.INSTANCE.init();
            GameResourceManager.INSTANCE.init();
            managersStarted = true;
        }
        // Background work runs in place; results still come back through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        return app;
    }

    private static View screen;

    /**
     * Runs the main looper for two seconds of frames, drawing the shown screen on each, so that
     * scrolls and slides (a pull-to-refresh's) run as on a device.
     */
    public static void idle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (screen != null && screen.getWidth() > 0) {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Shows the fragment in a plain activity, as the home screen shows a tab. */
    public static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = activity.getWindow().getDecorView();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    /** The first view under root whose text is the given one, or null. */
    public static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row (the clickable ancestor) that shows the text. */
    public static void clickRow(View root, CharSequence text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The page a web-page intent opens. */
    public static String webUrl(Intent intent) throws Exception {
        Field url = NEWebActivity.IntentData.class.getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(intent.getSerializableExtra("INTENT_DATA"));
    }
}
