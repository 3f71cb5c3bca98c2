/*
 * Phone-and-SMS-code login screen, with WeChat login as a second path and an agreement toggle that
 * gates both. Requesting a code checks the phone number, starts a one-second Timer that counts
 * recLen down, and posts to handler, which updates the code label on the main thread. A successful
 * login stores the UserDTO in app and logs into the Hyphenate IM client with the user id. It then
 * opens ElmedexUserRoleActivity when the profile for the current role lacks a name. WeChat login
 * sends a SendAuth request, and the outcome comes back as a local "wx_login" broadcast that
 * WXEntryReceiver hands to regWx; the receiver is registered in initView and unregistered in
 * onDestroy.
 */
package com.elmedex.app.activity.userin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.pop.WXLoginPopWindow;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.material.widget.PaperButton;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ElmedexUserLoginActivity extends BaseActivity{
    public static final String TAG = ElmedexUserLoginActivity.class.getSimpleName();
    public static final String USER_LOGIN = "from_user_login";

    PaperButton user_input_button;
    LinearLayout user_wechat_login;
    EditText user_valid_code;
    EditText user_tel;
    TextView user_agreement;
    ImageView user_agreement_btn;
    TextView user_valid_code_text_view;
    private IWXAPI iwxApi;
    WXEntryReceiver wxEntryReceiver;
    WXLoginPopWindow wxPop;
    /**
     * Countdown end flag: the timer task sets it to 0 on the last tick, and handler then restores
     * the label and sets it back to 1 for the next countdown.
     */
    int time = 1;
    LocalBroadcastManager lbm = null;
    /**
     * Agreement checkbox state, starting checked; both the phone login and the WeChat login refuse
     * to run while it is false.
     */
    boolean select = true;

    public static void actionToUserLoginAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserLoginActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_login_layout;
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the int under "count" in the message bundle, followed by "S"; MyThread is the only
     * sender shown, and it posts an empty bundle.
     */
    private Handler  mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            user_valid_code_text_view.setText(b.getInt("count")+"S");
        }
    };

    @Override
    protected void initView() {
        setHeadView("进入");
        user_valid_code = (EditText) findViewById(R.id.user_valid_code);
        user_tel = (EditText) findViewById(R.id.user_tel);
        user_valid_code_text_view = (TextView) findViewById(R.id.user_valid_code_text_view);
        user_valid_code_text_view.setOnClickListener(this);
        user_input_button = (PaperButton) findViewById(R.id.user_input_button);
        user_input_button.setOnClickListener(this);
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        user_agreement_btn = (ImageView) findViewById(R.id.user_agreement_btn);
        user_agreement_btn.setOnClickListener(this);
        user_wechat_login = (LinearLayout) findViewById(R.id.user_wechat_login);
        user_wechat_login.setOnClickListener(this);
        user_valid_code_text_view.setOnClickListener(this);
        // The receiver must stay registered until onDestroy, because the WeChat result can only
        // reach regWx through this "wx_login" filter.
        lbm = LocalBroadcastManager.getInstance(this);
        wxEntryReceiver = new WXEntryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_login");
        lbm.registerReceiver(wxEntryReceiver, filter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.user_valid_code_text_view :
                // Checked first so an empty field gets its own toast instead of the format
                // message.
                if (TextUtils.isEmpty(user_tel.getText())) {
                    showToastSafe("手机号不能为空",1000);
                    return;
                }
                // The number must be exactly 11 ASCII digits, e.g. "13800138000" passes, while
                // "1380013800" (10 digits) or "+8613800138" fail and show the format toast.
                Pattern p1 = Pattern.compile("[0-9]{11}");
                if(!(user_tel.getText().length() == 11 && p1.matcher(user_tel.getText()).matches())){
                    showToastSafe("手机号格式不正确",1000);
                    return;
                }
                // The timer field is initialised when the activity is created, so this only
                // recreates it if it has been nulled.
                if (timer == null){
                    timer = new Timer();
                }
                // Runs on the Timer's background thread, so it only changes counters and posts
                // what=1, and handler touches the view. Starting at recLen 60, the first tick
                // after 1 s shows "59s". On the 60th tick recLen reaches 0, is reset to 60, time
                // becomes 0, the task cancels itself, and that tick's message restores the label.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        recLen--;
                        if (recLen==0) { //计时到0时，定时器取消，recLen重新赋值
                            recLen=60;
                            time = 0;
                            this.cancel();//定时器取消
                        }
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);//handler发送message
                    }
                }, 1000, 1000);//定时器，参数1：延时1000ms，参数2：每1000ms执行一次

                // The countdown has already started before this request, and it keeps running
                // whether the SMS send succeeds or fails; each callback dismisses the progress
                // dialog.
                showDialog();
                Map<String, String> map = new HashMap<>();
                map.put("tel", user_tel.getText().toString());
                map.put("type", "LOGIN");
                ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://server.example/app/rest/user/v1/sendSmsShortCode", null, ApiData.SEND_SMS.setParams(map), new OnResultListener() {
                    @Override
                    public void onResult(Object response) {
                        dismissDialog();
                        showToastSafe("短信发送成功",1000);
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        showToastSafe("短信发送失败",1000);
                        dismissDialog();
                    }
                }));
                break;
            case R.id.user_input_button :
                // Login is blocked until the agreement icon is in its selected state.
                if(!select){
                    showToastSafe("请同意条款", 1000);
                    return;
                }

                // Only emptiness is checked here; the phone format and the code are left to the
                // server.
                if (TextUtils.isEmpty(user_tel.getText()) || TextUtils.isEmpty(user_valid_code.getText())){
                    showToastSafe("手机号或验证码不能为空",1000);
                } else {
                    showDialog();
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("tel",user_tel.getText().toString());
                    map2.put("smsCode",user_valid_code.getText().toString());
                    ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://server.example/app/rest/user/v1/login", UserDTO.class, ApiData.LOGIN.setParams(map2), new OnResultListener<UserDTO>() {
                        @Override
                        public void onResult(UserDTO response) {
                            // The user is stored before the IM login, so app.getUserInfo() below
                            // reads this response. IM login runs only for a positive user id, with
                            // the id as a string for the username. Its failure is only logged and
                            // does not stop the app login.
                            app.setUserInfo(response);
                            if (app.getUserInfo() != null && app.getUserInfo().getUserId() > 0){
                                EMClient.getInstance().login("" + app.getUserInfo().getUserId(),"YOUR_IM_PASSWORD",new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        LogUtil.e("login success");
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        LogUtil.i("login fail" + code +" ----- " + error);
                                    }
                                });
                            }
                            dismissDialog();
                            showToastSafe("登录成功",1000);
                            // A person name already set means the profile is complete, so the
                            // screen just closes. Otherwise role 1 needs a person name and role 2
                            // needs a company name; either gap opens ElmedexUserRoleActivity
                            // before this screen finishes.
                            if (response.getPersonDTO() != null && !TextUtils.isEmpty(response.getPersonDTO().getName())){
                                finish();
                                return;
                            }

                            if (app.getRole() == 1 && (app.getUserInfo() == null || app.getUserInfo() .getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName()))){
                                startActivity(new Intent(ctx, ElmedexUserRoleActivity.class));
                            }
                            if (app.getRole() == 2 && (app.getUserInfo() == null || app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName()))){
                                startActivity(new Intent(ctx, ElmedexUserRoleActivity.class));
                            }
                            finish();
                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            // The server's own error message is shown as is.
                            showToastSafe(msg,1000);
                            dismissDialog();
                        }
                    }));
                }

                break;
            case R.id.user_wechat_login:
                if(!select){
                    showToastSafe("请同意条款", 1000);
                    return;
                }
                // The API object is created and registered on each tap. The "elmedex_login" state
                // and the userinfo scope go with the auth request, and the result is expected back
                // through WXEntryReceiver.
                iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
                iwxApi.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "elmedex_login";
                LogUtil.i("start to invoke wechat");
                iwxApi.sendReq(req);
                break;
            case R.id.user_agreement_btn :
                // Flips select and swaps the icon between the agreed and not-agreed drawables.
                if(select){
                    user_agreement_btn.setImageResource(R.drawable.not_agree);
                    select = false;
                }else {
                    user_agreement_btn.setImageResource(R.drawable.sel_agree);
                    select = true;
                }

                break;
            case R.id.user_agreement :
                // Opens the shared web view with the agreement page address and a title as extras.
                startActivity(new Intent(this,CommonWebViewActivity.class).putExtra("COMMON_URL", "http://web.example/app/agreement.html").putExtra("COMMON_TITLE","使用条款"));
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        lbm.unregisterReceiver(wxEntryReceiver);
    }

    private CustomerWxDialog wxDialog = null;

    /**
     * Registers or logs in by WeChat identity. tel and smsCode are sent only when tel is
     * non-empty, so the receiver's call (null tel) is the first attempt without a phone. On
     * success it stores the user, routes to ElmedexUserRoleActivity when the profile for the role
     * lacks a name (checked on the response itself), logs into IM and finishes. On error, the
     * server text asking a first-time user to bind a phone opens WXLoginPopWindow; any other
     * message is toasted.
     */
    public void regWx(final String unionId, final String nickname, final String  head, String tel, String smsCode){

        Map<String, String> params = new HashMap<>();
        params.put("wxId", unionId);
        params.put("head", head);
        params.put("nickname", nickname);
        if (!TextUtils.isEmpty(tel)){
            params.put("tel",tel);
            params.put("smsCode", smsCode);
        }

        ApiManager.getInstance(ctx).send(new ApiRequest<UserDTO>(ctx, "https://server.example/app/rest/user/v1/wxLogin", UserDTO.class, ApiData.WX_REGISTER.setParams(params), new OnResultListener<UserDTO>() {
            @Override
            public void onResult(UserDTO response) {
                LogUtil.i(response.toString());
                app.setUserInfo(response);
                if (app.getRole() == 1 && (response.getPersonDTO() == null || TextUtils.isEmpty(response.getPersonDTO().getName()))){
                    startActivity(new Intent(ctx, ElmedexUserRoleActivity.class));
                }
                if (app.getRole() == 2 && (response.getCompanyDTO() == null || TextUtils.isEmpty(response.getCompanyDTO().getCompanyName()))){
                    startActivity(new Intent(ctx, ElmedexUserRoleActivity.class));
                }
                EMClient.getInstance().login("" + app.getUserInfo().getUserId(),"YOUR_IM_PASSWORD",new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        LogUtil.e("login success");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtil.i("login fail" + code +" ----- " + error);
                    }
                });
                finish();
            }

            @Override
            public void onResultError(String msg, int code) {
                if ("第一次登录，需要绑定手机号".equals(msg)) {
                    // The pop window is built once and reused, and it is re-initialised with the
                    // current WeChat identity on each showing.
                    if (wxPop == null) {
                        wxPop = new WXLoginPopWindow(ctx);
                    }
                    wxPop.init(unionId, head, nickname);
                    // Anchored to the bottom centre of the window, with the WeChat button as the
                    // token view.
                    wxPop.showAtLocation(user_wechat_login, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    Toast.makeText(ctx, msg , Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }

    private class WXEntryReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored once a user is stored, so a broadcast arriving after a completed login does
            // not start a second WeChat login.
            if (intent.getAction().equals("wx_login") && app.getUserInfo() == null) {
                String unionId = intent.getStringExtra("unionId");
                String nickName = intent.getStringExtra("nickName");
                String headImg = intent.getStringExtra("headImg");
                LogUtil.e(">>>>>>>>>" + unionId + " ------ " + nickName +" ------- " + headImg);
                regWx(unionId, nickName, headImg, null, null);
            }
        }
    }

    // 倒计时
    int recLen = 60;
    Timer timer = new Timer();
    /**
     * Created along with the activity, so it handles messages on the main thread. For what=1 with
     * time still non-zero, it shows the seconds left and disables the label so no second code can
     * be requested. When time is 0, it restores the "get code" text, re-enables the label and
     * rearms the flag.
     */
    final Handler handler = new Handler(){
        public void handleMessage(Message msg){//handler处理message
            switch(msg.what){
                case 1:
                    if (time != 0) {
                        user_valid_code_text_view.setText(recLen + "s");
                        user_valid_code_text_view.setEnabled(false);
                    } else {
                        user_valid_code_text_view.setText("获取验证码");
                        user_valid_code_text_view.setEnabled(true);
                        time = 1;
                    }
                    break;
            }
            super .handleMessage(msg);
        }
    };

    /**
     * Sleeps the thread that runs it for one second, ignoring interruption, then posts a message
     * with an empty bundle to mHandler.
     */
    class MyThread implements Runnable {

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

    }
}
