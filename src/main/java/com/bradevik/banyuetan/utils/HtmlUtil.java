/*
 * Decodes HTML character references in one left-to-right pass. Ordinary characters are copied; an
 * ampersand-to-semicolon run is replaced by its decoded text when its name or numeric code is
 * recognised.
 */
package com.bradevik.banyuetan.utils;

/**
 * HTML 实体转义的还原
 */
public class HtmlUtil {

    /**
     * 把 HTML 实体（&amp;lt; &amp;gt; &amp;quot; &amp;nbsp; &amp;#数字; 等）还原为原字符
     */
    public static String htmlDecode(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        // The output never exceeds the input length, because every recognised reference shrinks to
        // one or two chars.
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // Finds the first semicolon after the ampersand; if there is none, end is -1 and the
            // ampersand is copied as is.
            int end = c == '&' ? str.indexOf(';', i) : -1;
            // The body between the ampersand and the semicolon must be 1 to 9 chars long; "&lt;"
            // has end - i = 3. Anything longer or unrecognised is copied one char at a time, so
            // "&amp;lt;" decodes once to "&lt;".
            if (end > i + 1 && end - i <= 10) {
                String entity = str.substring(i + 1, end);
                String decoded = decodeEntity(entity);
                if (decoded != null) {
                    sb.append(decoded);
                    i = end + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static String decodeEntity(String entity) {
        switch (entity) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return " ";
            case "ldquo":
                return "\u201C";
            case "rdquo":
                return "\u201D";
            case "lsquo":
                return "\u2018";
            case "rsquo":
                return "\u2019";
            case "hellip":
                return "\u2026";
            case "mdash":
                return "\u2014";
            case "middot":
                return "\u00B7";
            default:
                break;
        }
        if (entity.startsWith("#")) {
            try {
                int code;
                if (entity.startsWith("#x") || entity.startsWith("#X")) {
                    code = Integer.parseInt(entity.substring(2), 16);
                } else {
                    code = Integer.parseInt(entity.substring(1));
                }
                // parseInt's NumberFormatException is a subclass of IllegalArgumentException, as
                // is what toChars throws for an out-of-range code point, so both make the text
                // stay undecoded; "&#65;" gives "A".
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
