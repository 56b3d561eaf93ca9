/*
 * Drives the content screens end to end under Robolectric. Each test logs in, opens a menu through
 * PageUtils.menuClickGo, and follows each started intent by launching the activity it names. It
 * then checks list counts, texts, toasts, map markers and the intents a tap starts. The helpers
 * share one pattern: a tap starts an intent, and follow or page reads it off the activity. List
 * rows are measured and laid out by hand so their holders exist before a tap, and location tests
 * call locate first so screens reading the last known position find one.
 */
package com.zalvilix.petro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quick.jsbridge.bean.QuickBean;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.majorproject.MajorProjectActivity;
import com.zalvilix.petro.ui.mydeliver.MyDeliverActivity;
import com.zalvilix.petro.ui.talentrecruitment.TalentRecruitAnnounceActivity;
import com.zalvilix.petro.utils.PageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content screens, each opened from its menu as the app routes it. */
public class ContentJobsTest extends AppTest {

    @Test
    public void partyBuildingCategoryListOpensTheArticle() {
        Activity party = open("党建工作");
        // The two lists load separately, so the test waits until the menu list has 3 rows and the
        // article list 15 before tapping the second menu entry.
        waitFor(() -> count(party, "rvMenus") == 3 && count(party, "rv") == 15);
        tapItem(party, "rvMenus", 1);
        Activity category = follow(party);
        assertEquals("党员风采", text(category, "tvTitle"));
        waitFor(() -> count(category, "rv") == 2);
        tapItem(category, "rv", 0);
        // An article row starts a web screen rather than a native one, so page reads the pageUrl
        // of the QuickBean in that intent instead of launching it.
        assertEquals("https://portal.example/h5/#/article?id=c1", page(category));
    }

    @Test
    public void applyForAJobWithAResumeAndSeeItInMyDeliveries() {
        Activity talent = open("人才招聘");
        waitFor(() -> count(talent, "rv") == 3);
        tapItem(talent, "rv", 1);
        Activity jobs = follow(talent);
        // tvZzzwNumber shows the chosen category's job count, which matches the 2 rows waited for
        // next.
        assertEquals("2", text(jobs, "tvZzzwNumber"));
        waitFor(() -> count(jobs, "rv") == 2);
        tapItem(jobs, "rv", 0);
        Activity job = follow(jobs);
        waitFor(() -> "工艺工程师".equals(text(job, "tvJobName")));
        // A .pdf name is accepted, and the success toast comes back asynchronously, hence the wait
        // rather than a direct assert.
        pickResume(job, "resume.pdf");
        waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity mine = launch(MyDeliverActivity.class);
        waitFor(() -> count(mine, "rvDeliver") == 1);
        assertTrue(shown(mine, "rvDeliver").startsWith("工艺工程师"));
        Activity notices = launch(TalentRecruitAnnounceActivity.class);
        waitFor(() -> shown(notices, "rv").contains("春季招聘公告"));
        // Only announcements are listed: the spring notice appears, while the autumn result notice
        // and anything with 党员 do not.
        assertFalse(shown(notices, "rv").contains("秋季招聘结果公示"));
        assertFalse(shown(notices, "rv").contains("党员"));
    }

    @Test
    public void applyingNeedsLoginAnAcceptedFileAndHappensOnce() {
        Activity host = launch(LoginActivity.class);
        PageUtils.menuClickGo(host, "0", "0", "人才招聘", new QuickBean(), null);
        Activity talent = follow(host);
        waitFor(() -> count(talent, "rv") == 3);
        tapItem(talent, "rv", 2);
        Activity jobs = follow(talent);
        waitFor(() -> count(jobs, "rv") == 1);
        tapItem(jobs, "rv", 0);
        Activity job = follow(jobs);
        // Before login the upload button starts LoginActivity instead of the picker; the test logs
        // in through that same intent and then retries on the job screen.
        click(job, "btnUpload");
        Intent toLogin = nextStarted(job);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login(launch(LoginActivity.class, toLogin), "13800000002", "lina2024");
        // Every call registers the same bytes, so these cases differ only in the file name: a .txt
        // name is refused at once with a format toast, while .docx passes.
        pickResume(job, "resume.txt");
        assertEquals("简历格式错误!", ShadowToast.getTextOfLatestToast());
        pickResume(job, "cv.docx");
        waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uploading for the same job a second time is refused with the already-applied toast.
        pickResume(job, "cv.docx");
        waitFor(() -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
        Activity mine = launch(MyDeliverActivity.class);
        // This user has two deliveries; tapping the second opens a job that is reported by toast
        // as taken down.
        waitFor(() -> count(mine, "rvDeliver") == 2);
        tapItem(mine, "rvDeliver", 1);
        follow(mine);
        waitFor(() -> "该职位已下架".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void enterpriseWindowSearchAndMap() {
        Activity list = open("企业之窗");
        waitFor(() -> count(list, "rv") == 3);
        type(list, "etSearchKey", "新材");
        // Advancing the looper 600 ms lets the search's delayed query run before the row count is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> count(list, "rv") == 1);
        tapItem(list, "rv", 0);
        assertEquals("https://portal.example/h5/#/enterprise?id=2", page(list));
        // The position is set before the map opens, so the map has one when it loads.
        locate();
        click(list, "viewGoMap");
        Activity map = follow(list);
        waitFor(() -> markers(map) == 3);
        type(map, "etSearchKey", "物流");
        // On the map, typing filters the markers at once, without the delay the list search
        // needed.
        assertEquals(1, markers(map));
        assertTrue(textsUnder(map.findViewById(id("mapView"))).contains("滨海港储物流有限公司"));
    }

    @Test
    public void majorProjectsFilteredByTypeAndTheirProgress() {
        Activity projects = open("重大项目");
        waitFor(() -> count(projects, "rv") == 2);
        click(projects, "tvProjectType");
        // The type filter opens in a PopupWindow, found through the application shadow rather than
        // among the activity's views.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        waitFor(() -> ((RecyclerView) popup.findViewById(id("rvType"))).getAdapter().getItemCount() == 3);
        tapItem(popup.findViewById(id("rvType")), 1);
        // The chosen type applies only on tvConfirm, after which the list reloads to one project.
        tap(popup.findViewById(id("tvConfirm")));
        waitFor(() -> count(projects, "rv") == 1);
        tapItem(projects, "rv", 0);
        Activity detail = follow(projects);
        waitFor(() -> count(detail, "rvProcess") == 2);
        assertEquals("炼化一体化", text(detail, "tvContent2"));
        assertEquals("新建", text(detail, "tvContent5"));
    }

    @Test
    public void leavingProjectsRightAfterTypingASearch() {
        login(launch(LoginActivity.class), "13800000001", "abc12345");
        ActivityController<MajorProjectActivity> projects = Robolectric.buildActivity(MajorProjectActivity.class).setup();
        type(projects.get(), "etSearch", "炼化");
        projects.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void knowledgeBaseSectionsAndTheirArticles() {
        Activity knowledge = open("知识库");
        waitFor(() -> count(knowledge, "rvKnowledgeBase") == 5);
        click(knowledge, "viewOnlineStudy");
        Activity more = follow(knowledge);
        assertEquals("在线学习", text(more, "tvTitle"));
        waitFor(() -> count(more, "rv") == 2);
        tapItem(more, "rv", 0);
        assertEquals("https://portal.example/h5/#/knowledge?id=1", page(more));
    }

    @Test
    public void refuelStationsShowTheirDistance() {
        locate();
        Activity refuel = open("加油加气");
        waitFor(() -> count(refuel, "rv") == 2);
        // The regex requires a distance under 1 km with two decimals, e.g. 距您0.62km, computed from
        // the position set by locate.
        assertTrue(shown(refuel, "rv").matches("基地中心加油站 .* 距您0\\.\\d\\dkm .*"));
        tapItem(refuel, "rv", 0);
        assertEquals("https://portal.example/h5/#/refuel?id=1", page(refuel));
        // A package named PageUtils.BAIDU_MAP_PACKAGE is installed so the guide dialog's Baidu
        // choice has an app to start.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = PageUtils.BAIDU_MAP_PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(baiduMap);
        tap(holder(refuel.findViewById(id("rv")), 0).findViewById(id("viewGuide")));
        tap(ShadowDialog.getLatestDialog().findViewById(id("tvBaidu")));
        // The intent carries a driving-direction URI whose destination is the first station's
        // coordinates.
        assertTrue(nextStarted(refuel).getDataString().startsWith("baidumap://map/direction?mode=driving&&destination=latlng:34.7031,119.3555"));
    }

    @Test
    public void servicePointsOfTheChosenTypeOnTheMap() {
        locate();
        Activity points = open("便民服务点");
        waitFor(() -> count(points, "rvType") == 3 && markers(points) == 2);
        tapItem(points, "rvType", 1);
        waitFor(() -> markers(points) == 1);
        assertTrue(textsUnder(points.findViewById(id("mapView"))).contains("便民超市"));
    }

    @Test
    public void foodOrderingNearestFirstAndOnTheMap() {
        locate();
        Activity order = open("订餐服务");
        waitFor(() -> count(order, "rv") == 3);
        assertTrue(shown(order, "rv").startsWith("职工食堂 06:30-20:00 0518-80000020 距您0.62km"));
        click(order, "viewGoMap");
        Activity map = follow(order);
        waitFor(() -> markers(map) == 3);
        type(map, "etSearchKey", "面馆");
        assertEquals(1, markers(map));
    }

    @Test
    public void hotelsListBookingPageAndMap() {
        Activity hotels = open("酒店预订");
        waitFor(() -> count(hotels, "rv") == 2);
        tapItem(hotels, "rv", 1);
        assertEquals("https://portal.example/h5/#/hotel?id=2", page(hotels));
        locate();
        click(hotels, "viewGoMap");
        Activity map = follow(hotels);
        waitFor(() -> markers(map) == 2);
        type(map, "etSearchKey", "港湾");
        assertEquals(1, markers(map));
    }

    @Test
    public void shuttleAndCommuterShiftsWithTheirStations() {
        Activity travel = open("交通出行");
        click(travel, "ivBdc");
        Activity shuttles = follow(travel);
        waitFor(() -> count(shuttles, "rv") == 2);
        tapItem(shuttles, "rv", 0);
        Activity shuttle = follow(shuttles);
        assertEquals("综合服务中心 纬二路口 第1站 港前大道 第2站 港前码头 ", shown(shuttle, "rvShift"));
        // ivTqc is clicked on the travel screen, which is still alive after the shuttle screens
        // were launched.
        click(travel, "ivTqc");
        Activity commuters = follow(travel);
        waitFor(() -> count(commuters, "rv") == 2);
        tapItem(commuters, "rv", 0);
        Activity shifts = follow(commuters);
        waitFor(() -> count(shifts, "rv") == 1);
        tapItem(shifts, "rv", 0);
        Activity line = follow(shifts);
        assertEquals(5, count(line, "rvShift"));
        click(shifts, "tvOffWork");
        TextView offWork = shifts.findViewById(id("tvOffWork"));
        // After off-work is chosen, the tab's text colour must differ from its background colour;
        // the cast fails unless that background is a ColorDrawable.
        assertNotEquals(((ColorDrawable) offWork.getBackground()).getColor(), offWork.getCurrentTextColor());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, then taps the saved menu of that name as the menus do; returns the screen it opens. */
    private static Activity open(String menu) {
        // The menu is read by name from the saved level-two menus; an unknown name gives null and
        // the next call throws.
        Activity login = login(launch(LoginActivity.class), "13800000001", "abc12345");
        LevelTwoMenuDbModel m = LevelTwoMenuDbModel.getMenuByName(menu);
        QuickBean bean = new QuickBean();
        bean.pageUrl = m.getWeb_url();
        // The saved menu's is_login, is_native and web_url decide how menuClickGo routes, as a
        // real menu tap does.
        PageUtils.menuClickGo(login, m.getIs_login(), m.getIs_native(), m.getName(), bean, null);
        return follow(login);
    }

    private static Activity login(Activity login, String phone, String password) {
        type(login, "etPhone", phone);
        type(login, "etPwd", password);
        click(login, "btnLogin");
        waitFor(UserDbModel::isLogin);
        // The screen started by the login is taken off the queue, so follow(login) in open sees
        // the one the menu starts.
        nextStarted(login);
        return login;
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("no screen opened", next);
        try {
            // The activity class is looked up from the intent's component and launched with that
            // intent so its extras arrive; one second of looper time then lets its first loads
            // land.
            Activity screen = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The page URL of the web screen the given one opened. */
    private static String page(Activity from) {
        // The next started intent must carry a serializable QuickBean under "bean"; otherwise this
        // throws.
        return ((QuickBean) nextStarted(from).getSerializableExtra("bean")).pageUrl;
    }

    /** A fix at the park's service centre, with the location permissions granted. */
    private static void locate() {
        // Both location permissions are granted, and the last known GPS position is set to 34.70,
        // 119.35, timestamped now.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.70);
        fix.setLongitude(119.35);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Taps 上传简历 and picks the named file in the system picker. */
    private static void pickResume(Activity job, String name) {
        click(job, "btnUpload");
        // The file name is the URI's last path segment; the stream is registered so the app can
        // read the chosen document.
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + name);
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        // RESULT_OK with the URI goes back to the request the upload tap started; if that tap
        // started no request for a result, this throws.
        shadowOf(job).receiveResult(shadowOf(job).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static int markers(Activity map) {
        BaiduMap baiduMap = ((MapView) map.findViewById(id("mapView"))).getMap();
        // Only Marker overlays are counted; any other overlay on the map is ignored.
        return (int) baiduMap.getOverlays().stream().filter(o -> o instanceof Marker).count();
    }

    private static void tapItem(Activity a, String rv, int position) {
        tapItem(a.findViewById(id(rv)), position);
    }

    /** A user can tap only a row that has a size. */
    private static void tapItem(RecyclerView rv, int position) {
        View row = holder(rv, position);
        // A row laid out with zero height fails here, since a user could not tap it.
        assertTrue(row.getHeight() > 0);
        tap(row);
    }

    private static View holder(RecyclerView rv, int position) {
        // Scrolling, then measuring and laying out at a fixed 1080x1920, creates the holder for
        // the position; without layout findViewHolderForAdapterPosition gives null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all the list's rows, in order. */
    private static String shown(Activity a, String id) {
        RecyclerView rv = a.findViewById(id(id));
        // A 20000-pixel-tall layout makes every row bind at once, so textsUnder sees them all in
        // order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return textsUnder(rv);
    }
}
