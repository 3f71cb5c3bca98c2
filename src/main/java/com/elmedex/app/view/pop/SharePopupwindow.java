/*
 * Each public constructor first runs the private one, which inflates pop_share and wires its
 * buttons, and then sets the title, description and link. Tapping a share button dismisses the
 * popup and sends a WeChat webpage message built from those fields. The tapped button's scene
 * constant picks a chat or the moments. show places the popup at the bottom of the activity's
 * window.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.dto.user.UserDTO;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * A bottom popup that shares a requirement, technical share, person or company as a web page to a
 * WeChat chat (R.id.share_wx_session) or to the moments (R.id.share_wx_timeline). Without the
 * WeChat app it only says so.
 */
public class SharePopupwindow extends PopupWindow {

    /**
     * Base of the shared link; the constructors append either a requireId or a userId query
     * parameter.
     */
    private static final String SHARE_URL = "http://web.example/app/share.html";

    private final Activity activity;
    private String title;
    private String description;
    private String url;

    /**
     * role 1 looks at requirements, role 2 at technical shares.
     */
    public SharePopupwindow(Activity activity, Require require, int role) {
        this(activity);
        title = require.getTitle();
        // Any role other than 1 takes the technical-share text.
        description = role == 1 ? "来看看这个需求" : "来看看这个技术分享";
        url = SHARE_URL + "?requireId=" + require.getId();
    }

    /**
     * role 2 looks at persons, role 1 at companies.
     */
    public SharePopupwindow(Activity activity, UserDTO user, int role) {
        this(activity);
        // Any role other than 2 takes the company branch, which reads getCompanyDTO.
        if (role == 2) {
            title = user.getPersonDTO().getNickName();
            description = "来看看这位人才";
        } else {
            title = user.getCompanyDTO().getCompanyName();
            description = "来看看这家公司";
        }
        url = SHARE_URL + "?userId=" + user.getUserId();
    }

    private SharePopupwindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        menuView.findViewById(R.id.share_wx_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SendMessageToWX.Req.WXSceneSession);
            }
        });
        menuView.findViewById(R.id.share_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        menuView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void share(int scene) {
        // The popup is dismissed before the WeChat check, so it closes even when only the
        // not-installed toast follows.
        dismiss();
        // The same app id string goes to createWXAPI here and to registerApp below.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, which tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene comes from the tapped button: session for a chat, timeline for the moments.
        req.scene = scene;
        api.sendReq(req);
    }
}
