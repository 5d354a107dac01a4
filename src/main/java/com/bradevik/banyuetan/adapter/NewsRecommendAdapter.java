/*
 * Shows recommended news names with a play or pause icon, and highlights the background of the row
 * whose play flag is set.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.NewsRecommendInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NewsRecommendAdapter extends BaseQuickAdapter<NewsRecommendInfo, BaseViewHolder> {

    public NewsRecommendAdapter(List<NewsRecommendInfo> data) {
        super(R.layout.adapter_news_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsRecommendInfo item) {
        baseViewHolder.setText(R.id.tv_title, item.getName());
        if (item.isPlay()) {
            // Both branches set the icon and the background, so a recycled row never keeps another
            // row's playing style.
            baseViewHolder.setImageResource(R.id.iv_status, R.mipmap.ic_pause).setBackgroundResource(R.id.ll_bg,R.drawable.pink_rectangle_style3);
        } else {
            baseViewHolder.setImageResource(R.id.iv_status, R.mipmap.ic_play).setBackgroundColor(R.id.ll_bg, getContext().getResources().getColor(R.color.white));
        }

    }
}
