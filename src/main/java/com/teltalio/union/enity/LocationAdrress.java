/*
 * Holds the latest map location and a freshness timestamp in memory, and keeps province and city
 * names in SharedPreferences so they outlast the process. Every preference access goes through
 * UnionApplication.mContext, so that context must be non-null before construction or any province
 * or city call. isLoss measures staleness against the last UpdateTime call only; setting a
 * location does not refresh the timestamp.
 */
package com.teltalio.union.enity;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.union.application.UnionApplication;

import java.util.Date;

public class LocationAdrress {

    private GeoPoint geoPoint;

    private BDLocation bdLocation;

    private long updateTime;

    private String provice;

    private String city;


    /**
     * Loads the fields from the "addr" preferences file. The getters below read the separate
     * "provice" and "city" files, not these fields.
     */
    public LocationAdrress() {
        SharedPreferences sharedPreferences = UnionApplication.mContext.getSharedPreferences("addr", Context.MODE_PRIVATE);
        provice = sharedPreferences.getString("provice", "");
        city = sharedPreferences.getString("city", "");
    }


    public String getProvice() {
        SharedPreferences sharedPreferences = UnionApplication.mContext.getSharedPreferences("provice", UnionApplication.MODE_PRIVATE);
        return sharedPreferences.getString("provice", "");
    }

    public void setProvice(String provice) {
        SharedPreferences sharedPreferences = UnionApplication.mContext.getSharedPreferences("provice", UnionApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("provice", provice);
        // commit writes synchronously, and its boolean success result is discarded.
        editor.commit();
    }

    public String getCity() {
        SharedPreferences sharedPreferences = UnionApplication.mContext.getSharedPreferences("city", UnionApplication.MODE_PRIVATE);
        return sharedPreferences.getString("city", "");
    }

    public void setCity(String city) {
        SharedPreferences sharedPreferences = UnionApplication.mContext.getSharedPreferences("city", UnionApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public void UpdateTime() {
        this.updateTime = new Date().getTime();
    }

    /**
     * Returns true when UpdateTime was never called, when the clock reads at or before the stored
     * time, or when 120000 ms (2 minutes) or more have passed. Example: an update 90000 ms ago
     * gives false; one 150000 ms ago gives true.
     */
    public boolean isLoss() {
        if (updateTime <= 0) {
            return true;
        } else {
            long dTime = new Date().getTime() - updateTime;
            if (dTime <= 0 || dTime >= 2 * 60 * 1000) {
                return true;
            }
            return false;
        }
    }
}
