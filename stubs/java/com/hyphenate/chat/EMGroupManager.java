// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: the in-process service has
// no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
