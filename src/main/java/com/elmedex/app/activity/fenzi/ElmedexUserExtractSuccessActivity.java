/*
 * A confirmation shown after a withdrawal request is accepted. Its single button opens
 * ElmedexAccountActivity with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task,
 * the flag finishes every activity above it, this one included.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.activity.center.ElmedexAccountActivity;
import com.elmedex.app.base.BaseActivity;
import com.material.widget.PaperButton;

/**
 * 申请提现成功
 */
public class ElmedexUserExtractSuccessActivity extends BaseActivity {
        public static final String TAG = ElmedexUserExtractSuccessActivity.class.getSimpleName();
        PaperButton next;
        ImageView person_select_view;
        /**
         * Starts the screen with no extras; nothing here reads any.
         */
        public static void actionToUserExtractSuccessAct(Context context) {
                Intent mIntent = new Intent(context, ElmedexUserExtractSuccessActivity.class);
                context.startActivity(mIntent);
        }

        @Override
        protected int getLayoutResource() {
                return R.layout.elmedex_user_extract_success_layout;
        }

        @Override
        protected void initData() {

        }

        @Override
        protected void initView() {
                setHeadView("申请成功");
                next=(PaperButton)findViewById(R.id.next);
        }

        @Override
        protected void initListener() {
                next.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                super.onClick(v);
                switch (v.getId()) {
                        case R.id.next:
                                // The application context is used; with FLAG_ACTIVITY_CLEAR_TOP
                                // set, starting from a non-activity context still targets the
                                // existing task entry.
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        ElmedexAccountActivity.class);
                                /** 设置以下标识，以清空Activity栈 */
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;

                }
        }

        @Override
        protected void refreshData(int i) {

        }
}
