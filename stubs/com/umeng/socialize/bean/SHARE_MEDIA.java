// Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA), part of an
// outside share service: the platforms the app names, with their Chinese names.
package com.umeng.socialize.bean;

/**
 * Only five platforms here; the library's enum lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SINA("新浪微博");

    private final String showName;

    SHARE_MEDIA(String showName) {
        this.showName = showName;
    }

    /** The platform's name as shown to the user. */
    public String getShowName() {
        return showName;
    }
}
