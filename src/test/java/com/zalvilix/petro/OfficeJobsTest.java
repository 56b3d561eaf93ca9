package com.zalvilix.petro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.bean.MyServiceBean;
import com.zalvilix.petro.constant.PConstant;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.fragservice.ServiceFragment;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.im.android.api.model.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J22, J52, J53: address book and chat, news search, favourites, advisory tab, QR scan. */
public class OfficeJobsTest extends AppTest {

    @Test
    public void j20ChatWithAColleagueFoundInTheAddressBook() {
        ImServer.register("petro_11", PConstant.JMESSAGE_PASSWORD, "刘洋");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = loggedInMain();
        Fragment workbench = fragment(main, ServiceFragment.class);
        RecyclerView menus = workbench.requireView().findViewById(id("rv"));
        waitFor(() -> menuPosition(menus, "移动通讯录") >= 0);
        MyServiceBean b = (MyServiceBean) ((BaseQuickAdapter<?, ?>) menus.getAdapter()).getItem(menuPosition(menus, "移动通讯录"));
        System.out.println("DBG " + menuPosition(menus, "移动通讯录") + " type=" + b.getItemType() + " login=" + b.getIs_login() + " native=" + b.getIs_native());
        tapItem(menus, menuPosition(menus, "移动通讯录"));
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " frags=" + main.getSupportFragmentManager().getFragments() + " dlg=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " next=" + shadowOf(main).peekNextStartedActivity());
        try { Class<?> k = workbench.getClass(); java.lang.reflect.Field f = null; while (f == null) { try { f = k.getDeclaredField("presenter"); } catch (NoSuchFieldException e) { k = k.getSuperclass(); } }
        f.setAccessible(true); com.zalvilix.petro.base.BasePresenter<?> pr = (com.zalvilix.petro.base.BasePresenter<?>) f.get(workbench); System.out.println("DBG disp " + pr.disposable + " " + (pr.disposable == null ? "" : pr.disposable.isDisposed()) + " view=" + pr.view); } catch (Exception e) { e.printStackTrace(); }
        Activity office = follow(main);
        click(office, "tvTabAddressBook");
        waitFor(() -> count(office, "rv") == 2);
        assertEquals("港城石化有限公司", text(office, "tvCompanyName"));
        tapItem(office.findViewById(id("rv")), 0);
        Activity department = follow(office);
        waitFor(() -> count(department, "rv") == 3);
        assertEquals("张伟 刘洋 陈静 ", shown(department, "rv"));
        tapItem(department.findViewById(id("rv")), 1);
        Activity chat = follow(department);
        assertEquals("刘洋", text(chat, "tvTitle"));
        type(chat, "etContent", "下午三点开会");
        click(chat, "btnSendMsg");
        waitFor(() -> count(chat, "rv") == 1);
        assertEquals("", text(chat, "etContent"));
        ImServer.sendText("petro_11", "petro_1", "收到");
        assertEquals("下午三点开会 伟 洋 收到 ", shown(chat, "rv"));
        click(office, "tvTabChat");
        waitFor(() -> count(office, "srv") == 1);
        assertTrue(shown(office, "srv").contains("刘洋 收到"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as 张伟 (enterprise-authenticated) and opens the main screen. */
    private static MainActivity loggedInMain() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", "13800000001");
        type(login, "etPwd", "abc12345");
        click(login, "btnLogin");
        waitFor(UserDbModel::isLogin);
        return (MainActivity) follow(login);
    }

    private static Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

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

    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) {
        Intent[] next = {null};
        waitFor(() -> next[0] != null || (next[0] = nextStarted(from)) != null);
        try {
            return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(Activity a, String rv) {
        RecyclerView view = a.findViewById(id(rv));
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    private static void tapItem(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            layout(rv);
        }
        System.out.println("DBG holder " + rv.findViewHolderForAdapterPosition(position) + " " + rv.getHeight());
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The texts the list shows, in order. */
    private static String shown(Activity a, String rv) {
        View view = a.findViewById(id(rv));
        layout(view);
        return texts(view);
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    /** The texts shown under root, in order. */
    private static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
