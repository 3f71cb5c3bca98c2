/*
 * About screen with two rows. One opens the terms page in the shared web view activity, passing
 * its address and title as extras. The other asks for confirmation in a dialog before placing a
 * phone call.
 */
package com.elmedex.app.activity.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    public static final String TAG = AboutUsActivity.class.getSimpleName();

    RelativeLayout get_help,use_info;
    CustomerWxDialog customerWxDialog;
    public static final String url = "https://app.example/fenziji/agreement.html";
    public static void actionToAboutUsAct(Context context){
        Intent mIntent = new Intent(context,AboutUsActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.about_us_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("关于分子集");
        get_help = (RelativeLayout)findViewById(R.id.get_help);
        use_info = (RelativeLayout)findViewById(R.id.use_info);

    }

    @Override
    protected void initListener() {
        get_help.setOnClickListener(this);
        use_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, then the row ids are matched; any other id falls
        // through the switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.use_info:
                startActivity(new Intent(this,CommonWebViewActivity.class)
                .putExtra("COMMON_URL",url).putExtra("COMMON_TITLE","使用条款"));
                break;
            case R.id.get_help:
                // A new dialog is built on every tap. Its listener reads the customerWxDialog
                // field, which is assigned before show, so either button can dismiss it.
                customerWxDialog = new CustomerWxDialog(ctx, R.style.Dialog2,R.layout.customer_dialog_rounded_layout, new CustomerWxDialog.CustomerDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancel_layout:
                                customerWxDialog.dismiss();
                                break;
                            case R.id.makesure_layout:
                                customerWxDialog.dismiss();
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which the platform allows only when the app holds the
                                // CALL_PHONE permission. Cancel only dismisses the dialog.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:02800000000");
                                intent.setData(data);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                customerWxDialog.setTitle("拨打电话");
                customerWxDialog.setMessage("028-00000000");
                customerWxDialog.setMakesure_Text("确定");
                customerWxDialog.show();
                break;
        }

    }

    @Override
    protected void refreshData(int flag) {

    }
}
