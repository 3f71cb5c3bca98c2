/*
 * Shows an order's refund request and lets the user revise it and submit it again, or withdraw it.
 * initView fills the screen from a serialized map in the "obj" extra, or from separate string
 * extras when that map is absent, and shows the time left before the deadline. onClick routes taps
 * for the buttons and layouts wired in initView and initListener. modify_btn switches to edit mode
 * and sets the modify flag, which refuse_layout needs before it opens the reason picker. anew_btn
 * posts through back(), and cancel_text posts through cancelBack() after a confirmation dialog;
 * both open ElmedexUserStatusActivity with status "5" on success.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class FenzijiRefundDetailActivity extends BaseActivity {
    LinearLayout time_layout, contact_layout, cancel_text, refuse_layout, tied_layout, refresh_layout;
    TextView refund_reason_text, refuse_text,time_refunding;
    TextView text_money, refund_content;
    /**
     * Order record taken from the "obj" extra; it stays null when the screen is started with
     * separate string extras, and that picks the else branch in initView.
     */
    Map map = null;
    Button modify_btn, anew_btn;
    EditText edit_money, refund_content_edit;
    /**
     * Sent as the "orderId" parameter by both cancelBack and back; it comes from the map's "id" or
     * from the "orderId" extra.
     */
    String orderId = null;
    LinearLayout modify_tied_layout;
    /**
     * Starts false and only the modify_btn tap sets it true; until then taps on refuse_layout do
     * nothing, and no code sets it back to false.
     */
    boolean modify = false;
    ImageView chose_image;
    /**
     * Created on the first picker opening and reused on later ones.
     */
    SingleSelectPopupWindow menuWindow;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fenziji_refund_detail;
    }

    @Override
    protected void initData() {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        modify_tied_layout = (LinearLayout) findViewById(R.id.modify_tied_layout);
        // getSerializableExtra returns null when no "obj" extra was put, which sends initView down
        // the string-extra branch below.
        map = (Map) getIntent().getSerializableExtra("obj");
        time_layout = (LinearLayout) findViewById(R.id.time_layout);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        tied_layout = (LinearLayout) findViewById(R.id.tied_layout);
        modify_btn = (Button) findViewById(R.id.modify_btn);
        anew_btn = (Button) findViewById(R.id.anew_btn);
        refresh_layout=(LinearLayout)findViewById(R.id.refresh_layout);
        chose_image=(ImageView)findViewById(R.id.chose_image);
        cancel_text = (LinearLayout) findViewById(R.id.cancel_text);
        refuse_layout = (LinearLayout) findViewById(R.id.refuse_layout);
        refund_reason_text = (TextView) findViewById(R.id.refund_reason_text);
        text_money = (TextView) findViewById(R.id.text_money);
        edit_money = (EditText) findViewById(R.id.edit_money);
        refund_content_edit = (EditText) findViewById(R.id.refund_content_edit);
        refund_content = (TextView) findViewById(R.id.refund_content);
        refuse_text = (TextView) findViewById(R.id.refuse_text);
        time_refunding=(TextView) findViewById(R.id.time_refunding);
        setHeadView("提交成功");
        String refuse_reason;
        String content;
        String money;
        String frozen = null;

        String deadtime;
        if (map != null) {
            // Each key read with get(...).toString() here must be present in the map, since
            // toString on a missing key's null value throws NullPointerException.
            orderId = map.get("id").toString();
            refuse_reason = map.get("back_reason").toString();
            content = map.get("back_desc").toString();
            money = map.get("back_amount").toString();
            // For role 1 with an empty back_amount, the amount is taken from sub_status: 312
            // selects first_level_fee, 322 selects second_level_fee, and any other value selects
            // third_level_fee; a non-numeric sub_status makes parseInt throw.
            if (app.getRole() == 1) {
                if(TextUtils.isEmpty(money)){
                    int sub_status=Integer.parseInt(map.get("sub_status").toString());
                    if(sub_status==312){
                        money=""+map.get("first_level_fee");
                    }else if (sub_status==322){
                        money=""+map.get("second_level_fee");
                    }else{
                        money=""+map.get("third_level_fee");
                    }
                }
            }
            // frozen is only set when the key exists; a value of "1" later shows tied_layout and
            // hides time_layout for roles other than 1.
            if (map.get("frozen") != null) {
                frozen = map.get("frozen").toString();
            }
           // The deadline is read as epoch milliseconds and compared with currentTimeMillis. For
           // example, 93,780,000 ms remaining shows "1天2小时3分". An empty value shows the fixed
           // seven-day text instead.
           deadtime = map.get("back_deadline_time").toString();
            LogUtil.e(deadtime);
            if(!TextUtils.isEmpty(deadtime)){
                long dt = Long.parseLong(deadtime);
                long second = dt - System.currentTimeMillis();
                // Zero or negative remaining time means the deadline has passed, so the expired
                // label is shown.
                if (second > 0) {
                   time_refunding.setText(formatTime(second));
                } else {
                    time_refunding.setText("已过期");
                }
            }else{
                time_refunding.setText("7天0小时0分");
            }
        } else {
            orderId = getIntent().getStringExtra("orderId");
            refuse_reason = getIntent().getStringExtra("reason");
            content = getIntent().getStringExtra("content");
            money = getIntent().getStringExtra("back_amount");
            time_refunding.setText("7天0小时0分");
        }
        // This sets the final header and label for each role, replacing the header set earlier in
        // this method.
        if (app.getRole() == 1) {
            setHeadView("退款中");
            refuse_text.setText("拒绝理由");
        } else {
            setHeadView("提交成功");
            refuse_text.setText("退款理由");
            if ("1".equals(frozen)) {
                tied_layout.setVisibility(View.VISIBLE);
                time_layout.setVisibility(View.GONE);
            }
        }
        // The same amount goes into both text_money and edit_money, and the same content into both
        // refund_content and refund_content_edit. That way the edit mode entered by modify_btn
        // starts from the values shown.
        refund_reason_text.setText(refuse_reason);
        text_money.setText(money);
        edit_money.setText(money);
        refund_content_edit.setText(content);
        refund_content.setText(content);
        // Only these two listeners are set here; the other three clickable views are wired in
        // initListener, and all five are handled in onClick.
        anew_btn.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
    }

    /**
     * Splits a millisecond count into whole days, then hours, then minutes, each from what remains
     * after the larger units are subtracted, and truncates the rest. For example, 93,780,000 gives
     * day 1 (86,400,000), hour 2 (7,200,000) and minute 3 (180,000), which makes "1天2小时3分". The
     * int unit sizes are promoted to long in the arithmetic.
     */
    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // For any non-negative input these three checks all pass, so zero parts still appear, and
        // 0 ms gives "0天0小时0分".
        if(day >= 0) {
            sb.append(day+"天");
        }
        if (hour >= 0 ){
            sb.append(hour+"小时");
        }
        if (minute >= 0) {
            sb.append(minute+"分");
        }
        return sb.toString();
    }

    /**
     * Wires the three views that initView does not; onClick tells them apart by view id.
     */
    @Override
    protected void initListener() {
        modify_btn.setOnClickListener(this);
        cancel_text.setOnClickListener(this);
        refuse_layout.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse_layout:
                // The picker only opens in edit mode, after modify_btn has set modify.
                if (modify) {
                    if(menuWindow==null){
                        menuWindow=new SingleSelectPopupWindow(FenzijiRefundDetailActivity.this);
                    }
                    // The listener is set again on every opening. It copies the chosen option into
                    // refund_reason_text, which back() later sends as "reason".
                    menuWindow.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refund_reason_text.setText(menuWindow.getSelect());
                            menuWindow.dismiss();
                        }
                    });
                    menuWindow.initData(new String[]{
                            "项目逾期完成",
                            "项目质量低下",
                            "沟通态度欠佳"
                    });
                    // Shows the popup at the bottom centre of the window that holds modify_btn.
                    menuWindow.showAtLocation(modify_btn,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                }
                break;
            case R.id.contact_layout:
                // A new dialog is built on each tap and kept in callDialog, so its own listener
                // can dismiss it.
                callDialog = new CustomerWxDialog(ctx, R.style.Dialog2, R.layout.customer_dialog_rounded_layout, new CustomerWxDialog.CustomerDialogListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancel_layout:
                                callDialog.dismiss();
                                break;
                            case R.id.makesure_layout:
                                //关闭对话框
                                callDialog.dismiss();
                                //拨打电话
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL places the call without a dialer step, which Android
                                // only allows when the app holds the CALL_PHONE permission.
                                Uri data = Uri.parse("tel:" + "02855550100");
                                intent.setData(data);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                callDialog.setTitle("拨打电话");
                callDialog.setMessage("028-55550100");
                callDialog.setMakesure_Text("确定");
                callDialog.show();
                break;
            case R.id.modify_btn://修改退款
                // Edit mode hides the read-only amount and content views and shows their EditText
                // versions and the reason chooser icon. It also hides the countdown and
                // modify_tied_layout and shows refresh_layout.
                modify = true;
                setHeadView("修改退款");
                text_money.setVisibility(View.GONE);
                edit_money.setVisibility(View.VISIBLE);
                modify_tied_layout.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.VISIBLE);
                time_layout.setVisibility(View.GONE);
                chose_image.setVisibility(View.VISIBLE);
                refund_content_edit.setVisibility(View.VISIBLE);
                refund_content.setVisibility(View.GONE);
                break;
            case R.id.cancel_text://撤销退款
                // Only the confirm button, makesure_layout, calls cancelBack; the cancel button
                // just closes the dialog.
                customerWxDialog = new CustomerWxDialog(this, R.style.Dialog2, R.layout.customer_dialog_rounded_layout, new CustomerWxDialog.CustomerDialogListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancel_layout:
                                customerWxDialog.dismiss();
                                break;
                            case R.id.makesure_layout:
                                customerWxDialog.dismiss();
                                cancelBack();
                                break;
                        }
                    }
                });
                customerWxDialog.setMessage("确认撤销后，该款项回到托管状态。");
                customerWxDialog.setMakesure_Text("确认撤销");
                customerWxDialog.show();
                break;
            case R.id.anew_btn://重新申请
                back();
                break;
        }
    }


    CustomerWxDialog customerWxDialog;
    CustomerWxDialog callDialog;

    /**
     * 取消退款
     */
    private void cancelBack() {
        // The progress dialog is shown before validation, so the empty-content branch must dismiss
        // it again.
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        // The request needs non-empty supplementary text, even though only orderId is sent.
        if (TextUtils.isEmpty(refund_content_edit.getText().toString())) {
            dismissDialog();
            showToastSafe("请选择退款原因", 1000);
        } else {
            map.put("orderId", orderId);
            ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://app.example/api/rest/order/v1/cancelBack", String.class, ApiData.CANCEL_BACK.setParams(map), new OnResultListener<String>() {

                @Override
                public void onResult(String response) {
                    dismissDialog();
                    showToastSafe("取消成功", 1000);
                    // After success this opens the status screen with "5". FLAG_ACTIVITY_CLEAR_TOP
                    // finishes the activities above an existing instance of it in the task, this
                    // one included when it sits above.
                    Intent intent = new Intent(getApplicationContext(), ElmedexUserStatusActivity.class);
                    intent.putExtra("status", "5");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onResultError(String mst, int code) {
                    // On failure the progress dialog is closed and the message from the listener
                    // is shown as it arrived.
                    dismissDialog();
                    showToastSafe(mst, 1000);
                }
            }));
        }
    }


    /**
     * Checks the content first, then the reason, then the amount. Any failure shows a toast and
     * returns before the progress dialog appears, so no dismiss is needed on those paths.
     */
    private void back() {
        Map<String, String> map = new HashMap<String, String>();
        // The trimmed comparison also rejects text made only of spaces, such as "  ".
        if ("".equals(refund_content_edit.getText().toString().trim()) || TextUtils.isEmpty(refund_content_edit.getText().toString())) {
            showToastSafe("补充信息不能为空", 1000);
        } else if ("".equals(refund_reason_text.getText().toString().trim()) || TextUtils.isEmpty(refund_reason_text.getText().toString().trim())) {
            showToastSafe("请选择拒绝理由", 1000);
        } else {
            String money=edit_money.getText().toString();
            // An empty amount skips this check and is sent as "". For example, "12.5" passes, "0"
            // or "-5" fails the positive test, and "abc" throws NumberFormatException, which the
            // catch turns into the same toast.
            if(!TextUtils.isEmpty(money)){
                try{
                    if(Float.parseFloat(money)<=0){
                        showToastSafe("退款金额不正确", 1000);
                        return;
                    }
                }
                catch (Exception e){
                    showToastSafe("退款金额不正确", 1000);
                    return;
                }
            }
            showDialog();
            // The amount is sent as the typed text, not as the parsed float.
            map.put("amount", edit_money.getText().toString());
            map.put("orderId", orderId);
            map.put("reason", refund_reason_text.getText().toString());
            map.put("content", refund_content_edit.getText().toString());
            ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://app.example/api/rest/order/v1/doBack", String.class, ApiData.DO_BACK.setParams(map), new OnResultListener<String>() {

                @Override
                public void onResult(String response) {
                    dismissDialog();
                    showToastSafe("申请成功", 1000);
                    // Success follows the same path as cancelBack: the status screen with "5" and
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    Intent intent = new Intent(getApplicationContext(), ElmedexUserStatusActivity.class);
                    intent.putExtra("status", "5");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onResultError(String mst, int erorCode) {
                    dismissDialog();
                    showToastSafe(mst, 1000);
                }
            }));
        }
    }

}
