/*
 * Persists the logged-in user's data in the "user_login" preferences file. It holds the user
 * object as JSON, a token and login id, a role number, and two lists of watched items kept apart
 * by item type. setWatchProject files an item by its type, while getWatch picks the list by the
 * stored role. Role 1 reads the list fed by type "1" items, and any other role reads the other
 * list. onLogout clears every key, including role and both lists.
 */
package com.elmedex.app.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginPreference {

    public static final String TAG = LoginPreference.class.getSimpleName();
    public static final String USER_LOGIN = "user_login";
    private SharedPreferences mPreferences;

    private static LoginPreference mInstance;

    private LoginPreference(Context context) {
        mPreferences = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
    }

    public static synchronized LoginPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new LoginPreference(context);
        }
        return mInstance;
    }

    /**
     * Serialised with fastjson under "dto"; getLoginUserInfo parses the same key back.
     */
    public void setUserInfo(UserDTO dto) {
        mPreferences.edit().putString("dto", JSONObject.toJSONString(dto)).commit();
    }

    public UserDTO getLoginUserInfo() {
        String userString = mPreferences.getString("dto", null);

        // Null when no user has been stored or after onLogout.
        return userString != null ? JSONObject.parseObject(userString, UserDTO.class) : null;
    }

    public void updateUser(WebUserBean result) {

        // Clears any stored password, so getUserInfo then gives a null password unless one is
        // written again.
        mPreferences.edit().putString("token", result.token).putString("loginId", result.loginId)
                .remove("password")
                .commit();
    }

    public void setRole(int role) {
        mPreferences.edit().putInt("role", role).commit();
    }

    public int getRole() {
        // Defaults to 2 when no role has been saved, which makes getWatch read the "watchFenzi"
        // list.
        return mPreferences.getInt("role", 2);
    }

    /**
     * Remembers a watched item, keeping at most 5 per type (oldest dropped first).
     *
     * @param r
     */
    public void setWatchProject(Require r) {
        if (r != null) {
            try {
                // Items whose type is "1" go to "watchProject"; every other type, including null,
                // goes to "watchFenzi".
                if ("1".equals(r.getType())) {
                    String watch = mPreferences.getString("watchProject", "");
                    List<Require> watchList;
                    if (TextUtils.isEmpty(watch)) {
                        watchList = new ArrayList<>();
                        watchList.add(r);
                    } else {
                        watchList = JSONObject.parseArray(watch, Require.class);
                        if (watchList != null) {
                            // An item whose id is already stored returns early, leaving the list
                            // and its order unchanged.
                            for (Require require : watchList) {
                                if (require.getId() == r.getId()) {
                                    //最新数据已经存在缓存中,不添加
                                    return;
                                }
                            }
                        }
                        // A stored value that parses to null starts a fresh one-element list.
                        if (watchList == null) {
                            watchList = new ArrayList<>();
                            watchList.add(r);
                        } else if (watchList.size() == 5) {
                            watchList.remove(0);
                            watchList.add(r);
                        } else {
                            watchList.add(r);
                        }
                    }
                    mPreferences.edit().putString("watchProject",
                            JSONObject.toJSONString(watchList)).commit();
                } else {
                    String watch = mPreferences.getString("watchFenzi", "");
                    List<Require> watchList;
                    if (TextUtils.isEmpty(watch)) {
                        watchList = new ArrayList<>();
                        watchList.add(r);
                    } else {
                        watchList = JSONObject.parseArray(watch, Require.class);
                        if (watchList != null) {
                            for (Require require : watchList) {
                                if (require.getId() == r.getId()) {
                                    //最新数据已经存在缓存中,不添加
                                    return;
                                }
                            }
                        }
                        if (watchList == null) {
                            watchList = new ArrayList<>();
                            watchList.add(r);
                        } else if (watchList.size() == 5) {
                            watchList.remove(0);
                            watchList.add(r);
                        } else {
                            watchList.add(r);
                        }
                    }
                    mPreferences.edit().putString("watchFenzi",
                            JSONObject.toJSONString(watchList)).commit();
                }
            } catch (Exception e) {
                // Parse or write errors are only logged, and the stored list is left as it was.
                LogUtil.i("ERROR" + e.getMessage());
            }
        }
    }

    /**
     * Returns null when the chosen list was never stored.
     */
    public List<Require> getWatch() {
        if (getRole() == 1) {
            String watch = mPreferences.getString("watchProject", "");
            if (!TextUtils.isEmpty(watch)) {
                return JSONObject.parseArray(watch, Require.class);
            }
        } else {
            String watch = mPreferences.getString("watchFenzi", "");
            if (!TextUtils.isEmpty(watch)) {
                return JSONObject.parseArray(watch, Require.class);
            }
        }
        return null;
    }

    /**
     * Returns null when no token is saved; otherwise loginId and password may still be null.
     */
    public WebUserBean getUserInfo() {
        String token = mPreferences.getString("token", null);

        WebUserBean dto = null;
        if (null != token) {
            dto = new WebUserBean();
            dto.token = token;
            dto.loginId = mPreferences.getString("loginId", null);
            dto.password = mPreferences.getString("password", null);
        }
        return dto;
    }



    public void onLogout() {
        mPreferences.edit().clear().commit();
    }
}
