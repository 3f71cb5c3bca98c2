// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
