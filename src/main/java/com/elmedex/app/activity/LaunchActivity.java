/*
 * Launch splash shown over the main screen. On each resume it asks the server whether a welcome
 * page exists, then keeps the screen up until at least Constants.START_TIME milliseconds have
 * passed since the request was sent, and closes itself with a fade. The network callback only
 * picks which message code to post. A background thread does the waiting so the main thread is
 * never blocked by sleep, and mHandler, bound to the main thread, performs the finish. Code 0
 * marks a usable welcome image; code 1 marks no image or a failed request.
 */
package com.elmedex.app.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.data.Constants;
import com.elmedex.app.dto.WelcomePage;
import com.elmedex.app.dto.WelcomePageCheck;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.io.File;

public class LaunchActivity extends BaseActivity {

    public static final String TAG = LaunchActivity.class.getSimpleName();

    // 启动图片文件名
    public static final String WELCOME_PAGE_NAME = "splash.png";
    private static final String FILE_SEPARATOR = File.separator;// 文件分隔符
    // 启动图片路径
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR
            + "com.wm.dmall" + FILE_SEPARATOR + "welcome" + FILE_SEPARATOR;
    private boolean mIsDone = false;
    private ImageView ivLauncImg;

    private WelcomePage welcomePage;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int flag) {

    }
    @Override
    protected void onResume() {
        super.onResume();
       // Taken before the request so the network time counts toward the minimum display time
       // instead of adding to it.
       final long curTime = System.currentTimeMillis();
        ApiManager.getInstance(ctx).send(new ApiRequest<WelcomePageCheck>(ctx,
                "https://api.example/fenziji/rest/welcomePage", WelcomePageCheck.class,
                new OnResultListener<WelcomePageCheck>() {
                    @Override
                    public void onResult(WelcomePageCheck response) {
                        // Code 0 needs the response, its page and the page's real image all
                        // non-null; any missing link falls through to code 1.
                        if(response != null&&response.getWelcomePage()!=null&&response.getWelcomePage().getWelcomeImageReal()!=null){
                            welcomePage = response.getWelcomePage();
                            new Thread() {
                                public void run() {
                                    long curTime2 = System.currentTimeMillis();
                                    // The remaining wait is the minimum display time minus the
                                    // time already spent. With a START_TIME of 3000 and a response
                                    // after 1200 ms, the thread sleeps 1800 ms. A 3500 ms response
                                    // gives a negative value, which is clamped to 0 because
                                    // Thread.sleep rejects negative arguments.
                                    long keep = Constants.START_TIME - (curTime2 - curTime);
                                    if (keep <= 0)
                                        keep = 0;
                                    try {
                                        Thread.sleep(keep);
                                        // Finishing is handed to mHandler instead of being done
                                        // here, because this runs on a worker thread and activity
                                        // calls belong on the main thread.
                                        mHandler.sendEmptyMessage(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }else{
                            new Thread() {
                                public void run() {
                                    long curTime2 = System.currentTimeMillis();
                                    long keep = Constants.START_TIME - (curTime2 - curTime);
                                    if (keep <= 0)
                                        keep = 0;
                                    try {
                                        Thread.sleep(keep);
                                        mHandler.sendEmptyMessage(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // A failed request still waits out the same minimum and closes the splash
                        // with code 1, so the splash also goes away when the server cannot be
                        // reached.
                        new Thread() {
                            public void run() {
                                long curTime2 = System.currentTimeMillis();
                                long keep = Constants.START_TIME - (curTime2 - curTime);
                                if (keep <= 0)
                                    keep = 0;
                                try {
                                    Thread.sleep(keep);
                                    mHandler.sendEmptyMessage(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            };
                        }.start();
                    }
                }));


    }


    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it binds to the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The fade transition is set just before finish so the main screen underneath
                    // fades in. Both codes close the splash the same way.
                    overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
                    finish();
                    break;
                case 1:
                    overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
                    finish();
                    break;
            }
        }
    };

}
