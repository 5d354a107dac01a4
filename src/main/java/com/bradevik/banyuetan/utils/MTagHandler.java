/*
 * Html tag handler that makes an inline image clickable: when it is called for an img tag, it
 * reads the source of the ImageSpan on the last character and lays a ClickableImage over that same
 * character. Tapping the image opens BigImageDialog with the image URL, using the FragmentManager
 * supplied at construction.
 */
package com.bradevik.banyuetan.utils;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.bradevik.banyuetan.widget.BigImageDialog;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class MTagHandler implements Html.TagHandler {

    private FragmentManager fragmentManager;

    public MTagHandler(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void handleTag(boolean b, String tag, Editable editable, XMLReader xmlReader) {
        // The opening/closing flag b is ignored, so this runs on every call for an img tag. The
        // spans lookup expects an ImageSpan to already cover the final character, len-1 to len.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // 获取长度
            int len = editable.length();
            // 获取图片地址
            ImageSpan[] spans = editable.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = spans[0].getSource();
            // 图片可点击
            editable.setSpan(new ClickableImage(imgURL, fragmentManager), len - 1, len,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Inner span that holds the image URL and its own FragmentManager reference, both taken from
     * the handler when the span is created.
     */
    private class ClickableImage extends ClickableSpan {

        private String url;
        private FragmentManager fragmentManager;

        public ClickableImage(String url, FragmentManager fragmentManager) {
            this.url = url;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onClick(View view) {
            // A new dialog is built on every tap. The URL is passed under the "imageUrl" argument
            // key and the dialog is shown with the "bigImageDialog" tag.
            BigImageDialog imageDialog = new BigImageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", url);
            imageDialog.setArguments(bundle);
            imageDialog.show(fragmentManager, "bigImageDialog");
        }
    }
}
