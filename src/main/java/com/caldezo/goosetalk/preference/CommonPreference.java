/*
 * Keeps the app's persisted settings in one lazily created, synchronized instance that forwards to
 * the SharedPreferencesAccess singleton. Flags and the guide version are stored as plain values.
 * The User is stored as a JSON string that fastjson writes in saveBean and parses back in getBean.
 */
package com.caldezo.goosetalk.preference;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.bean.User;

public class CommonPreference {

    private static final String KEY_MAIN_TIP = "mintip";
    private static final String KEY_MYMSG_TIP = "mymsgtip";
    private static final String KEY_USER = "user";
    private static final String KEY_TESTSERVER = "testserver";
    private static final String KEY_GUIDE = "guide_page";

    private static CommonPreference sCommonPref;
    private final SharedPreferencesAccess mPreferences;

    private CommonPreference(){
        mPreferences = SharedPreferencesAccess.getInstance();
    }

    public synchronized static CommonPreference getInstance(){
        if (sCommonPref == null){
            sCommonPref = new CommonPreference();
        }
        return sCommonPref;
    }

    /**
     * A null object is stored as an empty string rather than removing the key, and getBean maps
     * that empty string back to null, so setUser(null) makes getUser() return null.
     */
    private <T> void saveBean(String key, T obj){
        String temp = "";
        if (obj != null){
            temp = JSONObject.toJSON(obj).toString();
        }
        mPreferences.saveString(key, temp);
    }

    /**
     * A missing key also reads as an empty string and yields null without a parse attempt.
     */
    private <T> T getBean(String key, Class<T> clazz){
        String temp = mPreferences.getString(key, "");
        return TextUtils.isEmpty(temp) ? null : JSONObject.parseObject(temp, clazz);
    }

    public User getUser(){
        return getBean(KEY_USER, User.class);
    }

    public void setUser(User u){
        saveBean(KEY_USER, u);
    }

    public boolean isMainTip(){
        return mPreferences.getBoolean(KEY_MAIN_TIP, false);
    }

    public void setMainTip(boolean showTip){
        mPreferences.saveBoolean(KEY_MAIN_TIP, showTip);
    }

    public boolean isMymsgTip(){
        return mPreferences.getBoolean(KEY_MYMSG_TIP, false);
    }

    public void setMymsgTip(boolean showTip){
        mPreferences.saveBoolean(KEY_MYMSG_TIP, showTip);
    }

    public boolean isTestServer(){
        return mPreferences.getBoolean(KEY_TESTSERVER, false);
    }

    public void setTestServer(boolean test){
        // Unlike the other setters, this one uses the four-argument saveBoolean overload, while
        // isTestServer reads the value with the two-argument getBoolean.
        mPreferences.saveBoolean("default", KEY_TESTSERVER, test, true);
    }

    /**
     * Returns 0 until a version has been saved, and GuideManager treats 0 as the guide never
     * having been shown.
     */
    public int getGuideShownVersion(){
        return mPreferences.getInt(KEY_GUIDE, 0);
    }

    public void setGuideShownVersion(int version){
        mPreferences.saveInt(KEY_GUIDE, version);
    }
}
