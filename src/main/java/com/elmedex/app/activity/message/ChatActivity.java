/*
 * Shows one conversation with the user in "userId": it lists that conversation's text messages and
 * sends typed text with four name and picture attributes attached. The list is reloaded after each
 * send and whenever a message from that user arrives, each time rebuilt whole from the stored
 * conversation. The message listener is added in onResume and removed in onPause, so it only acts
 * while the screen is in front. The adapter labels each row by message direction and shows either
 * a pushed project's title or the message text.
 */
package com.elmedex.app.activity.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.PushDto;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with "userId". Sent texts carry ownName, nickName, toHeadPic and fromHeadPic as the
 * other senders set them; the extras already hold them from the user's side.
 */
public class ChatActivity extends BaseActivity {

    ListView chat_list;
    EditText chat_input;
    MessageAdapter adapter;
    String userId;
    String ownName;
    String nickName;
    String toHeadPic;
    String fromHeadPic;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // One matching sender is enough, because refreshList reloads the whole conversation,
            // so the loop returns after the first message from userId. Batches holding only other
            // senders' messages cause no reload.
            for (EMMessage message : messages) {
                if (userId.equals(message.getFrom())) {
                    refreshList();
                    return;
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
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_message;
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        ownName = getIntent().getStringExtra("ownName");
        nickName = getIntent().getStringExtra("nickName");
        toHeadPic = getIntent().getStringExtra("toHeadPic");
        fromHeadPic = getIntent().getStringExtra("fromHeadPic");
    }

    @Override
    protected void initView() {
        setHeadView(getIntent().getStringExtra("title"));
        chat_list = (ListView) findViewById(R.id.chat_list);
        chat_input = (EditText) findViewById(R.id.chat_input);
        adapter = new MessageAdapter(ctx);
        chat_list.setAdapter(adapter);
        // The adapter is set on the list before this first load because refreshList hands its
        // result straight to adapter.
        refreshList();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.chat_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chat_send:
                String text = chat_input.getText().toString().trim();
                // Input that is empty after trimming, such as only spaces, sends nothing and
                // leaves the field as it is.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // The text is addressed to userId, and the four attributes are copied unchanged
                // from the extras this screen was opened with.
                EMMessage message = EMMessage.createTxtSendMessage(text, userId);
                message.setAttribute("ownName", ownName);
                message.setAttribute("nickName", nickName);
                message.setAttribute("toHeadPic", toHeadPic);
                message.setAttribute("fromHeadPic", fromHeadPic);
                EMClient.getInstance().chatManager().sendMessage(message);
                chat_input.setText("");
                refreshList();
                break;
        }
    }

    /** Shows the conversation's text messages; the CMD messages that only carry names are left out. */
    private void refreshList() {
        List<EMMessage> messages = new ArrayList<EMMessage>();
        // A missing conversation, such as before a first message, leaves the list empty instead of
        // failing.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Only TXT messages pass, which is what lets getView cast every body to
                // EMTextMessageBody.
                if (message.getType() == EMMessage.Type.TXT) {
                    messages.add(message);
                }
            }
        }
        adapter.setList(messages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding here and removing in onPause keeps the two calls paired, so the listener is
        // registered once per visible period.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void refreshData(int flag) {

    }

    /**
     * Rows reuse the platform two-line layout, with text1 holding the sender name and text2 the
     * content.
     */
    class MessageAdapter extends BaseListAdapter<EMMessage> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            EMMessage message = mList.get(position);
            TextView name = (TextView) convertView.findViewById(android.R.id.text1);
            TextView content = (TextView) convertView.findViewById(android.R.id.text2);
            // Sent messages are labelled with ownName and all others with nickName, whatever the
            // message attributes hold.
            name.setText(message.direct() == EMMessage.Direct.SEND ? ownName : nickName);
            // A message carrying a "projectInfo" JSON attribute shows "推送项目：" plus the title
            // parsed from it as a PushDto; any other message shows its plain text.
            String projectInfo = message.getStringAttribute("projectInfo", null);
            if (projectInfo != null) {
                content.setText("推送项目：" + JSON.parseObject(projectInfo, PushDto.class).getTitle());
            } else {
                content.setText(((EMTextMessageBody) message.getBody()).getMessage());
            }
            return convertView;
        }
    }
}
