// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the running trace and its intervals, and answers each call's listener on the main thread
 * with success (status 0). From startGather until stopTrace it gathers the device's fixes (through
 * the Baidu Location stand-in, at most one every gatherInterval seconds) with their times (seconds)
 * into this process's history service, under the trace's service id and entity.
 * queryHistoryTrack answers the asked page of the points of the asked service and entity inside
 * the asked time window.
 */
public class LBSTraceClient {

    private static final int SUCCESS = 0;
    private static final String SUCCESS_MESSAGE = "success";

    /** The history service: gathered points by "serviceId/entityName", oldest first. */
    private static final Map<String, List<Gathered>> HISTORY = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace trace;
    private LocationClient gatherer;
    private int gatherInterval = 5;
    private int packInterval = 30;

    public LBSTraceClient(Context context) {
        this.context = context;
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
        if (gatherer != null) {
            gatherer.stop();
            gatherer = null;
        }
        handler.post(() -> listener.onStopTraceCallback(SUCCESS, SUCCESS_MESSAGE));
    }

    public void startGather(OnTraceListener listener) {
        if (trace != null && gatherer == null) {
            List<Gathered> points = HISTORY.computeIfAbsent(key(trace.getServiceId(), trace.getEntityName()),
                    k -> new ArrayList<>());
            LocationClientOption option = new LocationClientOption();
            option.openGps = true;
            option.scanSpan = gatherInterval * 1000;
            gatherer = new LocationClient(context);
            gatherer.setLocOption(option);
            gatherer.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    points.add(new Gathered(System.currentTimeMillis() / 1000,
                            new LatLng(location.getLatitude(), location.getLongitude())));
                }
            });
            gatherer.start();
        }
        handler.post(() -> listener.onStartGatherCallback(SUCCESS, SUCCESS_MESSAGE));
    }

    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        HistoryTrackResponse response = new HistoryTrackResponse(SUCCESS, SUCCESS_MESSAGE,
                request.getEntityName());
        List<TrackPoint> inWindow = new ArrayList<>();
        for (Gathered point : HISTORY.getOrDefault(key(request.getServiceId(), request.getEntityName()),
                new ArrayList<>())) {
            if (point.time >= request.getStartTime() && point.time <= request.getEndTime()) {
                inWindow.add(new TrackPoint(point.location));
            }
        }
        int from = Math.min(inWindow.size(), (request.getPageIndex() - 1) * request.getPageSize());
        response.getTrackPoints().addAll(inWindow.subList(from, Math.min(inWindow.size(), from + request.getPageSize())));
        handler.post(() -> listener.onHistoryTrackCallback(response));
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    /** One gathered fix and when it was gathered (seconds). */
    private static final class Gathered {

        final long time;
        final LatLng location;

        Gathered(long time, LatLng location) {
            this.time = time;
            this.location = location;
        }
    }
}
