package com.zalvilix.petro.utils.clusterutil.clustering;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups map items that lie close together at the current zoom into one marker.
 * <p>
 * The map is cut into square cells of about {@link #CELL_PIXELS} screen pixels; the items of one
 * cell are drawn as one marker at their mean position (with the first item's icon), a lone item
 * as its own marker. The markers are redrawn when items are added and when the zoom changes.
 * Tapping an item's marker calls the item click listener; tapping a group zooms in on it.
 * Redrawing clears the whole map, so the manager owns every overlay of its map.
 * Each marker carries an empty extraInfo bundle.
 */
public class ClusterManager<T extends ClusterItem>
        implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /** Size of a grouping cell, in screen pixels. */
    private static final double CELL_PIXELS = 100;
    /** Zoom steps added when a group is tapped. */
    private static final float GROUP_ZOOM_STEP = 2f;

    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, List<T>> shown = new HashMap<>();
    private OnClusterItemClickListener<T> itemClickListener;
    private float drawnZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Redraws the markers for the current items and zoom.
     */
    public void cluster() {
        float zoom = map.getMapStatus().zoom;
        drawnZoom = zoom;
        // Degrees per pixel at this zoom (256-pixel world at zoom 0).
        double cell = CELL_PIXELS * 360.0 / (256.0 * Math.pow(2, zoom));
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = (long) Math.floor(p.longitude / cell) + ":" + (long) Math.floor(p.latitude / cell);
            List<T> group = cells.get(key);
            if (group == null) {
                group = new ArrayList<>();
                cells.put(key, group);
            }
            group.add(item);
        }
        map.clear();
        shown.clear();
        for (List<T> group : cells.values()) {
            double lat = 0;
            double lng = 0;
            for (T item : group) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(lat / group.size(), lng / group.size()))
                    .icon(group.get(0).getBitmapDescriptor())
                    .extraInfo(new Bundle());
            shown.put((Marker) map.addOverlay(options), group);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<T> group = shown.get(marker);
        if (group == null) {
            return false;
        }
        if (group.size() == 1) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(group.get(0));
        }
        MapStatus status = new MapStatus.Builder()
                .target(marker.getPosition())
                .zoom(map.getMapStatus().zoom + GROUP_ZOOM_STEP)
                .build();
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        return true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != drawnZoom) {
            cluster();
        }
    }

    /**
     * Told when the marker of a single item is tapped; returns true when it handled the tap.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
