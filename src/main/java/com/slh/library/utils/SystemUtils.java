package com.slh.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /** The app's versionName from its manifest, or "" if the package is not found. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
