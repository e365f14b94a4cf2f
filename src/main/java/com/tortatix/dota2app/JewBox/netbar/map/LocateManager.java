/*
 * The constructor builds one client and registers one listener on it. That listener forwards every
 * report to whichever callback setLocationCallback last set. The callback can be set or replaced
 * at any time, and reports arriving while it is null are dropped.
 */
package com.tortatix.dota2app.JewBox.netbar.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu location client for the net-bar screens: start() asks for the position with its
 * address, and each report goes to the callback as a fix (GPS or network) or as a failure; stop()
 * ends the reports.
 */
public class LocateManager {

    private LocationClient locationClient;

    private LocationCallback callback;

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (callback == null) {
                return;
            }
            // Only GPS and network fixes count as located; a null report or any other location
            // type goes to onLocateFailed.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                callback.onLocated(location);
            } else {
                callback.onLocateFailed();
            }
        }
    };

    public LocateManager(Context context) {
        // The application context keeps the client from holding on to the calling screen.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Turns on GPS, asks for coordinates in bd09ll, and requests the address along with each
        // fix.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void start() {
        locationClient.start();
    }

    public void stop() {
        // Only the constructor registers the listener, so once stop() has run this instance passes
        // on no further reports, even if started again.
        locationClient.unRegisterLocationListener(listener);
        locationClient.stop();
    }

    public interface LocationCallback {
        void onLocated(BDLocation location);

        void onLocateFailed();
    }
}
