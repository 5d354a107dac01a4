package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Field checks run in a fixed order and stop at the first failure, so the user sees one toast at a
 * time, for the earliest missing or malformed field.
 */
public class VerificationUtils {

    /**
     * 检测地址信息填写完整
     *
     * @param context  context
     * @param name     姓名
     * @param mobile   电话
     * @param province 省
     * @param city     市
     * @param area     区/县
     * @param address  详细地址
     * @return true / false
     */
    public static Boolean chekAddress(Context context, String name, String mobile, String province, String city, String area, String address) {
        if (!checkEmpty(context, "收货人", name)) {
            return false;
        }
        if (!checkEmpty(context, "手机号码", mobile)) {
            return false;
        }
        // Runs only after the emptiness check, so a blank number gets the "cannot be empty" toast
        // and not the format toast.
        if (!checkMobile(mobile)) {
            UIHelper.showToast("手机号码格式错误！");
            return false;
        }
        if (!checkEmpty(context, "省份", province)) {
            return false;
        }
        if (!checkEmpty(context, "城市", city)) {
            return false;
        }
        if (!checkEmpty(context, "区县", area)) {
            return false;
        }

        if (!checkEmpty(context, "详细地址", address)) {
            return false;
        }
        return true;
    }

    /**
     * 验证一个是否为空，为空时提示
     */
    public static Boolean checkEmpty(Context context, String type, String value) {
        if (TextUtils.isEmpty(value)) {
            UIHelper.showToast(type + "不能为空！");
            return false;
        }
        return true;
    }

    /**
     * 检测一个是否为手机号或邮箱，是则提示并返回 false，否则返回 true
     */
    public static Boolean chekIsMobileOrEmail(Context context, String type, String value) {
        // Returns the inverse of a match: true means the value is neither a mobile number nor an
        // email, which callers treat as acceptable.
        Boolean flag = false;
        if (checkMobile(value) || isEmail(value)) {
            flag = true;
        }
        if (flag) {
            UIHelper.showToast("请检查" + type + "是否输入正确！");
        }
        return !flag;
    }

    /**
     * 检测手机号码
     *
     * @param mobile 电话
     * @return true / false
     */
    public static Boolean checkMobile(String mobile) {
        // Pattern.matches needs the whole string to match, so the pattern is effectively anchored
        // at both ends. Example: "13812345678" and "+8613812345678" match, while "12812345678"
        // fails on its second digit. A null argument throws.
        String telRegex = "(\\+\\d+)?1[3456789]\\d{9}$";//可选的"+国家码"，"1"代表第1位为数字1，"[3456789]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        Boolean flag = Pattern.matches(telRegex, mobile);
        return flag;
    }

    private static boolean isEmail(String strEmail) {
        // Letters and digits, each '-' or '_' followed by at least one of them; written so that
        // a string splits one way only, which keeps a long non-address from backtracking for ever.
        String strPattern = "^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        if (Pattern.matches(strPattern, strEmail)) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏电话号，第4到7位替换为*，如 111****1111
     */
    public static String getHiddenPhone(String phone) {
        // Only strings that pass the mobile check are masked; anything else, null included, is
        // returned unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return phone;
        }
        if (!checkMobile(phone)) {
            return phone;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            // Indices 3 to 6 become '*', so "13812345678" turns into "138****5678". With a country
            // prefix the mask shifts onto the prefix digits, because indices count from the start
            // of the whole string.
            if (i >= 3 && i <= 6) {
                builder.append('*');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }


}
