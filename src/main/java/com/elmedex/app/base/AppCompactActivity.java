/*
 * onCreate sets up the application reference, the context and a progress dialog, and leaves
 * setContentView to the subclass. setHeadView must come after the layout is set, since it looks up
 * R.id.head_view in it. The progress dialog is dismissed in onDestroy.
 */
package com.elmedex.app.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elmedex.app.R;
import com.elmedex.app.view.HeadView;

/**
 * Base of the screens that set their own layout and host support fragments.
 */
public class AppCompactActivity extends AppCompatActivity {

    public MyApplication app;
    public Context ctx;
    public ProgressDialog progressDialog;
    public HeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        ctx = this;
        // Created here rather than on demand, so progressDialog is non-null from onCreate on and
        // dismissDialog needs no null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
    }

    public void setHeadView(String title) {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle(title);
        mHeadView.finishActivity(this);
    }

    public void showDialog() {
        progressDialog.show();
    }

    /**
     * This overload shows a one-button message box, not the progress dialog.
     */
    public void showDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog window closes before the activity goes
        // away.
        dismissDialog();
        super.onDestroy();
    }
}
