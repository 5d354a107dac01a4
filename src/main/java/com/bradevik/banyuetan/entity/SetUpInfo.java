/*
 * Keeps four display settings as ints: a general font size and background style, plus a separate
 * pair for exercise screens, each with a plain getter and setter.
 */
package com.bradevik.banyuetan.entity;

public class SetUpInfo {

    /**
     * Values are stored as given with no range check, so callers decide what each number maps to.
     */
    private int fontSize;//字号
    private int backGroundStyle;//背景样式
    private int exerciseFontSize;//练习字号
    private int exerciseBackGroundStyle;//练习背景样式

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getBackGroundStyle() {
        return backGroundStyle;
    }

    public void setBackGroundStyle(int backGroundStyle) {
        this.backGroundStyle = backGroundStyle;
    }

    public int getExerciseFontSize() {
        return exerciseFontSize;
    }

    public void setExerciseFontSize(int exerciseFontSize) {
        this.exerciseFontSize = exerciseFontSize;
    }

    public int getExerciseBackGroundStyle() {
        return exerciseBackGroundStyle;
    }

    public void setExerciseBackGroundStyle(int exerciseBackGroundStyle) {
        this.exerciseBackGroundStyle = exerciseBackGroundStyle;
    }
}
