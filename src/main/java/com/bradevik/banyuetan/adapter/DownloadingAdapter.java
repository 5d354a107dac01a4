/*
 * Lists lessons in the download queue, each with its title, a status line chosen by a one-letter
 * cache status, and a progress bar filled from the cache percentage.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ProgressBar;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DownloadingAdapter extends BaseQuickAdapter<CourseHoursVideo, BaseViewHolder> {

    public DownloadingAdapter(List<CourseHoursVideo> data) {
        super(R.layout.item_downloading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseHoursVideo item) {
        helper.setText(R.id.tv_course_hour_name, item.getTitle());

        // Must not be null, since equals is called on it.
        String cacheStatus = item.getCacheStatus();
        // Codes: "s" caching in blue, "w" waiting, "p" paused in grey, "e" broken link in grey
        // with a long-press delete hint. "w" sets no colour and any other code sets no text, so
        // those keep whatever the recycled view last showed.
        if (cacheStatus.equals("s")) {
            helper.setText(R.id.tv_downloading_speed, "正在缓存  ")
                    .setTextColorRes(R.id.tv_downloading_speed, R.color.color_4A90E2);
        } else if (cacheStatus.equals("w")) {
            helper.setText(R.id.tv_downloading_speed, "等待中");
        } else if (cacheStatus.equals("p")) {
            helper.setText(R.id.tv_downloading_speed, "已暂停，点击继续下载")
                    .setTextColorRes(R.id.tv_downloading_speed, R.color.color_cbcaca);
        } else if (cacheStatus.equals("e")) {
            helper.setText(R.id.tv_downloading_speed, "链接已失效，请长按删除")
                    .setTextColorRes(R.id.tv_downloading_speed, R.color.color_cbcaca);
        }

        ProgressBar progressBar = helper.getView(R.id.pro_course);
        // intValue drops the fraction, e.g. 45.9 shows as 45.
        progressBar.setProgress(item.getCachePercentage().intValue());
    }
}
