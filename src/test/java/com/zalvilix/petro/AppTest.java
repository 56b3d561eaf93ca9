/*
 * Base for Robolectric tests that drive the app's screens end to end against a StubServer on port
 * 8086. The server is started once per test class and stopped after it, and every subclass reaches
 * it through the static field. Helpers launch activities and pump the main looper, type and tap
 * views by resource id name, poll conditions while requests run on other threads, and turn an
 * intent a screen started into the next live activity. login chains these into a full sign-in.
 * lastTap is static state shared by every tap, so taps stay spaced across helpers and tests.
 */
package com.zalvilix.petro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against stubs/server on the app's own base URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        // 8086 has to match the base URL the app uses, or the app's requests never reach this
        // server.
        server.start(8086);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Resolves a view id from its resource name at run time, so tests can name views as strings;
     * an unknown name gives 0, which matches no view, so the caller's findViewById returns null.
     */
    protected static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted to the main looper, such as the first layout.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every main-thread task due at the current looper time, including replies that other
        // threads posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests reach the server and their replies reach the main thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls up to 200 times with 25 ms real sleeps, about 5 s in all, pumping the looper each
        // round so replies handed to the main thread are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // One last pump and check after the loop, so a condition met in the final round still
        // passes; on failure the latest toast goes into the message, as it often carries the
        // reason.
        idle();
        assertTrue("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast(),
                condition.getAsBoolean());
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(id(id))).setText(text);
    }

    protected static void click(Activity activity, String id) {
        tap(activity.findViewById(id(id)));
    }

    private static long lastTap;

    /** A user's tap: it comes over half a second after the last one, as the app drops double taps. */
    protected static void tap(View view) {
        // Example: last tap at 1000 ms, now 1200 ms, so wait = 1000 + 520 - 1200 = 320 ms of real
        // sleep; if now were 1600 ms the wait is negative and nothing sleeps.
        long wait = lastTap + 520 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Also moves the looper's virtual clock 600 ms ahead, so a debounce that reads SystemClock
        // sees the gap too, and tasks due in that window run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Stamped after the click, so the next tap's gap is measured from this one.
        lastTap = System.currentTimeMillis();
        idle();
    }

    /** The activity the given one started, or null. */
    protected static Intent nextStarted(Activity from) {
        // Checks the activity's own started intents first, then the application's, since a screen
        // may start the next one through the app context.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(app()).getNextStartedActivity();
    }

    /** The texts shown under root, in order; hidden views show nothing. */
    protected static String textsUnder(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView) {
            // Each text gets a trailing space as separator; a TextView's children are not walked.
            return ((TextView) root).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(textsUnder(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Logs in on the login screen and opens the main screen it starts. */
    protected static MainActivity login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", phone);
        type(login, "etPwd", password);
        click(login, "btnLogin");
        // Waits until UserDbModel reports a logged-in user, which only happens once the login
        // reply has been handled.
        waitFor(UserDbModel::isLogin);
        // Robolectric only records the start; the intent is launched here so the caller gets a
        // live MainActivity.
        return launch(MainActivity.class, started(login, MainActivity.class));
    }

    /** The activity started from this one, of that class. */
    protected static Intent started(Activity from, Class<?> cls) {
        // peek leaves the intent queued, so nextStarted can still take it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A fix from the device's GPS, with the location permissions granted. */
    protected static void locate(double lat, double lng) {
        // Permissions are granted before the fix is delivered, so code that checks them first sees
        // them granted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Wall time and elapsed realtime are both set to now, so code that checks a fix's age does
        // not treat it as stale.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    protected static String text(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    protected static int count(Activity a, String rv) {
        RecyclerView view = a.findViewById(id(rv));
        // -1 separates a missing list or adapter from a list that is loaded but empty (0).
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** The text view under root showing that text, or null. */
    protected static View find(View root, String text) {
        // contentEquals compares characters only, so spans in the view's text do not matter; the
        // first match in depth-first order wins, and unlike textsUnder hidden views are searched
        // too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
