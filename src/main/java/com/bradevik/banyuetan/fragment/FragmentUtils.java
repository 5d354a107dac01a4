/*
 * Parses a question's JSON content into a TreeMap, first after undoing Java-style escapes and, if
 * that throws, from the raw text. It then copies every entry into optionLengthMap as string key
 * and string value, and returns the parsed map.
 */
package com.bradevik.banyuetan.fragment;

import com.bradevik.banyuetan.entity.QuestionInfo;
import com.google.gson.Gson;

import java.util.Objects;
import java.util.TreeMap;

import org.apache.commons.lang3.StringEscapeUtils;

public class FragmentUtils {

    public static TreeMap parseQuestion(QuestionInfo questionInfo, TreeMap<String, String> optionLengthMap) {
        TreeMap map;
        try {
            String text = StringEscapeUtils.unescapeJava(questionInfo.getContent());
            map = new Gson().fromJson(text, TreeMap.class);
        } catch (Exception e) {
            map = new Gson().fromJson(questionInfo.getContent(), TreeMap.class);
        }
        for (Object o : map.keySet()) {
            String key = o.toString();
            // Gson maps JSON numbers in an untyped map to Double, so a value 4 is stored as "4.0";
            // a null value throws NullPointerException.
            String length = Objects.requireNonNull(map.get(o)).toString();
            optionLengthMap.put(key, length);
        }

        return map;
    }
}
