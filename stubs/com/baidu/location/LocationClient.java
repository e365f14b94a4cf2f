// Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: a fix comes from the setting
// baidu.location=lat,lng[,city[,address]] (a JVM system property); without it every report is a failure
// (locType TypeCriteriaException). start() and requestLocation() each report once, on the main thread, while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a report is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    /**
     * The option's scan span is never read, so no periodic reports follow. The Baidu client
     * repeats at that interval when it is 1000 ms or more.
     */
    private void report() {
        main.post(new Runnable() {
            public void run() {
                if (!started) return;
                BDLocation loc = locate();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }

    static BDLocation locate() {
        BDLocation loc = new BDLocation();
        String setting = System.getProperty(SETTING);
        if (setting == null) return loc;
        String[] parts = setting.split(",");
        try {
            loc.setLatitude(Double.parseDouble(parts[0].trim()));
            loc.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException bad) {
            return loc;
        }
        if (parts.length > 2) loc.setCity(parts[2].trim());
        loc.setAddrStr(parts.length > 3 ? parts[3].trim() : loc.getCity());
        loc.setLocType(BDLocation.TypeNetWorkLocation);
        return loc;
    }
}
