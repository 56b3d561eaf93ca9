/*
 * Runs the workbench supervision menus from a logged-in main screen against StubServer: one-key
 * alarm, sign-in, staff positions, video and perimeter cameras, assets, inspection tasks, and
 * server-side refusals. Before each test the device is located at LAT, LNG with location granted
 * and a Geocoder that answers one fixed address. openMenu finds a grid entry by name, taps it,
 * checks which activity it asks for and launches it. The other helpers read map overlays, lists,
 * popups and toasts, and a few tests call ApiService directly to read replies the screens do not
 * show.
 */
package com.zalvilix.petro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quick.jsbridge.view.webview.QuickWebView;
import com.zalvilix.petro.api.ApiClient;
import com.zalvilix.petro.api.ApiService;
import com.zalvilix.petro.bean.MyServiceBean;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.fragservice.ServiceFragment;
import com.zalvilix.petro.repmodels.AssetsListResponseModel;
import com.zalvilix.petro.repmodels.BaseActModel;
import com.zalvilix.petro.repmodels.DictDataResponseModel;
import com.zalvilix.petro.repmodels.InspectResponseModel;
import com.zalvilix.petro.ui.assetsmanage.AssetsListActivity;
import com.zalvilix.petro.ui.assetsmanage.AssetsManageDetailActivity;
import com.zalvilix.petro.ui.datasupervision.VideoInspectionActivity;
import com.zalvilix.petro.ui.hazardmonitor.HazardMonitorActivity;
import com.zalvilix.petro.ui.inspect.InspectActivity;
import com.zalvilix.petro.ui.inspect.InspectDetailActivity;
import com.zalvilix.petro.ui.inspect.InspectTrackMapActivity;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity;
import com.zalvilix.petro.ui.onekeyalarm.AlarmRecordActivity;
import com.zalvilix.petro.ui.onekeyalarm.LocationTargetingActivity;
import com.zalvilix.petro.ui.onekeyalarm.OneKeyAlarmActivity;
import com.zalvilix.petro.ui.panoramicmonitor.PanoramicMonitorActivity;
import com.zalvilix.petro.ui.perimetermonitor.PerimeterMonitorActivity;
import com.zalvilix.petro.ui.personalposition.PersonalPositionActivity;
import com.zalvilix.petro.ui.signin.SignInActivity;
import com.zalvilix.petro.ui.signin.SignInRecordActivity;
import com.zalvilix.petro.utils.ApiUtils;

import io.reactivex.Observable;
import stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The supervision menus of the workbench, run from login against stubs/server. */
public class SupervisionJobsTest extends AppTest {

    /**
     * The device's position. The heat-map and track checks compare against these exact values, so
     * changing them changes those expectations.
     */
    private static final double LAT = 34.5795;
    private static final double LNG = 119.6031;

    /** The device stands at the park's east gate, with location granted and an address for it. */
    @Before
    public void deviceAtTheEastGate() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Geocoder geocoder = new Geocoder(app(), Locale.CHINA);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "江苏省连云港市石化大道1号");
        place.setLocality("连云港市");
        place.setFeatureName("港城石化东门");
        // The shadow geocoder answers every lookup with this one address, and
        // LocationClient.setGeocoder hands it to the location client.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        LocationClient.setGeocoder(geocoder);
        // The device is placed here before any screen opens, so the first location fix is already
        // known.
        locate(LAT, LNG);
    }

    /** Taps the workbench menu of that name and returns the screen it starts. */
    private static <T extends Activity> T openMenu(MainActivity main, String name, Class<T> screen) {
        // The grid is the rv inside the attached ServiceFragment.
        RecyclerView rv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                rv = f.requireView().findViewById(id("rv"));
            }
        }
        RecyclerView grid = rv;
        // at holds the found position so the lambda can set it. Only view type 2 rows are cast to
        // MyServiceBean, and if names repeat the last match wins.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
                Object item = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(i);
                if (grid.getAdapter().getItemViewType(i) == 2 && name.equals(((MyServiceBean) item).getName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        grid.scrollToPosition(at[0]);
        idle();
        tap(grid.findViewHolderForAdapterPosition(at[0]).itemView);
        // The tap may start the screen later, so the test waits until a started intent is
        // recorded.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The intent is checked against the expected class before the screen is launched with it.
        return launch(screen, next);
    }

    /** Taps the row at position of the list. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void toast(String expected) {
        // Waits until the latest toast carries exactly this text.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneKeyAlarmAtAPickedPlaceShowsInMyAlarms() {
        OneKeyAlarmActivity alarm = openMenu(login("13800000001", "abc12345"), "一键报警", OneKeyAlarmActivity.class);
        // The current address shows the geocoder's feature name once the first fix has been
        // resolved.
        waitFor(() -> text(alarm, "tvCurrentAddress").equals("港城石化东门"));

        click(alarm, "tvAlarmType");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("mlrv")) != null);
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(id("mlrv"));
        // The type dialog offers four alarm types, and the second one is picked.
        assertEquals(4, types.getAdapter().getItemCount());
        tapRow(types, 1);
        assertEquals("危化品泄漏", text(alarm, "tvAlarmType"));
        // The call button is checked as enabled after a type has been chosen.
        assertTrue(alarm.findViewById(id("btnCall")).isEnabled());

        click(alarm, "viewChoseAlarmAddress");
        Intent pick = nextStarted(alarm);
        LocationTargetingActivity target = launch(LocationTargetingActivity.class, pick);
        RecyclerView places = target.findViewById(id("rv"));
        waitFor(() -> places.getAdapter().getItemCount() == 1);
        tapRow(places, 0);
        click(target, "btnConfirm");
        assertTrue(target.isFinishing());
        // The picker ran in its own launch, so its result is handed back to the alarm screen by
        // hand, using the picker's intent as the request.
        shadowOf(alarm).receiveResult(pick, Activity.RESULT_OK, shadowOf(target).getResultIntent());
        assertEquals("港城石化东门", text(alarm, "tvAlarmAddress"));

        click(alarm, "btnCall");
        toast("报警成功，请保持电话畅通");

        click(alarm, "viewRecord");
        AlarmRecordActivity records = launch(AlarmRecordActivity.class, nextStarted(alarm));
        RecyclerView list = records.findViewById(id("rv"));
        // Two records: the new alarm, shown first, and one already on the server.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The extra idle lets the first holder bind before its texts are read.
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("危化品泄漏", ((TextView) first.findViewById(id("tvType"))).getText().toString());
        assertEquals("港城石化东门", ((TextView) first.findViewById(id("tvAddress"))).getText().toString());
    }

    @Test
    public void signInAtMyPlaceOnceADayAndSeeTheCalendar() {
        SignInActivity sign = openMenu(login("13800000001", "abc12345"), "每日签到", SignInActivity.class);
        MapView map = sign.findViewById(id("mapView"));
        // One overlay on the map shows the position is ready before signing in.
        waitFor(() -> map.getMap().getOverlays().size() == 1);
        click(sign, "btnSign");
        toast("签到成功");
        click(sign, "btnSign");
        // A second sign-in on the same day is refused with its own message.
        toast("今日已签到，请勿重复签到");

        click(sign, "viewSignRecord");
        SignInRecordActivity calendar = launch(SignInRecordActivity.class, nextStarted(sign));
        LocalDate today = LocalDate.now();
        // The calendar opens on the current month, written as year, 年, month and 月, with no
        // leading zero on the month.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(calendar, "tvCurMonth"));
    }

    @Test
    public void staffPositionsIncludeTheOneMyPhoneUploaded() {
        PersonalPositionActivity positions = openMenu(login("13800000001", "abc12345"), "人员定位", PersonalPositionActivity.class);
        BaiduMap map = ((MapView) positions.findViewById(id("mapView"))).getMap();
        // Three heat points are expected, one of them uploaded from this device at LAT, LNG.
        waitFor(() -> map.getHeatMap() != null && map.getHeatMap().getData().size() == 3);
        assertTrue(map.getHeatMap().getData().stream().anyMatch(p -> p.latitude == LAT && p.longitude == LNG));
    }

    /** The markers of the map, once there are count of them. */
    private static List<Marker> markers(Activity screen, int count) {
        BaiduMap map = ((MapView) screen.findViewById(id("mapView"))).getMap();
        // Waits until exactly count overlays are present, then casts each one to Marker.
        waitFor(() -> map.getOverlays().size() == count);
        return map.getOverlays().stream().map(o -> (Marker) o).collect(Collectors.toList());
    }

    /** Taps the marker at that latitude: the player plays the stream stubs/server gives for that index code. */
    private static void tapCamera(Activity screen, List<Marker> markers, double latitude, String indexCode) {
        BaiduMap map = ((MapView) screen.findViewById(id("mapView"))).getMap();
        // The marker is chosen by exact latitude, and get throws if none matches.
        map.performMarkerClick(markers.stream().filter(m -> m.getPosition().latitude == latitude).findFirst().get());
        View player = screen.findViewById(id("videoPlayer"));
        // The player shows the stream URL, made of baseUrl, openUrl/ and the index code, followed
        // by its playing status.
        waitFor(() -> textsUnder(player).equals(server.baseUrl() + "openUrl/" + indexCode + " 播放中 "));
    }

    @Test
    public void videoInspectionShowsCamerasAndBayonetsAndPlaysACamerasStream() {
        VideoInspectionActivity video = openMenu(login("13800000001", "abc12345"), "视频巡查", VideoInspectionActivity.class);
        markers(video, 4);
        // clMonitor narrows the four markers to the two cameras.
        click(video, "clMonitor");
        List<Marker> cameras = markers(video, 2);
        assertEquals(Set.of(34.5790, 34.5700), cameras.stream().map(m -> m.getPosition().latitude).collect(Collectors.toSet()));
        tapCamera(video, cameras, 34.5790, "CAM0001");
    }

    /**
     * Holds the asset list reply back with a latch so it arrives after cameras have been chosen.
     * The late reply must redraw the markers while keeping the cameras-only choice.
     */
    @Test
    public void videoInspectionKeepsTheChosenKindWhenTheServerRefreshComesLater() throws Exception {
        MainActivity main = login("13800000001", "abc12345");
        markers(openMenu(main, "视频巡查", VideoInspectionActivity.class), 4);
        String path = "api/manage-server/assets/queryAssetsList";
        // The existing endpoint is read by reflection so that it can be wrapped here and put back
        // afterwards.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Endpoint assets = ((Map<String, StubServer.Endpoint>) routes.get(server)).get(path);
        CountDownLatch reply = new CountDownLatch(1);
        // The wrapping handler blocks on the latch, then answers as the original endpoint would.
        server.route(path, c -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return assets.handle(c);
        });
        try {
            // Opened again: the cached markers at once, the server's refresh held back until cameras are chosen.
            VideoInspectionActivity video = openMenu(main, "视频巡查", VideoInspectionActivity.class);
            markers(video, 4);
            click(video, "clMonitor");
            List<Marker> cameras = markers(video, 2);
            reply.countDown();
            BaiduMap map = ((MapView) video.findViewById(id("mapView"))).getMap();
            // The old marker object is gone, so the late reply did redraw the map. The count of 2
            // shows the camera choice still applies.
            waitFor(() -> !map.getOverlays().contains(cameras.get(0)));
            assertEquals(2, map.getOverlays().size());
        } finally {
            // Releasing the latch and restoring the route in finally keeps a failed assertion from
            // leaving the server blocked or the wrapped route in place.
            reply.countDown();
            server.route(path, assets);
        }
    }

    @Test
    public void pageFileInputOffersVideoOnlyForVideoTypesAndTakesAPhoto() {
        MyQuickWebActivity web = openMenu(login("13800000001", "abc12345"), "资产管理", MyQuickWebActivity.class);
        QuickWebView page = find(web.getWindow().getDecorView(), QuickWebView.class);
        // The chooser is called with a document accept type and a callback that ignores the
        // result, so the sheet must leave out 录像.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(null, find(sheet, "录像"));
        // Camera and storage are granted just before 拍照, so the camera intent is started instead
        // of a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(find(sheet, "拍照"));
        Intent camera = nextStarted(web);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output target is a content Uri, not a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void perimeterMonitorShowsBothPerimeterSystemsAndPlaysACamerasStream() {
        PerimeterMonitorActivity perimeter = openMenu(login("13800000001", "abc12345"), "周界监控", PerimeterMonitorActivity.class);
        List<Marker> markers = markers(perimeter, 2);
        tapCamera(perimeter, markers, 34.5750, "PER0002");
    }

    @Test
    public void panoramicAndHazardMonitoringOpenTheirPlaceholders() {
        MainActivity main = login("13800000001", "abc12345");
        assertEquals("全景监控", text(openMenu(main, "全景监控", PanoramicMonitorActivity.class), "tvTitle"));
        assertEquals("危险源监测", text(openMenu(main, "危险源监测", HazardMonitorActivity.class), "tvTitle"));
    }

    private static RecyclerView list(Activity screen, String id, int count) {
        RecyclerView list = screen.findViewById(id(id));
        // Waits until the adapter exists and holds exactly count items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Opens the filter tab, picks the option of that label and confirms. */
    private static void filter(AssetsListActivity assets, String tab, String label) {
        click(assets, tab);
        // The filter tab shows its options in a PopupWindow, read through the app shadow.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(id("rvType"));
        // Options may still be loading, so the test waits until more than one is listed.
        waitFor(() -> options.getAdapter().getItemCount() > 1);
        // Every row whose label matches is tapped, since the loop does not stop at the first.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            if (label.equals(((DictDataResponseModel.ResultBean.ListBean) ((BaseQuickAdapter<?, ?>) options.getAdapter()).getItem(i)).getDictLabel())) {
                tapRow(options, i);
            }
        }
        tap(popup.getContentView().findViewById(id("tvConfirm")));
    }

    /** Opens the 资产管理 H5 page, whose page then calls the bridge's assetManagement with param. */
    private static AssetsListActivity openAssets(String param) {
        MyQuickWebActivity web = openMenu(login("13800000001", "abc12345"), "资产管理", MyQuickWebActivity.class);
        QuickWebView page = find(web.getWindow().getDecorView(), QuickWebView.class);
        // handleReturnUrl feeds the bridge a queued message as the page would send it, asking
        // handler assetManagement to run with param as its data.
        page.fetchMessageQueue();
        page.handleReturnUrl("yy://return/_fetchQueue/[{\"handlerName\":\"assetManagement\",\"data\":\"" + param + "\"}]");
        return launch(AssetsListActivity.class, nextStarted(web));
    }

    @Test
    public void bridgeParamOtherThanOneListsDamagedAssetsAndTheNameSearchNarrowsThem() {
        // A param of 0 opens the list with status preset to 损坏, which gives three rows.
        AssetsListActivity assets = openAssets("0");
        assertEquals("损坏", text(assets, "tvFilter4"));
        list(assets, "rv", 3);
        type(assets, "etName", "监控");
        // The name search runs after the typing pause, so the looper is advanced 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView rows = list(assets, "rv", 1);
        assertEquals("化工大道监控", ((AssetsListResponseModel.ResultBean.ListBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(0)).getName());
    }

    @Test
    public void assetRegisterFiltersByStatusAndTypeAndShowsTheDetail() {
        // A param of 1 opens all eight assets. Each filter applies on top of the previous one, so
        // 3 then 1 rows remain.
        AssetsListActivity assets = openAssets("1");
        list(assets, "rv", 8);

        filter(assets, "clFilter4", "损坏");
        list(assets, "rv", 3);
        filter(assets, "clFilter1", "消防设施");
        RecyclerView rows = list(assets, "rv", 1);
        tapRow(rows, 0);
        AssetsManageDetailActivity detail = launch(AssetsManageDetailActivity.class, nextStarted(assets));
        assertEquals("消防栓A-02", text(detail, "tvContent1"));
        assertEquals("消防设施", text(detail, "tvContent2"));
        assertEquals("损坏", text(detail, "tvContent8"));
    }

    /**
     * Depth-first search that returns the first view of that type in pre-order, or null if none is
     * found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps 查看 on the task of that name in the 全部 tab and returns its detail screen, loaded. */
    private static InspectDetailActivity openTask(InspectActivity inspect, String name) {
        // The 全部 tab lists four tasks, and only the 查看 button of the row with that name is tapped.
        RecyclerView tasks = list(inspect, "rv", 4);
        for (int i = 0; i < 4; i++) {
            if (name.equals(((InspectResponseModel.ResultBean.ListBean) ((BaseQuickAdapter<?, ?>) tasks.getAdapter()).getItem(i)).getTaskName())) {
                tasks.scrollToPosition(i);
                idle();
                tap(tasks.findViewHolderForAdapterPosition(i).itemView.findViewById(id("btnCheck")));
            }
        }
        InspectDetailActivity detail = launch(InspectDetailActivity.class, nextStarted(inspect));
        // One second of looper time lets the detail screen load before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void inspectionStartsRecordsTheTrackAndFinishes() {
        InspectActivity inspect = openMenu(login("13800000001", "abc12345"), "巡查管理", InspectActivity.class);
        // The counters for not-started and pending tasks must read 2 and 1 before a task is
        // opened.
        waitFor(() -> text(inspect, "tvWksNum").equals("2") && text(inspect, "tvDwcNum").equals("1"));
        InspectDetailActivity detail = openTask(inspect, "东区周界巡查");
        waitFor(() -> text(detail, "tvState").equals("未开始"));

        click(detail, "btnOperate");
        waitFor(() -> text(detail, "tvState").equals("巡查中"));
        // Five seconds of looper time pass before each move, so the recorder can take each point.
        // The track should hold the start fix plus these two.
        for (double[] at : new double[][]{{34.5801, 119.6040}, {34.5810, 119.6052}}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            locate(at[0], at[1]);
        }

        click(detail, "btnOperate");
        tap(ShadowDialog.getLatestDialog().findViewById(id("btnConfirm")));
        waitFor(() -> text(detail, "tvState").equals("已完成"));
        click(detail, "btnTrack");
        // The replay is built directly so its controller can destroy it once the check is done.
        ActivityController<InspectTrackMapActivity> replay = Robolectric.buildActivity(InspectTrackMapActivity.class, nextStarted(detail)).setup();
        BaiduMap map = ((MapView) replay.get().findViewById(id("trackMapView"))).getMap();
        waitFor(() -> !map.getOverlays().isEmpty());
        // Coordinates print as plain doubles, so 119.6040 appears as 119.604.
        assertEquals("34.5795,119.6031 34.5801,119.604 34.581,119.6052", ((Polyline) map.getOverlays().get(0)).getPoints().stream()
                .map(p -> p.latitude + "," + p.longitude).collect(Collectors.joining(" ")));
        replay.destroy();
    }

    @Test
    public void anInspectionEndedWhereItStartedReplaysItsOnePoint() {
        login("13800000001", "abc12345");
        InspectDetailActivity detail = launch(InspectDetailActivity.class, new Intent(app(), InspectDetailActivity.class).putExtra("id", "3"));
        // The query window runs from a minute before now to a minute after, which covers the key
        // saved just below.
        long from = System.currentTimeMillis() - 60000;
        // The track key is saved and the finish callback called directly, with no point recorded
        // after the start.
        detail.saveInspectKey("1_one-point");
        idle();
        detail.onInspectFinished();
        Intent track = new Intent(app(), InspectTrackMapActivity.class).putExtra("entityName", "1_one-point")
                .putExtra("inspectStartTime", from).putExtra("inspectEndTime", from + 120000);
        ActivityController<InspectTrackMapActivity> replay = Robolectric.buildActivity(InspectTrackMapActivity.class, track).setup();
        BaiduMap map = ((MapView) replay.get().findViewById(id("trackMapView"))).getMap();
        waitFor(() -> map.getOverlays().size() == 2);
        // The single point still yields a polyline, holding just that one point.
        assertEquals(1, ((Polyline) map.getOverlays().get(0)).getPoints().size());
        replay.destroy();
    }

    private static String reply(Observable<? extends BaseActModel> call) {
        // blockingFirst waits for the first emission and returns the message the server sent with
        // it.
        return call.blockingFirst().getMsg();
    }

    @Test
    public void onlyDueTasksStartAndOnlyTheirStarterFinishesThem() {
        InspectActivity inspect = openMenu(login("13800000001", "abc12345"), "巡查管理", InspectActivity.class);
        InspectDetailActivity future = openTask(inspect, "危化品仓库巡检");
        waitFor(() -> text(future, "tvState").equals("未开始"));
        click(future, "btnOperate");
        // A task whose time has not come is refused on the screen with a toast.
        toast("巡查时间未到!");

        Intent fromMessage = new Intent(app(), InspectDetailActivity.class).putExtra("id", "3");
        // Opening by id, as a message would, loads a task run by someone else; its operate button
        // is hidden.
        InspectDetailActivity othersTask = launch(InspectDetailActivity.class, fromMessage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(othersTask, "tvState").equals("未完成"));
        assertEquals(View.GONE, othersTask.findViewById(id("btnOperate")).getVisibility());

        ApiService api = ApiClient.getInstance().getApiService();
        // The server refuses status 2 for a task this user has not started, and status 1 for a
        // task assigned to someone else.
        assertEquals("您未开始该巡查任务", reply(api.dealInspection(ApiUtils.getRequestBodyByParam("taskId", "3", "status", "2"))));
        assertEquals("您不是该任务的巡查人员", reply(api.dealInspection(ApiUtils.getRequestBodyByParam("taskId", "5", "status", "1"))));

        click(inspect, "clToday");
        RecyclerView tasks = inspect.findViewById(id("rv"));
        // The today tab holds no tasks in this data, so its list ends up empty.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) tasks.getAdapter()).getData().isEmpty());
    }

    @Test
    public void theServerRefusesIncompleteAlarmsSignInsAndPositions() {
        login("13800000001", "abc12345");
        ApiService api = ApiClient.getInstance().getApiService();
        // An alarmTypeId of -1 counts as no type chosen, and the zero coordinates below count as
        // no place chosen.
        assertEquals("请选择报警类型", reply(api.addAlarmRecord(ApiUtils.getRequestBodyByParam(
                "alarmTypeId", "-1", "alarmDetailAddress", "东门", "phone", "13800000001", "latitude", LAT, "longitude", LNG))));
        assertEquals("请选择报警地点", reply(api.addAlarmRecord(ApiUtils.getRequestBodyByParam(
                "alarmTypeId", "1", "alarmDetailAddress", "东门", "phone", "13800000001", "latitude", 0.0, "longitude", 0.0))));
        // An identity that does not match the logged-in user is refused.
        assertEquals("身份信息不符", reply(api.signIn(ApiUtils.getRequestBodyByParam(
                "identity", "320700199205204321", "signInPlace", "东门", "latitude", LAT, "longitude", LNG))));
        // Only the id is sent, with no coordinates, so the position counts as incomplete.
        assertEquals("位置信息不完整", reply(api.uploadPosition(ApiUtils.getRequestBodyByParam("id", UserDbModel.getUserId()))));
    }
}
