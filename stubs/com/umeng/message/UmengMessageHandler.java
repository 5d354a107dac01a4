// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler), part of an
// outside push service. The app only uses its shared flag.
package com.umeng.message;

public class UmengMessageHandler {

    /** Whether the notification channel of pushes has been created in this process. */
    public static boolean isChannelSet = false;
}
