/*
 * Renders sequences of TextSpan segments into a TextView as one styled string, and wraps that in
 * fixed layouts for scan counts and number-unit sums. Every other method feeds textSpan, which
 * stretches each segment's spans over that segment only and joins the segments in order.
 * parseNumUnit splits a string such as "3提5托" into number and unit pairs, and setSumNew then lays
 * those out with 10dp gaps.
 */
package com.bradevik.banyuetan.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtills
{
    /**
     * Setting the text replaces whatever the TextView showed, and with no segments it becomes
     * empty. Spans are attached to each segment before it is appended, so a segment's style never
     * reaches its neighbours, and argument order decides text order.
     */
    public static void textSpan(TextView text,TextSpan... textSpans)
    {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for(TextSpan textSpan : textSpans){
            SpannableString spannableString1 = new SpannableString(textSpan.value);
            for(Object span : textSpan.spans){
                // The range 0 to length covers the whole segment, and the builder shifts it to the
                // segment's offset when appending.
                spannableString1.setSpan(span,0, textSpan.value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableString.append(spannableString1);
        }
        text.setText(spannableString);
    }

    /**
     * 已组托
     */
    public static void setDoneGroupSumValue(TextView text, int number)
    {
        textSpan(text,new TextSpan[]{
                TextSpan.create("已组").setColor("#545861").setSize(13),
                TextSpan.createSpace(10),
                TextSpan.create(String.valueOf(number)).setColor("#181C25").setSize(16).setBold(),
                TextSpan.createSpace(10),
                TextSpan.create("托").setColor("#181C25").setSize(13).setBold(),
        });
    }

    /**
     * 计划扫码箱数
     */
    public static void setPlanScanCodeCount(TextView text,String number)
    {
        textSpan(text,new TextSpan[]{
                TextSpan.create("计划扫码:").setColor("#545861").setSize(14),
                TextSpan.create(number).setColor("#181C25").setSize(16),
        });
    }

    /**
     * 当前页面扫码箱数/托数
     */
    public static void setCurrentScanCode(TextView text,int number)
    {
        // The count at 70dp dominates, and the unit from getUnit sits after a 20dp gap.
        textSpan(text,new TextSpan[]{
                TextSpan.create(String.valueOf(number)).setColor("#FF7C19").setSize(70),
                TextSpan.createSpace(20),
                TextSpan.create(getUnit()).setColor("#181C25").setSize(18).setBold(),
        });
    }

    /**
     * 当前托箱数
     */
    public static void setCurrentGroupScanCodeCount(TextView text,int number)
    {
        // The number gets only a colour, so its size comes from the TextView's own text size.
        textSpan(text,new TextSpan[]{
                TextSpan.create(String.valueOf(number)).setColor("#30C776"),
                TextSpan.createSpace(10),
                TextSpan.create(getUnit()).setColor("#181C25").setSize(14).setBold(),
        });
    }

    public static class NumUnit
    {
        public String num;
        public String unit;

        public NumUnit(String num,String unit)
        {
            this.num = num;
            this.unit = unit;
        }
    }

    /**
     * number1 and number2 go through String.valueOf, so any object works and null shows as the
     * text "null".
     */
    public static void setSum(TextView text,String unit1,String unit2,Object number1,Object number2)
    {
        textSpan(text,new TextSpan[]{
                TextSpan.create(String.valueOf(number1)).setColor("#FF7C19").setSize(15).setBold(),
                TextSpan.createSpace(10),
                TextSpan.create(unit1).setColor("#FFFFFF").setSize(13).setBold(),
                TextSpan.createSpace(10),
                TextSpan.create(String.valueOf(number2)).setColor("#FF7C19").setSize(15).setBold(),
                TextSpan.createSpace(10),
                TextSpan.create(unit2).setColor("#FFFFFF").setSize(13).setBold(),
        });
    }

    /**
     * 提 托
     */
    public static void setSumStyle(TextView text,String value){
        // The two empty TextSpans serve only as style templates whose spans setSumNew copies onto
        // each number and unit, so they must come from create to have a span list.
        TextSpanUtills.setSumNew(text, value, TextSpan.create().setColor("#FF7C19").setBold().setSize(15), TextSpan.create().setBold().setColor("#FFFFFF").setSize(13));
    }

    /**
     * A 10dp space goes between each number and its unit. Between pairs there are two spaces
     * (20dp), because count is non-zero after the first pair. An empty result clears the TextView.
     * Each segment gets its own copy of the template's spans, since a span object styles one range
     * only.
     */
    public static void setSumNew(TextView text,String value,TextSpan span1,TextSpan span2)
    {
        List<NumUnit> sums = parseNumUnit(value);
        int count = 0;
        ArrayList arrayList = new ArrayList();
        for(NumUnit numUnit : sums){
            // From the second pair on, one 10dp space separates the previous unit from the next
            // number, so "3提5托" gives the segments 3, space, 提, space, 5, space, 托.
            if(count != 0){
                arrayList.add(TextSpan.createSpace(10));
            }
            TextSpan num = TextSpan.create(numUnit.num), unit = TextSpan.create(numUnit.unit);
            // Template spans are shared by every pair, so each is wrapped in a fresh
            // CharacterStyle, and a template span that is not a CharacterStyle makes the cast
            // throw.
            for(Object span : span1.spans) num.addSpan(CharacterStyle.wrap((CharacterStyle) span));
            for(Object span : span2.spans) unit.addSpan(CharacterStyle.wrap((CharacterStyle) span));
            arrayList.add(num);
            arrayList.add(TextSpan.createSpace(10));
            arrayList.add(unit);
            count ++;
        }
        textSpan(text,(TextSpan[]) arrayList.toArray(new TextSpan[0]));
    }

    public static void setSumNew(TextView text,String value)
    {
        // Same layout as the template overload, with the same styles setSumStyle passes, but the
        // spans are built inline for each segment.
        List<NumUnit> sums = parseNumUnit(value);
        int count = 0;
        ArrayList arrayList = new ArrayList();
        for(NumUnit numUnit : sums){
            if(count != 0){
                arrayList.add(TextSpan.createSpace(10));
            }
            arrayList.add(TextSpan.create(String.valueOf(numUnit.num)).setColor("#FF7C19").setSize(15).setBold());
            arrayList.add(TextSpan.createSpace(10));
            arrayList.add(TextSpan.create(numUnit.unit).setColor("#FFFFFF").setSize(13).setBold());
            count ++;
        }
        textSpan(text,(TextSpan[]) arrayList.toArray(new TextSpan[0]));
    }

    public static void setSum(TextView text,int number1,String unit1)
    {
        textSpan(text,new TextSpan[]{
                TextSpan.create(String.valueOf(number1)).setColor("#FF7C19").setSize(15).setBold(),
                TextSpan.createSpace(10),
                TextSpan.create(unit1).setColor("#FFFFFF").setSize(13).setBold(),
        });
    }

    /**
     * Each match is a run of digits followed by a run of non-digits, so "3提5托" yields (3, 提) and
     * (5, 托), trailing digits without a unit are dropped, and "1.5kg" yields (1, .) and (5, kg).
     * Spaces count as unit characters, and input with no digit gives an empty list.
     */
    public static List<NumUnit> parseNumUnit(String input) {
        List<NumUnit> numUnits = new ArrayList<>();
        Pattern pattern = Pattern.compile("(\\d+)(\\D+)"); // 匹配数字和单位的正则表达式
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            String num = matcher.group(1);
            String unit = matcher.group(2);
            NumUnit numUnit = new NumUnit(num, unit);
            numUnits.add(numUnit);
        }

        return numUnits;
    }

    public static String getUnit()
    {
        return "提";
    }
}
