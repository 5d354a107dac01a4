/*
 * Holds the signed-in user's details in memory, backed by a JSON copy kept through Tools under the
 * key "userInfo". getUserInfo loads that copy on first use, while setUserInfo and clearUserInfo
 * change memory and storage together so the two stay in step.
 */
package com.bradevik.banyuetan.manager;

import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.google.gson.Gson;

public class UserManager {

    private static volatile UserManager instance;
    private UserInfo userInfo;

    public static UserManager Instance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached user or lazily loads it. The result is still null when nothing is stored,
     * and the load is then retried on the next call.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = getCacheUserInfo();
        }
        return userInfo;
    }

    /**
     * Empty stored text means no user and gives null; otherwise Gson parses the text into a
     * UserInfo.
     */
    private UserInfo getCacheUserInfo() {
        String userInfoJson = Tools.getBytParam("userInfo");
        if (!StringUtils.isEmpty(userInfoJson)) {
            Gson gson = new Gson();
            UserInfo userInfo1 = gson.fromJson(userInfoJson, UserInfo.class);
            return userInfo1;
        }
        return null;
    }

    public void setUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        this.userInfo = userInfo;
        Tools.updateBytSp("userInfo", gson.toJson(userInfo));
    }

    public void clearUserInfo(){
        Tools.updateBytSp("userInfo", null);
        this.userInfo = null;
    }
}
