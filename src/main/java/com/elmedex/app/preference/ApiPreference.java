/*
 * Keeps a version and a payload for each URL in a private preferences file, so a response can be
 * reused while its version stays the same. hasCache records both, and the other methods read,
 * write or clear them directly.
 */
package com.elmedex.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmedex.app.util.StringUtil;

public class ApiPreference {

    public static final String PERFERENCE_KEY = "perference_key";

    private SharedPreferences mPreferences;

    private static ApiPreference mInstance;

    private ApiPreference(Context context) {
        mPreferences = context.getSharedPreferences(PERFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized ApiPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ApiPreference(context);
        }
        return mInstance;
    }

    /**
     * Stores the version under the url key and the payload under url + "_" + version. Example: a
     * first call ("u", "3", v) writes u=3 and u_3=v and returns null. A later ("u", "3", w)
     * returns v. ("u", "4", w) writes u_4=w, moves u to 4, returns null and leaves u_3 in place.
     */
    public String hasCache(String url, String version, String value) {
        String preVersion = mPreferences.getString(url, null);
        if (StringUtil.isEmpty(preVersion)) {
            mPreferences.edit().putString(url, version).commit();
            putCache(url, version, value);
            return null;
        } else {
            // An empty version, when one is already stored, returns null and writes nothing.
            if (StringUtil.isEmpty(version))
                return null;
            else {
                if (preVersion.equals(version)) {
                    return getCache(url, version, value);
                } else {
                    putCache(url, version, value);
                    mPreferences.edit().putString(url, version).commit();
                }
                return null;
            }
        }
    }

    public void putCache(String url, String version, String value) {
        mPreferences.edit().putString(url + "_" + version, value).commit();
    }

    public String getCache(String url, String version, String value) {
        return mPreferences.getString(url + "_" + version, null);
    }

    /**
     * Returns the stored version for the URL, not a payload.
     */
    public String getCache(String url) {
        return mPreferences.getString(url, null);
    }

    public void clearCache() {
        mPreferences.edit().clear().commit();
    }
}
