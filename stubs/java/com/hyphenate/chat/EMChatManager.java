// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: an in-process message store
// shared by every user of this process. A sent message goes into the conversations of both users; when its
// receiver is the logged-in user, his listeners get it on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** user -> (other user -> conversation), the most recently active conversation last. */
    private final Map<String, LinkedHashMap<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager() {
    }

    public synchronized void sendMessage(EMMessage message) {
        EMConversation sent = conversation(message.getFrom(), message.getTo());
        EMConversation received = conversation(message.getTo(), message.getFrom());
        sent.add(message);
        if (received != sent) {
            received.add(message);
        }
        if (message.getMessageStatusCallback() != null) {
            message.getMessageStatusCallback().onSuccess();
        }
        if (message.getTo() != null && message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            final List<EMMessage> messages = Collections.singletonList(message);
            final boolean cmd = message.getType() == EMMessage.Type.CMD;
            final List<EMMessageListener> receivers = new ArrayList<>(listeners);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener listener : receivers) {
                        if (cmd) {
                            listener.onCmdMessageReceived(messages);
                        } else {
                            listener.onMessageReceived(messages);
                        }
                    }
                }
            });
        }
    }

    private EMConversation conversation(String user, String other) {
        LinkedHashMap<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        EMConversation conversation = conversations.remove(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
        }
        conversations.put(other, conversation);
        return conversation;
    }

    /** The logged-in user's conversation with username, or null when they have exchanged no message. */
    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> conversations = store.get(EMClient.getInstance().getCurrentUser());
        return conversations == null ? null : conversations.get(username);
    }

    /** The logged-in user's conversations by other user, the most recently active last. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = store.get(EMClient.getInstance().getCurrentUser());
        return conversations == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<>(conversations);
    }

    /** Conversations live in memory; there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
