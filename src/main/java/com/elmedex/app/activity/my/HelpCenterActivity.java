/*
 * Shows the help menu. A guide record holding one web address per topic is fetched when the views
 * are set up, and each topic row opens the matching address in CommonWebViewActivity with its own
 * title. Until that reply arrives, or if it fails, topic rows do nothing because the guide field
 * is still null. The phone row and the call icon both open the dialer with the support number
 * filled in.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.UserGuidBean;
import com.elmedex.app.dto.UserGuidDataBean;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

/**
 * 帮助中心界面
 */
public class HelpCenterActivity extends BaseActivity {

    private final static String TAG = HelpCenterActivity.class.getSimpleName();
    private RelativeLayout rlNewInLayout,         //新手入门
            rlPayLayout, rlDeliveryLayout,        //支付 和 配送方式
            rlReturnLayout,rlQSLayout,rlPhoneLayout;//退货服务/常见问题/拨打电话
    private ImageView ivCall;
    private TextView tvPhone;
    /**
     * Set only by the guide request's success callback; every topic click checks it for null
     * first.
     */
    private UserGuidBean mGuidBean;

    public static void actionToHelpAct(Context context) {
        Intent mIntent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.help_center_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rlNewInLayout = (RelativeLayout) findViewById(R.id.new_play_in_layout);
        rlPayLayout = (RelativeLayout) findViewById(R.id.pay_method_layout);
        rlDeliveryLayout = (RelativeLayout) findViewById(R.id.delivery_method_layout);
        rlReturnLayout = (RelativeLayout) findViewById(R.id.return_pro_layout);
        rlQSLayout = (RelativeLayout) findViewById(R.id.normal_qs_layout);

        ivCall = (ImageView) findViewById(R.id.help_call_phone);
        rlPhoneLayout=(RelativeLayout)findViewById(R.id.help_phone_layout);
        // Starts the guide request as soon as the views are bound; it is sent once per screen
        // creation and not repeated on resume.
        refreshData(0);

    }

    @Override
    protected void initListener() {
        rlNewInLayout.setOnClickListener(this);
        rlPayLayout.setOnClickListener(this);
        rlDeliveryLayout.setOnClickListener(this);
        rlReturnLayout.setOnClickListener(this);
        rlQSLayout.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        rlPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both phone entries share one action. ACTION_DIAL only opens the dialer with the
            // number shown and leaves placing the call to the user.
            case R.id.help_phone_layout:
            case R.id.help_call_phone:
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "400-0123-456"));
                startActivity(intent);
                break;
            // Each topic passes its address, a title for the web view and the help-center type; a
            // click before the guide arrives is silently ignored.
            case R.id.new_play_in_layout:
                if (mGuidBean != null)
                    CommonWebViewActivity.actionToCommonWebViewAct(this, mGuidBean.tutorialUrl, "新手入门", CommonWebViewActivity.InWebType.HELP_CENTER_TYPE);
                break;
            case R.id.pay_method_layout:
                if (mGuidBean != null)
                    CommonWebViewActivity.actionToCommonWebViewAct(this, mGuidBean.paymentUrl, "支付方式", CommonWebViewActivity.InWebType.HELP_CENTER_TYPE);
                break;

            case R.id.delivery_method_layout:
                if (mGuidBean != null)
                    CommonWebViewActivity.actionToCommonWebViewAct(this, mGuidBean.shipmentUrl, "配送方式", CommonWebViewActivity.InWebType.HELP_CENTER_TYPE);

                break;
            case R.id.return_pro_layout:
                if (mGuidBean != null)
                    CommonWebViewActivity.actionToCommonWebViewAct(this, mGuidBean.returnUrl, "退货服务", CommonWebViewActivity.InWebType.HELP_CENTER_TYPE);

                break;
            case R.id.normal_qs_layout:
                if (mGuidBean != null)
                    CommonWebViewActivity.actionToCommonWebViewAct(this, mGuidBean.qandaUrl, "常见问题", CommonWebViewActivity.InWebType.HELP_CENTER_TYPE);

                break;

            default:
                break;
        }
    }

    /**
     * The flag argument is not used; each call sends the same request with no parameters.
     */
    @Override
    protected void refreshData(int flag) {
        ApiManager.getInstance(this).send(new ApiRequest<UserGuidDataBean>(this, "https://api.example/app/rest/help/guide", UserGuidDataBean.class, null,
                new OnResultListener<UserGuidDataBean>() {
                    @Override
                    public void onResult(UserGuidDataBean response) {
                        // Stores the nested guide object; if the reply carries none, mGuidBean
                        // becomes null and topic clicks keep doing nothing.
                        mGuidBean = response.userGuide;
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // On failure only a toast appears. Nothing retries, so topic rows stay
                        // inactive for the rest of this screen.
                        showToastSafe(msg, 2000);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
