/*
 * Shows the account-information layout titled 账户资料 with a next button. The button's clicks reach
 * onClick, whose switch has no cases, so nothing beyond the base class's own click handling runs.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.material.widget.PaperButton;

public class ElmedexUserWorkActivity extends BaseActivity {
    public static final String TAG = ElmedexUserWorkActivity.class
            .getSimpleName();
    ImageView person_select_view;
    PaperButton next;

    public static void actionToUserWorkAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserWorkActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_basicinfo_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("账户资料");
        next = (PaperButton) findViewById(R.id.next);

    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No view ids are handled here, so the next button currently starts nothing.
        switch (v.getId()) {
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

}
