/*
 * Shows the account-info screen using the basic-info layout, and wires its next button to the
 * shared click handler. That handler first defers to the base class, and its switch matches no
 * ids, so pressing next adds nothing beyond what the base class does.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.material.widget.PaperButton;

public class ElmedexUserMoreCourseActivity extends BaseActivity{
	public final static String TAG=ElmedexUserMoreCourseActivity.class.getSimpleName();
	PaperButton next;
	ImageView person_select_view;
	/**
	 * Starts the screen with a bare intent that carries no extras.
	 */
	public static void actionToUserMoreCourseAct(Context ctx){
        Intent mIntent=new Intent(ctx, ElmedexUserMoreCourseActivity.class);
        ctx.startActivity(mIntent);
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
        next=(PaperButton)findViewById(R.id.next);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int method) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only has a default branch, so
        // every id falls through to it.
        super.onClick(v);
        switch (v.getId()) {
		 default:
             break;
        }
    }

}
