/*
 * Shows one cooperation agreement image, loaded from the "url" extra into agree_pic under a fixed
 * head title.
 */
package com.elmedex.app.activity.fenzi;

import android.text.TextUtils;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.XutilsImageLoader;

/**
 * Shows the cooperation agreement image of an order ("url", the order's agree_url).
 */
public class ElmedexCheckCooperationActivity extends BaseActivity {

    ImageView agree_pic;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elmedex_check_cooperation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("合作协议");
        agree_pic = (ImageView) findViewById(R.id.agree_pic);
        String url = getIntent().getStringExtra("url");
        // With no url, no load starts and the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            XutilsImageLoader.getInstance(ctx).display(agree_pic, url, false, 3);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int flag) {

    }
}
