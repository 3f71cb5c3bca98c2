/*
 * Shows the user's order and publish entries, with small dot images that mark entries that have
 * news. Tapping an entry opens either a status list or a publish form. initView binds every view
 * and registers a local receiver for the "messageReceive" action. That receiver turns dots on
 * according to the "status" extra, and onClick turns each dot off when its entry is opened.
 * initLayout runs on every onResume and switches the screen between role 1 and any other role, so
 * initView must have bound the views first. initListener relies on the same bound fields.
 */
package com.elmedex.app.activity.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexPublishRequireActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishTechnicalActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.BaseActivity;

public class OrderMainActivity extends BaseActivity {

	/**
	 * Entry rows whose ids onClick matches to choose which screen to open.
	 */
	RelativeLayout part_inprogress, wait_confirm, doing_inprogress,
			wait_comment, done_over;

	RelativeLayout publish_skill, publish_inprogress, wait_publish;

	ImageView pubish_tips;

	/**
	 * Dot images that MessageReceiver shows and onClick hides again.
	 */
	ImageView on_progress_tip, sure_tip, part_tip, finish_tip, wait_comment_tip;

	RelativeLayout no_use_layout;

	ImageView wait_image6;

	TextView wait_image6_text;

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_sort;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		part_inprogress = (RelativeLayout) findViewById(R.id.part_inprogress);
		wait_confirm = (RelativeLayout) findViewById(R.id.wait_confirm);
		doing_inprogress = (RelativeLayout) findViewById(R.id.doing_inprogress);
		wait_comment = (RelativeLayout) findViewById(R.id.wait_comment);
		done_over = (RelativeLayout) findViewById(R.id.done_over);
		publish_skill = (RelativeLayout) findViewById(R.id.publish_skill);
		publish_inprogress = (RelativeLayout) findViewById(R.id.publish_inprogress);
		wait_publish = (RelativeLayout) findViewById(R.id.wait_publish);
		no_use_layout = (RelativeLayout) findViewById(R.id.no_use_layout);
		wait_image6 = (ImageView) findViewById(R.id.wait_image6);
		wait_image6_text = (TextView) findViewById(R.id.wait_image6_text);
		part_tip = (ImageView) findViewById(R.id.part_tip);
		sure_tip = (ImageView) findViewById(R.id.sure_tip);
		on_progress_tip = (ImageView) findViewById(R.id.on_progress_tip);
		wait_comment_tip = (ImageView) findViewById(R.id.wait_comment_tip);
		finish_tip = (ImageView) findViewById(R.id.finish_tip);
		pubish_tips = (ImageView) findViewById(R.id.pubish_tips);

		// Registering here rather than in onResume keeps a single receiver alive from view setup
		// until onDestroy, which unregisters it through the same lbm.
		IntentFilter filter = new IntentFilter();
		filter.addAction("messageReceive");
		lbm = LocalBroadcastManager.getInstance(this);
		receiver = new MessageReceiver();
		lbm.registerReceiver(receiver, filter);

	}

	public void initLayout() {
		// Role 1 shows part_inprogress and no_use_layout and gives the publish tile the
		// skill-sharing image and label. Every other role hides both views and uses the project
		// image and the requirement label. Running from onResume lets a role change made on
		// another screen appear when the user returns.
		if (app.getRole() == 1) {
			part_inprogress.setVisibility(View.VISIBLE);
			no_use_layout.setVisibility(View.VISIBLE);
			wait_image6.setImageResource(R.drawable.publishposition);
			wait_image6_text.setText("发布技能分享");

		} else {
			part_inprogress.setVisibility(View.GONE);
			no_use_layout.setVisibility(View.GONE);
			wait_image6.setImageResource(R.drawable.publishproject);
			wait_image6_text.setText("发布需求");
		}

	}

	@Override
	protected void initListener() {
		publish_skill.setOnClickListener(this);
		wait_confirm.setOnClickListener(this);
		doing_inprogress.setOnClickListener(this);
		wait_comment.setOnClickListener(this);
		done_over.setOnClickListener(this);
		publish_inprogress.setOnClickListener(this);
		wait_publish.setOnClickListener(this);
		// part_inprogress gets a listener even while initLayout hides it, but a GONE view takes no
		// taps, so this listener only matters for role 1.
		part_inprogress.setOnClickListener(this);

	}

	@Override
	protected void refreshData(int id) {

	}

	@Override
	public void onClick(View v) {

		// With no user info, every tap goes to the login screen, so the branches below call
		// app.getUserInfo() only once it is known to be non-null.
		if (app.getUserInfo() == null) {
			startActivity(new Intent(OrderMainActivity.this,
					ElmedexUserLoginActivity.class));
		} else {

			// Each status row opens ElmedexUserStatusActivity with a string "status" code:
			// part_inprogress 3, wait_confirm 4, doing_inprogress 5, wait_comment 7, done_over 6,
			// publish_inprogress 1, wait_publish 2. A row that has a dot hides it before opening.
			switch (v.getId()) {
			case R.id.part_inprogress:
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "3"));
				break;
			case R.id.wait_confirm:
				sure_tip.setVisibility(View.GONE);
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "4"));
				break;
			case R.id.doing_inprogress:
				on_progress_tip.setVisibility(View.GONE);
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "5"));
				break;
			case R.id.wait_comment:
				wait_comment_tip.setVisibility(View.GONE);
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "7"));
				break;
			case R.id.done_over:
				finish_tip.setVisibility(View.GONE);
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "6"));
				break;

			// The publish tile first checks the profile for the current role. Role 1 needs a
			// person record with a non-empty name, and other roles need a company record with a
			// non-empty company name. If the record is null or the name is null or "", the user is
			// sent to the matching profile form instead of the publish form.
			case R.id.publish_skill:
				if (app.getRole() == 1) {
					if (app.getUserInfo().getPersonDTO() != null
							&& !TextUtils.isEmpty(app.getUserInfo()
									.getPersonDTO().getName())) {
						startActivity(new Intent(OrderMainActivity.this,
								ElmedexPublishTechnicalActivity.class));
					} else {
						startActivity(new Intent(OrderMainActivity.this,
								ElmedexUserMaterailActivity.class));
					}

				} else {
					if (app.getUserInfo().getCompanyDTO() != null
							&& !TextUtils.isEmpty(app.getUserInfo()
									.getCompanyDTO().getCompanyName())) {
						startActivity(new Intent(OrderMainActivity.this,
								ElmedexPublishRequireActivity.class));
					} else {
						startActivity(new Intent(OrderMainActivity.this,
								ElmedexCompanyMaterailActivity.class));
					}

				}

				break;
			case R.id.publish_inprogress:
				pubish_tips.setVisibility(View.GONE);
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "1"));

				break;
			case R.id.wait_publish:
				startActivity(new Intent(OrderMainActivity.this,
						ElmedexUserStatusActivity.class).putExtra("status", "2"));
				break;

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		initLayout();
	}

	MessageReceiver receiver;

	LocalBroadcastManager lbm;

	/**
	 * The broadcast codes are not the ones onClick sends. For example, broadcast status "3" shows
	 * on_progress_tip on the doing_inprogress row, and onClick opens that row with status 5.
	 */
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("messageReceive")) {
				// If the extra is missing, status is null. The constant-first equals calls then
				// all return false, so no dot changes; the same holds for any code other than 2,
				// 3, 4, 5 and 99.
				String status = intent.getStringExtra("status");
				if ("3".equals(status)) {
					on_progress_tip.setVisibility(View.VISIBLE);
				} else if ("4".equals(status)) {
					wait_comment_tip.setVisibility(View.VISIBLE);
				} else if ("5".equals(status)) {
					finish_tip.setVisibility(View.VISIBLE);
				} else if ("2".equals(status)) {
					sure_tip.setVisibility(View.VISIBLE);
				} else if ("99".equals(status)) {
					pubish_tips.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in initView; otherwise the receiver would go on
		// touching this activity's views after destruction.
		lbm.unregisterReceiver(receiver);
	}

}
