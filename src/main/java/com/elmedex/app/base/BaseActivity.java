/*
 * Fixes the startup order for every subclass. onCreate records the screen in
 * MyApplication.activities unless it is a child, sets the layout from getLayoutResource, then
 * calls initData, initView and initListener, so views exist before listeners are attached.
 * onResume and onPause report page start and end to the analytics agent under the class's simple
 * name. onDestroy closes the progress dialog and unregisters the screen. Helpers cover a lazily
 * built progress dialog, a message box, toasts from any thread, hiding the keyboard and posting to
 * the main thread.
 */
package com.elmedex.app.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.util.FileCache;
import com.elmedex.app.view.HeadView;
import com.umeng.analytics.MobclickAgent;

/**
 * Base screen: sets the layout, then runs initData, initView and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public MyApplication app;
    public Context ctx;
    public Intent mIntent;
    public HeadView mHeadView;
    public FileCache mFileCache;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper, so post() runs its Runnable on the UI thread whichever thread
     * calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        ctx = this;
        mFileCache = new FileCache(this);
        // Tab pages are left out: a login timeout finishes every registered screen but MainActivity.
        if (!isChild()) {
            app.activities.add(this);
        }
        // setContentView runs before the init hooks, so findViewById inside initView finds the
        // layout's views.
        setContentView(getLayoutResource());
        initData();
        initView();
        initListener();
    }

    protected abstract int getLayoutResource();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected void refreshData(int flag) {
    }

    public void setHeadView(String title) {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle(title);
        mHeadView.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void showDialog() {
        // Built on first use and reused afterwards; dismissDialog checks for null because it may
        // never have been built.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void showNewDialog() {
        showDialog();
    }

    public void showDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastSafe(final String text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A duration over 2000 ms gives LENGTH_LONG; 2000 or less, such as 1500, gives
                // LENGTH_SHORT.
                Toast.makeText(BaseActivity.this, text,
                        duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void hideSoftInput(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    public View inflate(int layoutId) {
        return View.inflate(this, layoutId, null);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        // Removing the screen here stops the list from holding finished screens. exitAllActivity
        // loops over a copy, so this removal cannot disturb its loop.
        app.activities.remove(this);
        super.onDestroy();
    }
}
