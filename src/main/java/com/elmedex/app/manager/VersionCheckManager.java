/*
 * Asks the server whether a newer build of the app exists and, if so, shows an update dialog; it
 * can also download the package on a worker thread and hand it to the system installer.
 * checkUpdate sends the installed version name and the platform, and a reply with hasUpdate true
 * stores versionInfo before showing CheckUpdateDialog. The chain showNoticeDialog,
 * showDownloadDialog and DownloadApkThread reads that stored versionInfo, so it needs a successful
 * check first. The worker shares progress and cancelUpdate with the UI and reports through
 * mHandler, whose messages update the bar, start installApk or show an error toast.
 */
package com.elmedex.app.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.dto.VersionInfo;
import com.elmedex.app.dto.VersionInfoCheck;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.VersionCheckParam;
import com.elmedex.app.view.CheckUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionCheckManager implements Serializable {
    /**
     * Fixed file name: each download overwrites the previous file, and installApk finds it by the
     * same name.
     */
    public static final String APK_NAME = "Dmall.apk";
    private static final long serialVersionUID = -3255033377587981817L;
    private static final String FILE_SEPARATOR = File.separator;
    /**
     * Directory under external storage, ending in a separator; it is computed once when the class
     * loads.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "com.wm.dmall"
            + FILE_SEPARATOR + "apk" + FILE_SEPARATOR;
    /* 下载中 */
    public static final int DOWNLOAD = 1;
    /* 下载结束 */
    public static final int DOWNLOAD_FINISH = 2;
    /* 下载异常 */
    public static final int DOWNLOAD_ERROR = 3;
    /**
     * Created without a Looper, so it binds to the thread that constructs the manager.
     * Construction must happen on the main thread so that handleMessage can touch the progress
     * bar, show toasts and start activities.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Shows the latest percentage the download thread stored in progress.
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // Installing starts only from this message, which the thread sends once the
                    // stream reports no more data.
                    installApk();
                    break;
                case DOWNLOAD_ERROR:
                    Toast.makeText(mContext, "下载安装包异常，请稍后再试", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    private Context mContext;
    /* 更新进度条 */
    private ProgressBar mProgress;
    /**
     * Kept as a field so the download thread can dismiss it after finishing, failing or being
     * cancelled.
     */
    private Dialog mDownloadDialog;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler.
     */
    private int progress;
    /**
     * Set only in checkUpdate's success callback; showNoticeDialog and DownloadApkThread
     * dereference it.
     */
    private VersionInfo versionInfo;

    public VersionCheckManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        VersionCheckParam param = new VersionCheckParam();
        String currentVersion = getVersionName();
        param.setVersion(currentVersion);
        param.setPlatform("ANDROID");
        // 新版本网络请求
        ApiManager.getInstance(this.mContext).send(new ApiRequest<VersionInfoCheck>(mContext, "https://shop.example/shop/rest/version/latestVersion", VersionInfoCheck.class, ApiData.VerisonCheck.setParams(param), new OnResultListener<VersionInfoCheck>() {
            @Override
            public void onResult(VersionInfoCheck response) {
                // hasUpdate is a Boolean object, so both null checks come before unboxing; a null
                // reply or a null hasUpdate shows nothing.
                if (response != null && response.getHasUpdate() != null && response.getHasUpdate()) {
                    versionInfo = response.getVersionInfo();
                    showConfirmDialog(versionInfo);
                }
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                // Failures are only logged, and the user sees nothing.
                Log.e("VersionCheckManager", errorMsg);
            }
        }));

    }

    /**
     * 得到程序的版本号
     */
    public String getVersionName() {
        // Returned unchanged if the package lookup fails, and in that case it is sent as the
        // current version.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = mContext.getPackageManager();
            // 0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo("com.wm.dmall", 0);
            // The name is read for the fixed package name given above, not for
            // mContext.getPackageName(), so a build under another package id ends in the catch.
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionCheckManager", "GetVersionName Error", e);
        }
        return versionName;
    }

    /**
     * 显示提示更新对话框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件更新");
        // 最新版本更新具体内容
        builder.setMessage(versionInfo.getExplain());
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses first and then opens the progress dialog, which starts the download.
                showDownloadDialog();
            }
        });
        // 是否强制更新
        if (versionInfo.getForcedUpdate()) {
            // Forced update: back cannot dismiss the dialog, and the only alternative to updating
            // is System.exit(0), which ends the process.
            builder.setCancelable(false);
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
        } else {
            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    private void showConfirmDialog(VersionInfo mVersionInfo) {
        // 弹出更新提示框
        mCheckUpdateDialog = new CheckUpdateDialog(mContext, mVersionInfo, R.style.ConfirmDialog, null);
        // Taps outside do not close the dialog; what its buttons do is left to CheckUpdateDialog.
        mCheckUpdateDialog.setCanceledOnTouchOutside(false);
        mCheckUpdateDialog.show();
    }

    private CheckUpdateDialog mCheckUpdateDialog;

    /**
     * 显示软件下载对话框
     */
    @SuppressLint("InflateParams")
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");
        // Neither back nor an outside touch closes it, so the cancel button is the only way to
        // stop a download.
        builder.setCancelable(false);
        View v = LayoutInflater.from(mContext).inflate(R.layout.progress_softupdate, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置取消状态
                dialog.dismiss();
                // The thread notices this only after its current chunk; the partial file stays on
                // disk and no install starts.
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new DownloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            // Declared outside the try so that the finally block can close whatever was opened,
            // whichever step failed.
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            // If external storage is not mounted the whole block is skipped: no message is sent,
            // and only the dialog is dismissed.
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 创建URL
                    URL url = new URL(versionInfo.getDownloadPath());
                    // 远程连接URL
                    conn = (HttpURLConnection) url.openConnection();
                    // 设置超时间为6秒
                    conn.setConnectTimeout(6000);
                    // Both the connect and each read give up after 6000 ms; the resulting
                    // exception leads to the error message.
                    conn.setReadTimeout(6000);
                    // 去连接
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();
                    // mkdirs also creates any missing parent folders.
                    File file = new File(FILE_PATH);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(FILE_PATH, APK_NAME);
                    // Opened without append, so an older package at this path is truncated.
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at the end of the stream. For example, with a length of
                        // 2048 and two 1024-byte reads, count goes to 1024 and then 2048, and
                        // progress to 50 and then 100.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // The end test comes after the progress message, so the bar is updated
                        // before the finish message triggers installApk.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                Log.e("VersionCheckManager", "Apk Download Error", e);
                // Any exception, such as a bad download path or a timeout, posts the error toast;
                // the partly written file is left in place.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception closeError) {
                    // Close failures are only logged.
                    Log.e("WelcomePageManager", "Close Resource Error", closeError);
                }
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 安装APK文件
     */
     private void installApk() {
         // Looks for the file the download wrote, and does nothing if it is missing.
         File apkfile = new File(FILE_PATH, APK_NAME);
         if (apkfile.exists()) {
             LogUtil.e("________________:  ", "pathf: " + apkfile.getPath());
             Intent i = new Intent(Intent.ACTION_VIEW);
             i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
             mContext.startActivity(i);
         }
     }
}
