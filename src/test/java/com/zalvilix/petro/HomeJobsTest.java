/*
 * Runs the app under Robolectric from login against a stub server, playing user and server
 * operator in one test. Before each test the server is stopped and started again and the app's
 * leftover state is reset. Tests log in, tap views found by resource name, poll with waitFor, then
 * check the intents started and the rows of the server's store. The store is read and changed
 * through reflection on the running server. Helpers find rows in quick-adapter lists, scroll
 * holders into view, and advance the main looper clock in 50 ms steps.
 */
package com.zalvilix.petro;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quick.jsbridge.bean.QuickBean;
import com.zalvilix.petro.bean.MyServiceBean;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.MyMenuDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.fragmain.MainFragment;
import com.zalvilix.petro.fragmsg.MsgFragment;
import com.zalvilix.petro.fragservice.ServiceFragment;
import com.zalvilix.petro.receiver.MyJReceiver;
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventDetailActivity;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity;
import com.zalvilix.petro.ui.onekeyalarm.OneKeyAlarmActivity;
import com.zalvilix.petro.ui.searchservice.SearchServiceActivity;
import com.zalvilix.petro.ui.service.ServiceActivity2;
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity;
import com.zalvilix.petro.ui.splash.SplashActivity;
import com.zalvilix.petro.ui.sysmsg.SysMsgActivity;
import com.zalvilix.petro.ui.trafictravel.TrafficTravelActivity;
import com.zalvilix.petro.utils.ActivityManagerUtil;
import com.zalvilix.petro.utils.FormatUtils;
import com.zalvilix.petro.utils.ToolsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.ImServer;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session upkeep on the main screen, messages, push taps and the workbench, run
 * from login against stubs/server (fresh for every test, as the jobs change it).
 */
public class HomeJobsTest extends AppTest {

    /**
     * Login phone of the account the tests treat as member id "1": its alias, IM user name and
     * users row are all checked under that id.
     */
    private static final String ZHANG = "13800000001";
    /**
     * Login phone of a second account, used with its own password where a different name, menus or
     * a pending unit are expected.
     */
    private static final String LI = "13800000002";

    /**
     * Both steps are needed because tests add, edit and clear store rows, and the next test
     * expects the store as the server starts it.
     */
    @Before
    public void freshServer() throws Exception {
        // Stop comes first so the new server does not start beside the old one and inherit its
        // changed store.
        stopServer();
        startServer();
        // Also runs after each test, but calling it here means even the first test starts with a
        // zero tap time and no screens on the stack.
        restartApp();
    }

    /**
     * What a restart of the app clears but a test run keeps: the double-tap guard's last tap (each
     * test's clock starts anew) and the screens of earlier tests, still listening to IM events.
     */
    @After
    public void restartApp() throws Exception {
        // The guard's last tap time is a static field, hence the null receiver in set. Without the
        // reset, a tap early in a new test could fall inside the window after the previous test's
        // last tap and be dropped.
        Field last = ToolsUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        // Loops until the stack is empty, so popActivity must remove the activity it is given.
        // Each screen is unregistered from IM events first, or it would still react to events
        // raised by later tests.
        for (Activity a; (a = ActivityManagerUtil.getInstance().getLastActivity()) != null; ) {
            JMessageClient.unRegisterEventReceiver(a);
            ActivityManagerUtil.getInstance().popActivity(a);
        }
    }

    @Test
    public void sessionUpkeepAliasImLoginLocationAndUpdate() {
        // Adds an app version with versionCode 12 and isForce "1". The dialog later checked shows
        // this updateContent, and its cancel button reads 退出应用.
        table("appVersions").add(JsonParser.parseString("{\"id\":\"9\",\"appType\":\"1\",\"versionCode\":12,"
                + "\"isForce\":\"1\",\"updateContent\":\"新增消息中心\",\"apkUrl\":\"\"}").getAsJsonObject());
        // The position is set before login so the first upload after login carries 34.5795.
        locate(34.5795, 119.6031);
        login(ZHANG, "abc12345");
        // waitFor polls until the push alias "1", the member id, appears in the app's preferences.
        waitFor(() -> "1".equals(app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null)));
        waitFor(() -> JMessageClient.getMyInfo() != null);
        assertEquals(FormatUtils.formatJiGuangUserName("1"), JMessageClient.getMyInfo().getUserName());
        assertEquals("张伟", JMessageClient.getMyInfo().getNickname());

        // The first upload lands in memberPositions. Moving the device and running the clock 10 s
        // lets the periodic upload run again, and the row's latitude becomes 34.5801.
        waitFor(() -> "34.5795".equals(s(row("memberPositions", "memberId", "1"), "latitude")));
        locate(34.5801, 119.6072);
        later(10000);
        waitFor(() -> "34.5801".equals(s(row("memberPositions", "memberId", "1"), "latitude")));

        // The update dialog is the one holding tv_msg, and it is looked up only after the uploads
        // have been waited for.
        Dialog update = updateDialog();
        assertNotNull("no update dialog", update);
        assertEquals("新增消息中心", text(update.findViewById(id("tv_msg"))));
        assertEquals("退出应用", text(update.findViewById(id("versionchecklib_version_dialog_cancel"))));
    }

    @Test
    public void guestGetsNoUploadNoImLoginAndNoPromptUpToVersion11() {
        locate(34.5795, 119.6031);
        MainActivity main = launch(MainActivity.class);
        RecyclerView news = view(fragment(main, MainFragment.class), "rvNews");
        // Waiting for the 5 news rows proves the home page loaded, so the checks below describe a
        // finished start-up, not an early one.
        waitFor(() -> count(news) == 5);
        // memberPositions still holds only its 2 rows from a fresh server, so the guest's position
        // was never sent.
        assertEquals(2, table("memberPositions").size());
        assertNull(JMessageClient.getMyInfo());
        assertNull(app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
        assertNull(updateDialog());
    }

    @Test
    public void kickedOutByAnotherImLoginSignsOut() {
        MainActivity main = login(ZHANG, "abc12345");
        waitFor(() -> JMessageClient.getMyInfo() != null);
        // The IM stub reports a login of the same user name on another device. The app must answer
        // with the dialog below, and confirming it signs the user out.
        ImServer.loginElsewhere(FormatUtils.formatJiGuangUserName("1"));
        confirm("您的账号已在其他设备登录,请重新登录");
        assertFalse(UserDbModel.isLogin());
        started(main, LoginActivity.class);
    }

    @Test
    public void staleTokenOnAServiceTapShowsTheDialogAndSignsOut() {
        MainActivity main = login(ZHANG, "abc12345");
        RecyclerView grid = view(fragment(main, ServiceFragment.class), "rv");
        // Replacing the stored token makes the app's token stale. The next service tap is what
        // meets the mismatch and brings the dialog.
        row("users", "id", "1").addProperty("token", "issued-to-another-device");
        tapNamed(grid, "一键报警");
        confirm("您的账户信息已变更，请重新登录。");
        assertFalse(UserDbModel.isLogin());
        started(main, LoginActivity.class);
    }

    @Test
    public void messagesByCategoryOpenTheirTarget() {
        MainActivity main = login(ZHANG, "abc12345");
        // viewMenu4 switches to the messages tab.
        click(main, "viewMenu4");
        RecyclerView groups = view(fragment(main, MsgFragment.class), "rv");
        waitFor(() -> count(groups) == 4);
        // Position 3 is the emergency group, and its unread tag is visible before it is opened.
        View emergency = holder(groups, 3);
        assertEquals("应急管理", text(emergency.findViewById(id("tvTitle"))));
        assertEquals("二号罐区泄漏事件处置中，请相关人员就位。", text(emergency.findViewById(id("tvContent"))));
        assertEquals(View.VISIBLE, emergency.findViewById(id("tvUnreadTag")).getVisibility());

        tapRow(groups, 3);
        // started returns the intent the tap produced, and launch builds the screen from it. list
        // then runs the refresh animation and waits for the 3 rows.
        RecyclerView rv = list(launch(SysMsgActivity.class, started(main, SysMsgActivity.class)), 3);
        assertEquals("巡检任务通知", text(holder(rv, 1).findViewById(id("tvMsgTitle"))));
        // Message 5 still reads "0" after the list is shown: listing alone does not mark it read.
        assertEquals("0", s(row("messages", "id", "5"), "read"));
        // The first emergency message opens the event detail for event "1".
        openMessage(rv, 0);
        assertEquals("1", started(main, EmergencyEventDetailActivity.class).getStringExtra("eventId"));
    }

    @Test
    public void systemVisitAndSnapshotMessagesOpenArticleOrPage() {
        MainActivity main = login(ZHANG, "abc12345");
        // Classification "0" lists 2 messages: the first opens its text as an article, the second
        // a web page. Classification "1" opens a declaration page carrying the user's phone, and
        // "2" passes the message id as jsonInfo.
        RecyclerView system = messages(main, "0", 2);
        openMessage(system, 0);
        assertEquals("园区将于6月10日进行消防演练，请各单位提前做好准备。",
                started(main, BaseArticleActivity.class).getStringExtra("content"));
        openMessage(system, 1);
        assertEquals("https://portal.example/h5/#/notice/upgrade", page(started(main, MyQuickWebActivity.class)).pageUrl);
        openMessage(messages(main, "1", 1), 0);
        QuickBean declare = page(started(main, MyQuickWebActivity.class));
        assertEquals("https://portal.example/ssp/#/personDeclare", declare.pageUrl);
        assertTrue(declare.baseJsonInfo.contains("13800000001"));
        openMessage(messages(main, "2", 1), 0);
        assertEquals("{\"messageID\":\"88\"}", page(started(main, MyQuickWebActivity.class)).jsonInfo);
    }

    @Test
    public void notificationTapOpensTheTargetOfItsAppId() throws Exception {
        login(ZHANG, "abc12345");
        // appId 701 opens the emergency detail, and the newsId "1" arrives as eventId "1".
        assertEquals("1", push("{\"appId\":\"701\",\"newsId\":\"1\"}", EmergencyEventDetailActivity.class).getStringExtra("eventId"));
        // appId 203 with an empty newsId still opens the car declaration page, with the user's
        // name in its base info.
        QuickBean declare = page(push("{\"appId\":\"203\",\"newsId\":\"\"}", MyQuickWebActivity.class));
        assertEquals("https://portal.example/ssp/#/carDeclare", declare.pageUrl);
        assertTrue(declare.baseJsonInfo.contains("张伟"));
    }

    @Test
    public void notificationTapWithoutAnAppIdOpensTheApp() throws Exception {
        login(ZHANG, "abc12345");
        // With no appId in the extras, the tap opens the splash screen instead of a target.
        push("{\"newsId\":\"1\"}", SplashActivity.class);
    }

    @Test
    public void workbenchOpensAndSearchesServices() {
        MainActivity main = login(ZHANG, "abc12345");
        RecyclerView grid = view(fragment(main, ServiceFragment.class), "rv");
        // Opening the tile also makes the server gain an appData row for service 301, which the
        // wait below checks.
        tapNamed(grid, "交通出行");
        started(main, TrafficTravelActivity.class);
        waitFor(() -> row("appData", "serviceId", "301") != null);

        tap(fragment(main, ServiceFragment.class).requireView().findViewById(id("viewSearchBg")));
        SearchServiceActivity search = launch(SearchServiceActivity.class, started(main, SearchServiceActivity.class));
        type(search, "etKeyword", "报警");
        // The search runs after a delay, so 600 ms of clock must pass before the results are
        // counted.
        later(600);
        RecyclerView found = search.findViewById(id("rvSearch"));
        assertEquals(1, count(found));
        // One match for "报警"; the summary line quotes the keyword and the count.
        assertEquals("搜索\"报警\",共找到1条结果", text(search.findViewById(id("tvSearchInfo"))));
        tapRow(found, 0);
        started(search, OneKeyAlarmActivity.class);
    }

    @Test
    public void editMyAppsSavesThemForTheHomePage() {
        MainActivity main = login(ZHANG, "abc12345");
        click(main, "viewMenu1");
        RecyclerView always = view(fragment(main, MainFragment.class), "rvAlwaysUseMenu");
        // The home grid shows 7 shortcuts, and the last one, at position 6, opens
        // ServiceActivity2.
        waitFor(() -> count(always) == 7);
        tapRow(always, 6);
        ServiceActivity2 services = launch(ServiceActivity2.class, started(main, ServiceActivity2.class));
        RecyclerView rv = services.findViewById(id("rv"));
        waitFor(() -> position(rv, "酒店预订") >= 0);
        // position with a null name finds the add row. Its viewAdd puts the screen in edit mode,
        // shown by clEditTop.
        tap(holder(rv, position(rv, null)).findViewById(id("viewAdd")));
        assertEquals(View.VISIBLE, services.findViewById(id("clEditTop")).getVisibility());
        tapNamed(rv, "酒店预订");
        click(services, "tvConfirmEdit");
        // The toast is the signal that the save reached the server. The saved list then ends with
        // "305" after the apps the user had before.
        waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"202\",\"203\",\"301\",\"401\",\"501\",\"601\",\"305\"]",
                row("users", "id", "1").get("myApps").toString());
    }

    @Test
    public void declarationTilesOpenTheirPageWithTheUser() {
        MainActivity main = login(LI, "lina2024");
        View tiles = fragment(main, ServiceFragment.class).requireView();
        // svNormalMenu becomes visible only once this user's menus have loaded; before that the
        // tile cannot be tapped.
        waitFor(() -> tiles.findViewById(id("svNormalMenu")).getVisibility() == View.VISIBLE);
        tap(tiles.findViewById(id("ivNormalMenu2")));
        QuickBean page = page(started(main, MyQuickWebActivity.class));
        assertEquals("https://portal.example/ssp/#/carDeclare", page.pageUrl);
        assertTrue(page.baseJsonInfo.contains("李娜"));
        // The appData row for service 102 shows the server recorded the tap. The menu checks below
        // run after it, once the menus are stored.
        waitFor(() -> row("appData", "serviceId", "102") != null);
        // 审核 and 黑名单管理 are kept only for the roles that may use them
        assertNull(LevelTwoMenuDbModel.getMenuByName("审核"));
        assertNotNull(LevelTwoMenuDbModel.getMenuByName("记分管理"));
    }

    @Test
    public void suKangCodeOpensTheCodePageOfTheUser() throws Exception {
        MainActivity main = login(ZHANG, "abc12345");
        tapNamed(view(fragment(main, ServiceFragment.class), "rv"), "苏康码");
        String url = page(started(main, MyQuickWebActivity.class)).pageUrl;
        // The page URL points into the stub server's files. Fetching it over HTTP checks the page
        // was made for this user, with a masked id number and a green code.
        assertTrue(url.startsWith(server.baseUrl() + "files/sukang/"));
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("张伟 3207**********1234") && html.contains("绿码"));
        }
    }

    @Test
    public void hotlineDialsTheServersNumberOrSaysThereIsNone() {
        MainActivity main = login(ZHANG, "abc12345");
        tapNamed(view(fragment(main, ServiceFragment.class), "rv"), "服务热线");
        // The dialog counts only once it shows the number the server holds. Its 呼叫 button then
        // starts a tel: intent with that number.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0518-81234567") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫"));
        assertEquals("tel:0518-81234567", shadowOf(app()).getNextStartedActivity().getData().toString());
        // no hotline on record: no dialog, a hint instead
        table("appInfo").clear();
        tapNamed(view(fragment(main, ServiceFragment.class), "rv"), "服务热线");
        waitFor(() -> "暂无热线".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeShortcutsOpenTheirScreenAndKeepTheUserSignedIn() {
        // Adds app id 308 to this user's saved apps before login, so the home grid gets one more
        // shortcut than the default set.
        row("users", "phone", ZHANG).getAsJsonArray("myApps").add("308");
        MainActivity main = login(ZHANG, "abc12345");
        click(main, "viewMenu1");
        RecyclerView grid = view(fragment(main, MainFragment.class), "rvAlwaysUseMenu");
        tapApp(grid, "一键报警");
        started(main, OneKeyAlarmActivity.class);
        tapApp(grid, "移动通讯录");
        started(main, SmartOfficeActivity.class);
        // Runs pending work after both screens open, so a delayed sign-out or dialog would show up
        // in the checks below.
        idle();
        assertTrue(UserDbModel.isLogin());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingMemberOnTheHomeTabIsAskedToConfirmTheUnit() {
        // This account is the one whose unit still awaits confirmation.
        MainActivity main = login(LI, "lina2024");
        click(main, "viewMenu1");
        // Opening the home tab shows the dialog with btnAuth, and no other screen is started.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("btnAuth")) != null);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the home grid's shortcut of that name. */
    private static void tapApp(RecyclerView grid, String name) {
        // The position is looked up again after the wait, since the adapter may have refreshed its
        // data in the meantime.
        waitFor(() -> appPosition(grid, name) >= 0);
        tapRow(grid, appPosition(grid, name));
    }

    private static int appPosition(RecyclerView grid, String name) {
        // A grid with no adapter yet counts as empty, so the result is -1. Every row must be a
        // MyMenuDbModel, or the cast fails.
        List<?> items = grid.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((MyMenuDbModel) items.get(i)).getApp_name())) {
                return i;
            }
        }
        return -1;
    }

    /** Shows a notification through the app's push receiver, taps it and returns the screen it opens. */
    private static Intent push(String extras, Class<?> screen) throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count taken first gives each push a distinct message id, "m0", "m1" and so on. It
        // also lets the check prove exactly one new notification was posted.
        int before = shadowOf(nm).getAllNotifications().size();
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setClass(app(), MyJReceiver.class)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m" + before).putExtra(JPushInterface.EXTRA_ALERT, "通知")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        idle();
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, shown.size());
        // The latest notification is the one just posted, and sending its content intent stands in
        // for the user's tap.
        shown.get(shown.size() - 1).contentIntent.send();
        idle();
        // The tap's result is the next activity started from the app; its class must match the
        // expected screen.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the messages of that classification as the messages tab does; waits for its rows. */
    private static RecyclerView messages(Activity from, String classification, int rows) {
        // Starts the screen through its companion with the classification, then builds it from the
        // intent that start produced.
        SysMsgActivity.Companion.start(from, classification);
        return list(launch(SysMsgActivity.class, nextStarted(from)), rows);
    }

    /** The list of a message screen once it shows that many rows (it loads through an animated refresh). */
    private static RecyclerView list(SysMsgActivity screen, int rows) {
        // One second of clock lets the animated refresh run and fire its load before the rows are
        // polled.
        later(1000);
        RecyclerView rv = screen.findViewById(id("rv"));
        waitFor(() -> count(rv) == rows);
        return rv;
    }

    private static void openMessage(RecyclerView list, int position) {
        // Taps clContent inside the row, the view that reacts, not the row itself.
        tap(holder(list, position).findViewById(id("clContent")));
    }

    /** The version checker's update dialog, if one was shown. */
    private static Dialog updateDialog() {
        // Walks every dialog shown and keeps the last one holding tv_msg. The result is null when
        // none was shown.
        Dialog update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            update = d.findViewById(id("tv_msg")) != null ? d : update;
        }
        return update;
    }

    /** The dialog with that message is showing; taps its OK button. */
    private static void confirm(String message) {
        // Polls until the newest alert's message matches exactly, so an earlier alert with other
        // text is not confirmed by mistake.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work started by OK run, such as the sign-out and the jump to login.
        idle();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Returns the first attached fragment of that class, or fails the test when the tab's
        // fragment is not there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static <T extends View> T view(Fragment f, String id) {
        return f.requireView().findViewById(id(id));
    }

    private static QuickBean page(Intent web) {
        // Web pages receive their QuickBean under the "bean" extra.
        return (QuickBean) web.getSerializableExtra("bean");
    }

    private static int count(RecyclerView rv) {
        // No adapter gives -1, so a wait for a row count, even 0, keeps polling until the list is
        // set up.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Position of the plain menu of that name (the add row for null), or -1. */
    private static int position(RecyclerView rv, String name) {
        List<?> items = rv.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof LevelTwoMenuDbModel ? ((LevelTwoMenuDbModel) item).getName().equals(name)
                    : name == null ? ((MyServiceBean) item).isAdd()
                    : ((MyServiceBean) item).getItemType() == MyServiceBean.TYPE_MENU && name.equals(((MyServiceBean) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapNamed(RecyclerView rv, String name) {
        waitFor(() -> position(rv, name) >= 0);
        tapRow(rv, position(rv, name));
    }

    private static View holder(RecyclerView rv, int position) {
        // Scrolling and then idling lay the row out. findViewHolderForAdapterPosition only finds
        // holders that are bound.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView rv, int position) {
        tap(holder(rv, position));
    }

    /** Lets the app's clock run (delayed work, refresh animations, location intervals). */
    private static void later(int millis) {
        // Runs the clock in 50 ms steps so work scheduled during one step can still run within the
        // total. The rest below 50 is dropped: 600 gives 12 steps, 1030 gives 20, or 1000 ms.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A table of the running server's store (the test plays its operator). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> table(String name) {
        try {
            // Reads the private store of the running server and calls its all method by name.
            // Tests edit and clear the rows it returns, and expect the server to answer from those
            // changes.
            Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object db = store.get(server);
            Method all = db.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            return (List<JsonObject>) all.invoke(db, name);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the test rather than being thrown as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static JsonObject row(String table, String field, String value) {
        // Compares the field as a string, so a numeric id 1 matches "1". Returns the first match,
        // or null when none does.
        return table(table).stream().filter(r -> value.equals(s(r, field))).findFirst().orElse(null);
    }

    private static String s(JsonObject row, String field) {
        // Gives null for a missing row, an absent field or JSON null. Other values come back
        // through getAsString, so the latitude 34.5795 reads "34.5795".
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? null : row.get(field).getAsString();
    }
}
