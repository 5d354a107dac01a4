/*
 * Holds one run of text plus the style span objects to apply across all of it, built through
 * chained calls that each return the same instance. The create factories start with an empty span
 * list, which addSpan and the style setters need, while a bare new TextSpan has a null list.
 * createSpace yields a styled non-breaking space whose width follows the given dp size.
 */
package com.bradevik.banyuetan.utils;

import android.graphics.Color;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;

public class TextSpan
{
    public String value;
    public ArrayList spans;

    public TextSpan value(String value){
        this.value = value;
        return this;
    }

    public TextSpan spans(ArrayList spans) {
        this.spans = spans;
        return this;
    }

    /**
     * Throws a NullPointerException if spans is null, so build through create or call spans first.
     */
    public TextSpan addSpan(Object span){
        this.spans.add(span);
        return this;
    }

    public static TextSpan create(){
        TextSpan textSpan = new TextSpan();
        textSpan.value = "";
        textSpan.spans = new ArrayList();
        return textSpan;
    }
    public static TextSpan create(String value){
        TextSpan textSpan = new TextSpan();
        textSpan.value = value;
        textSpan.spans = new ArrayList();
        return textSpan;
    }

    public static TextSpan createSpace(int dp){
        return TextSpan.create("\u00A0")
                .addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")))
                .addSpan(new AbsoluteSizeSpan(Tools.dp2px(dp)))
                .addSpan(new StyleSpan(android.graphics.Typeface.BOLD));
    }

    public TextSpan setColor(String color){
        addSpan(new ForegroundColorSpan(Color.parseColor(color)));
        return this;
    }

    public TextSpan setSize(int dp){
        addSpan(new AbsoluteSizeSpan(Tools.dp2px(dp)));
        return this;
    }

    public TextSpan setBold(){
        addSpan(new StyleSpan(android.graphics.Typeface.BOLD));
        return this;
    }
}
