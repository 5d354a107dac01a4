// Stand-in for Umeng's third-party sign-in callback (com.umeng.socialize.UMAuthListener), part of
// an outside service. action tells which request answered (2, fetching the profile, for getPlatformInfo).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
