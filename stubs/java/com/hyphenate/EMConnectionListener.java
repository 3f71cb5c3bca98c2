// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: connection state events.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
