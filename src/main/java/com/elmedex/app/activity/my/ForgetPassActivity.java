/*
 * Resets an account password through a phone verification code. A click on the send-code label
 * requests a code and starts a worker thread that counts down from 60, posting messages to a
 * main-thread handler that relabels or re-enables the label. onStop and request errors end the
 * countdown through the shared isCountEnd flag. The submit button validates the three fields in
 * order, hashes the new password with MD5 and sends phone, hash and code; on success a locally
 * saved user record, if any, gets the new hash. Text watchers keep the clear icons and the button
 * color in step with the fields.
 */
package com.elmedex.app.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.MD5enc;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.GetCodeParams;
import com.elmedex.app.util.http.param.RegistParams;
import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;

/**
 * 更改密码界面
 */
public class ForgetPassActivity extends BaseActivity {
    private final static String TAG = ForgetPassActivity.class.getSimpleName();
    private FloatingEditText feCode, fePass, fePhone;
    private PaperButton pbRegist;
    private TextView tvGetCode;
    private ImageView ivDelPhone, ivDelPass;
    private ImageView ivBackImg;
    /**
     * Saved login user read in initData; null when nothing is saved, in which case a successful
     * reset only closes the screen.
     */
    private WebUserBean mWebUser;
    /**
     * Holds the typed password during validation and the MD5 hash from the hashing step on; the
     * success callback writes that hash into the saved user.
     */
    private String mChangePass;

    /**
     * Stop flag shared by the countdown thread and the main thread; setting it true makes the
     * worker loop exit at its next check.
     */
    private boolean isCountEnd = false;
    /**
     * Seconds left in the countdown, decremented by the worker thread and reset to 60 by the
     * handler's reset message.
     */
    private int timeCount = 60;


    public static void actionToForgetPassAct(Context pContext) {
        Intent intent = new Intent(pContext, ForgetPassActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.user_change_pass_layout;
    }

    @Override
    protected void initData() {
        mWebUser = LoginPreference.getInstance(this).getUserInfo();

    }

    @Override
    protected void initView() {
        fePhone = (FloatingEditText) findViewById(R.id.regist_phone_edit);
        feCode = (FloatingEditText) findViewById(R.id.regist_code_edit);
        fePass = (FloatingEditText) findViewById(R.id.regist_pass_edt);
        pbRegist = (PaperButton) findViewById(R.id.user_regist_btn);
        tvGetCode = (TextView) findViewById(R.id.regist_get_code);
        ivDelPass = (ImageView) findViewById(R.id.regist_del_pass);
        ivDelPhone = (ImageView) findViewById(R.id.regist_phone_clear);
        ivBackImg = (ImageView) findViewById(R.id.top_back_img);


        if (mWebUser != null) {


        }

    }

    @Override
    protected void initListener() {
        pbRegist.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivDelPass.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        ivBackImg.setOnClickListener(this);

        // Each watcher's id picks which clear icon it toggles. The phone watcher is keyed by its
        // clear icon's id, not the field's. The code field's id matches no case, so that watcher
        // only refreshes the button color.
        fePass.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_pass_edt));
        fePhone.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_phone_clear));
        feCode.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_code_edit));
    }

    @Override
    protected void refreshData(int flag) {

    }


    /**
     * Returns true only when phone, code and password are all non-empty after trimming, and paints
     * the button red in that case or gray otherwise. It runs on every text change and again on
     * submit, so clicks still arrive while it is gray and only the request is skipped.
     */
    private boolean isBtnEnable() {
        boolean enable = false;
        String mess1 = fePhone.getText().toString().trim();
        String mess2 = feCode.getText().toString().trim();
        String mess3 = fePass.getText().toString().trim();
        if (!StringUtil.isEmpty(mess1) &&
                !StringUtil.isEmpty(mess2) && !StringUtil.isEmpty(mess3)
                ) {
            enable = true;
            pbRegist.setColor(ctx.getResources().getColor(R.color.btn_color_red));
        } else {
            pbRegist.setColor(ctx.getResources().getColor(R.color.common_gray_red_bg_color));
        }
        return enable;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.top_back_img:
                finish();
                break;
            case R.id.regist_phone_clear:
                fePhone.setText("");
                break;
            case R.id.regist_del_pass:
                fePass.setText("");
                break;
            // Validates the phone before anything is sent: empty shows the empty-number error, any
            // length other than 11 (for example 10 digits) shows the length error, and only an
            // 11-character number reaches the request.
            case R.id.regist_get_code:
                String phone1 = fePhone.getText().toString().trim();
                if (StringUtil.isEmpty(phone1)) fePhone.setValidateResult(false, "手机号不能为空");
                else if (phone1.length() != 11)
                    fePhone.setValidateResult(false, "输入的手机号必须为11位");
                else {
                    showNewDialog();
                    // The code request is tagged with the purpose "password"; success only shows a
                    // toast, since the countdown is already running.
                    ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://api.example/app/rest/passport/validCode", BaseDto.class,
                            ApiData.GetCode.setParams(new GetCodeParams(phone1, "password")), new OnResultListener<BaseDto>() {

                        @Override
                        public void onResult(BaseDto response) {
                            dismissDialog();
                            showToastSafe("验证码已发送至您的手机，请注意查收", 3000);
                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            dismissDialog();
                            showToastSafe(msg, 2000);
                            // An error posts the reset message, which re-enables the label and
                            // sets isCountEnd, so the running worker leaves its loop after its
                            // current sleep.
                            countHandler.sendEmptyMessage(10000);
                        }
                    }));
                    // The label is disabled and the countdown starts right after the request is
                    // queued, without waiting for its result.
                    tvGetCode.setEnabled(false);
                    timeCount = 60;
                    isCountEnd = false;
                    // 每秒刷新一次倒计时，直到结束或界面停止
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Traced from 60: the loop posts the relabel message showing 60,
                            // sleeps, drops to 59, and so on down to 1. When timeCount reaches 0
                            // it posts the reset message and returns, about 60 seconds after the
                            // click.
                            while (!isCountEnd) {
                                if (timeCount == 0) {
                                    countHandler.sendEmptyMessage(10000);
                                    return;
                                } else {
                                    countHandler.sendEmptyMessage(10001);
                                }
                                try {

                                    Thread.sleep(1000);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                timeCount--;
                            }
                            // 界面停止时倒计时结束，按钮恢复可用
                            countHandler.sendEmptyMessage(10000);
                        }
                    }).start();
                }

                break;
            case R.id.user_regist_btn:
                // Submit checks run in a fixed order and stop at the first failure: phone length
                // 11, code length 6, password length 6 to 16, then StringUtil.passInRules. A
                // 5-character password such as "abc12" stops at the length check with its error.
                if (isBtnEnable()) {
                    String code = feCode.getText().toString().trim();
                    String phone = fePhone.getText().toString().trim();
                    if (phone.length() != 11) {
                        fePhone.setValidateResult(false, "输入的手机号必须为11位");
                        break;
                    }
                    if (code.length() != 6) {
                        feCode.setValidateResult(false, "请输入6位长度的验证码");
                        break;
                    }
                    mChangePass = fePass.getText().toString().trim();
                    if (mChangePass.length() < 6 || mChangePass.length() > 16) {
                        fePass.setValidateResult(false, "密码长度只能为6~16个字符");
                        break;
                    }
                    if (!StringUtil.passInRules(mChangePass)) {
                        fePass.setValidateResult(false, "密码只能输入字母和数字");
                        break;
                    }
                    // From here mChangePass holds the MD5 hash, which is what the request sends
                    // and what gets stored locally, not the typed text.
                    mChangePass = MD5enc.MD5(mChangePass);

                    showNewDialog();
                    RegistParams params = new RegistParams(phone, mChangePass, code);
                    ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://api.example/app/rest/passport/password", BaseDto.class,
                            ApiData.UserRegist.setParams(params), new OnResultListener<BaseDto>() {
                        @Override
                        public void onResult(BaseDto response) {
                            dismissDialog();
                            showToastSafe("修改成功", 2000);
                            // Only an existing saved user is updated; the screen closes either way
                            // after a successful reply.
                            if (mWebUser != null) {
                                mWebUser.password = mChangePass;
                                LoginPreference.getInstance(ForgetPassActivity.this).updateUser(mWebUser);
                            }
                            finish();

                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            dismissDialog();
                            showToastSafe(msg, 2000);
                        }
                    }));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the countdown once the screen is no longer visible; the worker then exits its loop
        // and posts the reset message.
        isCountEnd = true;

    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and handleMessage may touch views. The worker thread only posts what codes
     * to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Relabel message: shows the seconds left, read from the shared timeCount when the
                // message is handled.
                case 10001:
                    tvGetCode.setText(timeCount + "秒后重新获取");
                    break;
                // Reset message, posted on countdown end, on request error or after the thread
                // exits following onStop. It may arrive more than once per countdown, and each
                // delivery restores the same state.
                case 10000:
                    tvGetCode.setEnabled(true);
                    isCountEnd = true;
                    tvGetCode.setText("获取验证码");
                    timeCount = 60;
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Hides the soft keyboard whenever the screen pauses, using the code field's window token,
        // which belongs to the same window as the other fields.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feCode.getWindowToken(), 0);
    }

    /**
     * Inner watcher that toggles a field's clear icon according to the id it was built with, then
     * refreshes the submit button's color.
     */
    class TextChangeWatcher implements TextWatcher {
        private Context context;
        private int id;

        public TextChangeWatcher(Context context, int id) {
            this.context = context;
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();
            // Whitespace-only input counts as empty, so the clear icon stays hidden until a
            // non-blank character is typed.
            boolean isEmpty = (null == text || "".equalsIgnoreCase(text));
            switch (id) {
                case R.id.regist_pass_edt:
                    if (!isEmpty)
                        ivDelPass.setVisibility(View.VISIBLE);
                    else
                        ivDelPass.setVisibility(View.GONE);
                    break;
                case R.id.regist_phone_clear:
                    if (!isEmpty)
                        ivDelPhone.setVisibility(View.VISIBLE);
                    else
                        ivDelPhone.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            isBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    }
}
