/*
 * Saves a StoreInfo to the "Store" preferences file, through one shared instance, by copying each
 * declared field to a string key of the same name. It reads back only the name, area and id.
 */
package com.elmedex.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmedex.app.dto.StoreInfo;
import com.elmedex.app.util.StringUtil;

import java.lang.reflect.Field;

public class Store {

    public static final String STORE = "Store";
    private static final String TAG = STORE;

    private SharedPreferences mPreferences;

    private static Store mInstance;

    private Store(Context context) {
        mPreferences = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static synchronized Store getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new Store(context);
        }
        return mInstance;
    }

    /**
     * Uses reflection over the object's runtime class and writes each value as its string form, or
     * as null, which removes that key. An IllegalAccessException ends the loop, but the editor is
     * still committed with the fields put so far.
     */
    public void updateStore(StoreInfo result) {
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            Class<?> cls = Class.forName(result.getClass().getName());
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                editor.putString(field.getName(), field.get(result) == null ? null : "" + field.get(result));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        editor.commit();
    }

    /**
     * Never returns null: without a storeId it returns an empty StoreInfo.
     */
    public StoreInfo getStoreInfo() {
        String storeId = mPreferences.getString("storeId", null);

        StoreInfo info;
        if (!StringUtil.isEmpty(storeId)) {
            info = new StoreInfo();
            info.storeName = mPreferences.getString("storeName", null);
            info.areaName = mPreferences.getString("areaName", null);
            info.storeId = storeId;
        } else {
            info = new StoreInfo();
        }

        return info;
    }
}
