/*
 * Shared string keys for putting and reading Intent extras, so the sender and the receiving screen
 * use the same names.
 */
package com.bradevik.banyuetan.utils;

/**
 *  @describe：Intent对象传值泛型的key
 */

public class IntentKey {

    public static final String RANK_TITLE = "rank_title";//排行榜标题
    public static final String CUSTOM_QUESTION_INFO_LIST = "customQuestionInfoList";//自定义问卷调查List
    public static final String EXPOUNDING_CHANNEL_ID = "expounding_channel_id";//解读系类频道Id
    public static final String MODEL_NAME = "modelName";//模块名称
    public static final String MODEL_Id = "moduleId";//模块ID

}
