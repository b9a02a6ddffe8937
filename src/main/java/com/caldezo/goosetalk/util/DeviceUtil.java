/*
 * Reads app and device facts and caches them in static fields for the life of the process. Version
 * name, version code and device id are queried again while their cached value is still empty or 0.
 * getChannel caches even an empty result, so after one completed call the APK is not scanned
 * again. The Build-based values are read fresh on every call.
 */
package com.caldezo.goosetalk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtil {

    private static String versionName = null;
    private static String deviceId = null;
    private static String channel = null;
    private static int versionCode = 0;
    private static final String CHANNAL_PREFIX = "META-INF/gtchannel";

    public static String getVersionName(Context context){
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // On failure the error is printed and the cache keeps its old value, so a
                // first-call failure returns null.
                versionName = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static int getVersionCode(Context context){
        if (versionCode == 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getDeviceId(Context context){
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id leaves the cache empty: the method returns "" and queries TelephonyManager
            // again on the next call.
            deviceId = tm.getDeviceId();
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getBuildVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getDevice(){
        String brand = Build.BRAND;
        String model = Build.MODEL;

        StringBuilder builder = new StringBuilder();
        // Produces brand_model with a missing part left empty, for example "_X" when only the
        // model is known.
        builder.append(brand == null ? "" : brand).append("_").append(model == null ? "" : model);
        return builder.toString();
    }

    public static String getChannel(Context context) {
        if (channel == null) {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            String ret = "";
            ZipFile zipfile = null;
            try {
                // The installed APK is opened as a zip so that the channel can be read from the
                // name of a marker entry under META-INF.
                zipfile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    if (entryName.startsWith(CHANNAL_PREFIX)) {
                        ret = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The channel is everything after the first underscore, so
            // "META-INF/gtchannel_store_2" gives "store_2". No matching entry, no underscore, or
            // nothing after it gives "", because split drops the trailing empty string.
            String[] split = ret.split("_");
            if (split != null && split.length >= 2) {
                channel = ret.substring(split[0].length() + 1);
            } else {
                channel = "";
            }
        }
        System.out.println("channelchannel is [" + channel + "]");
        return channel;
    }
}
