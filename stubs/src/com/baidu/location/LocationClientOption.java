// Stand-in for the Baidu Location SDK (not served by any registry here).
package com.baidu.location;

/**
 * How a LocationClient locates: whether to use satellites (openGps), the interval between fixes
 * in ms (scanSpan; below 1000 means one fix per start/requestLocation) and which address fields to
 * look up. coorType, mode and the altitude/rgc flags are kept only.
 */
public class LocationClientOption {

    public boolean openGps;
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean isNeedAltitude;
    public boolean isNeedNewVersionRgc;
    boolean needAddress;
    boolean needLocationDescribe;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
