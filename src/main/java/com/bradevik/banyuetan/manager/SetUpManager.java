/*
 * Keeps display settings in memory, backed by a JSON string stored under the "setupInfo" key
 * through Tools. The first getSetUpInfo loads and parses that string; if it is empty, it builds
 * defaults and saves them. setSetUpInfo writes both memory and storage, and clearSetUpInfo empties
 * both so the next read loads again.
 */
package com.bradevik.banyuetan.manager;

import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.google.gson.Gson;

public class SetUpManager {

    //volatile防止指令重排
    volatile private static SetUpManager instance;

    /**
     * In-memory copy; null means the next getSetUpInfo reads storage again.
     */
    private SetUpInfo setUpInfo;

    public SetUpManager() {


    }

    //Double-Check双重检查方法实现单例
    public static SetUpManager Instance() {
        if (instance == null) {
            synchronized (SetUpManager.class) {
                if (instance == null) {
                    instance = new SetUpManager();
                }
            }
        }
        return instance;
    }

    public SetUpInfo getSetUpInfo() {

        if (setUpInfo == null) {
            setUpInfo = getCacheSetUpParam();
        }

        return setUpInfo;

    }


    /**
     * Returns the stored settings parsed with Gson. With nothing stored it creates defaults (font
     * sizes 2, background styles 1) and saves them through setSetUpInfo, so the next read finds
     * stored JSON.
     */
    private SetUpInfo getCacheSetUpParam() {

        String setUpJson = Tools.getBytParam("setupInfo");
        if (!StringUtils.isEmpty(setUpJson)) {
            SetUpInfo info = new Gson().fromJson(setUpJson, SetUpInfo.class);
            return info;
        } else {
            //默认参数
            SetUpInfo info = new SetUpInfo();
            info.setFontSize(2);
            info.setBackGroundStyle(1);
            info.setExerciseFontSize(2);
            info.setExerciseBackGroundStyle(1);
            //保存参数
            SetUpManager.Instance().setSetUpInfo(info);
            return info;
        }

    }

    public void setSetUpInfo(SetUpInfo setUpInfo) {
        Gson gson = new Gson();
        this.setUpInfo = setUpInfo;
        Tools.updateBytSp("setupInfo", gson.toJson(setUpInfo));

    }

    public void clearSetUpInfo() {
        // Both steps are needed: storage alone would leave the cached copy in use, and memory
        // alone would bring back the stored JSON on the next read.
        Tools.updateBytSp("setupInfo", null);
        this.setUpInfo = null;
    }


}
