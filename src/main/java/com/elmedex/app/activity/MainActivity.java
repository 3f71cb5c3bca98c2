/*
 * Root tab container of the app. It builds four tabs, each hosting its own activity, and a radio
 * group switches between them. On a fresh start it stacks the launch splash on top and picks the
 * first tab from the "item" extra. For a signed-in user it logs into the chat client and
 * rebroadcasts incoming messages that carry a status. If the chat session is removed or taken
 * over, it sends the user to login. The back key needs two presses within two seconds to exit.
 */
package com.elmedex.app.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.HomePageActivity;
import com.elmedex.app.activity.mainpage.MyInfoActivity;
import com.elmedex.app.activity.mainpage.OrderMainActivity;
import com.elmedex.app.activity.message.MessageListActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.util.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private TabHost mTabHost;
	private RadioGroup mGroup;
	private Context ctx;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// savedInstanceState is null only on a fresh start, so the splash is not shown again when
		// the activity is recreated after a configuration change or a process restore.
		if (savedInstanceState == null) startActivity(new Intent(this, LaunchActivity.class));
		mGroup = (RadioGroup) findViewById(R.id.group);
		ctx = MainActivity.this;
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		initData();
	}

	private void initData() {
		app = (MyApplication) getApplication();
		app.activities.add(this);
		mTabHost = getTabHost();

		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, HomePageActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("protect")
				.setIndicator("protect").setContent(new Intent(this, OrderMainActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("secondhand")
				.setIndicator("secondhand")
				.setContent(new Intent(this, MessageListActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("market")
				.setIndicator("market")
				.setContent(new Intent(this, MyInfoActivity.class)));

		mGroup.setOnCheckedChangeListener(this);

		String item = getIntent().getStringExtra("item");
		// Checking a radio button fires onCheckedChanged, which already switches the tab. An extra
		// of "1" or "3" selects tab 1 or 3; a missing or other value leaves tab 0.
		if ("1".equals(item)) {
			mGroup.check(R.id.radio1);
			mTabHost.setCurrentTab(1);
		} else if ("2".equals(item)) {
			mGroup.check(R.id.radio2);
			// Without a user the listener has already gone back to tab 0 and opened the login.
			if (app.getUserInfo() != null) mTabHost.setCurrentTab(2);
		} else if ("3".equals(item)) {
			mGroup.check(R.id.radio3);
			mTabHost.setCurrentTab(3);
		}

		// The chat session exists only for a user with a positive id, which is also the chat
		// username. onDestroy checks the same condition before removing the message listener.
		if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()>0) {

			EMClient.getInstance().login("" + app.getUserInfo().getUserId(), "<CHAT_PASSWORD>", new EMCallBack() {//回调
				@Override
				public void onSuccess() {
					Log.i("TAG", "环信登录成功!");
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					EMClient.getInstance().addConnectionListener(new MyConnectionListener());
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String error) {
					LogUtil.e("login fail"+code+" ----- "+error);
				}
			});
			EMClient.getInstance().chatManager().addMessageListener(messageListener);

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.radio1:
			mTabHost.setCurrentTab(1);
			break;
		case R.id.radio2:
			// Tab 2 needs a signed-in user. Without one, the selection moves back to radio0 and
			// tab 0 before the login screen opens, so neither the group nor the host is left on
			// the guarded tab.
			if (app.getUserInfo() == null) {// 未登录
				mGroup.check(R.id.radio0);
				mTabHost.setCurrentTab(0);
				startActivity(new Intent(this, ElmedexUserLoginActivity.class));
			} else {
					mTabHost.setCurrentTab(2);
			}
			break;
		case R.id.radio3:
			mTabHost.setCurrentTab(3);
			break;

		default:
			break;
		}
	}

	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			if(messages!=null){
				for(EMMessage message : messages){
					try {
						// If reading the attribute throws, the catch logs it and moves to the next
						// message, so one bad message does not drop the rest of the batch. An
						// empty status is not broadcast.
						String status = message.getStringAttribute("status");
						if(!TextUtils.isEmpty(status)){
							Intent it = new Intent();
							it.setAction("messageReceive");
							it.putExtra("status",status);
							// The broadcast stays inside this app's process and reaches only
							// receivers registered for the "messageReceive" action.
							LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
							localBroadcastManager.sendBroadcast(it);
						}
					} catch (Exception e) {
						LogUtil.e("error happen");
					}
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};

	@Override
	public void onClick(View arg0) {
	}

	private long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bDispatchKeyEvent = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// exitTime starts at 0, so the first press always shows the toast. A second press 1500
			// ms later is within 2000 and exits. One 2500 ms later only shows the toast again and
			// restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", 1000).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				app.exitAllActivity();
			}
			// The back-down event is consumed in both branches, so the default back handling never
			// closes the tab host on the first press.
			bDispatchKeyEvent = true;
		} else {
			bDispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return bDispatchKeyEvent;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BaseActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaseActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()>0) {
			EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		}
	}
	class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {

		}
		@Override
		public void onDisconnected(final int error) {

			// Posted to the UI thread because the work shows a toast and starts an activity. Other
			// disconnect codes are ignored, and the stored user is kept.
			runOnUiThread(new Runnable(){
				public void run() {
					if(error == 207){
						// 帐号已经被移除
						app.setUserInfo(null);
						startActivity(new Intent(ctx,ElmedexUserLoginActivity.class));
					}else if (error == 206) {
						// 帐号在其他设备登录
						Toast.makeText(ctx, "该帐号已在其他设备上登录", Toast.LENGTH_SHORT).show();
						app.setUserInfo(null);
						startActivity(new Intent(ctx, ElmedexUserLoginActivity.class));
					}
				}
			});
		}
	}

}
