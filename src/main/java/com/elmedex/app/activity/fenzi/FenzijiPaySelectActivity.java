/*
 * Takes the order, requirement and amount from the launching intent, shows the amount, and starts
 * a payment when either payment row is tapped. When PayClient.pay reports success, addTuoguan
 * posts those three values plus the user id to ADD_TUOGUAN. A success reply toasts, sets RESULT_OK
 * and closes the screen; an error reply only toasts and leaves the screen open.
 */
package com.elmedex.app.activity.fenzi;

import android.view.View;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.pay.PayClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays the escrow ("amount") of an order's current stage. Only a completed payment is reported to the
 * server (addTuoguanFee); the screen then finishes with RESULT_OK.
 */
public class FenzijiPaySelectActivity extends BaseActivity {

    TextView pay_amount;
    String orderId;
    String requireId;
    String amount;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fenziji_pay_select;
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        requireId = getIntent().getStringExtra("requireId");
        // All three extras are kept as raw strings, and amount is shown, paid and posted
        // unchanged, so no value is parsed or rounded here.
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void initView() {
        setHeadView("支付托管费用");
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        pay_amount.setText(MoneyUtil.formatProjectMoneyWithSign(amount));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.alipay_layout).setOnClickListener(this);
        findViewById(R.id.wxpay_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.alipay_layout:
            // Both rows fall through to one call, so the chosen payment method is never passed on,
            // and only the return value of PayClient.pay decides whether the server is told.
            case R.id.wxpay_layout:
                if (PayClient.pay(this, orderId, amount)) {
                    addTuoguan();
                } else {
                    showToastSafe("支付未成功", 1000);
                }
                break;
        }
    }

    private void addTuoguan() {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("requireId", requireId);
        map.put("amount", amount);
        // Appending "" turns the user id into the string the parameter map needs, whatever its
        // type.
        map.put("userId", app.getUserInfo().getUserId() + "");
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, ApiData.ADD_TUOGUAN.URL, String.class,
                ApiData.ADD_TUOGUAN.setParams(map), new OnResultListener<String>() {
                    @Override
                    public void onResult(String response) {
                        dismissDialog();
                        showToastSafe("托管成功", 1000);
                        // The result is set before finish so the calling screen receives RESULT_OK
                        // when this one closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe(msg, 1000);
                    }
                }));
    }

    @Override
    protected void refreshData(int flag) {

    }
}
