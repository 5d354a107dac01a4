// Stand-in for the Honor IAP JSON helper (com.hihonor.iap.framework.utils.JsonUtil), part of the
// outside Honor IAP SDK. Reads JSON into the given class by field name (Gson).
package com.hihonor.iap.framework.utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
