/*
 * Shows a menu of help rows: one opens the phone dialer with a fixed number, and one opens the
 * suggestion feedback screen. initView finds the three rows and initListener routes their clicks
 * to onClick, which picks the action by view id. Clicks on set_about_us_layout match no case, so
 * they reach only the base onClick.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;

public class OthersActivity extends BaseActivity {

	private static final String TAG = OthersActivity.class.getSimpleName();
	private RelativeLayout rlPhoneLayout, rlCallBackLayout, rlAboutLayout;

	public static void actionToOthersAct(Context mcContext) {

		Intent mIntent = new Intent(mcContext, OthersActivity.class);
		mcContext.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.ohter_main_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		rlPhoneLayout = (RelativeLayout) findViewById(R.id.help_phone_layout);

		rlCallBackLayout = (RelativeLayout) findViewById(R.id.set_change_sugges_callback_layout);

		rlAboutLayout = (RelativeLayout) findViewById(R.id.set_about_us_layout);

	}

	@Override
	protected void initListener() {

		rlPhoneLayout.setOnClickListener(this);

		rlCallBackLayout.setOnClickListener(this);

		rlAboutLayout.setOnClickListener(this);

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.help_phone_layout:

			// ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			startActivity(intent);

			break;

		case R.id.set_change_sugges_callback_layout:

			SuggestCallBackActivity.actionToSuggestCallBackAct(this);

			break;
		}

	}

}
