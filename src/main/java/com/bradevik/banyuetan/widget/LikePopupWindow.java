/*
 * Builds a small popup with a like item, with the comment item hidden, places it to the left of an
 * anchor view and reports clicks to an OnPraiseOrCommentClickListener. Callers chain
 * setCurrentPosition, setTextView and the listener setter, then call showPopupWindow. onClick
 * dismisses the popup and passes back the stored position, so the listener knows which item was
 * acted on.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.listener.OnPraiseOrCommentClickListener;
import com.bradevik.banyuetan.utils.Tools;

public class LikePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView commentPopupText;
    /**
     * Position handed back to the listener; it stays 0 until setCurrentPosition is called.
     */
    private int mCurrentPosition;
    private OnPraiseOrCommentClickListener mOnPraiseOrCommentClickListener;
    /**
     * The sizes are kept in fields because showPopupWindow reuses them to place the popup.
     */
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;

    public LikePopupWindow(Context context, boolean isLike) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_like, null);
        setContentView(contentView);

        contentView.findViewById(R.id.ll_like).setOnClickListener(this);
        contentView.findViewById(R.id.ll_comment).setOnClickListener(this);
        //屏蔽评论
        contentView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
        // 设置宽高
        mPopupWindowHeight = Tools.dp2px(30);
        mPopupWindowWidth = Tools.dp2px(100);
        setHeight(mPopupWindowHeight);
        setWidth(mPopupWindowWidth);
        // 是否获取焦点
        setFocusable(true);
        // 设置是否允许在外点击使其消失，false则不能再contentView外消失,但是设置setBackgroundDrawable为null后无效
        setOutsideTouchable(true);
        // 动画
        setAnimationStyle(R.style.anim_push_bottom);
        update();
        // 消除背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        commentPopupText = contentView.findViewById(R.id.tv_like);
        // Must run after commentPopupText is found on the line above, since setTextView writes to
        // it.
        setTextView(isLike);
    }

    public LikePopupWindow setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        return this;
    }

    public LikePopupWindow setTextView(boolean isLike) {
        // true shows "取消" and false shows "点赞"; the label can be changed again on a reused popup
        // through the returned instance.
        commentPopupText.setText(isLike ? "取消" : "点赞");
        return this;
    }

    /**
     * 设置监听器
     */
    public LikePopupWindow setOnPraiseOrCommentClickListener(OnPraiseOrCommentClickListener onPraiseOrCommentClickListener) {
        mOnPraiseOrCommentClickListener = onPraiseOrCommentClickListener;
        return this;
    }

    /**
     * 显示PopupWindow
     */
    public void showPopupWindow(View anchorView) {
        if (null == anchorView) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // x puts the popup's right edge Tools.dp2px(10) to the left of the anchor, and y centres
        // it vertically on the anchor. Example: an anchor at (500, 800) with height 60, a popup
        // width of 200 and height of 60, and a gap of 20 give x = 500 - 200 - 20 = 280 and y = 800
        // + (60 - 60) / 2 = 800.
        showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0] - mPopupWindowWidth - Tools.dp2px(10), location[1] + (anchorView.getHeight() - mPopupWindowHeight) / 2
        );
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, for either item, before the listener runs; a click with no
        // listener set just closes it.
        dismiss();
        int i = v.getId();
        if (i == R.id.ll_like) {
            if (null != mOnPraiseOrCommentClickListener) {
                mOnPraiseOrCommentClickListener.onPraiseClick(mCurrentPosition);
            }

        } else if (i == R.id.ll_comment) {
            if (null != mOnPraiseOrCommentClickListener) {
                mOnPraiseOrCommentClickListener.onCommentClick(mCurrentPosition);
            }

        }
    }
}
