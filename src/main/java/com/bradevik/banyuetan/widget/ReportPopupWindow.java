/*
 * Small popup with a single report action for a diary. It is sized 100 by 30 dp, closes on outside
 * touches and is shown beside an anchor view. Tapping the report row dismisses the popup and opens
 * ReportActivity, passing the diary id under the key moduleId.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ReportActivity;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private int diaryId;
    private int  mPopupWindowWidth;
    private int  mPopupWindowHeight;
    private int userId;
    public ReportPopupWindow(Context context , int diaryId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report,null );
        setContentView(view);
        view.findViewById(R.id.ll_report).setOnClickListener(this);
        this.context=context;
        this.diaryId=diaryId;
        //默认的宽高 dp
        mPopupWindowHeight = Tools.dp2px(30f);
        mPopupWindowWidth = Tools.dp2px(100f);
        //填写宽高
        setHeight( mPopupWindowHeight );
        setWidth( mPopupWindowWidth );
        //设置点击外部消散
        setFocusable( true );
        setOutsideTouchable( true );
        //添加动画
        setAnimationStyle( R.style.anim_push_top);
        update();
        //填充背景，颜色为透明色
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * 显示PopupWindow弹框
     *
     * @param anchorView 弹框所依附的控件
     */
    public void showPopupWindow(View anchorView ) {
        // A null anchor shows nothing rather than failing on the location lookup.
        if (null == anchorView) {
            return;
        }
        //获取控件在手机屏幕的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Places the popup 40 dp right of the anchor's left edge and centers it vertically on the
        // anchor, e.g. an anchor at y=500 that is 90 px tall with a 60 px popup gives
        // y=500+(90-60)/2=515.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0]+ Tools.dp2px(40f) ,
                location[1] + (anchorView.getHeight() -  mPopupWindowHeight)/2);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the report screen is started.
        dismiss();
        if (v.getId() == R.id.ll_report) {
               //传递日记ID过去
            JumpUtils.goNext(context, ReportActivity.class, "moduleId",diaryId,false);
        }
    }
}
