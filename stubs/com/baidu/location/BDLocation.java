// Stand-in for the Baidu location SDK's BDLocation: one location report (a fix, or a failure by its locType).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private String city;
    private String addrStr;
    private int locType = TypeCriteriaException;

    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String v) { addrStr = v; }
    public int getLocType() { return locType; }
    public void setLocType(int v) { locType = v; }
}
