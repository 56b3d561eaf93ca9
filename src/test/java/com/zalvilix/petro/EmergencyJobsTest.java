/*
 * Drives the emergency screens end to end under Robolectric with two seeded users. openMenu logs
 * one in and launches the screen the menu routes to; each later screen is launched from the intent
 * its caller started, checked by class with started. A real system would deliver results back from
 * the plan chooser and the location picker; here they are handed to the caller by hand with
 * receiveResult. Because server replies and delayed searches arrive late, tests poll with until,
 * which advances the main looper clock and sleeps between checks, while later and settle only let
 * time pass.
 */
package com.zalvilix.petro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.quick.jsbridge.bean.QuickBean;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity;
import com.zalvilix.petro.ui.emergencyevent.CallNowActivity;
import com.zalvilix.petro.ui.emergencyevent.ChosePlanActivity;
import com.zalvilix.petro.ui.emergencyevent.EEListActivity;
import com.zalvilix.petro.ui.emergencyevent.EditEmergencyEventActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventDetailActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyTeamActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyTeamMemberActivity;
import com.zalvilix.petro.ui.emergencyevent.PlanDetailActivity;
import com.zalvilix.petro.ui.emergencynotice.EmergencyNoticeActivity;
import com.zalvilix.petro.ui.emergencyresource.EmergencyResourceActivity;
import com.zalvilix.petro.ui.emergencyresource.EmergencyResourceDetailActivity;
import com.zalvilix.petro.ui.emergencyresource.EmergencyResourceMapActivity;
import com.zalvilix.petro.ui.emergencytraining.EmergencyTrainingActivity;
import com.zalvilix.petro.ui.emergencytraining.TrainListActivity;
import com.zalvilix.petro.ui.emergencytraining.TrainPlanActivity;
import com.zalvilix.petro.ui.emergencytraining.TrainPlanAdapter;
import com.zalvilix.petro.ui.emergencytraining.TrainPlanDetailActivity;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.onekeyalarm.LocationTargetingActivity;
import com.zalvilix.petro.utils.PageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emergency screens (events, plans, contacts, teams, notices, resources, trainings). */
public class EmergencyJobsTest extends AppTest {

    /**
     * ZHANG sees the create button and three notices; LI sees no create button, is refused editing
     * and deleting, and sees two notices.
     */
    private static final String[] ZHANG = {"13800000001", "abc12345"};
    private static final String[] LI = {"13800000002", "lina2024"};

    @Test
    public void browsesEventsByStatusAndNameThenTheDetailAndItsPlansContentAndMembers() {
        EmergencyEventActivity menu = openMenu(ZHANG, "应急事件", EmergencyEventActivity.class);
        click(menu, "btnCheckList");
        EEListActivity list = launch(EEListActivity.class, started(menu, EEListActivity.class));
        // The count is only required to reach 2, which shows the first tab's rows have arrived.
        until(() -> rows(list) >= 2);
        ((ViewPager) list.findViewById(id("fragment_tabmain_viewPager"))).setCurrentItem(2);
        // Each pager page has its own list and the ids repeat, so all shown lists are searched;
        // the one with a single 仓库火情 row shows the third tab filters by status.
        until(() -> recyclers(list).stream().anyMatch(rv -> rv.getAdapter().getItemCount() == 1
                && text(row(rv, 0), "tvTitle").equals("仓库火情")));
        ((ViewPager) list.findViewById(id("fragment_tabmain_viewPager"))).setCurrentItem(0);
        type(list, "etSearchKey", "罐区");
        // The search runs after a delay, so 600 ms of looper time passes before polling.
        later();
        until(() -> rows(list) == 1 && text(row(list, 0), "tvTitle").equals("二号罐区泄漏"));
        // The detail opens from the row's btnOperate, not from tapping the row itself.
        tap(row(list, 0).findViewById(id("btnOperate")));
        EmergencyEventDetailActivity detail = launch(EmergencyEventDetailActivity.class,
                started(list, EmergencyEventDetailActivity.class));
        // rvPlan gets the one linked plan, whose name shows in tvMethod.
        until(() -> recycler(detail, "rvPlan").getAdapter().getItemCount() == 1);
        assertEquals("二号罐区泄漏", text(detail, "tvEventTitle"));
        assertEquals("危化品泄漏应急预案", text(detail, "tvMethod"));
        click(detail, "cvMethod");
        PlanDetailActivity plan = launch(PlanDetailActivity.class, started(detail, PlanDetailActivity.class));
        // Plan content arrives as HTML through loadDataWithBaseURL, which loaded reads back.
        until(() -> loaded(plan).contains("切断泄漏源"));
        ((ViewPager) plan.findViewById(id("fragment_tabmain_viewPager"))).setCurrentItem(1);
        // The second page's list is picked out by its row count of 2, as with the event tabs.
        until(() -> recyclers(plan).stream().anyMatch(rv -> rv.getAdapter().getItemCount() == 2));
    }

    @Test
    public void teamMemberCreatesEditsAndDeletesAnEvent() {
        EmergencyEventActivity menu = openMenu(ZHANG, "应急事件", EmergencyEventActivity.class);
        // The create button is polled until visible, because clicking the hidden view would do
        // nothing.
        until(() -> menu.findViewById(id("btnCreateEvent")).getVisibility() == View.VISIBLE);
        click(menu, "btnCreateEvent");
        EditEmergencyEventActivity edit = launch(EditEmergencyEventActivity.class,
                started(menu, EditEmergencyEventActivity.class));
        type(edit, "etEventName", "三号装置火情");
        type(edit, "etNotice", "请绕行三号装置");
        click(edit, "cl2");
        // cl2 opens a platform AlertDialog, and its positive button accepts the value it offers.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(edit, "cl3");
        // cl3 opens the location picker; pickLocation answers it and checks the address it fills
        // in.
        pickLocation(edit);
        click(edit, "cl4");
        // pickItem casts to the appcompat AlertDialog, so the test waits for that type instead of
        // the platform dialog opened earlier.
        until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        pickItem(1);
        // Item 1 of the type list is 危化品泄漏.
        assertEquals("危化品泄漏", text(edit, "tvEventType"));
        click(edit, "cl5");
        Intent choose = started(edit, ChosePlanActivity.class);
        ChosePlanActivity plans = launch(ChosePlanActivity.class, choose);
        until(() -> recycler(plans, "rv").getAdapter().getItemCount() == 2);
        tap(recycler(plans, "rv").findViewHolderForAdapterPosition(0).itemView);
        // The chooser's result code and intent, set by tapping its first plan, are handed to the
        // editor for the same request intent, because Robolectric does not return them on its own.
        shadowOf(edit).receiveResult(choose, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        click(edit, "btnConfirmEdit");
        // The editor finishes on a successful save; the toast is checked only after that.
        until(edit::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        click(menu, "btnCheckList");
        EEListActivity list = launch(EEListActivity.class, started(menu, EEListActivity.class));
        type(list, "etSearchKey", "三号装置");
        later();
        until(() -> rows(list) == 1 && text(row(list, 0), "tvTitle").equals("三号装置火情"));
        tap(row(list, 0).findViewById(id("btnOperate")));
        // The intent is kept so the detail can be launched again later with the same extras.
        Intent open = started(list, EmergencyEventDetailActivity.class);
        EmergencyEventDetailActivity detail = launch(EmergencyEventDetailActivity.class, open);
        until(() -> text(detail, "tvEventTitle").equals("三号装置火情"));
        click(detail, "btnEditEvent");
        EditEmergencyEventActivity change = launch(EditEmergencyEventActivity.class,
                started(detail, EditEmergencyEventActivity.class));
        // cl7, then item 1, changes the event's state; the relaunched detail then shows it as
        // ended.
        click(change, "cl7");
        pickItem(1);
        click(change, "btnConfirmEdit");
        until(change::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());

        // A fresh launch loads the event again, so it reflects the edit made after the first
        // detail was opened.
        EmergencyEventDetailActivity ended = launch(EmergencyEventDetailActivity.class, open);
        until(() -> text(ended, "tvEventState").equals(" (已结束)"));
        click(ended, "btnDelEvent");
        // Deletion asks for confirmation in a custom dialog whose btnConfirm carries it out.
        tap(ShadowDialog.getLatestDialog().findViewById(id("btnConfirm")));
        until(ended::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTeamMembersCreateAndOnlyTheCreatorEditsOrDeletes() {
        EmergencyEventActivity menu = openMenu(LI, "应急事件", EmergencyEventActivity.class);
        settle();
        assertEquals(View.GONE, menu.findViewById(id("btnCreateEvent")).getVisibility());
        // Event "1" is opened directly through its eventId extra rather than through the list.
        EmergencyEventDetailActivity detail = launch(EmergencyEventDetailActivity.class,
                new Intent(app(), EmergencyEventDetailActivity.class).putExtra("eventId", "1"));
        until(() -> text(detail, "tvEventTitle").equals("二号罐区泄漏"));
        click(detail, "btnEditEvent");
        // Both refusals are immediate toasts, so no polling is needed.
        assertEquals("无权限!", ShadowToast.getTextOfLatestToast());
        click(detail, "btnDelEvent");
        assertEquals("无权限!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callNowShowsTheCoreContactAndDialsTheChosenNumber() {
        EmergencyEventActivity menu = openMenu(ZHANG, "应急事件", EmergencyEventActivity.class);
        click(menu, "btnCallNow");
        CallNowActivity call = launch(CallNowActivity.class, started(menu, CallNowActivity.class));
        until(() -> text(call, "tvKeyName").equals("张伟") && recycler(call, "rv").getAdapter().getItemCount() == 4);
        tap(recycler(call, "rv").findViewHolderForAdapterPosition(1).itemView.findViewById(id("btnCall")));
        // The dialog's call button is found by its 呼叫 text anywhere in the dialog's window.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫"));
        Intent dial = nextStarted(call);
        // ACTION_DIAL only opens the dialer with the number from row 1; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000021", dial.getDataString());
    }

    @Test
    public void teamsAreSearchedAndShowTheirMembers() {
        EmergencyEventActivity menu = openMenu(ZHANG, "应急事件", EmergencyEventActivity.class);
        click(menu, "btnCheckGroup");
        EmergencyTeamActivity teams = launch(EmergencyTeamActivity.class, started(menu, EmergencyTeamActivity.class));
        until(() -> recycler(teams, "rv").getAdapter().getItemCount() == 2);
        type(teams, "etSearchKey", "医疗");
        later();
        until(() -> recycler(teams, "rv").getAdapter().getItemCount() == 1);
        tap(recycler(teams, "rv").findViewHolderForAdapterPosition(0).itemView.findViewById(id("btnCheck")));
        EmergencyTeamMemberActivity members = launch(EmergencyTeamMemberActivity.class,
                started(teams, EmergencyTeamMemberActivity.class));
        assertEquals("医疗救护组", text(members, "tvTitle"));
        assertEquals(3, recycler(members, "rv").getAdapter().getItemCount());
    }

    @Test
    public void leavingTheTeamSearchWithinHalfASecondSearchesNoMore() {
        EmergencyEventActivity menu = openMenu(ZHANG, "应急事件", EmergencyEventActivity.class);
        click(menu, "btnCheckGroup");
        ActivityController<EmergencyTeamActivity> teams =
                Robolectric.buildActivity(EmergencyTeamActivity.class, started(menu, EmergencyTeamActivity.class)).setup();
        type(teams.get(), "etSearchKey", "医疗");
        teams.pause().stop().destroy();
        later();
    }

    @Test
    public void noticesListLatestAndHistoryAndOpenTheNoticeToKeepIt() {
        EmergencyNoticeActivity notices = openMenu(ZHANG, "应急通告", EmergencyNoticeActivity.class);
        until(() -> rows(notices) == 3);
        ((ViewPager) notices.findViewById(id("fragment_tabmain_viewPager"))).setCurrentItem(1);
        until(() -> recyclers(notices).stream().anyMatch(rv -> rv.getAdapter().getItemCount() == 1));
        // The history tab's list is the only one with exactly one row, since the latest tab has
        // three.
        RecyclerView history = recyclers(notices).stream().filter(rv -> rv.getAdapter().getItemCount() == 1)
                .findFirst().get();
        tap(history.findViewHolderForAdapterPosition(0).itemView);
        BaseArticleActivity article = launch(BaseArticleActivity.class, started(notices, BaseArticleActivity.class));
        until(() -> loaded(article).contains("全年开展演练24次")
                && article.findViewById(id("groupCollect")).getVisibility() == View.VISIBLE);
        click(article, "viewCollect");
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticesForARoleAreHiddenFromOthers() {
        EmergencyNoticeActivity notices = openMenu(LI, "应急通告", EmergencyNoticeActivity.class);
        // The same notices give LI two rows, one fewer than ZHANG.
        until(() -> rows(notices) == 2);
    }

    @Test
    public void resourcePointsShowDistanceStockAndTheMap() {
        // The position is set before the screen opens, so each row's tvDistance can end in "km)".
        locateAt(34.6000, 119.2200);
        EmergencyResourceActivity points = openMenu(ZHANG, "应急资源", EmergencyResourceActivity.class);
        until(() -> rows(points) == 2 && text(row(points, 0), "tvDistance").endsWith("km)"));
        tap(row(points, 0).findViewById(id("tvSupplyDetail")));
        EmergencyResourceDetailActivity stock = launch(EmergencyResourceDetailActivity.class,
                started(points, EmergencyResourceDetailActivity.class));
        until(() -> recycler(stock, "rv").getAdapter().getItemCount() == 4);
        assertEquals("一号应急物资库", text(stock, "tvLocation"));

        click(points, "viewGoMap");
        EmergencyResourceMapActivity map = launch(EmergencyResourceMapActivity.class,
                started(points, EmergencyResourceMapActivity.class));
        // tvName exists only once the map shows a point's card.
        until(() -> map.findViewById(id("tvName")) != null);
        assertTrue(text(map, "tvName").startsWith("一号应急物资库 ("));
        type(map, "etSearchKey", "二号");
        // Searching on the map switches the card to the match at once, without polling.
        assertTrue(text(map, "tvName").startsWith("二号应急物资库 ("));
        tap(map.findViewById(id("tvSupplyDetail")));
        // The card's tvSupplyDetail starts the same detail screen as the list row's.
        assertEquals(EmergencyResourceDetailActivity.class.getName(), nextStarted(map).getComponent().getClassName());
    }

    @Test
    public void trainingsOpenByCategoryAndDrillPlansByYearEnterpriseAndDepartment() {
        EmergencyTrainingActivity training = openMenu(ZHANG, "应急培训", EmergencyTrainingActivity.class);
        until(() -> rows(training) == 2);
        tap(row(training, 0));
        TrainListActivity trainList = launch(TrainListActivity.class, started(training, TrainListActivity.class));
        until(() -> recycler(trainList, "rv").getAdapter().getItemCount() == 2);
        tap(recycler(trainList, "rv").findViewHolderForAdapterPosition(0).itemView);
        BaseArticleActivity article = launch(BaseArticleActivity.class, started(trainList, BaseArticleActivity.class));
        assertTrue(loaded(article).contains("红色表示禁止"));

        ((ViewPager) training.findViewById(id("fragment_tabmain_viewPager"))).setCurrentItem(2);
        // The year-plan list is the pager list whose adapter is a TrainPlanAdapter.
        until(() -> recyclers(training).stream().anyMatch(rv -> rv.getAdapter().getItemCount() == 2
                && rv.getAdapter() instanceof TrainPlanAdapter));
        RecyclerView years = recyclers(training).stream()
                .filter(rv -> rv.getAdapter() instanceof TrainPlanAdapter)
                .findFirst().get();
        tap(years.findViewHolderForAdapterPosition(0).itemView);
        TrainPlanActivity filters = launch(TrainPlanActivity.class, started(training, TrainPlanActivity.class));
        // After an enterprise is chosen, its department list loads 2 rows.
        until(() -> recycler(filters, "rvBusiness").getAdapter().getItemCount() >= 2);
        tap(recycler(filters, "rvBusiness").findViewHolderForAdapterPosition(0).itemView);
        until(() -> recycler(filters, "rvDepartment").getAdapter().getItemCount() == 2);
        tap(recycler(filters, "rvDepartment").findViewHolderForAdapterPosition(0).itemView);
        click(filters, "btnConfirm");
        TrainPlanDetailActivity plan = launch(TrainPlanDetailActivity.class,
                started(filters, TrainPlanDetailActivity.class));
        until(() -> text(plan, "tvYearPlanContent").equals("全员掌握罐区火灾与泄漏处置"));
        // Tapping tvMonth6 switches the month content at once.
        click(plan, "tvMonth6");
        assertEquals("罐区泄漏综合演练", text(plan, "tvMonthPlanContent"));
    }

    @Test
    public void aDrillPlanOpenedByIdShowsItsEnterpriseAndDepartment() {
        // openMenu serves only to log in here; the screen it returns is not used.
        openMenu(ZHANG, "应急培训", EmergencyTrainingActivity.class);
        TrainPlanDetailActivity plan = launch(TrainPlanDetailActivity.class,
                new Intent(app(), TrainPlanDetailActivity.class).putExtra("planDetailId", "3"));
        until(() -> text(plan, "tvBusinessName").equals("海滨新材料有限公司"));
        assertEquals("综合办公室", text(plan, "tvDepartmentName"));
        assertEquals("办公区疏散", text(plan, "tvYearPlanContent"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in with the seed user's phone and password, then opens the workbench menu by name as the app routes it. */
    private static <T extends Activity> T openMenu(String[] user, String menu, Class<T> screen) {
        // user holds the phone in slot 0 and the password in slot 1, as in ZHANG and LI.
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", user[0]);
        type(login, "etPwd", user[1]);
        click(login, "btnLogin");
        waitFor(UserDbModel::isLogin);
        // The screen the login starts is taken off the queue, so started(login, screen) sees the
        // menu's.
        nextStarted(login);
        // "1" and "0" go in the is_login and is_native places, with an empty QuickBean.
        PageUtils.menuClickGo(login, "1", "0", menu, new QuickBean(), null);
        // started checks that the next started intent targets screen, and that intent is used to
        // launch it so its extras arrive.
        return launch(screen, started(login, screen));
    }

    /**
     * waitFor that also lets the app's clock run, for screens that load through an animated
     * pull-to-refresh or after a debounce.
     */
    private static void until(BooleanSupplier condition) {
        // Up to 100 rounds run, stopping as soon as the condition holds. Each round advances the
        // looper 50 ms and sleeps 25 ms of real time so replies from other threads can land. The
        // worst case is 5 s of looper time and about 2.5 s of real time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            waitFor(() -> true);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is handed to waitFor one last time, and that call decides whether the test
        // fails.
        waitFor(condition);
    }

    /** Lets the app's delayed work (search debounce) run. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets a request whose reply changes nothing visible come back. */
    private static void settle() {
        // There is no condition to stop on: twenty rounds of a 25 ms sleep and an idle give about
        // half a second of real time.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(id(id))).getText().toString();
    }

    private static RecyclerView recycler(Activity a, String id) {
        return a.findViewById(id(id));
    }

    /** Every list on screen that has rows. */
    private static List<RecyclerView> recyclers(Activity a) {
        List<RecyclerView> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        // Lists without an adapter or with no rows are dropped, so callers can use getAdapter()
        // without a null check.
        out.removeIf(rv -> rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0);
        return out;
    }

    private static void collect(View v, List<RecyclerView> out) {
        // A RecyclerView is collected but not searched inside, so lists nested in its rows are
        // never collected.
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Rows of the screen's (first shown page's) list "rv". */
    private static int rows(Activity a) {
        RecyclerView rv = recycler(a, "rv");
        // It returns -1 while the list or its adapter is missing, so conditions such as rows == 1
        // stay false instead of throwing.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(Activity a, int position) {
        return row(recycler(a, "rv"), position);
    }

    private static View row(RecyclerView rv, int position) {
        // measure(0, 0) uses UNSPECIFIED specs, and the fixed 1080x1920 layout then binds holders
        // for the rows that fit; a position outside them gives null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first in child order and returns the first match, or null when none
        // is found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The HTML last loaded into the screen's WebView. */
    private static String loaded(Activity a) {
        WebView wv = a.findViewById(id("wv"));
        // It returns "" when there is no WebView or nothing has been loaded yet, so contains stays
        // false while polling.
        return wv == null || shadowOf(wv).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    /** Taps an item of the list dialog on screen. */
    private static void pickItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // The row view is built by the list's own adapter, and performItemClick fires the dialog's
        // item listener as a tap would.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
    }

    /** The device's position, with an address the Geocoder gives for it. */
    private static void locateAt(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled as well as given a last known position, for screens that
        // check the provider before reading it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "石化大道88号");
        address.setLocality("连云港市");
        address.setFeatureName("二号罐区");
        Geocoder geocoder = new Geocoder(app());
        // The shadow Geocoder returns this single address for any position; LocationClient is
        // given this Geocoder.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.setGeocoder(geocoder);
    }

    /** Picks the device's own position on the location screen the editor opened. */
    private static void pickLocation(Activity editor) {
        locateAt(34.6012, 119.2231);
        Intent open = started(editor, LocationTargetingActivity.class);
        LocationTargetingActivity location = launch(LocationTargetingActivity.class, open);
        // The picker's delayed work runs before confirming.
        later();
        click(location, "btnConfirm");
        until(location::isFinishing);
        shadowOf(editor).receiveResult(open, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        // The Geocoder address's feature name is what the editor shows as the event address.
        assertEquals("二号罐区", text(editor, "tvEventAddress"));
    }
}
