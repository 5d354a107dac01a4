/*
 * Stand-in for the outside captcha (human verification) service that ValidActivity shows before an
 * SMS code is sent. The real service runs its own challenge and hands back a ticket and a random
 * string that the backend checks with the service. This plain stand-in shows a dialog in which the
 * user either passes (a random ticket and randstr are issued) or cancels; the local backend stand-in
 * accepts any non-empty ticket/randstr.
 */
package captcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

/**
 * verify returns as soon as the dialog shows, and the callback runs later from the dialog. The
 * cancel button, the back key and touches outside all reach onCancel through the cancel listener,
 * so each dialog calls at most one callback.
 */
public final class CaptchaService {

    /** Result of one verification. */
    public interface Callback {
        /** The user passed; ticket and randstr go to the backend with the SMS request. */
        void onVerified(String ticket, String randstr);

        /** The user closed the check without passing. */
        void onCancel();
    }

    private CaptchaService() {
    }

    /** Shows the check over the given activity. */
    public static void verify(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("安全验证")
                .setMessage("请点击下方按钮完成验证")
                .setCancelable(true)
                .setPositiveButton("点击完成验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onVerified("t_" + UUID.randomUUID().toString().replace("-", ""),
                                "@" + UUID.randomUUID().toString().substring(0, 8));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
