// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: the messages between the
// logged-in user and one other user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    void add(EMMessage message) {
        messages.add(message);
    }

    /** The other user's name. */
    public String getUserName() {
        return userName;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
