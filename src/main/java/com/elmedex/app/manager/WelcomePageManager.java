/*
 * Fetches splash-image metadata from a REST endpoint and checks whether the image cached on
 * external storage is out of date. When it is, a new copy is downloaded on a worker thread, and
 * the outcome goes to a listener. refresh stores the response's WelcomePage in a field that
 * hasUpdate then reads, so hasUpdate depends on refresh having run first. The network callback and
 * the download thread report only by posting DOWNLOAD_FINISH or DOWNLOAD_FAILED to mHandler, which
 * turns each message into one downloadFinished call.
 */
package com.elmedex.app.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elmedex.app.dto.WelcomePage;
import com.elmedex.app.dto.WelcomePageCheck;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WelcomePageManager {
    private static final String TAG = WelcomePageManager.class.getSimpleName();

    private static final String FILE_SEPARATOR = File.separator;
    /**
     * Directory that holds the downloaded splash image; it ends with a separator so a file name
     * can be appended directly.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "com.wm.dmall" + FILE_SEPARATOR + "welcome" + FILE_SEPARATOR;
    public static final String WELCOME_PAGE_NAME = "splash.png";

    /**
     * Message codes posted to mHandler: FINISH maps to downloadFinished(true) and FAILED to
     * downloadFinished(false).
     */
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_FAILED = 2;
    /**
     * Set by the refresh callback and read by hasUpdate for the server's modified date.
     */
    private WelcomePage welcomePage;
    private WelcomeDownloadListener mDownloadListener ;
    public interface WelcomeDownloadListener{
        void downloadFinished(boolean finish);
    }

    private Context mContext;
    public WelcomePageManager(Context context,WelcomeDownloadListener downloadListener) {
        mContext = context;
        mDownloadListener = downloadListener;
    }

    /**
     * Sends the check asynchronously; the result arrives in onResult or onResultError, not as a
     * return value.
     */
    public void refresh() {
        String url = "https://api.example/rest/welcomePage";
        ApiRequest<WelcomePageCheck> req = new ApiRequest<WelcomePageCheck>(mContext, url, WelcomePageCheck.class,
                new OnResultListener<WelcomePageCheck>() {
                    @Override
                    public void onResult(WelcomePageCheck response) {

                        // A usable response needs the page and its real image URL, or the listener
                        // is told the check failed. When the local copy is current, success is
                        // reported without downloading.
                        if (response != null && response.getWelcomePage() != null && response.getWelcomePage().getWelcomeImageReal() != null){
                            welcomePage = response.getWelcomePage();
                            if (hasUpdate()) {
                                String url = welcomePage.getWelcomeImageReal();
                                downloadWelcomePage(url);
                            } else {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            }
                        }else {
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }

                    }

                    @Override
                    public void onResultError(String info, int code) {
                        // Unlike onResult, the failure message here is posted only when a listener
                        // was supplied.
                        if (null!=mDownloadListener) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }
                        Log.e("WelcomePageManager",info);
                    }
                });
        ApiManager.getInstance(mContext).send(req);
    }

    /**
     * Returns true when the directory is empty (mkdirs creates it on first use) or its first
     * listed file is older than the page's modified date. For example, a file modified at 1000
     * against a modifiedDate of 2000 gives true. Returns false when external storage is not
     * mounted or the path is not a directory.
     */
    public boolean hasUpdate() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File welcomefile = new File(FILE_PATH);
            if (!welcomefile.exists()) {
                welcomefile.mkdirs();
            }
            if (welcomefile.isDirectory()) {
                File welcomFiles[] = welcomefile.listFiles();
                if (welcomFiles.length == 0) {
                    LogUtil.i(TAG, "1");
                    return true;
                } else if (welcomFiles.length != 0) {
                    // Only the first entry of the listing is compared, and welcomePage must
                    // already be set here.
                    if (welcomFiles[0].lastModified() < welcomePage.getModifiedDate()) {
                        LogUtil.i(TAG, "time: " + welcomFiles[0].lastModified());
                        return true;
                    } else
                        return false;
                }
            }

        }
        return false;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the manager, and listener callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e(TAG, "WelcomePageManager+++++++++++++++ down state: "+msg.what);
            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    if (null != mDownloadListener) {
                        mDownloadListener.downloadFinished(true);
                    }
                    break;
                case DOWNLOAD_FAILED:
                    if (null != mDownloadListener) {
                        mDownloadListener.downloadFinished(false);
                    }
                    break;
            }
        }
    };

    private void downloadWelcomePage(String url) {
        new DownloadWelcomePageThread(url).start();
    }

    /**
     * Streams the image at the given URL into FILE_PATH/splash.png, replacing any earlier file.
     */
    class DownloadWelcomePageThread extends Thread {
        String Url;

        public DownloadWelcomePageThread(String url) {
            Url = url;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // When storage is not mounted nothing is downloaded and no message is posted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(Url);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting gives up after 4 seconds and each read after 6; a timeout lands
                    // in the catch block and reports failure.
                    conn.setConnectTimeout(4000);
                    conn.setReadTimeout(6000);
                    conn.connect();
                    is = conn.getInputStream();
                    File welcomePage = new File(FILE_PATH, WELCOME_PAGE_NAME);
                    fos = new FileOutputStream(welcomePage);
                    byte[] buf = new byte[1024];
                    int numread = 0;
                    while (true) {
                        numread = is.read(buf);
                        // read returns -1 at end of stream, which ends the copy loop.
                        if (numread <= 0)
                            break;
                        fos.write(buf, 0, numread);
                    }
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);

                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                Log.e("WelcomePageManager","Download WelcomePage Error",e);
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    Log.e("WelcomePageManager","Close Resource Error", e);
                }
            }
        }

    }

}
