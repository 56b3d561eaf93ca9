// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;

/**
 * Keeps the running trace, gathering state and intervals, and answers each call's listener on the
 * main thread with success (status 0). No points are recorded or uploaded, so history queries
 * answer an empty track.
 */
public class LBSTraceClient {

    private static final int SUCCESS = 0;
    private static final String SUCCESS_MESSAGE = "success";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace trace;
    private boolean gathering;
    private int gatherInterval = 5;
    private int packInterval = 30;

    public LBSTraceClient(Context context) {
    }

    /**
     * Seconds between gathered points and between uploads.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        this.trace = trace;
        handler.post(() -> listener.onStartTraceCallback(SUCCESS, SUCCESS_MESSAGE));
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        this.trace = null;
        this.gathering = false;
        handler.post(() -> listener.onStopTraceCallback(SUCCESS, SUCCESS_MESSAGE));
    }

    public void startGather(OnTraceListener listener) {
        gathering = true;
        handler.post(() -> listener.onStartGatherCallback(SUCCESS, SUCCESS_MESSAGE));
    }

    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        HistoryTrackResponse response = new HistoryTrackResponse(SUCCESS, SUCCESS_MESSAGE,
                request.getEntityName());
        handler.post(() -> listener.onHistoryTrackCallback(response));
    }
}
