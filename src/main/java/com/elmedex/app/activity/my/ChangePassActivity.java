/*
 * Password-change screen with fields for the old password, the new password and its confirmation.
 * A text watcher on each field repaints the save button red when all three trimmed fields are
 * non-empty and gray-red otherwise. On save, the inputs are checked in order: old-password rules,
 * new length 6–16 and rules, confirmation length and rules, then equality. After that, old and new
 * are MD5-hashed into the oldPass/newPass fields and refreshData sends them, so refreshData must
 * only run after that hashing step.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.util.MD5enc;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.ChangePassParams;
import com.material.widget.PaperButton;

/**
 * 修改密码的界面
 *
 */
public class ChangePassActivity extends BaseActivity {
    public static final String TAG = ChangePassActivity.class.getSimpleName();
    private PaperButton mPaperButton;
    private EditText etOld;
    private EditText etNew;
    private EditText etAnew;

    /**
     * Trimmed inputs captured on save; oldPass and newPass are overwritten with their MD5 digests
     * before refreshData reads them.
     */
    private String oldPass;
    private String newPass;
    private String againPass;

    public static void actionToChangePassAct(Context mContext){
        Intent mIntent = new Intent(mContext , ChangePassActivity.class);
        mContext.startActivity(mIntent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.new_layout_change_pass_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 旧密码
        etOld = (EditText) findViewById(R.id.input_old_pass);
        etNew = (EditText) findViewById(R.id.input_new_pass);
        etAnew = (EditText) findViewById(R.id.input_again_new_pass);

        mPaperButton = (PaperButton) findViewById(R.id.new_pass_save);
    }

    @Override
    protected void initListener() {
        mPaperButton.setOnClickListener(this);
        etOld.addTextChangedListener(new TextChangeWatcher(this, R.id.input_old_pass));
        etNew.addTextChangedListener(new TextChangeWatcher(this, R.id.input_new_pass));
        etAnew.addTextChangedListener(new TextChangeWatcher(this, R.id.input_again_new_pass));
    }

    /**
     * The flag is ignored and the request body comes from the oldPass and newPass fields. Success
     * toasts and closes the screen; an error shows the server message and leaves the form for
     * another try.
     */
    @Override
    protected void refreshData(int flag) {
        // 修改密码的接口
        ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://api.example/app/rest/passport/user/password", BaseDto.class, ApiData
                .SettChangePassWord.setParams(new ChangePassParams(oldPass, newPass)),
                new OnResultListener<BaseDto>() {
                    @Override
                    public void onResult(BaseDto response) {
                        // 修改成功，提示
                        showToastSafe("修改成功", 2000);
                        finish();
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        showToastSafe(msg, 2000);
                    }
                }));
    }


    /**
     * Whichever field changes, the watcher just re-runs isBtnEnable to update the button colour.
     */
    class TextChangeWatcher implements TextWatcher {
        private Context context;
        private int id;


        public TextChangeWatcher(Context context, int id) {
            this.context = context;
            this.id = id;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            isBtnEnable();

        }
    }

    /**
     * Returns true only when all three trimmed fields are non-empty, and as a side effect repaints
     * the save button. The button is never disabled, so onClick calls this again as its guard.
     */
    private boolean isBtnEnable() {
        String mess1 = etOld.getText().toString().trim();
        String mess2 = etNew.getText().toString().trim();
        String mess3 = etAnew.getText().toString().trim();

        boolean enble = false;
        if (StringUtil.isEmpty(mess1) || StringUtil.isEmpty(mess2)
                || StringUtil.isEmpty(mess3)) {
            mPaperButton.setColor(ctx.getResources().getColor(R.color.common_gray_red_bg_color));
            enble = false;
        } else {
            mPaperButton.setColor(ctx.getResources().getColor(R.color.btn_color_red));
            enble = true;
        }
        return enble;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 保存并提交修改密码的服务器请求
            case R.id.new_pass_save:
                // Input of only spaces trims to empty, so a click then does nothing and shows no
                // message.
                if (isBtnEnable()) {
                    oldPass = etOld.getText().toString().trim();
                    newPass = etNew.getText().toString().trim();
                    againPass = etAnew.getText().toString().trim();

                    // 判断旧密码是否满足规则
                    if (StringUtil.passInRules(oldPass)) {
                    	// 判断新密码的初步输入规则
                        if (newPass.length() < 6 || newPass.length() > 16) {
                            showToastSafe("新密码长度只能为6~16个字符", 2000);
                            break;
                        }else if (!StringUtil.passInRules(newPass)) {
                            // 匹配新密码输入规则
                            showToastSafe("新密码只能输入字母和数字", 2000);
                            break;
                        }
                        // The confirmation is checked separately so the user sees a message that
                        // names that field.
                        if (againPass.length() < 6 || againPass.length() > 16) {
                            showToastSafe("确认密码长度只能为6~16个字符", 2000);
                            break;
                        }else if (!StringUtil.passInRules(againPass)) {
                            // 匹配新密码输入规则
                            showToastSafe("确认密码只能输入字母和数字", 2000);
                            break;
                        }

                        // 判断两次输入是否一致
                        if (!newPass.equals(againPass)) {
                            showToastSafe("新密码两次输入不一致", 2000);

                        } else {
                            // 请求修改密码服务器-MD5加密
                            oldPass = MD5enc.MD5(oldPass);
                            newPass = MD5enc.MD5(newPass);
                            // 开始执行修改密码
                            refreshData(0);
                        }

                    } else {
                        showToastSafe("旧密码只能输入字母和数字", 2000);
                    }
                }

                break;

            default:
                break;
        }

    }

}
