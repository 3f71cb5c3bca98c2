/*
 * A withdrawal-to-bank-card screen: when the views are bound, it parses the available balance from
 * the "price" intent extra. Tapping the next button checks the amount and card-holder fields in a
 * fixed order. If they pass, a confirmation dialog opens, and only its confirm button calls
 * queryData to send the withdrawal request. When the request succeeds, this screen finishes and
 * the success screen opens; a failure only hides the loading indicator.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现至银行卡
 */
public class ElmedexUserExtractActivity extends BaseActivity {
        public static final String TAG = ElmedexUserExtractActivity.class.getSimpleName();
        EditText money;
        EditText card_num;
        EditText bank_name;
        EditText open_bank;
        EditText user_name;
        EditText idcard;
        PaperButton next;
        /**
         * Available balance, parsed once in initView, that onClick uses as the upper limit for the
         * amount entered.
         */
        double price = 0.00;
        ImageView person_select_view;
        /**
         * Starts this screen with no extras; ElmedexUserIDCardActivity instead builds its own
         * intent carrying the "price" extra that initView reads.
         */
        public static void actionToUserExtractAct(Context context) {
                Intent mIntent = new Intent(context, ElmedexUserExtractActivity.class);
                context.startActivity(mIntent);
        }

        @Override
        protected int getLayoutResource() {
                return R.layout.elmedex_user_extract_layout;
        }

        @Override
        protected void initData() {

        }

        @Override
        protected void initView() {
                setHeadView("提现至银行卡");
                next=(PaperButton)findViewById(R.id.next);
                // 提现金额
                money=(EditText)findViewById(R.id.money);
                // 银行卡号
                card_num=(EditText)findViewById(R.id.card_num);
                // 银行名称
                bank_name=(EditText)findViewById(R.id.bank_name);
                // 开户支行
                open_bank=(EditText)findViewById(R.id.open_bank);
                // 持卡人姓名
                user_name=(EditText)findViewById(R.id.user_name);
                // 持卡人身份证号
                idcard=(EditText)findViewById(R.id.idcard);
                // The extra is a decimal string, e.g. "120.50" becomes 120.5, kept in price for
                // the comparison in onClick.
                String prices=getIntent().getStringExtra("price");
                price=Double.valueOf(prices);
        }

        @Override
        protected void initListener() {
                // The next button's clicks come back to this activity's onClick.
                next.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                // BaseActivity sees the click first, then the next-button case runs.
                super.onClick(v);
                switch (v.getId()) {
                        case R.id.next:
                                // Checks run in order: amount, card number, branch, holder name,
                                // ID number. The first failure shows its message and returns, so
                                // one tap shows at most one message.
                                if(TextUtils.isEmpty(money.getText())){
                                        showToastSafe("请输入提现金额",1000);
                                        return;
                                }else{
                                        try {
                                                // Double.valueOf throws on text such as "1.2.3", and
                                                // the catch below reports a bad format. With a
                                                // balance of 100, "100" passes because only strictly
                                                // greater amounts are refused, while "100.01" is
                                                // rejected.
                                                double nowPrice=Double.valueOf(money.getText().toString());
                                                if(nowPrice<=0){
                                                        showToastSafe("请输入提现金额",1000);
                                                        return;
                                                }else if(nowPrice>price){
                                                        ToastUtils.showMessage("提现金额超过现有余额");
                                                        return;
                                                }
                                        }catch (Exception e){
                                                // Any parse exception ends the tap here without
                                                // touching the other fields.
                                                ToastUtils.showMessage("提现金额格式不正确");
                                                return;
                                        }
                                }
                                if(TextUtils.isEmpty(card_num.getText())){
                                        showToastSafe("请输入银行卡号",1000);
                                        return;
                                }
                                if(TextUtils.isEmpty(open_bank.getText())){
                                        showToastSafe("请输入开户支行",1000);
                                        return;
                                }
                                if(TextUtils.isEmpty(user_name.getText())){
                                        showToastSafe("请输入持卡人姓名",1000);
                                        return;
                                }
                                if(TextUtils.isEmpty(idcard.getText())){
                                        showToastSafe("请输入身份证号码",1000);
                                        return;
                                }
                                // Runs only after the emptiness check, so an empty ID gets the
                                // plain prompt rather than the format message.
                                if(!StringUtil.isRightIdentify(idcard.getText().toString())){
                                        showToastSafe("请输入正确的身份证号码",1000);
                                        return;
                                }
                                // The dialog is kept in a field so the listener can dismiss it.
                                // Only the confirm button sends the request; cancel just closes
                                // the dialog.
                                customerWxDialog = new CustomerWxDialog(ctx, R.style.Dialog2, R.layout.customer_dialog_rounded_layout, new CustomerWxDialog.CustomerDialogListener() {
                                        @Override
                                        public void onClick(View view) {
                                                switch (view.getId()) {
                                                        //点击取消按钮
                                                        case R.id.cancel_layout:
                                                                customerWxDialog.dismiss();
                                                                break;
                                                        case R.id.makesure_layout:
                                                                // Closing the dialog first means the loading
                                                                // indicator from queryData is not covered by it.
                                                                customerWxDialog.dismiss();
                                                                queryData();
                                                                break;
                                                }

                                        }
                                });
                                customerWxDialog.setMessage("因提现产生的银行手续费或者第三方支付平台交易费用由本平台从提现金额中代为支付.");
                                customerWxDialog.setMakesure_Text("确定");
                                customerWxDialog.show();
                                break;
                }
        }

        @Override
        protected void refreshData(int i) {

        }
        /**
         * Holds the most recently built confirmation dialog; each valid tap creates a new one.
         */
        CustomerWxDialog customerWxDialog;


        /**
         * Builds the form from the raw field text, not the parsed double; e.g. typing "50.0" sends
         * "50.0". Bank name and branch are joined with one space, e.g. "X Bank" + " " + "Y
         * Branch".
         */
        private void queryData() {
                showDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", app.getUserInfo().getUserId() + "");
                map.put("role", app.getRole() + "");
                // 提现金额
                map.put("amount", money.getText() + "");
                // 银行卡号
                map.put("bankCardNum", card_num.getText() + "");
                // 银行名称 开户支行
                map.put("bankName", bank_name.getText() + " " + open_bank.getText());
                // 持卡人姓名
                map.put("bankCardUserName", user_name.getText() + "");
                // The String result is not inspected; any call to onResult counts as success.
                ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx,
                        "https://api.example/app/rest/account/v1/applyWithdraw",
                        String.class, ApiData.APPLY_WITHDRAW.setParams(map), new OnResultListener<String>() {
                        @Override
                        public void onResult(String notify) {
                         // Finishing before opening the success screen keeps this form out of the
                         // back stack, so Back from the success screen does not return to it.
                         finish();
                         startActivity(new Intent(ctx,ElmedexUserExtractSuccessActivity.class));
                                dismissDialog();
                        }
                        @Override
                        public void onResultError(String errorMsg, int code) {
                                // Shows no message and keeps the field contents, so the user can
                                // confirm again.
                                dismissDialog();
                        }
                }));
        }

}
