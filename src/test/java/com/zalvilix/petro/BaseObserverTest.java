/*
 * Checks two base classes the screens rest on: how BaseObserver turns each kind of failure into
 * the single message it hands to onFailure, and how BasePresenter moves its page number.
 * messageFor drives onError directly on an observer built with a null argument, and Pager exposes
 * updatePage and reducePage so the page number can be read after each call.
 */
package com.zalvilix.petro;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonParseException;
import com.zalvilix.petro.base.BaseException;
import com.zalvilix.petro.base.BaseObserver;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.BaseView;

import org.junit.Test;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: each failure's message, and paging. */
public class BaseObserverTest extends AppTest {

    private static String messageFor(Throwable failure) {
        // A one-slot array lets the anonymous observer hand the message back to the enclosing
        // method.
        String[] shown = new String[1];
        new BaseObserver<Object>(null) {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
                // Each failure is told once: a second call would show the message twice.
                shown[0] = shown[0] == null ? msg : shown[0] + msg;
            }
        }.onError(failure);
        return shown[0];
    }

    @Test
    public void eachFailureBecomesTheMessageTheScreenShows() {
        HttpException http = new HttpException(Response.error(500,
                ResponseBody.create("", MediaType.get("text/plain"))));
        // An HTTP 500, an unrecognised exception type and a refused connection with the network up
        // all map to the same message.
        assertEquals("服务器异常", messageFor(http));
        assertEquals("域名解析异常", messageFor(new UnknownHostException("x")));
        assertEquals("连接超时", messageFor(new SocketTimeoutException("x")));
        assertEquals("解析数据失败", messageFor(new JsonParseException("x")));
        assertEquals("服务器异常", messageFor(new IllegalStateException("x")));
        assertEquals("自定义", messageFor(new BaseException("自定义", null, 1)));
        // A refused connection means the server is down while the network is up...
        assertEquals("服务器异常", messageFor(new ConnectException("refused")));
        // ...and a missing network when there is none.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network changes the message for the same refused connection, so the
        // mapping consults connectivity at failure time.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络未连接，请检查网络设置后刷新", messageFor(new ConnectException("refused")));
        // This case differs from the one above only by the exception having no message, and it
        // gets another text.
        assertEquals("请检查网络", messageFor(new ConnectException()));
    }

    private static class Pager extends BasePresenter<BaseView> {
        Pager() {
            // Built with a null view; only the paging state is used here.
            super(null);
        }

        int after(boolean... refreshes) {
            for (boolean refresh : refreshes) {
                updatePage(refresh);
            }
            return pageInfo.getPageNum();
        }

        int afterFailures(int failures) {
            for (int i = 0; i < failures; i++) {
                reducePage();
            }
            return pageInfo.getPageNum();
        }
    }

    @Test
    public void pagingAddsResetsAndNeverGoesBelowTheFirstPage() {
        Pager pager = new Pager();
        // Worked through: from page 1, two loads that are not refreshes give 3; three reductions
        // from 3 give 2, 1, then stay at 1; then one load gives 2 and a refresh sets it back to 1.
        assertEquals(3, pager.after(false, false));
        assertEquals(1, pager.afterFailures(3));
        assertEquals(1, pager.after(false, true));
    }
}
