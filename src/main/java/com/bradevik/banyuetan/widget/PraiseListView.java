/*
 * Text view that shows a list of praise entries as a praise icon followed by comma-separated
 * nicknames. Each nickname is a clickable span that reports its list position to a listener.
 * setDatas stores the list and rebuilds the text through notifyDataSetChanged, which also resets
 * the layout params and installs CircleMovementMethod so span clicks are delivered. The icon
 * variant depends on whether the current user, read from UserManager when attributes are parsed,
 * appears among the entries. The name color and the pressed background color come from the
 * PraiseListView styleable, with fallbacks from color resources.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.Spannable.CircleMovementMethod;
import com.bradevik.banyuetan.Spannable.SpannableClickable;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;

import java.util.List;

public class PraiseListView extends AppCompatTextView {
    private int itemColor;
    private int itemSelectorColor;
    private OnItemClickListener onItemClickListener;
    /**
     * Entries to show; a null or empty list leaves the text empty on refresh.
     */
    private List<DiaryInfo.Star> datas;
    /**
     * Only the constructors that take attributes set this, so with the context-only constructor it
     * stays null and the plain icon is always used.
     */
    private UserInfo userInfo;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }
    private void initAttrs(@Nullable AttributeSet attrs) {
        userInfo= UserManager.Instance().getUserInfo();
        // 获取当前样式属性
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);
        // Indices 0 and 1 index into the PraiseListView styleable array; each lookup falls back to
        // a color resource when the attribute is unset.
        try {
            // 获取点赞的用户的item的字体颜色
            itemColor = array.getColor(0,
                    getResources().getColor(R.color.color_697A9F));
            // 获取点击item时的背景选择器
            itemSelectorColor = array.getColor(1,
                    getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            // Recycling in finally releases the TypedArray even if a color lookup throws.
            array.recycle();
        }
    }
    public List<DiaryInfo.Star> getDatas() {
        return datas;
    }
    public void setDatas(List<DiaryInfo.Star> datas) {
        this.datas = datas;
        // Rebuilds the text right away, so a new list shows without a separate refresh call.
        notifyDataSetChanged();
    }
    /**
     * 不仅仅是刷新数据
     * 也包括重新绘制本身
     */
    public void notifyDataSetChanged() {
        // 使用SpannableStringBuilder来设置一个TextView多种点击事件
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        //刷新数据的时候重置表情图标
        if (null != datas && 0 < datas.size()) {
            //先放入点赞图标
            stringBuilder.append(setImageSpan());
            //再拼接上赞的字母项
            for (int position = 0; position < datas.size(); position++) {
                // Null entries add no span, but positions still count them, e.g. entries A, null,
                // B give click positions 0 and 2, which match indexes into datas.
                DiaryInfo.Star bean = datas.get(position);
                if (null != bean) {
                    stringBuilder.append(setClickableSpan(bean.getPeoplenick(),position));
                    // A comma follows each non-null entry except the one at the last index, so A,
                    // B, C reads A,B,C.
                    if (position != datas.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            }
        }
        // 设置显示的内容
        setText(stringBuilder);
        // 设置外边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 10 raw pixels on each side, not dp, and these params replace any earlier
        // ones on each refresh.
        layoutParams.setMargins(10, 10, 10, 10);
        setLayoutParams(layoutParams);
        // 这一步必须要做，否则不会响应点击事件。这里设置一个自定义的Movement
        setMovementMethod(new CircleMovementMethod(itemSelectorColor));
    }

    private SpannableString setImageSpan() {
        // The two spaces give the icon a character to cover; the span below covers only the first,
        // leaving the second as a gap before the names.
        SpannableString imgSpanStr = new SpannableString("  ");
        // Set to 1 when any entry's people id equals the current user's id; the loop keeps running
        // after a match.
        int isAddDiaryUid=0;
        if (userInfo!=null){
            for (int i =0;i<datas.size();i++) {
                DiaryInfo.Star star = datas.get(i);
                if (star!=null&&star.getPeopleid()==userInfo.getUserId()){
                  //判断点赞用户中是否有自己
                    isAddDiaryUid= 1;
                }
            }
        }
        // Picks the icon_zan_r icon when the user is among the entries, otherwise icon_zan.
        imgSpanStr.setSpan(isAddDiaryUid==1?new CenteredImageSpan(getContext(), R.mipmap.icon_zan_r):
                new CenteredImageSpan(getContext(), R.mipmap.icon_zan), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return imgSpanStr;
    }
    /**
     * 生成不同样式的文本
     *
     * @param text     文本内容
     * @param position 点击位置
     * @return 生成的可点击的字符串
     */
    private SpannableString setClickableSpan(final String text, final int position) {
        SpannableString spanStr = new SpannableString(text);
        // Each span captures its own position, so the listener receives the index into datas, not
        // a text offset.
        SpannableClickable clickableSpan = new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                // The listener is read at click time, so one set after the text was built still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        };
        // Exclusive on both ends limits the click area to this nickname, leaving out the comma
        // after it.
        spanStr.setSpan(clickableSpan, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
