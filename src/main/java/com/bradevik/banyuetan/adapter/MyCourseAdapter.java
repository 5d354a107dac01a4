/*
 * Fills adapter_my_course rows from CourseInfo items with a banner-style cover, the course name
 * and an hour count. It then shows an expiry line built from the nested MortalsBytMyCourse record.
 * The stored value is parsed with a date-time pattern and shown as the date alone.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.MortalsBytMyCourse;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 我的课程
 */
public class MyCourseAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {

    public MyCourseAdapter(List<CourseInfo> list) {
        super(R.layout.adapter_my_course, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        ImageView iv_course_logo = helper.getView(R.id.iv_course_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), iv_course_logo, GlideHelper.getBannerOptions());
        helper.setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_course_hours, item.getCoursehours() + "课时");

        MortalsBytMyCourse mortalsBytMyCourse = item.getMortalsBytMyCourse();
        // With no nested record or no expiry string, the expiry view is made invisible, which
        // keeps its space in the row.
        if (mortalsBytMyCourse == null || mortalsBytMyCourse.expiretime == null) {
            helper.setVisible(R.id.tv_expiretime, false);
        } else {
            Date expiretime = DateUtil.stringToDate(mortalsBytMyCourse.expiretime, "yyyy-MM-dd HH:mm:ss");
            // If parsing returns null, neither the visibility nor the text of tv_expiretime is
            // set, so the view keeps whatever a recycled row last showed.
            if (expiretime != null) {
                helper.setVisible(R.id.tv_expiretime, true);
                helper.setText(R.id.tv_expiretime, "截止日期：" + DateUtil.dateToString(expiretime, "yyyy-MM-dd"));
            }
        }
    }
}
