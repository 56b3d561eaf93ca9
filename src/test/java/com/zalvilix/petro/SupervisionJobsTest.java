package com.zalvilix.petro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.zalvilix.petro.bean.MyServiceBean;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.fragservice.ServiceFragment;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.onekeyalarm.AlarmRecordActivity;
import com.zalvilix.petro.ui.onekeyalarm.LocationTargetingActivity;
import com.zalvilix.petro.ui.onekeyalarm.OneKeyAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37-J44: the supervision menus of the workbench, run from login against stubs/server. */
public class SupervisionJobsTest extends AppTest {

    private static final double LAT = 34.5795;
    private static final double LNG = 119.6031;

    /** The device stands at the park's east gate, with location granted and an address for it. */
    @Before
    public void deviceAtTheEastGate() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Geocoder geocoder = new Geocoder(app(), Locale.CHINA);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "江苏省连云港市石化大道1号");
        place.setLocality("连云港市");
        place.setFeatureName("港城石化东门");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        LocationClient.setGeocoder(geocoder);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Logs in as 张伟 (admin, enterprise-authenticated) and opens the main screen on the workbench. */
    private static MainActivity login() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", "13800000001");
        type(login, "etPwd", "abc12345");
        click(login, "btnLogin");
        waitFor(UserDbModel::isLogin);
        return launch(MainActivity.class, nextStarted(login));
    }

    /** Taps the workbench menu of that name and returns the screen it starts. */
    private static <T extends Activity> T openMenu(MainActivity main, String name, Class<T> screen) {
        RecyclerView rv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                rv = f.requireView().findViewById(id("rv"));
            }
        }
        RecyclerView grid = rv;
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
                Object item = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(i);
                if (grid.getAdapter().getItemViewType(i) == 2 && name.equals(((MyServiceBean) item).getName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        grid.scrollToPosition(at[0]);
        idle();
        tap(grid.findViewHolderForAdapterPosition(at[0]).itemView);
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(main)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return launch(screen, next[0]);
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    /** Taps the row at position of the list. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j37OneKeyAlarmAtAPickedPlaceShowsInMyAlarms() {
        OneKeyAlarmActivity alarm = openMenu(login(), "一键报警", OneKeyAlarmActivity.class);
        waitFor(() -> text(alarm, "tvCurrentAddress").equals("港城石化东门"));

        click(alarm, "tvAlarmType");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(id("mlrv"));
        assertEquals(4, types.getAdapter().getItemCount());
        tapRow(types, 1);
        assertEquals("危化品泄漏", text(alarm, "tvAlarmType"));
        assertTrue(alarm.findViewById(id("btnCall")).isEnabled());

        click(alarm, "viewChoseAlarmAddress");
        Intent pick = nextStarted(alarm);
        LocationTargetingActivity target = launch(LocationTargetingActivity.class, pick);
        RecyclerView places = target.findViewById(id("rv"));
        waitFor(() -> places.getAdapter().getItemCount() == 1);
        tapRow(places, 0);
        click(target, "btnConfirm");
        assertTrue(target.isFinishing());
        shadowOf(alarm).receiveResult(pick, Activity.RESULT_OK, shadowOf(target).getResultIntent());
        assertEquals("港城石化东门", text(alarm, "tvAlarmAddress"));

        click(alarm, "btnCall");
        toast("报警成功，请保持电话畅通");

        click(alarm, "viewRecord");
        AlarmRecordActivity records = launch(AlarmRecordActivity.class, nextStarted(alarm));
        RecyclerView list = records.findViewById(id("rv"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("危化品泄漏", ((TextView) first.findViewById(id("tvType"))).getText().toString());
        assertEquals("港城石化东门", ((TextView) first.findViewById(id("tvAddress"))).getText().toString());
    }
}
