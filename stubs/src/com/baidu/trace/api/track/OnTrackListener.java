// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.api.track;

/**
 * Answers to track queries, on the main thread; every method does nothing unless overridden.
 */
public abstract class OnTrackListener {

    public void onLatestPointCallback(LatestPointResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onQueryCacheTrackCallback(QueryCacheTrackResponse response) {
    }

    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onClearCacheTrackCallback(ClearCacheTrackResponse response) {
    }

    public void onAddPointsCallback(AddPointsResponse response) {
    }

    public void onAddPointCallback(AddPointResponse response) {
    }
}
