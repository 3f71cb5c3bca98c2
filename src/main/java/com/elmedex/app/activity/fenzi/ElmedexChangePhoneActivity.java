/*
 * Lets the signed-in user replace their phone number in two steps. The code button sends an SMS
 * code to the number typed in, and the next button submits that code together with the number and
 * the user id. Both clicks first run the same number check: the field must be non-empty and hold
 * exactly 11 digits. A progress dialog is shown while each request is open. After a successful
 * update, the new number is written into the user held by app and stored back, returned as the
 * "result" extra, and the screen closes.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.VerificationButton;
import com.material.widget.PaperButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ElmedexChangePhoneActivity extends BaseActivity {
    public static final String TAG = ElmedexChangePhoneActivity.class.getSimpleName();

    private WebUserBean mInfo;
    private EditText tel_text;
    private EditText user_valid_code;
    VerificationButton user_valid_code_text_view;
    private PaperButton next;

    /**
     * 启动这个Activity
     */
    public static void actionToChangePhoneAct(Context context) {
        // This uses plain startActivity, so only a caller that uses startActivityForResult would
        // receive the "result" extra set after a successful update.
        Intent mIntent = new Intent(context, ElmedexChangePhoneActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.change_phone_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        tel_text = (EditText) findViewById(R.id.tel_text);
        user_valid_code = (EditText) findViewById(R.id.user_valid_code);
        user_valid_code_text_view = (VerificationButton) findViewById(R.id.user_valid_code_text_view);
        next = (PaperButton) findViewById(R.id.next);

        setHeadView("修改手机号");
    }

    @Override
    protected void initListener() {
        // Both buttons share this activity's onClick, which dispatches on the view id.
        next.setOnClickListener(this);
        user_valid_code_text_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any click handling in BaseActivity happens before the id
        // switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_valid_code_text_view:
                if (TextUtils.isEmpty(tel_text.getText())) {
                    showToastSafe("手机号不能为空",
                            1000);
                } else {
                    // The pattern must match the whole text, so together with the length check
                    // only exactly 11 ASCII digits pass. For example, "12345678901" is sent, while
                    // "1234567890a" or a 10-digit number gets the format toast instead.
                    Pattern p1 = Pattern.compile("[0-9]{11}");
                    if (tel_text.getText().length() == 11
                            && p1.matcher(tel_text.getText())
                            .matches()) {
                        showDialog();
                        // The map carries the number and the fixed type UPDATE_TEL, and becomes
                        // the params of ApiData.SEND_SMS.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("tel", tel_text.getText().toString());
                        map.put("type", "UPDATE_TEL");
                        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/user/v1/sendSmsShortCode", null, ApiData.SEND_SMS.setParams(map),
                                new OnResultListener() {
                                    // Each callback dismisses the dialog shown just before
                                    // sending, whichever way the request ends.
                                    @Override
                                    public void onResult(Object response) {
                                        dismissDialog();
                                        showToastSafe("短信发送成功",
                                                1000);
                                    }

                                    @Override
                                    public void onResultError(String errorString, int code) {
                                        showToastSafe(errorString,
                                                1000);
                                        dismissDialog();
                                    }
                                }));
                    } else {
                        showToastSafe("手机号格式不正确",
                                1000);
                    }
                }
                break;

            case R.id.next:

                if (TextUtils.isEmpty(tel_text.getText())) {
                    showToastSafe("手机号不能为空",
                            1000);
                } else {
                    // This is the same 11-digit check as the code button, repeated because the
                    // number may have been edited after the code was sent.
                    Pattern p1 = Pattern.compile("[0-9]{11}");
                    if (tel_text.getText().length() == 11
                            && p1.matcher(tel_text.getText())
                            .matches()) {
                        // The code is checked only after the number passes, and an empty code
                        // returns before any dialog or request.
                        if (TextUtils.isEmpty(user_valid_code.getText())) {
                            showToastSafe("验证码不能为空",
                                    1000);
                            return;
                        }
                        showDialog();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("smsCode", user_valid_code.getText().toString());
                        map.put("tel", tel_text.getText().toString());
                        // userId is read from the user held by app, so that user must already be
                        // set when next is clicked.
                        map.put("userId", app.getUserInfo().getUserId() + "");

                        ApiManager.getInstance(ctx)
                                .send(new ApiRequest<String>(
                                        ctx,
                                        "https://api.example/app/rest/user/v1/updateTel",
                                        String.class,
                                        ApiData.UPDATE_TEL.setParams(map),
                                        new OnResultListener<String>() {
                                            @Override
                                            public void onResult(String response) {
                                                // The cached user changes only after the server
                                                // accepts the update, and is then stored back with
                                                // setUserInfo.
                                                UserDTO dto = app.getUserInfo();
                                                dto.getPersonDTO().setTel(tel_text.getText().toString());
                                                app.setUserInfo(dto);

                                                dismissDialog();
                                                showToastSafe("操作成功",
                                                        2000);
                                                // The new number goes back to the caller under the
                                                // "result" key with RESULT_OK.
                                                Intent intent = new Intent();
                                                intent.putExtra("result",tel_text.getText().toString());
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void onResultError(
                                                    String errorString, int code) {
                                                // The server's own errorString is shown, and the
                                                // dialog is closed so the user can retry.
                                                showToastSafe(errorString,
                                                        1000);
                                                dismissDialog();
                                            }
                                        }));

                    } else {
                        showToastSafe("手机号格式不正确",
                                1000);
                    }

                }

                break;

        }
    }

    @Override
    protected void refreshData(int flag) {

    }
}
