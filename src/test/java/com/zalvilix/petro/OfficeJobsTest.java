/*
 * Exercises the office features, logged in or as a guest: the address book and one-to-one chat,
 * news search, favourites, the advisory banner and the scan screen. Under Robolectric a started
 * activity is only recorded, so each started screen is read with nextStarted and built and resumed
 * by screen. Lists go through a fixed 1080 by 1920 layout before their views or texts are read.
 * The main looper is advanced by set times so that typing pauses and pull-to-refresh can run out.
 */
package com.zalvilix.petro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.quick.core.baseapp.component.scan.ScanCaptureActivity;
import com.quick.jsbridge.bean.QuickBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zalvilix.petro.bean.MyServiceBean;
import com.zalvilix.petro.fragadvisory.AdvisoryFragment;
import com.zalvilix.petro.fragmain.MainFragment;
import com.zalvilix.petro.fragmine.MineFragment;
import com.zalvilix.petro.fragservice.ServiceFragment;
import com.zalvilix.petro.ui.chat.ChatActivity;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.smartoffice.ChatFragment;
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.im.android.api.model.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address book and chat, news search, favourites, advisory tab, QR scan. */
public class OfficeJobsTest extends AppTest {

    @Test
    public void chatWithAColleagueFoundInTheAddressBook() {
        MainActivity main = login("13800000001", "abc12345");
        Fragment workbench = fragment(main, ServiceFragment.class);
        RecyclerView menus = workbench.requireView().findViewById(id("rv"));
        // The menu entry may appear only once the list has filled, so the test waits for it and
        // then looks up its position again for the tap.
        waitFor(() -> menuPosition(menus, "移动通讯录") >= 0);
        tapItem(menus, menuPosition(menus, "移动通讯录"));
        // The controller is kept along with the activity, so that the office screen can later be
        // paused and resumed to check the unread badge.
        ActivityController<Activity> officeScreen = screen(main);
        Activity office = officeScreen.get();
        click(office, "tvTabAddressBook");
        // The seeded data gives the company's address book two department rows.
        waitFor(() -> count(office, "rv") == 2);
        assertEquals("港城石化有限公司", text(office, "tvCompanyName"));
        tapItem(office.findViewById(id("rv")), 0);
        Activity department = follow(office);
        waitFor(() -> count(department, "rv") == 3);
        assertEquals("张伟 刘洋 陈静 ", shown(department, "rv"));
        RecyclerView levels = department.findViewById(id("rvLevel"));
        // rvLevel has no child views until it is laid out; two children means two level entries
        // are shown.
        layout(levels);
        assertEquals(2, levels.getChildCount());
        tapItem(department.findViewById(id("rv")), 1);
        ActivityController<Activity> chatScreen = screen(department);
        Activity chat = chatScreen.get();
        assertEquals("刘洋", text(chat, "tvTitle"));
        // Toasts are cleared first, so the null check after sending proves that neither send
        // raised a toast.
        ShadowToast.reset();
        for (String message : new String[]{"下午三点开会", "请带上材料"}) {
            type(chat, "etContent", message);
            click(chat, "btnSendMsg");
        }
        // Two rows means each send added one message, and the input must be empty after the last
        // send.
        waitFor(() -> count(chat, "rv") == 2);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("", text(chat, "etContent"));
        // Destroying the chat screen leaves the office screen as the one under test when the reply
        // comes in.
        chatScreen.pause().stop().destroy();

        click(office, "tvTabChat");
        pullToRefresh(office);
        waitFor(() -> count(office, "srv") == 1);
        // The row pattern is name, an HH:mm time, one character, the last sent message and the
        // delete action. The time is matched only by digits because it depends on when the test
        // runs.
        assertTrue(shown(office, "srv").matches("刘洋 \\d\\d:\\d\\d +洋 请带上材料 删除 "));
        // The incoming message should show up as an unread count of one on the chat tab.
        ImServer.sendText("petro_11", "petro_1", "收到");
        waitFor(() -> office.findViewById(id("tvUnread")).getVisibility() == View.VISIBLE);
        assertEquals("1", text(office, "tvUnread"));
        RecyclerView chats = office.findViewById(id("srv"));
        tap((View) chats.getChildAt(0).findViewById(id("tvTitle")).getParent());
        ActivityController<Activity> replyScreen = screen(office);
        // The reopened conversation lists the history in order: a time header, both sent messages,
        // then the received reply.
        assertTrue(shown(replyScreen.get(), "rv").matches("\\d\\d:\\d\\d 下午三点开会 伟 请带上材料 伟 洋 收到 "));
        replyScreen.pause().stop().destroy();
        // The badge is checked after a pause and resume of the office screen, once the
        // conversation has been opened.
        officeScreen.pause().resume();
        assertEquals(View.GONE, office.findViewById(id("tvUnread")).getVisibility());
        pullToRefresh(office);
        // After a refresh the row's unchecked-count view must no longer be shown.
        assertFalse(chats.getChildAt(0).findViewById(id("tvUncheckedNum")).isShown());
    }

    /**
     * A message from a different colleague arrives first, and the open chat must show only the
     * message from petro_12.
     */
    @Test
    public void anOpenChatShowsOnlyThatColleaguesMessages() {
        login("13800000001", "abc12345");
        Activity chat = launch(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra("userId", "petro_12").putExtra("userName", "陈静"));
        ImServer.sendText("petro_13", "petro_1", "明天见");
        ImServer.sendText("petro_12", "petro_1", "好的");
        waitFor(() -> count(chat, "rv") >= 1);
        assertEquals("静 好的 ", shown(chat, "rv"));
    }

    /**
     * Covers two searches. etSearchKey filters the departments in place, and cvSearch opens a
     * colleague search whose tapped row decides the chat intent's extras.
     */
    @Test
    public void addressBookFiltersDepartmentsAndSearchesColleaguesOfMyEnterprise() {
        login("13800000001", "abc12345");
        Activity office = launch(SmartOfficeActivity.class);
        click(office, "tvTabAddressBook");
        waitFor(() -> count(office, "rv") == 2);
        type(office, "etSearchKey", "生产");
        // The filter runs only after the typing pause, so the looper is advanced past it before
        // counting rows.
        afterPause();
        waitFor(() -> count(office, "rv") == 1);
        assertEquals("生产运行部 ", shown(office, "rv"));
        click(office, "cvSearch");
        Activity search = follow(office);
        type(search, "etKeyword", "刘");
        afterPause();
        waitFor(() -> count(search, "rvSearch") == 2);
        assertEquals("搜索\"刘\",共找到2条结果", text(search, "tvSearchInfo"));
        // Each result reads one character, then department and company, then the full name, in the
        // order the server returned them.
        assertEquals("洋 安全环保部 - 港城石化有限公司 刘洋 国 生产运行部 - 港城石化有限公司 刘建国 ", shown(search, "rvSearch"));
        tapItem(search.findViewById(id("rvSearch")), 1);
        Intent chat = nextStarted(search);
        // Tapping the second result passes that colleague's IM id and name to the chat screen as
        // extras.
        assertEquals("petro_13", chat.getStringExtra("userId"));
        assertEquals("刘建国", chat.getStringExtra("userName"));
        // Clearing the keyword must hide the info bar and empty the adapter, not list everyone.
        type(search, "etKeyword", "");
        afterPause();
        assertEquals(View.GONE, search.findViewById(id("clSearchInfo")).getVisibility());
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(id("rvSearch"))).getAdapter()).getData().isEmpty());
    }

    @Test
    public void guestSearchesNewsAndOpensAnArticle() {
        MainActivity main = launch(MainActivity.class);
        tap(fragment(main, MainFragment.class).requireView().findViewById(id("cvSearch")));
        Activity search = follow(main);
        type(search, "etKeyword", "没有的词");
        afterPause();
        // A keyword with no match still updates the info line, with a count of 0.
        waitFor(() -> text(search, "tvSearchInfo").equals("搜索\"没有的词\",共找到0条结果"));
        type(search, "etKeyword", "党员");
        afterPause();
        waitFor(() -> count(search, "rvSearch") == 3);
        assertEquals("搜索\"党员\",共找到3条结果", text(search, "tvSearchInfo"));
        String titles = shown(search, "rvSearch");
        // The test checks only relative order: the first title must come before the second as the
        // server ranks them.
        assertTrue(titles.indexOf("优秀共产党员先进事迹展播") < titles.indexOf("党员志愿服务队走进社区"));
        tapItem(search.findViewById(id("rvSearch")), 0);
        Activity web = follow(search);
        // The article opens in a web screen whose QuickBean pageUrl is built from the article id.
        // A guest gets no collect icon.
        assertEquals("https://portal.example/h5/#/article?id=c1", ((QuickBean) web.getIntent().getSerializableExtra("bean")).pageUrl);
        assertTrue(web.findViewById(id("ivCollect")).getVisibility() != View.VISIBLE);
        type(search, "etKeyword", "招聘");
        afterPause();
        waitFor(() -> text(search, "tvSearchInfo").equals("搜索\"招聘\",共找到3条结果"));
        // A new keyword replaces the earlier results and does not add to them.
        assertFalse(shown(search, "rvSearch").contains("党员"));
    }

    @Test
    public void saveAnArticleFindItInMyFavouritesAndUnsaveANotice() {
        MainActivity main = login("13800000001", "abc12345");
        click(main, "viewMenu1");
        tap(fragment(main, MainFragment.class).requireView().findViewById(id("cvSearch")));
        Activity search = follow(main);
        type(search, "etKeyword", "党员");
        afterPause();
        waitFor(() -> count(search, "rvSearch") == 3);
        tapItem(search.findViewById(id("rvSearch")), 0);
        Activity web = follow(search);
        // For a logged-in user the collect icon becomes visible only after a while, so the test
        // waits for it before tapping.
        waitFor(() -> web.findViewById(id("ivCollect")).getVisibility() == View.VISIBLE);
        click(web, "ivCollect");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        click(main, "viewMenu5");
        View mine = fragment(main, MineFragment.class).requireView();
        tap(mine.findViewById(id("clWdsc")));
        Activity favourites = follow(main);
        // Three favourites: the article just saved plus two the server already holds for this
        // user.
        waitFor(() -> count(favourites, "rv") == 3);
        String titles = shown(favourites, "rv");
        assertTrue(titles.indexOf("优秀共产党员先进事迹展播") < titles.indexOf("高温天气安全生产提醒"));
        tapItem(favourites.findViewById(id("rv")), 0);
        Activity saved = follow(favourites);
        waitFor(() -> saved.findViewById(id("ivCollect")).getVisibility() == View.VISIBLE);
        click(saved, "ivCollect");
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        ((SmartRefreshLayout) favourites.findViewById(id("smallRefreshLayout"))).autoRefresh(0);
        // After the unsave and a refresh, one row fewer must be listed and the removed title gone.
        waitFor(() -> count(favourites, "rv") == 2);
        assertFalse(shown(favourites, "rv").contains("优秀共产党员先进事迹展播"));
        tapItem(favourites.findViewById(id("rv")), 1);
        Activity notice = follow(favourites);
        // Notices open a different detail screen, which uses groupCollect and viewCollect in place
        // of ivCollect.
        waitFor(() -> notice.findViewById(id("groupCollect")).getVisibility() == View.VISIBLE);
        // The reset is needed because the expected toast text matches the earlier unsave, which
        // would otherwise satisfy the wait at once.
        ShadowToast.reset();
        click(notice, "viewCollect");
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening from the mine tab builds a fresh favourites list, which must now hold only one
        // entry.
        tap(mine.findViewById(id("clWdsc")));
        Activity again = follow(main);
        waitFor(() -> count(again, "rv") == 1);
        assertFalse(shown(again, "rv").contains("高温天气安全生产提醒"));
    }

    @Test
    public void advisoryTabShowsTheEnabledAdsAndOpensOne() {
        MainActivity main = launch(MainActivity.class);
        tap(fragment(main, MainFragment.class).requireView().findViewById(id("viewNewsMore")));
        assertTrue(fragment(main, AdvisoryFragment.class).isVisible());
        Banner<?, ?> banner = fragment(main, AdvisoryFragment.class).requireView().findViewById(id("banner"));
        // getRealCount counts only the banner's own items, so 2 means two enabled ads.
        waitFor(() -> banner.getRealCount() == 2);
        // The banner's ViewPager2 holds its RecyclerView as first child. The current item is
        // tapped because its adapter position is not the plain ad index.
        tapItem((RecyclerView) banner.getViewPager2().getChildAt(0), banner.getCurrentItem());
        Intent web = nextStarted(main);
        // Either ad may be current, so the id is matched as 1 or 2.
        assertTrue(((QuickBean) web.getSerializableExtra("bean")).pageUrl.matches("https://portal.example/h5/#/advisory\\?id=[12]"));
    }

    @Test
    public void scanScreenOpensPassesADecodedResultBackAndCloses() {
        ScanCaptureActivity scan = launch(ScanCaptureActivity.class);
        DecoratedBarcodeView scanner = scan.findViewById(id("zxing_barcode_scanner"));
        // The scanner's status line starts empty.
        assertEquals("", scanner.getStatusView().getText().toString());
        Intent decoded = new Intent().putExtra("SCAN_RESULT", "https://portal.example/h5/#/scan?id=9");
        // The decoded text comes back as an activity result. The scan screen must pass the same
        // intent on as its own OK result and finish.
        shadowOf(scan).callOnActivityResult(0, Activity.RESULT_OK, decoded);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(decoded, shadowOf(scan).getResultIntent());
        assertTrue(scan.isFinishing());
        // A second instance checks that the back icon alone also finishes the screen.
        ScanCaptureActivity other = launch(ScanCaptureActivity.class);
        click(other, "iv_back");
        assertTrue(other.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Lets the screens' 500 ms typing pause run out. */
    private static void afterPause() {
        // 600 ms is just over the 500 ms pause, so the delayed search has run by the time this
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The user pulls the office's chat list down. */
    private static void pullToRefresh(Activity office) {
        // The refresh layout belongs to ChatFragment inside the office screen, so the fragment is
        // looked up first.
        View chats = fragment((FragmentActivity) office, ChatFragment.class).requireView();
        ((SmartRefreshLayout) chats.findViewById(id("smallRefreshLayout"))).autoRefresh();
        // Two seconds of looper time let the refresh and the reload behind it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Returns the first attached fragment of that class. It fails the test outright rather than
     * returning null.
     */
    private static Fragment fragment(FragmentActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Returns the position of the first MyServiceBean with that name. It gives -1 while the
     * adapter is missing or holds no such item, and any item that is not a MyServiceBean is
     * skipped.
     */
    private static int menuPosition(RecyclerView menus, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) menus.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MyServiceBean && name.equals(((MyServiceBean) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static Activity follow(Activity from) {
        // Used when only the started activity is needed, not its controller.
        return screen(from).get();
    }

    /** The screen the given one started, set up and resumed. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> screen(Activity from) {
        Intent[] next = {null};
        // The one-element array lets the lambda keep the intent. The short-circuit stops later
        // polls from taking a further intent once one is found.
        waitFor(() -> next[0] != null || (next[0] = nextStarted(from)) != null);
        try {
            ActivityController<Activity> screen = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void tapItem(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        // Scrolling may leave the holder unbound, and an explicit layout then binds it.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            layout(rv);
        }
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void layout(View v) {
        // A fixed phone-sized measure ensures rows are created even though the view is never
        // attached to a real window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The texts the list shows, in order. */
    private static String shown(Activity a, String rv) {
        View view = a.findViewById(id(rv));
        // Layout comes first so that the list has child views whose texts can be collected.
        layout(view);
        return textsUnder(view);
    }
}
