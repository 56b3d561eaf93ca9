// Stand-in for the Baidu Location SDK (not served by any registry here).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates through Android's LocationManager (GPS when openGps, and network). start() listens for
 * new fixes and hands over the newest last-known one; requestLocation() hands it over again;
 * restart() listens again and waits for the next new fix. Fixes reach the registered listeners on
 * the main thread, with coordinates as the device reports them and, when asked for, address fields
 * from Android's Geocoder (see setGeocoder). Without a fix or permission nothing is delivered.
 */
public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener deviceListener = this::deliver;
    private final Runnable deliverLastKnown = this::deliverLastKnown;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Host hook: the Geocoder that fills address fields (by default a new one per fix).
     */
    public static void setGeocoder(Geocoder hostGeocoder) {
        geocoder = hostGeocoder;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        listen();
        requestLocation();
    }

    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(deliverLastKnown);
            handler.post(deliverLastKnown);
        }
    }

    public void restart() {
        stop();
        listen();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliverLastKnown);
        LocationManager manager = manager();
        if (manager != null) {
            manager.removeUpdates(deviceListener);
        }
    }

    private void listen() {
        started = true;
        LocationManager manager = manager();
        if (manager == null) {
            return;
        }
        long interval = Math.max(option.scanSpan, MIN_SCAN_SPAN);
        for (String provider : providers(manager)) {
            try {
                manager.requestLocationUpdates(provider, interval, 0f, deviceListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider gives no fixes.
            }
        }
    }

    private void deliverLastKnown() {
        LocationManager manager = manager();
        if (manager == null) {
            return;
        }
        Location newest = null;
        for (String provider : providers(manager)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider.
            }
        }
        if (newest != null) {
            deliver(newest);
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < MIN_SCAN_SPAN) {
            // One fix per start/requestLocation: stop listening, stay started.
            LocationManager manager = manager();
            if (manager != null) {
                manager.removeUpdates(deviceListener);
            }
        }
        BDLocation bdLocation = toBDLocation(location);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                Geocoder lookup = geocoder != null ? geocoder : new Geocoder(context, Locale.getDefault());
                List<android.location.Address> found = lookup.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address place = found.get(0);
                    if (option.needAddress) {
                        String line = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
                        bdLocation.setAddr(new Address(line, place.getLocality()));
                    }
                    if (option.needLocationDescribe) {
                        bdLocation.setLocationDescribe(place.getFeatureName());
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address for this fix.
            }
        }
        return bdLocation;
    }

    private List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
