/*
 * Shows an app-update prompt with the version's explanation text. On confirmation it downloads the
 * APK from the version's download path into VersionCheckManager.FILE_PATH and opens the system
 * installer on it. onCreate wires the two buttons. The confirm button starts DownloadApkThread,
 * which streams the file in 1 KB chunks and reports to mHandler with codes 1 (progress), 2
 * (finished) and 3 (error). The handler runs on the thread that built the dialog, so progress,
 * installation and dismissal happen there rather than on the download thread. The cancel button
 * sets the cancelUpdate flag that the download loop polls, then exits the process for forced
 * updates or simply dismisses.
 */
package com.elmedex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.dto.VersionInfo;
import com.elmedex.app.manager.VersionCheckManager;
import com.elmedex.app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateDialog extends Dialog {

    private static String TAG = CheckUpdateDialog.class.getSimpleName();

    private Context context;
    private LinearLayout rlDowloadLayout;
    private TextView updateContent;
    private Button okButton;
    private Button cancelButton;
    private ProgressBar mProgress;

    private int Count = 0;
    /**
     * Written by the cancel button and read by the download loop after each chunk is written; once
     * true, the loop stops before the next read.
     */
    private boolean cancelUpdate = false;

    private VersionInfo mVersionInfo;

    private InputConfirmCallBack mCallBack;

    private RoundCornerProgressBar mCornerProgressBar;

    public interface InputConfirmCallBack {
        public abstract void OnConfirm(int status);
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that built the
     * dialog. Code 1 redraws progress, 2 installs and then dismisses, 3 shows a download-failure
     * toast and then dismisses, and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCornerProgressBar.setProgress(progress);
                    break;
                case 2:
                    installApk();
                    dismiss();
                    break;
                case 3:
                    Toast.makeText(context, "下载安装包异常，请稍后再试", Toast.LENGTH_LONG).show();
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * The theme goes to Dialog. The version info drives the text, the cancel label and the
     * download URL, while the callback is only stored.
     */
    public CheckUpdateDialog(Context context, VersionInfo mVersionInfoCheck, int theme, InputConfirmCallBack callBack) {
        super(context, theme);
        this.context = context;
        mCallBack = callBack;
        mVersionInfo = mVersionInfoCheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.check_update_dialog_layout, null);
        setContentView(view);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);



        updateContent = (TextView) view.findViewById(R.id.update_info_text);
        rlDowloadLayout = (LinearLayout) view.findViewById(R.id.download_layout);
        mCornerProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.download_progress);

        mCornerProgressBar.setProgressColor(context.getResources().getColor(R.color.btn_color_red));
        mCornerProgressBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton = (Button) view.findViewById(R.id.update_cancel_btn);

        // With null version info, the explanation and the cancel label keep their layout defaults.
        if (mVersionInfo != null) {
            updateContent.setText(mVersionInfo.getExplain());
            if (mVersionInfo.getForcedUpdate()) {
                cancelButton.setText("退出");
            } else {
                cancelButton.setText("稍后更新");
            }
        }

        // Forced updates end the whole process with System.exit(0) instead of returning to the
        // app; otherwise the dialog just closes. Setting cancelUpdate first also stops a download
        // that is already running.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpdate = true;
                if (mVersionInfo.getForcedUpdate()) {
                    System.exit(0);
                } else {
                    dismiss();
                }
            }
        });

        okButton = (Button) view.findViewById(R.id.update_confirm_btn);
        // Swaps the explanation text for the progress layout, then starts the download off the UI
        // thread.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlDowloadLayout.setVisibility(View.VISIBLE);
                updateContent.setVisibility(View.GONE);
                downloadApk();
            }
        });

    }

    private void downloadApk() {

        new DownloadApkThread().start();
    }

    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // If external storage is not mounted, nothing is downloaded and no message is
                // posted, so the dialog stays open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(mVersionInfo.getDownloadPath());

                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each give up after 6000 ms; the resulting exception lands
                    // in the catch and posts code 3.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    File file = new File(VersionCheckManager.FILE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The same directory and file name are rebuilt in installApk, so both must
                    // change together.
                    File apkFile = new File(VersionCheckManager.FILE_PATH, "Dmall.apk");
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int numRead = is.read(buffer);
                        // Progress is a percentage of the Content-Length: 512,000 of 1,024,000
                        // bytes gives 0.5 × 100 = 50. The float cast keeps the ratio from
                        // truncating to 0 before the end.
                        count += numRead;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度条
                        mHandler.sendEmptyMessage(1);

                        // read returns -1 at end of stream, which posts code 2 to install before
                        // the loop exits.
                        if (numRead <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buffer, 0, numRead);
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }

            } catch (Exception e) {
                // Any failure in connecting, reading or writing posts code 3, which shows the
                // toast and dismisses.
                Log.e(TAG, "Apk Download Error: " + e.getMessage());
                mHandler.sendEmptyMessage(3);
            } finally {
                // Runs on every path, so the streams and the connection are released even after a
                // cancel or an error.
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
                } catch (Exception e) {
                    Log.e(TAG, "Close Resource Error", e);
                    mHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Written by the download thread and read by the handler when it processes code 1.
     */
    private int progress;

    /**
     * Returns silently when the file is missing, so nothing is installed.
     */
    private void installApk() {
        File apkfile = new File(VersionCheckManager.FILE_PATH, "Dmall.apk");
        LogUtil.e("installApk: " + apkfile.getPath());
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    String pathString = "http://count.liqucn.com/d.php?id=27280&ArticleOS=android&content_url=http://www.liqucn.com/rj/27280.shtml&down_url=kpa.moc.ncuqil_1.5.6_xobhcraes.udiab.moc/oulgnaw/1102/daolpu/moc.ncuqil.elif//:ptth&is_cp=0&market_place_id=11";

}
