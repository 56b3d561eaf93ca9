package com.zalvilix.petro;

import android.os.Looper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvilix.petro.ui.emergencyevent.CallNowActivity;
import org.junit.Test;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

public class ScratchEmergTest extends AppTest {
    @Test
    public void probe() throws Exception {
        CallNowActivity a = launch(CallNowActivity.class);
        SmartRefreshLayout l = a.findViewById(id("smartRefreshLayout"));
        System.out.println("PROBE state0 " + l.getState() + " header " + l.getRefreshHeader() + " h=" + l.getHeight());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("PROBE state " + l.getState());
        }
        System.out.println("PROBE auto " + l.autoRefresh(0) + " " + l.getState());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("PROBE state " + l.getState());
        }
    }
}
