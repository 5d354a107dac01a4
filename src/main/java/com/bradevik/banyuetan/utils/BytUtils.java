/*
 * Holds the privacy-consent flag, cached in memory and persisted through Tools, and checks new
 * passwords. A password needs at least 8 characters with at least one digit and one letter, and a
 * toast names the problem when the check fails.
 */
package com.bradevik.banyuetan.utils;

import android.text.TextUtils;

import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BytUtils {

    /**
     * Null until first read or set. A cached true is trusted, while null or false is read again
     * from storage.
     */
    private static Boolean isAgreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        isAgreePrivacy = agree;
        LogUtils.e("BytUtils",""+agree);
        Tools.updateBytSp("agree",String.valueOf(agree));
    }

    public static boolean isAgreePrivacy() {
        // A false value is therefore rechecked on every call and picks up consent stored since;
        // once the value is true it is not reread.
        if (isAgreePrivacy == null || !isAgreePrivacy){
            isAgreePrivacy = Tools.getBytParam("agree", "false").equals("true");
        }
        LogUtils.e("BytUtils",""+isAgreePrivacy);
        return isAgreePrivacy.booleanValue();
    }

    /**
     * 检查密码文本长度与是否包含字母
     *
     * @return 表单是否合法
     */
    public static boolean checkPwdNew(String pwd) {
        return checkPwdNew(pwd, "");
    }

    /**
     * 检查密码文本长度与是否包含字母
     *
     * @param target 提示语
     * @return 表单是否合法
     */
    public static boolean checkPwdNew(String pwd, String target) {
        // Empty, too short, only digits and only letters each show a toast. A string with neither
        // digits nor letters, such as eight punctuation marks, fails without one. For example,
        // abcd1234 passes, while 12345678 gets the pure-digit toast and returns false.
        if (!TextUtils.isEmpty(pwd)) {
            if (pwd.length() >= 8) {

                boolean isNumber = match(pwd, "[0-9]");
                boolean isAlphabet = match(pwd, "[A-Za-z]");
                if(isNumber&&!isAlphabet) {
                    if (TextUtils.isEmpty(target)) {
                        UIHelper.showToast("不能使用纯数字密码");
                    } else {
                        UIHelper.showToast(target + "密码不能使用纯数字");
                    }
                }
                if(!isNumber&&isAlphabet) {
                    if (TextUtils.isEmpty(target)) {
                        UIHelper.showToast("不能使用纯字母密码");
                    } else {
                        UIHelper.showToast(target + "密码不能使用纯字母");
                    }
                }
                if(isNumber&&isAlphabet){
                    return true;
                }
            } else {
                UIHelper.showToast("请输入8位以上长度的" + target + "密码");
            }
        } else {
            UIHelper.showToast(target + "密码不能为空");
        }
        return false;
    }
    /**
     * Uses find, not matches, so the pattern may occur anywhere in the text; [0-9] is true for
     * a1b.
     */
    public static boolean match(String pwd,String patr){
        Pattern pattern = Pattern.compile(patr);
        Matcher matcher = pattern.matcher(pwd);
        boolean isTrue = matcher.find();
        return isTrue;
    }
}
