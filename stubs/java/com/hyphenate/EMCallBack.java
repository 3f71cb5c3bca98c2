// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: the result of a chat call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
