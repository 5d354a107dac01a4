/*
 * Reads a JSON result from the intent extra "valid_result_key": ret 0 calls validSuccess with
 * randstr and ticket, and any other ret calls validFailed.
 */
package com.bradevik.banyuetan.utils;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidUtils {
    public static void parse(final Intent data, final ValidInterface validInterface){
        if(data==null){
            return;
        }
        String jsonStr = data.getStringExtra("valid_result_key");
        // A null intent, an empty extra, or JSON that fails to parse or lacks a key triggers
        // neither callback; the parse error is only printed.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    String randstr = jsonObject.getString("randstr");
                    String ticket = jsonObject.getString("ticket");
                    validInterface.validSuccess(randstr, ticket);
                } else {
                    validInterface.validFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface  ValidInterface {
        /**
         * 验证成功
         * @param randstr
         * @param ticket
         */
        void validSuccess(String randstr, String ticket);
        void validFailed();
    }
}
