/*
 * Maps a longitude/latitude Coordinate into the one MapNavigator passes to openAmap. It shifts the
 * point by fixed offsets, converts it to polar form, nudges the radius and angle by small sine and
 * cosine terms, and converts back.
 */
package com.quick.jsbridge.script;

/**
 * 坐标转换工具类，用于不同坐标系统之间的坐标转换
 */
public class CoordinateConverter {
    
    /**
     * 坐标转换所用的角度系数
     */
    private static double ANGLE_FACTOR = 52.35987755982988;
    
    /**
     * 将输入坐标转换为高德地图使用的坐标系
     * 
     * @param coordinate 原始坐标
     * @return 转换后的坐标
     */
    public static Coordinate convertCoordinate(Coordinate coordinate) {
        double generalX, generalY;
        // 经度偏移
        generalX = coordinate.getLongitude() - 0.0065;
        // 纬度偏移
        generalY = coordinate.getLatitude() - 0.006;
        // Example: input (0.0065, 0.006) gives generalX = generalY = 0, so r = 0 and the output is
        // (0, 0).
        double r = Math.sqrt(generalX * generalX + generalY * generalY) - 0.00002 * Math.sin(generalY * ANGLE_FACTOR);
        double t = Math.atan2(generalY, generalX) - 0.000003 * Math.cos(generalX * ANGLE_FACTOR);
        // 经度转换
        double newLongitude = r * Math.cos(t);
        // 纬度转换
        double newLatitude = r * Math.sin(t);
        
        return new Coordinate(newLongitude, newLatitude);
    }
}
