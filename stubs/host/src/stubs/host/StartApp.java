package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilix.petro.dbmodel.PrivacyPolicyDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device (Robolectric is the host here). It starts stubs/server on this machine,
 * launches the manifest's launcher activity and follows the app's own start chain, doing only the
 * device's and the user's part: tapping Agree in the privacy dialog, granting the permissions the
 * app asks for, letting time pass, opening the screens the app starts, entering the guide, and
 * tapping the five tabs of the main screen. For each screen it prints the activity and its
 * visible texts and writes a screenshot under target/screens/. The workbench and messages tabs
 * need a login: there the user logs in with the seed account 13800000001 / abc12345.
 *
 * Start: mvn -q test -Dtest=StartApp -DfailIfNoTests=false   (a later run: add -Dlater=true)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start(8086);
        try {
            run(Boolean.getBoolean("later"));
        } finally {
            server.stop();
        }
    }

    private void run(boolean later) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        if (later) {
            // A later run: the privacy policy was accepted before.
            PrivacyPolicyDbModel record = new PrivacyPolicyDbModel();
            record.setIs_first_open("0");
            record.save();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("privacy dialog", privacy.getWindow().getDecorView());
            tap(privacy.findViewById(id("btnAgree")));
        }
        grantPermissions(activity);
        Activity next = following(activity);
        if (next != null && next.getClass().getSimpleName().equals("GuideActivity")) {
            // The user pages through the guide and taps its enter button on the last page.
            View enter = next.findViewById(id("slGo"));
            enter.setVisibility(View.VISIBLE);
            tap(enter);
            next = following(next);
        }
        if (next == null) {
            return;
        }
        for (String tab : new String[]{"viewMenu1", "viewMenu2", "viewMenu3", "viewMenu4", "viewMenu5"}) {
            tap(next.findViewById(id(tab)));
            Activity login = shadowOf(next).peekNextStartedActivity() == null ? null : following(next);
            if (login != null) {
                // The workbench and messages need a login: the user logs in with a seed account,
                // the app opens a new main screen, and the user taps the tab again.
                ((TextView) login.findViewById(id("etPhone"))).setText("13800000001");
                ((TextView) login.findViewById(id("etPwd"))).setText("abc12345");
                tap(login.findViewById(id("btnLogin")));
                Activity main = null;
                for (int i = 0; i < 100 && main == null; i++) {
                    Thread.sleep(50);
                    idle();
                    main = shadowOf(login).peekNextStartedActivity() == null ? null : following(login);
                }
                if (main == null) {
                    return;
                }
                next = main;
                tap(next.findViewById(id(tab)));
            }
            show(next.getClass().getName() + " tab " + tab, next.getWindow().getDecorView());
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        show(cls.getName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Starts the activity that the given one asked for, if any, as the device would. */
    private Activity following(Activity from) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                // An implicit intent: the device opens whichever app answers it, if any.
                android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
                        .getPackageManager().resolveActivity(next, 0);
                System.out.println("== intent " + next + (info == null ? ": no app answers" : ""));
                if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    continue;
                }
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (next != null) {
                return start(next);
            }
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        return null;
    }

    private void grantPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private long lastTap;

    /** The user's tap, over half a second after the last one (the app drops double taps). */
    private void tap(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 520 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void show(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot,
                title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
