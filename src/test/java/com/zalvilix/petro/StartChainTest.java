/*
 * Walks the start chain from the launcher intent. SplashActivity shows a privacy dialog on a first
 * run, requests PConstant.PERMS_START, and after about a second starts GuideActivity or
 * MainActivity. Permission results are delivered by hand, and afterOneSecond advances the main
 * looper past the delay. A saved PrivacyPolicyDbModel with is_first_open "0", plus granted
 * permissions, marks a run after the first.
 */
package com.zalvilix.petro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.zalvilix.petro.constant.PConstant;
import com.zalvilix.petro.dbmodel.PrivacyPolicyDbModel;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.splash.GuideActivity;
import com.zalvilix.petro.ui.splash.SplashActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain from the launcher: privacy dialog, permissions, guide, main. */
public class StartChainTest extends AppTest {

    private static Intent afterOneSecond(Activity from) {
        // 1100 ms is a little over the splash delay, so a pending start has been recorded; a null
        // result means nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return nextStarted(from);
    }

    @Test
    public void firstRunAgreesGrantsAndPassesTheGuideToMain() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        tap(privacy.findViewById(id("btnAgree")));

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PConstant.PERMS_START), Arrays.asList(request.requestedPermissions));
        // One grant entry is made for each requested permission, so the array matches the
        // request's length.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The app shadow is granted as well, so later permission checks agree with the callback.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent guide = afterOneSecond(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After agreeing, the stored first-open flag is "0", which lets later runs skip the
        // dialog.
        assertEquals("0", LitePal.findFirst(PrivacyPolicyDbModel.class).getIs_first_open());

        GuideActivity guideActivity = launch(GuideActivity.class, guide);
        assertEquals("智慧园区", ((TextView) guideActivity.findViewById(id("tvGuideTitle"))).getText().toString());
        click(guideActivity, "slGo");
        assertEquals(MainActivity.class.getName(), nextStarted(guideActivity).getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        PrivacyPolicyDbModel accepted = new PrivacyPolicyDbModel();
        accepted.setIs_first_open("0");
        accepted.save();
        // Granting up front means the splash has nothing to request and goes on by itself.
        shadowOf(app()).grantPermissions(PConstant.PERMS_START);

        SplashActivity splash = launch(SplashActivity.class);
        Intent next = afterOneSecond(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelInThePrivacyDialogQuits() {
        SplashActivity splash = launch(SplashActivity.class);
        tap(ShadowDialog.getLatestDialog().findViewById(id("btnCancel")));
        assertTrue(splash.isFinishing());
        // Cancel finishes the splash, and nothing is started even after the delay has passed.
        assertEquals(null, afterOneSecond(splash));
    }
}
