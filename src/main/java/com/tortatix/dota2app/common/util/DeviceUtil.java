/*
 * Gives the device id without needing a context from the caller, so MyApplication's instance must
 * exist first.
 */
package com.tortatix.dota2app.common.util;

import com.tortatix.dota2app.common.base.MyApplication;

public class DeviceUtil {

    /**
     * The same id as DeviceInfoUtil.getDeviceId2, read through the application.
     */
    public static String getDeviceId() {
        return DeviceInfoUtil.getDeviceId2(MyApplication.getInstance());
    }
}
