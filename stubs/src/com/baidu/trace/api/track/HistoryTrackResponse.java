// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.api.track;

import java.util.ArrayList;
import java.util.List;

/**
 * A queried track: status (0 success), message, entity and its points.
 */
public class HistoryTrackResponse {

    private final int status;
    private final String message;
    private final String entityName;
    private final List<TrackPoint> trackPoints = new ArrayList<>();

    public HistoryTrackResponse(int status, String message, String entityName) {
        this.status = status;
        this.message = message;
        this.entityName = entityName;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityName() {
        return entityName;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    @Override
    public String toString() {
        return "HistoryTrackResponse [status=" + status + ", message=" + message + ", entityName=" + entityName
                + ", size=" + trackPoints.size() + "]";
    }
}
