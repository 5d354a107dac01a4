// Stand-in for Umeng push's registration callback (com.umeng.message.IUmengRegisterCallback),
// part of an outside push service.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
