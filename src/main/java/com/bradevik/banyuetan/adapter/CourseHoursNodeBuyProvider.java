/*
 * Binds purchased lesson rows of CourseHoursAdapter under view type 2. It follows the same rules
 * as the purchased rows in CourseCatalogAdapter: an optional highlight of the current lesson and
 * an optional watched or now-playing percentage. The three display settings come from the
 * constructor and cannot be changed afterward. Clicks on these rows are not handled here.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseHoursNodeBuy;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CourseHoursNodeBuyProvider extends BaseNodeProvider {

    /**
     * Zero hides the progress row; any other value shows it.
     */
    private int isShowProgress = 0;
    /**
     * When true, only the lesson whose id equals courseHourId gets the highlight background.
     */
    private boolean isPlan = false;
    private int courseHourId = 0;

    public CourseHoursNodeBuyProvider(int isShowProgress, boolean isPlan, int courseHourId) {
        this.isShowProgress = isShowProgress;
        this.isPlan = isPlan;
        this.courseHourId = courseHourId;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        CourseHoursNodeBuy entity = (CourseHoursNodeBuy) item;
        // Node rows always show the top divider.
        helper.setGone(R.id.top_line,false);
        helper.setText(R.id.tv_course_hour_name,entity.getName())
                .setText(R.id.tv_lecturer,"讲师：" + entity.getTeacherName());
        if (isPlan) {
            if (courseHourId == entity.getId()) {
                helper.setBackgroundColor(R.id.ll_course_catalog,getContext().getResources().getColor(R.color.color_F0FAFF));
            } else {
                helper.setBackgroundColor(R.id.ll_course_catalog, getContext().getResources().getColor(R.color.white));
            }
        } else {
            helper.setBackgroundColor(R.id.ll_course_catalog, getContext().getResources().getColor(R.color.white));
        }
        if (isShowProgress == 0) {
            helper.setGone(R.id.ll_video_progress,true);
        } else {
            String percentage;
            int playTime = entity.getPlaytime(); // 课程长度
            int learnTime = entity.getLookLen();  // 已学时长
            LogUtils.e(playTime+"------------------"+learnTime);
            // A zero length skips the ratio and shows 0; otherwise Tools.getPercentage formats
            // watched time over total length.
            if (playTime != 0) {
                percentage = Tools.getPercentage(learnTime,playTime);
                LogUtils.e(percentage+"");
            } else {
                percentage = "0";
                LogUtils.e("录播时长为0");
            }
            // The playing lesson gets the playing icon and highlight-colored "now playing" text;
            // the others get the play icon and gray "watched" text.
            if (entity.isPlay()) {
                helper.setImageResource(R.id.iv_audition,R.mipmap.icon_playing_small)
                        .setTextColor(R.id.tv_video_progress,getContext().getResources().getColor(R.color.color_4A90E2))
                        .setText(R.id.tv_video_progress,"正在播放" + percentage +"%");
            } else {
                helper.setImageResource(R.id.iv_audition,R.mipmap.icon_play_small)
                        .setTextColor(R.id.tv_video_progress,getContext().getResources().getColor(R.color.color_999999))
                        .setText(R.id.tv_video_progress,"已看" + percentage +"%");
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder baseViewHolder, View view, BaseNode baseNode, int i) {
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_catalog_buy;
    }
}
