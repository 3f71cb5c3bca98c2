package com.elmedex.app.view.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;

public class CompanyInfoPopWindow extends PopupWindow {
    private View mMenuView;
    /**
     * Link and id values, set only through init.
     */
    String website;
    String video;
    String wxId;
    TextView wx = null;

    public CompanyInfoPopWindow(final Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.company_extra_info, null);
        mMenuView.findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //跳转到web页面
                // A company without a video link has nothing to open.
                if (TextUtils.isEmpty(video)) {
                    return;
                }
                if (!video.startsWith("http")) {
                    // The prefix is stored back into the field, so later taps reuse the completed
                    // link.
                    video = "http://" + video;
                }
                context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra
                        ("COMMON_URL", video).putExtra("COMMON_TITLE", "形象视频"));
            }
        });
        mMenuView.findViewById(R.id.www).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same rules apply to website, which also comes from init.
                if (TextUtils.isEmpty(website)) {
                    return;
                }
                if (!website.startsWith("http")) {
                    website = "http://" + website;
                }
                //跳转
                context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra
                        ("COMMON_URL", website).putExtra("COMMON_TITLE", "官网"));
            }
        });
        // Bound here so that init, which needs it, can run any time after construction.
        wx = (TextView) mMenuView.findViewById(R.id.wx_id);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Same outside-touch rule as the other popups: only the vertical position is compared,
            // and every touch is consumed.
            public boolean onTouch(View v, MotionEvent event) {

                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Call after construction; an empty id leaves the label with whatever text the layout gives
     * it.
     */
    public void init(String video, String website, String wxId) {
        this.video = video;
        this.website = website;
        this.wxId = wxId;
        if (!TextUtils.isEmpty(wxId)) {
            wx.setText("微信公众号 " + wxId);
        }
    }
}
