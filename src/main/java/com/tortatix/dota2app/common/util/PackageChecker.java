/*
 * Checks whether a package is installed by asking the package manager for its info. A successful
 * lookup gives true; NameNotFoundException is printed and gives false.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }
}
