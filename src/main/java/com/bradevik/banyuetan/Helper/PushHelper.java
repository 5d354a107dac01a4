/*
 * Registers the device for Umeng push in two stages. preInit configures the SDK and, in a process
 * other than the main one, runs the full init at once; the main process must call init itself.
 * init registers with Umeng, stores the returned device token in Constants.DEVICE_TOKEN, routes
 * messages to YouMengPushIntentService and, in the main process only, registers the Xiaomi, OPPO
 * and vivo channels.
 */
package com.bradevik.banyuetan.Helper;

import android.content.Context;
import android.util.Log;

import com.bradevik.banyuetan.service.YouMengPushIntentService;
import com.bradevik.banyuetan.utils.Constants;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    //预初始化，非主进程中直接完成初始化
    public static void preInit(Context context){
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
        // In the main process, init is not called here and must be called separately.
        if (!UMUtils.isMainProgress(context)) {
            init(context);
        }
    }

    public static void init(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：--> " + deviceToken);
                // Written only on success; onFailure does nothing, so the token keeps its earlier
                // value.
                Constants.DEVICE_TOKEN = deviceToken;
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
        //使用完全自定义处理消息
        mPushAgent.setPushIntentServiceClass(YouMengPushIntentService.class);
        // 其他通道推送
        if (UMUtils.isMainProgress(context)) {
            // Vendor channels are registered only in the main process.
            registerDeviceChannel(context);
        }
    }
    private static void registerDeviceChannel(Context context) {
        //小米通道
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);
        //OPPO通道
        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
        //VIVO通道
        VivoRegister.register(context);
    }
}
