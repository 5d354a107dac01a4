/*
 * Vertical list of comment rows, built by hand instead of through an adapter. setList only stores
 * the list; nothing appears until notifyDataSetChanged is called. That method throws away every
 * row and rebuilds one TextView per comment.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.entity.CommentInfo;

import java.util.List;

/**
 * 评论列表：每条一行"用户名：内容"，用户名着色。
 */
public class CommentsView extends LinearLayout {

    /**
     * Held by reference, so changes made to the list afterwards show up at the next
     * notifyDataSetChanged.
     */
    private List<CommentInfo> mList;

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setList(List<CommentInfo> list) {
        mList = list;
    }

    public void notifyDataSetChanged() {
        // Rows are always rebuilt from scratch. Calling this with a null list leaves the view
        // empty.
        removeAllViews();
        if (mList == null) {
            return;
        }
        // 3dp of top and bottom padding, which is 6px at density 2.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (CommentInfo comment : mList) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A missing user or an empty name leaves the row showing only the content, with no
            // colon.
            String name = comment.getCommentsUser() == null ? null : comment.getCommentsUser().getUserName();
            if (name != null && !name.isEmpty()) {
                builder.append(name).append("：");
                // The span covers only the name and the full-width colon, because it is set before
                // the content is appended. With EXCLUSIVE_EXCLUSIVE, text appended later does not
                // take the colour.
                builder.setSpan(new ForegroundColorSpan(0xFF4A6FA5), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (comment.getContent() != null) {
                builder.append(comment.getContent());
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(14);
            textView.setTextColor(0xFF333333);
            textView.setPadding(0, padding, 0, padding);
            textView.setText(builder);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
