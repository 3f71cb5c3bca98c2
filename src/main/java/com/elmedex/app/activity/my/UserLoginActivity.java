/*
 * Runs the phone-and-password login screen. Text watchers on both fields call isBtnEnable on every
 * change; it recolors the login button and reports whether both trimmed fields are non-empty, and
 * the login click calls it again as the gate before sending. A successful login stores the
 * returned user, broadcasts the login-state and setting-update actions, merges the cart and closes
 * the screen with a slide-down animation. The back image, the toolbar home item and the back key
 * all close it the same way, matching the slide-up used by animtionToLogin.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.LoginDataBean;
import com.elmedex.app.manager.CartManager;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.MD5enc;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.LoginParams;
import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;

/**
 * 用户登录
 * 
 * @title UserLoginActivity
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserLoginActivity.class.getSimpleName();
    private FloatingEditText ftPhone, ftPass;
    private PaperButton pbLogin;
    private ImageView ivBackImg;
    private RelativeLayout rlClearLayout;
    private ToggleButton tbButton;
    private TextView tvRegist, tvForgetPass;

    public static void actionToUserLoginAct(Context mContext) {
        Intent mIntent = new Intent(mContext, UserLoginActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Entry point for screens that need a signed-in user; the bottom-in animation here pairs with
     * the bottom-out animation on every close path below.
     */
    public static void animtionToLogin(BaseActivity context) {
        actionToUserLoginAct(context);
        context.overridePendingTransition(R.anim.activity_anim_bottom_in, 0);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.user_login_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ftPhone = (FloatingEditText) findViewById(R.id.login_phone_edit);
        ftPass = (FloatingEditText) findViewById(R.id.login_pass_edit);
        pbLogin = (PaperButton) findViewById(R.id.user_login_btn);
        rlClearLayout = (RelativeLayout) findViewById(R.id.user_phone_clear);
        tvRegist = (TextView) findViewById(R.id.user_regist_txt);
        tvForgetPass = (TextView) findViewById(R.id.user_forgetpass_txt);
        ivBackImg = (ImageView) findViewById(R.id.top_back_img);
    }

    @Override
    protected void initListener() {
        pbLogin.setOnClickListener(this);
        rlClearLayout.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);
        ivBackImg.setOnClickListener(this);
        ftPhone.addTextChangedListener(new TextChangeWatcher(this, R.id.login_phone_edit));
        ftPass.addTextChangedListener(new TextChangeWatcher(this, R.id.login_pass_edit));
    }

    /**
     * Has a side effect as well as a result: the button turns red when both fields hold text after
     * trimming, and gray otherwise. For example, a phone of "  " trims to empty, so the button
     * turns gray and false is returned.
     */
    private boolean isBtnEnable() {
        boolean isBtnEnable = false;
        String mess1 = ftPhone.getText().toString().trim();
        String mess2 = ftPass.getText().toString().trim();
        if (!StringUtil.isEmpty(mess1) && !StringUtil.isEmpty(mess2)) {
            pbLogin.setColor(ctx.getResources().getColor(R.color.btn_color_red));
            isBtnEnable = true;
        } else {
            pbLogin.setColor(ctx.getResources().getColor(R.color.common_gray_red_bg_color));
            isBtnEnable = false;
        }
        return isBtnEnable;
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_back_img: // 返回
                finish();
                overridePendingTransition(0, R.anim.activity_anim_bottom_out);
                break;
            case R.id.user_phone_clear: // 清空手机号
                // Clearing the text fires the phone watcher, which hides this clear button again
                // and turns the login button gray.
                ftPhone.setText("");
                break;
            case R.id.user_login_btn: // 登录
                // Both values are trimmed, so leading or trailing spaces in the password are not
                // sent.
                final String phone = ftPhone.getText().toString().trim();
                String pass = ftPass.getText().toString().trim();
                if (isBtnEnable()) {
                    // The password is replaced by the MD5enc.MD5 result only after the gate
                    // passes; the plain text never goes into LoginParams.
                    pass = MD5enc.MD5(pass);
                    showNewDialog();
                    ApiManager.getInstance(this).send(
                            new ApiRequest<LoginDataBean>(this, "https://api.example/app/rest/passport/login",
                                    LoginDataBean.class, ApiData.UserLogin.setParams(new LoginParams(phone, pass)),
                                    new OnResultListener<LoginDataBean>() {

                                        @Override
                                        public void onResult(LoginDataBean response) {
                                            dismissDialog();
                                            // A null response only closes the dialog; the user
                                            // stays on this screen with no message.
                                            if (response != null) {
                                                LogUtil.i(TAG, "onResult: " + response.webUser.loginId);
                                                showToastSafe("登录成功", 2000);
                                                // The user is stored before the broadcasts go out;
                                                // PersonalCenterActivity listens for the
                                                // setting-update action sent next.
                                                LoginPreference.getInstance(UserLoginActivity.this).updateUser(response.webUser);
                                                sendBroadcast(new Intent("com.wm.dmall.ACTION_UPDTE_USER_LOGIN_STATE"));
                                                sendBroadcast(new Intent("com.wm.dmall.ACTION_UPDATE_SETTING_INFO"));
                                                // 合并购物车
                                                CartManager.getInstance(ctx).mergeCart();
                                                finish();
                                                overridePendingTransition(0, R.anim.activity_anim_bottom_out);
                                            }
                                        }

                                        @Override
                                        public void onResultError(String msg, int code) {
                                            LogUtil.i(TAG, "msg: " + msg + " code: " + code);
                                            showToastSafe(msg, 2000);
                                            dismissDialog();
                                        }

                                    }));
                }
                break;
            case R.id.user_regist_txt: // 立即注册
                // Registration replaces this screen instead of stacking on top of it, unlike
                // forgot-password, which leaves login underneath to return to.
                UserRegistActivity.actionToUserRegistAct(this);
                finish();
                break;
            case R.id.user_forgetpass_txt: // 忘记密码
                ForgetPassActivity.actionToForgetPassAct(this);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard whenever the screen leaves the foreground; the phone field's window
        // token identifies the whole window.
        imm.hideSoftInputFromWindow(ftPhone.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * toolbar 布局中的返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen the same way as the back image.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.activity_anim_bottom_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes with the slide-down animation; returning true keeps
        // the default back handling from running for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_anim_bottom_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One class serves both fields, told apart by the view id given at construction; only the
     * phone id has extra behavior.
     */
    class TextChangeWatcher implements TextWatcher {
        private Context context;
        private int resId;

        public TextChangeWatcher(Context context, int resId) {
            this.context = context;
            this.resId = resId;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button only while the trimmed phone text is non-empty, then
            // refreshes the button color for either field.
            String str = s.toString().trim();
            switch (resId) {
                case R.id.login_phone_edit:
                    if (str == null || "".equalsIgnoreCase(str)) {
                        rlClearLayout.setVisibility(View.GONE);
                    } else {
                        rlClearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            isBtnEnable();
        }

    }

}
