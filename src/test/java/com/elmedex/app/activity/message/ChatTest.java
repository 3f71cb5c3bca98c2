/*
 * Checks two-way chat between a company and a person through ChatActivity and the messages tab.
 * The company sends a text from a chat opened with the extras the person page passes, then each
 * side opens its top conversation. The extras differ by side: type "send" for the writer,
 * "receiver" for the reader, with ownName and the head pictures swapped. The reader's reply
 * appears under his own nickname.
 */
package com.elmedex.app.activity.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.PeerCase;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A company writes to a person; both find the conversation in their messages tab and open it. */
public class ChatTest extends PeerCase {

    /** The rows of the messages tab, most recent conversation first. */
    private static ListView conversations(MessageListActivity messages) {
        // The tab's fragment view is itself a ListView.
        return (ListView) messages.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The last message line of a chat: {sender's name, text}. */
    private static String[] lastLine(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The last adapter row is the newest line; text1 holds the sender's name, text2 the text.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return new String[]{text(row, android.R.id.text1),
                text(row, android.R.id.text2)};
    }

    /** Opens the top conversation of the logged-in user's messages tab. */
    private static Intent openTop() {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView rows = conversations(messages);
        // The row view is passed so the click carries a real view for position 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return shadowOf(messages).getNextStartedActivity();
    }

    @Test
    public void textReachesThePeersConversation() throws Exception {
        UserDTO person = user("13912300001", 1, obj("name", "张伟", "nickName", "伟哥", "personheadImg", "http://img.example/p.png"));
        UserDTO company = user("13912310001", 2, obj("companyName", "蓝海咨询", "companyLogo", "http://img.example/c.png"));
        signIn(company, 2);
        // as the person page's chat opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "" + person.getUserId())
                .putExtra("ownName", "蓝海咨询").putExtra("nickName", "伟哥").putExtra("toHeadPic", "http://img.example/p.png")
                .putExtra("fromHeadPic", "http://img.example/c.png").putExtra("title", "伟哥");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好，有个项目想聊聊");
        chat.findViewById(R.id.chat_send).performClick();
        // Sending clears the input field.
        assertEquals("", text(chat, R.id.chat_input));
        // The writer's own line shows the ownName extra as sender.
        assertEquals("蓝海咨询", lastLine(chat)[0]);

        // Still signed in as the company, its top conversation opens toward the person as the
        // sending side.
        Intent mine = openTop();
        assertEquals("" + person.getUserId(), mine.getStringExtra("userId"));
        assertEquals("伟哥", mine.getStringExtra("title"));
        assertEquals("send", mine.getStringExtra("type"));

        signIn(person, 1);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ViewGroup top = (ViewGroup) conversations(messages).getAdapter().getView(0, null, conversations(messages));
        // Child 0 of a row shows the peer's numeric id, not a name; child 1 the last text.
        assertEquals("" + company.getUserId(), ((TextView) top.getChildAt(0)).getText().toString());
        assertEquals("你好，有个项目想聊聊", ((TextView) top.getChildAt(1)).getText().toString());
        Intent his = openTop();
        assertEquals("" + company.getUserId(), his.getStringExtra("userId"));
        assertEquals("蓝海咨询", his.getStringExtra("title"));
        // On the reading side ownName is the person's own nickname and toHeadPic the company logo,
        // mirroring the writer's extras.
        assertEquals("伟哥", his.getStringExtra("ownName"));
        assertEquals("http://img.example/c.png", his.getStringExtra("toHeadPic"));
        assertEquals("receiver", his.getStringExtra("type"));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, his).setup().get();
        assertEquals("蓝海咨询", lastLine(reply)[0]);
        assertEquals("你好，有个项目想聊聊", lastLine(reply)[1]);
        ((EditText) reply.findViewById(R.id.chat_input)).setText("好的");
        reply.findViewById(R.id.chat_send).performClick();
        // The reply's sender is the person's nickname, taken from ownName.
        assertEquals("伟哥", lastLine(reply)[0]);
    }
}
