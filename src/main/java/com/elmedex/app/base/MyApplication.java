/*
 * onCreate runs once per process: it records the screen size and density and restores the saved
 * user from LoginPreference. It then sets up the image loader, analytics, the LitePal database and
 * a default uncaught exception handler. The user is cached in memory and written through to
 * LoginPreference on every set. Role and watch list are not cached and go to LoginPreference on
 * every call. BaseActivity fills and empties activities, and exitAllActivity clears it.
 */
package com.elmedex.app.base;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.elmedex.app.dto.error.AppException;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the logged-in user (kept in LoginPreference), the role, the watch list and the open screens.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the application is created.
     */
    private static MyApplication instance;

    public List<Activity> activities = new ArrayList<>();

    public String resolution;

    public int dpi;

    private UserDTO userInfo;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 1080 by 1920 pixels gives "1080*1920".
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        dpi = dm.densityDpi;
        userInfo = LoginPreference.getInstance(this).getLoginUserInfo();
        ImageLoaderUtil.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        LitePal.initialize(this);
        AppException.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(AppException.getInstance());
    }

    public UserDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDTO dto) {
        userInfo = dto;
        LoginPreference.getInstance(this).setUserInfo(dto);
    }

    public void clearUserInfo() {
        // Goes through setUserInfo, so the stored login is replaced with null as well as the
        // cached one.
        setUserInfo(null);
    }

    public int getRole() {
        return LoginPreference.getInstance(this).getRole();
    }

    public void setRole(int role) {
        LoginPreference.getInstance(this).setRole(role);
    }

    public List<Require> getWatch() {
        return LoginPreference.getInstance(this).getWatch();
    }

    public void setWatch(Require require) {
        LoginPreference.getInstance(this).setWatchProject(require);
    }

    public void exitAllActivity() {
        // Loops over a copy, so removals from activities during the loop do not disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
