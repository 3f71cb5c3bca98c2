// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
