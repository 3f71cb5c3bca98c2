/*
 * Hosts the chat conversation list and, for a tapped conversation, opens ChatActivity with names
 * and head pictures read from that conversation's last message. For a received message the
 * attributes are read crosswise, so the extras name this user as own and the other party as nick.
 * A static activityInstance and a local receiver for contact and group changes both live from
 * onCreate to onDestroy. Umeng page timing starts in onResume and ends in onPause.
 */
package com.elmedex.app.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elmedex.app.R;
import com.elmedex.app.util.LogUtil;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.umeng.analytics.MobclickAgent;

public class MessageListActivity extends EaseBaseActivity {
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy.
	 */
	public static MessageListActivity activityInstance;
	private EaseConversationListFragment conversationListFragment;

	String toChatUsername;

	LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat);
		activityInstance = this;

		conversationListFragment = new EaseConversationListFragment();
		conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {

				// Any value that is not read keeps its empty-string default in the extras.
				String ownName = "", nickName = "", toHeadPic = "", fromHeadPic = "";
				EMMessage msg = null;
				// If getLastMessage returns null, msg.direct() throws a NullPointerException. The
				// catch logs it, and the intent is still built, carrying the empty defaults.
				try {
					msg = conversation.getLastMessage();
					if (msg.direct() == EMMessage.Direct.RECEIVE) {
						// on received messages the sender's and receiver's attributes are swapped
						ownName = conversation.getLastMessage()
								.getStringAttribute("nickName");
						nickName = msg.getStringAttribute("ownName", "");
						fromHeadPic = msg.getStringAttribute("toHeadPic", "");
						toHeadPic = msg.getStringAttribute("fromHeadPic", "");
					}
					if (msg.direct() == EMMessage.Direct.SEND) {

						nickName = msg.getStringAttribute("nickName", "");

						fromHeadPic = msg.getStringAttribute("fromHeadPic", "");
						toHeadPic = msg.getStringAttribute("toHeadPic", "");
						ownName = msg.getStringAttribute("ownName", "");
					}
				} catch (Exception e) {
					LogUtil.e("error happen :" + e.getMessage());
				}

				// The title is the other user's name: nickName in both directions once a received
				// message's attributes are swapped above.
				String title = nickName;

				// userId comes from the conversation rather than the message, so it is filled even
				// when the attribute reads fail.
				Intent intent = new Intent(MessageListActivity.this,
						ChatActivity.class)
						.putExtra("ownName", ownName)
						.putExtra("userId", conversation.getUserName())
						.putExtra("nickName", nickName)
						.putExtra("toHeadPic", toHeadPic)
						.putExtra("fromHeadPic", fromHeadPic)
						.putExtra("title", title);

				// type records the direction of the last message; when there is no last message,
				// the extra is left out.
				if (msg != null) {
					if ((msg.direct() == EMMessage.Direct.RECEIVE)) {
						intent.putExtra("type", "receiver");
					} else {
						intent.putExtra("type", "send");
					}
				}

				MessageListActivity.this.startActivity(intent);
			}
		});
		// The fragment receives this activity's launch extras as its arguments.
		conversationListFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, conversationListFragment).commit();

		registerBroadcastReceiver();
	}

	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CONTACT_CHANAGED);
		intentFilter.addAction(ACTION_GROUP_CHANAGED);
		// This receiver only logs, so contact and group change broadcasts do not refresh the list
		// here.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.e(">>>>>>>>>>>>>>>>>>>>>>>>> ?update message");
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops it from holding on to a destroyed activity.
		activityInstance = null;
		unregisterBroadcastReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page name and session timing begin here and end in onPause, so the two pairs of
		// calls must stay matched.
		MobclickAgent.onPageStart("BaseActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("BaseActivity");
		MobclickAgent.onPause(this);
	}
}
