/*
 * String helpers: blank checks, a lookup of a download's file name from response headers, number
 * formatting with at most one decimal, and mapping of numeric module indices to question-module
 * labels.
 */
package com.bradevik.banyuetan.utils;

import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isNullOrEmpty(String data) {
        if(null == data){
            return true;
        }
        // The value is trimmed first, so whitespace-only text such as "  " counts as empty.
        return (data.trim().compareTo("") == 0) ? true : false;
    }
    public static String checkEmptyReturnStr(String value){
        if(isNullOrEmpty(value)){
            return "";
        }else {
            // Non-blank values come back untrimmed.
            return value;
        }
    }

    public static Boolean checkExit(String value,String find){
        // A null value or a null find throws NullPointerException.
        return value.contains(find);
    }

    /**
     * 获取要下载的文件的文件名，响应头中没有时取路径最后一段
     * @param path 下载地址
     * @return 文件名
     */
    public static String getFileName(String path) {
        // 解析响应头中的文件名
        String fName = null;
        try {
            // 创建url
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            if (conn == null) {
                return null;
            }
            // Reading the header fields makes the request, so this does network I/O and blocks.
            // Any exception is swallowed, and the path fallback below is used.
            Map<String, List<String>> hf = conn.getHeaderFields();
            if (hf == null) {
                return null;
            }
            Set<String> key = hf.keySet();
            if (key == null) {
                return null;
            }
            boolean flag = false;
            for (Iterator it = key.iterator(); it.hasNext();) {
                String skey = (String) it.next();
                List<String> values = hf.get(skey);
                for (String value : values) {
                    // 按 GBK 重新解码头部值，以支持中文文件名
                    value = new String(value.getBytes("ISO-8859-1"), "GBK");
                    int pos = value.indexOf("filename");
                    if (pos >= 0) {
                        flag = true;
                        // Takes the text after the first = that follows "filename". For example,
                        // "attachment; filename=a.pdf" gives a.pdf, while quotes around a name are
                        // kept. Later matching values in the same header overwrite earlier ones.
                        value = value.substring(pos + 8);
                        fName = value.substring(value.indexOf("=") + 1);
                    }
                }
                if (flag)
                    break;
            }

        } catch (Exception error) {
        }
        if (StringUtils.isEmpty(fName)) {
            // Falls back to the last path segment, so a path ending in /dir/app.apk gives app.apk.
            // Any query string stays attached.
            fName = path.substring(path.lastIndexOf("/") + 1);
        }

        return fName;
    }

    //判断小数点后是否位数位零，是则舍去
    public static  String getNumberFormatToString(double number) {
        // DecimalFormat rounds half-even to one place: 2.0 gives 2 and 2.25 gives 2.2. The decimal
        // separator follows the default locale.
        return  new DecimalFormat("#.#").format(number);
    }

    //获取模块名称
    public static String getAnswerModuleStr(int index){
         // Indices 1 to 13 and 100 map to labels. Any other value, including 0, returns an empty
         // string.
         if(index == 1){
            return "言语理解";
        }else if(index == 2){
            return "判断推理";
        }else if(index == 3){
             return "数量关系";
        }else if(index == 4){
             return "资料分析";
        }else if(index == 5){
             return "中心理解";
        }else if(index == 6){
             return "语句表达";
        }else if(index == 7){
             return "逻辑填空";
        }else if(index == 8){
             return "篇章阅读";
        } else if(index == 9){
             return "图形推理";
        } else if(index == 10){
             return "逻辑判断";
        } else if(index == 11){
             return "类比推理";
        } else if(index == 12){
             return "定义判断";
        } else if(index == 13){
             return "常识判断";
        } else if (index == 100) {
            return "时政小测验";
        }
        return "";
    }

}
