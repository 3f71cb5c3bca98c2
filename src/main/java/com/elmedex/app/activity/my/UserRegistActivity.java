/*
 * Runs a phone-number registration screen. On start it fetches the user agreement URL. Text
 * watchers and the agreement checkbox keep the register button's colour in step with whether
 * phone, code and password are all filled and the box is ticked. Asking for a code sends a request
 * and starts a background thread that posts one message a second to countHandler, which rewrites
 * the label until timeCount reaches zero or isCountEnd is set. Registering checks the inputs
 * locally, sends phone, processed password and code, and on a returned user stores it, sends two
 * broadcasts and closes the screen.
 */
package com.elmedex.app.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.dto.LoginDataBean;
import com.elmedex.app.dto.UserProtocelBean;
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
 * Click listeners are registered with this, so BaseActivity must supply View.OnClickListener,
 * whose onClick is overridden below; the checkbox reports to onCheckedChanged through the
 * interface declared here.
 */
public class UserRegistActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UserRegistActivity.class.getSimpleName();

    private FloatingEditText fePhone;
    private FloatingEditText feCode;
    private FloatingEditText fePass;
    private PaperButton pbRegist;
    private CheckBox cbCheck;
    private TextView tvGetCode;
    private ImageView ivDelPass;
    private ImageView ivDelPhone;
    private TextView tvProtocel;
    private TextView tvProContent;
    private ImageView ivBackImg;

    /**
     * Mirrors the agreement checkbox and starts false, so the button stays grey until the box is
     * ticked.
     */
    private boolean isCheck = false;
    /**
     * Stop flag shared by the countdown thread, which reads it on each loop pass, and the UI
     * thread, which sets it in countHandler and onStop.
     */
    private boolean isCountEnd = false;
    /**
     * Seconds left in the countdown: the background thread decrements it and countHandler reads it
     * to build the label. It is reset to 60 when a countdown starts and when it ends.
     */
    private int timeCount = 60;
    /**
     * Set only when the agreement request succeeds; until then it is null, and that null is what
     * an agreement tap passes on.
     */
    private String mProtoUrl;

    public static void actionToUserRegistAct(Context pContext) {
        Intent intent = new Intent(pContext, UserRegistActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.user_regist_layout;
    }

    @Override
    protected void initData() {
        // The flag value is not read by refreshData, whose only job here is fetching the agreement
        // URL.
        refreshData(0);
    }

    @Override
    protected void initView() {
        fePhone = (FloatingEditText) findViewById(R.id.regist_phone_edit);
        feCode = (FloatingEditText) findViewById(R.id.regist_code_edit);
        fePass = (FloatingEditText) findViewById(R.id.regist_pass_edt);
        pbRegist = (PaperButton) findViewById(R.id.user_regist_btn);
        cbCheck = (CheckBox) findViewById(R.id.user_protocol_check);
        tvGetCode = (TextView) findViewById(R.id.regist_get_code);
        ivDelPass = (ImageView) findViewById(R.id.regist_del_pass);
        ivDelPhone = (ImageView) findViewById(R.id.regist_phone_clear);
        tvProtocel = (TextView) findViewById(R.id.user_protocel);
        tvProContent = (TextView) findViewById(R.id.user_protocel_content);
        ivBackImg = (ImageView) findViewById(R.id.top_back_img);

        // Underlines the agreement text so it reads as a link; initListener also makes it a click
        // target.
        tvProContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        pbRegist.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        cbCheck.setOnCheckedChangeListener(this);
        ivDelPass.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        tvProContent.setOnClickListener(this);
        ivBackImg.setOnClickListener(this);

        // Each watcher is keyed by an id that onTextChanged matches exactly. The phone watcher
        // gets the clear icon's id. The code watcher's id matches no case, so it only rechecks the
        // button.
        fePass.addTextChangedListener(new TextChangeWatcher(UserRegistActivity.this, R.id.regist_pass_edt));
        fePhone.addTextChangedListener(new TextChangeWatcher(UserRegistActivity.this, R.id.regist_phone_clear));
        feCode.addTextChangedListener(new TextChangeWatcher(UserRegistActivity.this, R.id.regist_code_edit));

    }

    @Override
    protected void refreshData(int flag) {
        // Sent with no parameters. Success stores protocolUrl and errors are only logged, so a
        // failed fetch leaves mProtoUrl null.
        ApiRequest<UserProtocelBean> request = new ApiRequest<UserProtocelBean>(this, "https://api.example/app/rest/user/protocol",
                UserProtocelBean.class, null, new OnResultListener<UserProtocelBean>() {
            @Override
            public void onResult(UserProtocelBean response) {
                if (response != null) {
                    LogUtil.i(TAG, "获取用户协议成功");
                    mProtoUrl = response.protocolUrl;
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                LogUtil.e(TAG, msg);
            }
        });

        ApiManager.getInstance(this).send(request);
    }

    class TextChangeWatcher implements TextWatcher {
        private Context context;
        private int id;

        public TextChangeWatcher(Context context, int id) {
            super();
            this.context = context;
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is trimmed first, so an entry of only spaces counts as empty and hides the
            // clear icon.
            String text = s.toString().trim();
            if (text != null && !"".equalsIgnoreCase(text)) {
                switch (id) {
                    case R.id.regist_phone_clear:
                        ivDelPhone.setVisibility(View.VISIBLE);
                        break;
                    case R.id.regist_pass_edt:
                        ivDelPass.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                switch (id) {
                    case R.id.regist_phone_clear:
                        ivDelPhone.setVisibility(View.GONE);
                        break;
                    case R.id.regist_pass_edt:
                        ivDelPass.setVisibility(View.GONE);
                        break;
                }
            }
            // Every edit in any of the three fields re-evaluates the button colour.
            isBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Returns true only when phone, code and password are non-empty after trimming and isCheck is
     * set, and recolours the button as a side effect. The register click uses the return value as
     * its gate, so a grey button does nothing.
     */
    private boolean isBtnEnable() {
        boolean flag = false;
        String mess1 = fePhone.getText().toString().trim();
        String mess2 = feCode.getText().toString().trim();
        String mess3 = fePass.getText().toString().trim();
        if (!StringUtil.isEmpty(mess1) && !StringUtil.isEmpty(mess2) && !StringUtil.isEmpty(mess3) && isCheck) {
            pbRegist.setColor(ctx.getResources().getColor(R.color.btn_color_red));
            flag = true;
        } else {
            pbRegist.setColor(ctx.getResources().getColor(R.color.common_gray_red_bg_color));
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before the switch for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_back_img:
                finish();
                break;
            case R.id.regist_phone_clear:
                fePhone.setText("");
                break;
            case R.id.regist_get_code:              //获取验证码
                final String phone1 = fePhone.getText().toString().trim();
                if (StringUtil.isEmpty(phone1)) {
                    fePhone.setValidateResult(false, "手机号不能为空");
                    return;
                }
                // The length must be exactly 11 characters, so a 10-character entry is rejected
                // before any request is sent.
                if (phone1.length() != 11) {
                    fePhone.setValidateResult(false, "输入的手机号必须为11位");
                    return;
                }
                // The dialog is shown before the request, and both callbacks dismiss it.
                showNewDialog();
                ApiRequest<BaseDto> request = new ApiRequest<BaseDto>(
                        UserRegistActivity.this, "https://api.example/app/rest/passport/validCode",
                        BaseDto.class, ApiData.GetCode.setParams(new GetCodeParams(phone1, "register")), new OnResultListener<BaseDto>() {
                    @Override
                    public void onResult(BaseDto response) {
                        dismissDialog();
                        showToastSafe("验证码已发送至您的手机，请注意查收", 3000);
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe(msg, 2000);
                        // On failure, message 10000 ends the countdown and re-enables the button
                        // at once instead of making the user wait out 60 seconds.
                        countHandler.sendEmptyMessage(10000);
                    }
                });
                ApiManager.getInstance(UserRegistActivity.this).send(request);

                // The button is disabled and the counter and flag are reset before the thread
                // starts, so a new countdown always begins at 60 even after an earlier one was cut
                // short.
                tvGetCode.setEnabled(false);
                timeCount = 60;
                isCountEnd = false;
                // Each pass posts a label update, sleeps one second, then decrements. Starting at
                // 60, the label shows 60 down to 1, and after about 60 seconds timeCount is 0 and
                // 10000 is posted. If isCountEnd is set elsewhere, the loop exits and posts 10000
                // as well.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (!isCountEnd) {
                            if (timeCount == 0) {
                                countHandler.sendEmptyMessage(10000);
                                return;
                            }
                            countHandler.sendEmptyMessage(10001);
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
                break;

            case R.id.regist_del_pass:
                fePass.setText("");
                break;
            case R.id.user_regist_btn:          //注册

                // This gate covers empty fields and the checkbox; the checks below cover lengths
                // and content.
                if (!isBtnEnable()) {
                    return;
                }
                final String code = feCode.getText().toString().trim();
                final String phone = fePhone.getText().toString().trim();
                if (phone.length() != 11) {
                    fePhone.setValidateResult(false, "输入的手机号必须为11位");
                    return;
                }
                // The code must be exactly 6 characters after trimming.
                if (code.length() != 6) {
                    feCode.setValidateResult(false, "请输入6位长度的验证码");
                    return;
                }
                String pass = fePass.getText().toString().trim();
                // Trimmed length must be 6 to 16 inclusive: 5 characters is rejected, 16 is
                // accepted.
                if (pass.length() < 6 || pass.length() > 16) {
                    fePass.setValidateResult(false, "密码长度只能为6~16个字符");
                    return;
                }
                // The content rule lives in StringUtil.passInRules; the message shown says only
                // letters and digits are allowed.
                if (!StringUtil.passInRules(pass)) {
                    fePass.setValidateResult(false, "密码只能输入字母和数字");
                    return;
                }
                if (!isCheck) {
                    showToastSafe("请阅读并勾选用户协议", 2000);
                    return;
                }
                // The password is replaced with the MD5enc.MD5 result, so RegistParams receives
                // that value rather than the typed text.
                pass = MD5enc.MD5(pass);
                showNewDialog();
                ApiRequest<LoginDataBean> request2 = new ApiRequest<LoginDataBean>(this,
                        "https://api.example/app/rest/passport/register", LoginDataBean.class,
                        ApiData.UserRegist.setParams(new RegistParams(phone, pass, code)), new OnResultListener<LoginDataBean>() {
                    @Override
                    public void onResult(LoginDataBean response) {
                        dismissDialog();
                        // Only a response carrying webUser counts as success. Any other response
                        // just dismisses the dialog and leaves the screen open with no message.
                        if (response != null && response.webUser != null) {
                            Log.i(TAG, "onResult");
                            showToastSafe("注册成功", 2000);
                            // The user is stored before the two broadcasts so receivers that
                            // refresh login state and settings can read it. The screen then
                            // closes.
                            LoginPreference.getInstance(UserRegistActivity.this).updateUser(response.webUser);
                            sendBroadcast(new Intent("com.wm.dmall.ACTION_UPDTE_USER_LOGIN_STATE"));
                            sendBroadcast(new Intent("com.wm.dmall.ACTION_UPDATE_SETTING_INFO"));
                            finish();
                        }
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe(msg, 2000);
                    }
                });
                ApiManager.getInstance(UserRegistActivity.this).send(request2);

                break;

            // The label and the underlined text both open the agreement page with whatever
            // mProtoUrl holds at tap time.
            case R.id.user_protocel:
            case R.id.user_protocel_content:
                CommonWebViewActivity.actionToCommonWebViewAct(this, mProtoUrl, "用户协议", CommonWebViewActivity.InWebType.USER_VIEW_PROTOCEL);
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so its messages run on the UI thread: 10000
     * resets the button and 10001 updates the countdown label.
     */
    @SuppressLint("HandlerLeak")
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Setting isCountEnd makes a running countdown thread leave its loop at its next
                // check.
                case 10000:
                    tvGetCode.setEnabled(true);
                    isCountEnd = true;
                    tvGetCode.setText("获取验证码");
                    timeCount = 60;
                    break;
                case 10001:
                    // The label uses timeCount as it stands when the message is handled, not when
                    // it was posted.
                    tvGetCode.setText(timeCount + "秒后重新获取");
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the countdown when the screen stops: the thread exits after its current sleep and
        // posts a reset.
        isCountEnd = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new state before recolouring, because isBtnEnable reads isCheck.
        isCheck = isChecked;
        isBtnEnable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // The keyboard is hidden through the code field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(feCode.getWindowToken(), 0);
    }

}
