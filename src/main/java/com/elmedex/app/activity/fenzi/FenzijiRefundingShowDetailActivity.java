/*
 * Shows one order's refund screen from an order map passed in the intent, and lets a user whose
 * role is not 1 file a refund. initData reads that map and, unless the role is 1 or sub_status is
 * 314, 324 or 334, opens a dialog at once. initView binds the views, shows the sections for the
 * current role, then calls initInfoData to fill the counterparty's name, avatar and the fee for
 * the order's stage. The fee chosen there is kept in amount, which back() later sends with the
 * order id, the chosen reason and the typed text. On success, FenzijiRefundDetailActivity opens
 * with the same values.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class FenzijiRefundingShowDetailActivity extends BaseActivity {

    RelativeLayout order_number_layout;
    LinearLayout time_layout;
    LinearLayout tied;
    LinearLayout refuse_layout;
    RelativeLayout add_message;
    Button apply_button;
    LinearLayout tied_view;
    LinearLayout tied_layout;
    LinearLayout tied_layout_bottom;
    Button agree_btn_one;
    Button agree_btn_two;
    TextView unit_text;
    TextView number;
    CircleImageView circleimageview;
    TextView refuse_reason;
    TextView refund_text;
    TextView refuse_text;
    EditText input_content;
    SingleSelectPopupWindow menuWindow;
    CustomerWxDialog customerWxDialog;
    String orderStatus=null;
    /**
     * Order data read from the intent. Later methods read sub_status, id, cooperateUser and the
     * fee keys from it.
     */
    Map map=null;
    /**
     * Stays empty unless initInfoData finds a fee for the order's stage; back() sends it exactly
     * as stored.
     */
    String amount="";


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fenziji_refunding_result;
    }

    @Override
    protected void refreshData(int flag) {
    }

    @Override
    protected void initData() {
        orderStatus=getIntent().getStringExtra("stutus");
        // The starting intent must carry the order map under "obj", because every later method
        // reads it without a null check.
        map=(Map)getIntent().getSerializableExtra("obj");
        // The comparisons are against strings, so sub_status must be stored as a String to match;
        // an Integer 314 would not equal "314" and the dialog would show.
        if(app.getRole()==1 || "314".equals(map.get("sub_status")) || "324".equals(map.get("sub_status")) || "334".equals(map.get("sub_status"))){

        }else{
            // The dialog's listener only dismisses it. The same field is reused and overwritten by
            // the confirm dialog in onClick.
            customerWxDialog=new CustomerWxDialog(ctx, R.style.Dialog3, R.layout.customer_dialog_title, new CustomerWxDialog.CustomerDialogListener() {
                @Override
                public void onClick(View v) {
                    customerWxDialog.dismiss();
                }
            });
            customerWxDialog.show();
        }

    }

    /**
     * Expects cooperateUser to be a nested map in the order map. The avatar loads only when
     * personHeadImg is present; otherwise the view keeps its layout image.
     */
    private void initInfoData() {
        Map usermap=(Map)map.get("cooperateUser");
        refund_text.setText("向 "+usermap.get("nickName")+"申请退款");
        if(usermap.get("personHeadImg")!=null){
            XutilsImageLoader.getInstance(ctx).display(circleimageview, usermap.get("personHeadImg").toString(), false, 3);
        }
        // sub_status must be present and numeric. Values below 320 use first_level_fee, 320 to 329 use
        // second_level_fee, and anything from 330 up uses third_level_fee. For example, 325 picks
        // second_level_fee.
        int status=Integer.parseInt(map.get("sub_status").toString());
        //第一阶段
        if(status<320){
            if(map.get("first_level_fee")!=null){
                number.setText(MoneyUtil.formatProjectMoneyWithSign(map.get("first_level_fee").toString()));
                // Only a present fee updates amount. For example, status 325 with no
                // second_level_fee leaves both the number view and amount unchanged.
                amount=map.get("first_level_fee").toString();
            }
        }else if(status<330){//第二阶段

            if(map.get("second_level_fee")!=null){
                number.setText(MoneyUtil.formatProjectMoneyWithSign(map.get("second_level_fee").toString()));
                amount=map.get("second_level_fee").toString();
            }

        }else{//第三阶段


            if(map.get("third_level_fee")!=null){
                number.setText(MoneyUtil.formatProjectMoneyWithSign(map.get("third_level_fee").toString()));
                amount=map.get("third_level_fee").toString();
            }
        }


    }

    @Override
    protected void initView() {
        order_number_layout=(RelativeLayout)findViewById(R.id.order_number_layout);
        time_layout=(LinearLayout)findViewById(R.id.time_layout);
        tied=(LinearLayout)findViewById(R.id.tied);
        refuse_layout=(LinearLayout)findViewById(R.id.refuse_layout);
        add_message=(RelativeLayout)findViewById(R.id.add_message);
        apply_button=(Button)findViewById(R.id.apply_button);
        tied_view=(LinearLayout)findViewById(R.id.tied_view);
        tied_layout=(LinearLayout)findViewById(R.id.tied_layout);
        tied_layout_bottom=(LinearLayout)findViewById(R.id.tied_layout_bottom);
        agree_btn_one=(Button)findViewById(R.id.agree_btn_one);
        agree_btn_two=(Button)findViewById(R.id.agree_btn_two);
        unit_text=(TextView)findViewById(R.id.unit_text);
        number=(TextView)findViewById(R.id.number);
        circleimageview=(CircleImageView)findViewById(R.id.circleimageview);
        refuse_reason=(TextView)findViewById(R.id.refuse_reason);
        refund_text=(TextView)findViewById(R.id.refund_text);
        refuse_text=(TextView)findViewById(R.id.refuse_text);
        input_content=(EditText)findViewById(R.id.input_content);
        // Role 1 sees the order number, time and tied sections. Any other role sees the reason
        // picker, the message box and the apply button; only those users can reach back().
        if(app.getRole()==1){
            setHeadView("退款中");
            order_number_layout.setVisibility(View.VISIBLE);
            time_layout.setVisibility(View.VISIBLE);
            tied.setVisibility(View.VISIBLE);
            refuse_text.setText("退款理由");
        }else {
            setHeadView("申请退款");
            refuse_layout.setVisibility(View.VISIBLE);
            add_message.setVisibility(View.VISIBLE);
            apply_button.setVisibility(View.VISIBLE);
            refuse_text.setText("拒绝理由");
            if(!"314".equals(map.get("sub_status")) && !"324".equals(map.get("sub_status")) && !"334".equals(map.get("sub_status"))){


            }
        }
        // Runs last so that every view it writes into is already bound.
        initInfoData();
    }

    @Override
    protected void initListener() {
        tied_view.setOnClickListener(this);
        apply_button.setOnClickListener(this);
        agree_btn_one.setOnClickListener(this);
        agree_btn_two.setOnClickListener(this);
        refuse_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse_layout:
                // The popup is built once and reused; its listener and options are set again on
                // each open, so the three reasons are always the ones offered.
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen text replaces the placeholder, and back() checks for that
                        // placeholder before sending.
                        refuse_reason.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                menuWindow.initData(new String[]{"项目逾期完成", "项目质量低下", "沟通态度欠佳"});
                // tied_view only supplies the window the popup attaches to; the popup itself sits
                // at the bottom centre of the screen.
                menuWindow.showAtLocation(tied_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tied_view:
                // Only role 1 gets the confirm dialog; for other roles a tap on tied_view does
                // nothing.
                if(app.getRole()==1){
                    customerWxDialog =new CustomerWxDialog(this, R.style.Dialog2, R.layout.customer_dialog_rounded_layout, new CustomerWxDialog.CustomerDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.cancel_layout://取消
                                    customerWxDialog.dismiss();
                                    break;
                                // Confirming hides the time and tied rows, shows tied_layout and
                                // its bottom bar, and switches the amount and unit to color
                                // #1c2c5d.
                                case R.id.makesure_layout://确定
                                    time_layout.setVisibility(View.GONE);
                                    tied_layout.setVisibility(View.VISIBLE);
                                    tied.setVisibility(View.GONE);
                                    tied_layout_bottom.setVisibility(View.VISIBLE);
                                    unit_text.setTextColor(Color.parseColor("#1c2c5d"));
                                    number.setTextColor(Color.parseColor("#1c2c5d"));
                                    customerWxDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    customerWxDialog.show();
                }

                break;
            // Both agree buttons change only local views and colors. Neither sends anything to the
            // server.
            case R.id.agree_btn_one:
                time_layout.setVisibility(View.GONE);
                tied.setVisibility(View.GONE);
                unit_text.setTextColor(Color.parseColor("#3ec0a6"));
                number.setTextColor(Color.parseColor("#3ec0a6"));
                break;
            case R.id.agree_btn_two:
                unit_text.setTextColor(Color.parseColor("#3ec0a6"));
                number.setTextColor(Color.parseColor("#3ec0a6"));
                tied_layout.setVisibility(View.GONE);
                break;
            case R.id.apply_button:
                back();
                break;
        }
    }
    private void back(){
        showDialog();
        Map map1=new HashMap();
        // The reason must have been picked from the popup; while the view still shows its
        // placeholder, the progress dialog is closed again and nothing is sent.
        if("请选择".equals(refuse_reason.getText().toString())){
            dismissDialog();
            showToastSafe("请选择退款原因", 1000);
        }else {
            map1.put("amount", amount);
           
            // The order map must hold an id, because toString is called on it directly.
            map1.put("orderId", map.get("id").toString());
            map1.put("reason", refuse_reason.getText().toString());
            map1.put("content", input_content.getText().toString());
            ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/fenziji/rest/order/v1/doBack", String.class, ApiData.DO_BACK.setParams(map1), new OnResultListener<String>() {
                @Override
                public void onResult(String response) {
                    // The extras read the reason and content views again when the response
                    // arrives, so they carry whatever those views hold at that moment.
                    startActivity(new Intent(FenzijiRefundingShowDetailActivity.this, FenzijiRefundDetailActivity.class)
                            .putExtra("back_amount", "" + amount)
                            .putExtra("orderId",map.get("id").toString())
                            .putExtra("reason", refuse_reason.getText().toString())
                            .putExtra("content", input_content.getText().toString())
                    );
                    dismissDialog();
                    showToastSafe("申请成功", 1000);
                }

                @Override
                public void onResultError(String msg, int code) {
                    // On failure the progress dialog closes and the server's message is shown; the
                    // user stays on this screen and can tap apply again.
                    dismissDialog();
                    showToastSafe(msg, 1000);
                }
            }));

        }

    }

}
