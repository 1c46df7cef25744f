/*
 * Keeps the app's small set of settings in the default SharedPreferences, each read through a
 * getter with a fixed default and written through a setter that commits at once. getInstance
 * lazily builds one shared instance, but the constructor is public, and any instance reads and
 * writes the same default preferences file. The key strings below are the only link between a
 * setter and its getter.
 */
package com.galvevio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingStore
{
	private SharedPreferences pref;
    /**
     * Filled on the first getInstance call and reused after that.
     */
    public static SettingStore store;

    /**
     * These strings are the stored key names. Renaming one makes values saved under the old name
     * unreachable, and the getter then falls back to its default.
     */
    private String 
	PRE_IsSave="is_save",
	PRE_IsStop="is_stop", 
	PRE_IsMiles="is_miles",
	PRE_DrawerLearned="drawer_learned",
	Spinner_itemPosition="position",
	PRE_IsFirst="is_first",
	App_Version="app_version";

    /**
     * Only the context passed on the first call is used. Contexts passed on later calls are
     * ignored because the instance already exists.
     */
    public static SettingStore getInstance(Context context) {
        if (store == null) {
            store = new SettingStore(context);
        }
        return store;
    }

    public SettingStore(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getPreIsSave() {
        return pref.getBoolean(PRE_IsSave, false);
    }
    /**
     * Defaults to true, so a device with nothing stored yet reads as a first run until
     * setPRE_IsFirst stores false.
     */
    public boolean getPRE_IsFirst() {
        return pref.getBoolean(PRE_IsFirst, true);
    }
    public String getApp_Version() {
        return pref.getString(App_Version, "0");
    }
    public boolean getPreDrawerLearned() {
        return pref.getBoolean(PRE_DrawerLearned, false);
    }
    public int getSpinner_itemPosition() {
        return pref.getInt(Spinner_itemPosition, 0);
    }
    public boolean getPRE_IsStop() {
        return pref.getBoolean(PRE_IsStop, false);
    }
    public boolean getPRE_IsMiles() {
        return pref.getBoolean(PRE_IsMiles, false);
    }

    /**
     * Each setter takes a boxed Boolean. A null argument throws NullPointerException when it is
     * unboxed for putBoolean. commit() writes synchronously, and its success flag is ignored.
     */
    public void setPRE_IsFirst(Boolean isFirst) {
        pref.edit().putBoolean(PRE_IsFirst, isFirst).commit();
    }
    public void setApp_Version(String app_version) {
        pref.edit().putString(App_Version, app_version).commit();
    }
    public void setPRE_IsStop(Boolean isStop) {
        pref.edit().putBoolean(PRE_IsStop, isStop).commit();
    }
    public void setPRE_IsMiles(Boolean isMile) {
        pref.edit().putBoolean(PRE_IsMiles, isMile).commit();
    }
    public void setSpinner_itemPosition(int position) {
        pref.edit().putInt(Spinner_itemPosition, position).commit();
    }
    public void setPreIsSave(Boolean isSave) {
        pref.edit().putBoolean(PRE_IsSave, isSave).commit();
    }
    public void setPreDrawerLearned(Boolean drawer_learned) {
        pref.edit().putBoolean(PRE_DrawerLearned, drawer_learned).commit();
    }
}
