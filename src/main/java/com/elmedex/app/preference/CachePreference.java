/*
 * Holds one shared instance over the "data_cache" preferences file and stores three strings in it:
 * the main page URL, a page timestamp and the full address data as JSON. Each save commits
 * synchronously, and clearCache removes all three at once.
 */
package com.elmedex.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePreference {

    public static final String TAG = CachePreference.class.getSimpleName();

    public static final String DATA_CACHE = "data_cache";

    public static final String MAINPANGE_URL = "mainpange_url";
    public static final String TIME_STAMP = "time_stamp";

    public static final String ALL_ADDRESS_DATA = "all_address_data";

    private SharedPreferences mPreferences;
    private static CachePreference mInstance;

    private CachePreference(Context context) {
        mPreferences = context.getSharedPreferences(DATA_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call is used to open the preferences; later calls return the
     * same instance.
     */
    public static synchronized CachePreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CachePreference(context);
        }
        return mInstance;
    }

    public void saveMainPageUrlCache(String url) {
        mPreferences.edit().putString(MAINPANGE_URL, url).commit();
    }

    public String getMainPageCacheUrl() {
        return mPreferences.getString(MAINPANGE_URL, null);
    }

    public void savePageTimestamp(String timestamp) {
        mPreferences.edit().putString(TIME_STAMP, timestamp).commit();
    }

    /**
     * Returns null when no timestamp has been saved or after clearCache.
     */
    public String getPageTimestamp() {
        return mPreferences.getString(TIME_STAMP, null);
    }

    public void saveAddressCache(String jsonData) {
        mPreferences.edit().putString(ALL_ADDRESS_DATA, jsonData).commit();
    }

    public String getAddressCache() {
        return mPreferences.getString(ALL_ADDRESS_DATA, null);
    }

    public void clearCache() {
        mPreferences.edit().clear().commit();
    }
}
