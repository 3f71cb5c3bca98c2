/*
 * Collects a phone number and an SMS code to finish a WeChat login. The login activity it is built
 * with supplies the toasts, the progress dialog and the final regWx call. init stores the WeChat
 * union id, avatar and nickname, which confirm passes on with the typed phone and code, so init
 * must run before confirm. The get-code button checks the number and posts a LOGIN SMS request
 * through ApiManager.
 */
package com.elmedex.app.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elmedex.app.R;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Shown by the login screen on a first WeChat login: the user binds a phone by asking for an SMS
 * code (R.id.wx_login_get_code) and confirming (R.id.wx_login_confirm), which logs in again with
 * the WeChat id, phone and code through ElmedexUserLoginActivity.regWx.
 */
public class WXLoginPopWindow extends PopupWindow {

    private final ElmedexUserLoginActivity activity;
    private final EditText tel;
    private final EditText code;
    private String unionId;
    private String head;
    private String nickname;

    public WXLoginPopWindow(Context ctx) {
        super(ctx);
        // The cast ties this popup to ElmedexUserLoginActivity; any other context throws
        // ClassCastException here.
        activity = (ElmedexUserLoginActivity) ctx;
        View menuView = LayoutInflater.from(ctx).inflate(R.layout.pop_wx_login, null);
        tel = (EditText) menuView.findViewById(R.id.wx_login_tel);
        code = (EditText) menuView.findViewById(R.id.wx_login_code);
        menuView.findViewById(R.id.wx_login_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
        menuView.findViewById(R.id.wx_login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; on this toast the popup stays open.
                if (TextUtils.isEmpty(tel.getText()) || TextUtils.isEmpty(code.getText())) {
                    activity.showToastSafe("手机号或验证码不能为空", 1000);
                    return;
                }
                // The popup is dismissed first, then regWx runs. Its argument order is unionId,
                // nickname, head, which differs from the order init takes them in.
                dismiss();
                activity.regWx(unionId, nickname, head, tel.getText().toString(), code.getText().toString());
            }
        });
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void init(String unionId, String head, String nickname) {
        this.unionId = unionId;
        this.head = head;
        this.nickname = nickname;
    }

    private void sendCode() {
        // Pattern.matches requires the whole text to be exactly 11 digits, so 10 or 12 digits,
        // spaces or a leading plus are rejected before any request.
        if (!Pattern.matches("[0-9]{11}", tel.getText())) {
            activity.showToastSafe("手机号格式不正确", 1000);
            return;
        }
        // The dialog shown here is dismissed in both callbacks, so it goes away once either the
        // success or the error answer arrives.
        activity.showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("tel", tel.getText().toString());
        map.put("type", "LOGIN");
        ApiManager.getInstance(activity).send(new ApiRequest<String>(activity, ApiData.SEND_SMS.URL, null,
                ApiData.SEND_SMS.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String response) {
                activity.dismissDialog();
                activity.showToastSafe("短信发送成功", 1000);
            }

            @Override
            public void onResultError(String msg, int code) {
                activity.dismissDialog();
                activity.showToastSafe("短信发送失败", 1000);
            }
        }));
    }
}
