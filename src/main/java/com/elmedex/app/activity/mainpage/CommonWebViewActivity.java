/*
 * Shows one web page inside the app, with a loading spinner until the page is ready. Callers start
 * it through actionToCommonWebViewAct, which puts the URL, title and type into the intent, and
 * initData reads them back into fields. initView sets up the WebView and its clients, and onResume
 * loads mUrl one second later after fixing the WebView's height. Links containing "tel:" go to the
 * phone dialer instead of the WebView, and the WebView is destroyed with the activity.
 */
package com.elmedex.app.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.material.widget.CircularProgress;

public class CommonWebViewActivity extends BaseActivity {

    private CircularProgress mCircularProgress;
    private WebView mWebView;

    private String mUrl;
    private String mTitle;
    private int mInType;

    /**
     * Intent extra keys shared by actionToCommonWebViewAct and initData; a value only arrives if
     * both sides use the same key.
     */
    private static final String COMMON_URL = "COMMON_URL";
    private static final String COMMON_TITLE = "COMMON_TITLE";
    private static final String COMMON_INTYPE = "COMMON_INTYPE";

    private static final String TAG = CommonWebViewActivity.class.getSimpleName();

    public interface InWebType {
        int PRODUCT_MORE_DETAIL_TYPE = 1;
        int HELP_CENTER_TYPE = 2;
        int USER_VIEW_PROTOCEL = 3;
    }

    public static void actionToCommonWebViewAct(Context context, String url, String title, int  Type) {
        Intent mIntent = new Intent(context,CommonWebViewActivity.class);
        mIntent.putExtra(COMMON_URL,url);
        mIntent.putExtra(COMMON_TITLE,title);
        mIntent.putExtra(COMMON_INTYPE, Type);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.common_webview_layout;
    }

    @Override
    protected void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            mUrl = mIntent.getStringExtra(COMMON_URL);
            mTitle = mIntent.getStringExtra(COMMON_TITLE);
            // Falls back to -1 when the extra is absent, which matches none of the InWebType
            // values.
            mInType = mIntent.getIntExtra(COMMON_INTYPE, -1);
        }
    }

    @Override
    protected void initView() {

        mCircularProgress = (CircularProgress) findViewById(R.id.loading_progress);
        mWebView = (WebView) findViewById(R.id.common_webview);

        //进行设置
        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);

        String userAgent = webSettings.getUserAgentString();
        // Appends " Elmedex/" and the app version to the platform's default user agent, so loaded
        // pages receive both.
        userAgent += " Elmedex/" + AndroidUtil.getAppVersion(ctx);
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        mWebView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
        mWebView.setHorizontalScrollbarOverlay(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                mCircularProgress.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                LogUtil.i(TAG,"onPageFinished: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret=false;
                // Matches "tel:" anywhere in the URL, not only as its scheme. Such a URL opens the
                // dialer with the number filled in, and returning true keeps the WebView from
                // navigating to it. Other URLs go to the default client, which lets the WebView
                // load them itself.
                if(url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                    ctx.startActivity(intent);
                    ret = true;
                } else {
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i(TAG, "newProgress: " + newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });

        LogUtil.i(">>>>>>>>>>" + mTitle);
        setHeadView(mTitle);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int flag) {
        switch (flag) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延迟加载网页，加载前先固定WebView的高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 1000 ms after the resume. Copying the WebView's current
                // measured height into its layout params fixes its size while the page loads.
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                mLayoutParams.height = mWebView.getHeight();
                mWebView.setLayoutParams(mLayoutParams);
                LogUtil.i(TAG, "onResume___mUrl" + mUrl);
                // This is posted on every resume, so the page loads again each time the activity
                // comes back, for example after the dialer.
                mWebView.loadUrl(mUrl);
            }
        },1000);

        setHeadView(mTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initView has assigned the WebView.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

}
