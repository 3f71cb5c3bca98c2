// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: a command message's content.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
