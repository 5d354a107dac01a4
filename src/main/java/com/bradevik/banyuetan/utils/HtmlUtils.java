package com.bradevik.banyuetan.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    /**
     * 清除html格式
     *
     * @param htmlstr 要清除的内容
     * @return
     */
    public static String deleteHtml(String htmlstr) {
        try {
            // Removes anything from '<' to the next '>', e.g. "<b>hi</b>" gives "hi"; entities
            // such as &amp; stay as they are.
            String regEx_html = "<[^>]+>";
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlstr);
            htmlstr = m_html.replaceAll(""); // 过滤html标签
            return htmlstr;
        } catch (Exception e) {
            // Any failure, including a null input, yields an empty string instead of an exception.
            return "";
        }
    }
}
