/*
 * Makes link-style text: the text is drawn in one colour with no underline and no shadow. The
 * no-argument constructor reads that colour from an app colour resource, and the other constructor
 * takes it directly. onClick is empty, so a tap does nothing unless a subclass overrides it.
 */
package com.bradevik.banyuetan.Spannable;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.application.MyApp;

/**
 * @Description：可点击的Spannable
 */
public class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int DEFAULT_COLOR_ID = R.color.color_8290AF;
    private int textColor;

    public SpannableClickable() {
        // Uses the application-wide context, so callers don't need to pass a Context in.
        Context context = MyApp.getApplication();
        textColor = context.getResources().getColor(DEFAULT_COLOR_ID);
    }

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies ClickableSpan's default link colour and underline, and the next lines then
        // override both.
        super.updateDrawState(ds);
        ds.setColor(textColor);//设置文字颜色
        ds.setUnderlineText(false); //去除下划线
        ds.clearShadowLayer();
    }
}
