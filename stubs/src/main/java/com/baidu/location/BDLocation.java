// Stand-in for Baidu LocSDK BDLocation: one location result with its type code, coordinates, address and places.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * Unlike the Baidu SDK's BDLocation, this stub has no public setters, so only this package can
     * set these fields.
     */
    int locType = TypeCriteriaException;
    double latitude = 4.9E-324;
    double longitude = 4.9E-324;
    Address address = new Address(null, null, null);
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return address.address;
    }

    public Address getAddress() {
        return address;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
