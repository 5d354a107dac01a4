package com.bradevik.banyuetan.utils;

import com.bradevik.banyuetan.entity.UMCustomMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析类
 */

public class CommonJSONParser {

    /**
     * 将json解析为 UMCustomMessageInfo
     * @param jsonStr json
     * @return UMCustomMessageInfo
     */
    public UMCustomMessageInfo jsonToInfo(String jsonStr) {

        // Any string that starts with "error" yields null, as does malformed input below.
        if (jsonStr.startsWith("error")) {
             return null;
        }

        UMCustomMessageInfo msgInfo = new UMCustomMessageInfo();
        UMCustomMessageInfo.ExtraBean extra = new UMCustomMessageInfo.ExtraBean();
        UMCustomMessageInfo.BodyBean body = new UMCustomMessageInfo.BodyBean();

        // A missing key or wrong type stops parsing at that point, and null is returned rather
        // than a partly filled object.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String displayType = jsonObject.getString("display_type");
            String msgId = jsonObject.getString("msg_id");
            JSONObject extraJson = jsonObject.getJSONObject("extra");
            JSONObject bodyJson = jsonObject.getJSONObject("body");

            String messageId = extraJson.getString("messageId");
            String html = extraJson.getString("html");
            String flag = extraJson.getString("flag");

            extra.setMessageId(messageId);
            extra.setHtml(html);
            extra.setFlag(flag);

            String afterOpen = bodyJson.getString("after_open");
            String ticker = bodyJson.getString("ticker");
            String title = bodyJson.getString("title");
            String text = bodyJson.getString("text");

            body.setAfter_open(afterOpen);
            body.setTicker(ticker);
            body.setTitle(title);
            body.setText(text);

            msgInfo.setDisplay_type(displayType);
            msgInfo.setMsg_id(msgId);
            msgInfo.setExtra(extra);
            msgInfo.setBody(body);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return msgInfo;
    }
}
