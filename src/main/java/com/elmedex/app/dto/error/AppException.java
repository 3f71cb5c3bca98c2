/*
 * Acts as a crash handler: a lazily created singleton that, once init has supplied a Context,
 * handles an uncaught exception and then ends the app. It logs the stack trace, gathers app and
 * device details through AndroidUtil plus screen values from the application object, and writes
 * those details to a text file when external storage is available. It then closes all activities
 * and kills the process, from a new thread when a network is available and directly otherwise.
 */
package com.elmedex.app.dto.error;

import android.content.Context;

import com.elmedex.app.base.MyApplication;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.FileUtil;
import com.elmedex.app.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppException";

    private MyApplication app;
    private Context context;

    private static AppException appException;

    private AppException() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return the same
     * object.
     */
    public static synchronized AppException getInstance() {
        if (appException == null) {
            appException = new AppException();
        }
        return appException;
    }

    /**
     * Must run before any crash is handled, because uncaughtException and exit read both fields;
     * the cast requires the application object to be a MyApplication.
     */
    public void init(Context context) {
        this.context = context;

        app = (MyApplication) context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("程序挂掉了");
        String info = getErrorInfo(ex);
        LogUtil.e(TAG, info);

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日HH:mm:ss");
        formatter.format(new Date(System.currentTimeMillis()));

        final String appName = AndroidUtil.getApplicationName(context);
        final String appVersion = AndroidUtil.getAppVersion(context);
        final String deviceId = AndroidUtil.getDeviceId(context);
        final String os = AndroidUtil.getVersion();
        final String model = AndroidUtil.getModel();
        final String UAString = AndroidUtil.getUserAgent();

        final String buildEnv = getEnv();
        final String appInfo = "环境:" + buildEnv + "\n应用名称:" + appName + "\n应用版本号:"
                + appVersion + "\n设备ID:" + deviceId + "\n" + AndroidUtil.getMemoryDetail()
                + "\nAndroid版本:" + os + "\nModel:" + model + "\nUserAgent:"
                + UAString + "\n分辨率:" + app.resolution + "\n屏幕密度:" + app.dpi + "\n";

        // 写入SD卡
        if (AndroidUtil.isSDCardAvailable()) {
            LogUtil.e("写入SD卡");
            // The write runs on its own thread but is joined below, so the file is finished before
            // the process can be killed.
            Thread writer = new Thread() {
                @Override
                public void run() {
                    FileUtil.writeFileToSDCardFromString(appInfo, appName
                            + ".txt");
                }
            };
            writer.start();
            try {
                writer.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it; the crash flow then carries
                // on towards exit.
                Thread.currentThread().interrupt();
            }
        }

        if (AndroidUtil.isNetworkAvailable(context)) {
            new Thread() {
                @Override
                public void run() {
                    LogUtil.e("有网络开始发送邮件");
                    LogUtil.e("发送邮件完成");
                    AppException.this.exit();
                }
            }.start();
        } else {
            exit();
        }
    }

    /**
     * Closes activities through the application object first, then kills the process and also
     * calls System.exit.
     */
    private void exit() {
        app.exitAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private String getErrorInfo(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    private String getEnv() {
        return "生产环境";
    }
}
