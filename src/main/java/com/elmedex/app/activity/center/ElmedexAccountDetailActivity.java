/*
 * Shows one account record passed in the "accountInfo" serializable extra, as sent from the
 * account list. Operation 0 appears as income, with a plus sign in the layout's color. Any other
 * value appears as an expense, with a minus sign and a dark text color. When the extra is absent,
 * as with actionToAccountDetailAct, the views keep their layout text.
 */
package com.elmedex.app.activity.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserIDCardActivity;
import com.elmedex.app.adapter.AccountAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.AccountRecord;

public class ElmedexAccountDetailActivity extends BaseActivity {

    public static final String TAG = ElmedexAccountDetailActivity.class.getSimpleName();

    AccountAdapter adapter;
    TextView total_money,money_type,order_no,order_time,order_from,pay_type;
    public static void actionToAccountDetailAct(Context context){
        Intent mIntent = new Intent(context,ElmedexAccountDetailActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_account_detail_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("我的账户");
        total_money = (TextView)findViewById(R.id.total_money);
        money_type = (TextView)findViewById(R.id.money_type);
        order_no = (TextView)findViewById(R.id.order_no);
        order_time = (TextView)findViewById(R.id.order_time);
        order_from = (TextView)findViewById(R.id.order_from);
        pay_type = (TextView)findViewById(R.id.pay_type);
        // The cast matches the AccountRecord objects taken from the account adapter's list.
        AccountRecord ar = (AccountRecord) getIntent().getSerializableExtra("accountInfo");
        if(ar!=null){
            if(ar.getOperation() == 0) {
                money_type.setText("收入");
                // The amount is joined as-is after the sign and currency symbol; an amount of 12.5
                // reads "＋ ¥12.5".
                total_money.setText("＋ ¥" + ar.getAmount());
            }else {
                money_type.setText("支出");
                total_money.setText("－ ¥" + ar.getAmount());
                total_money.setTextColor(Color.parseColor("#0b192e"));
            }
            pay_type.setText(ar.getPay_from());
            order_no.setText(""+ar.getRequire_id());
            order_time.setText(ar.getGmtCreateStr());
            order_from.setText(ar.getOperationReason());
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The header function button opens the ID card screen without any extra.
            case R.id.commont_head_func_t:
                startActivity(new Intent(this,ElmedexUserIDCardActivity.class));
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

}
