/*
 * Supplies pages to the youth banner widget. onCreateHolder inflates banner_image_layout and
 * caches its views in BannerViewHolder. onBindView loads the image through GlideHelper with the
 * current scale type, then uses the BannerImageInfo flags to toggle a title bar with a
 * "position/size" counter and an ad tag. setScaleType returns the adapter so it can be chained
 * after construction.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BannerImageInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * DESC: banner图片适配器
 */

public class BannerImageAdapter extends BannerAdapter<BannerImageInfo, BannerImageAdapter.BannerViewHolder> {

    private Context context;

    public BannerImageAdapter(Context context, List<BannerImageInfo> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }


    /**
     * FIT_XY stretches the image to fill the page. The value is applied on every bind, so a later
     * setScaleType reaches each page as it is bound again.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    /**
     * 设置图片缩放属性
     */
    public BannerImageAdapter setScaleType(ImageView.ScaleType scaleType_) {
        scaleType = scaleType_;
        return this;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_image_layout, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        return bannerViewHolder;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerImageInfo data, int position, int size) {
        holder.imageView.setScaleType(scaleType);
        GlideHelper.loadBitmap(context, data.getImageUrl(), holder.imageView, GlideHelper.getCommonOptions());

        if (data .isShowTitle()){
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(data.getTitle());
            // The banner passes a zero-based position, so adding 1 shows the first of five pages
            // as "1" next to "/5".
            holder.tvPosition.setText((position + 1) + "");
            holder.tvSum.setText("/" + size);
        }else {
            holder.llTitle.setVisibility(View.GONE);
        }
        if (data.isShowAdTag()){
            holder.txtGuanggao.setVisibility(View.VISIBLE);
        }else {
            holder.txtGuanggao.setVisibility(View.GONE);
        }

        // When isTitleColor is true, the title bar background is set to transparent; otherwise the
        // background is left as it was.
        if (data.isTitleColor()){
            holder.llTitle.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
        }
    }

    /**
     * Looks up the image, title, counter, total, ad tag and title bar once per inflated page, so
     * that each bind reuses them instead of searching the view tree.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvTitle,tvPosition, tvSum,txtGuanggao;
        LinearLayout llTitle;

        BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPosition = view.findViewById(R.id.tv_position);
            tvSum = view.findViewById(R.id.tv_sum);
            llTitle = view.findViewById(R.id.ll_title);
            txtGuanggao = view.findViewById(R.id.txtGuanggao);
        }
    }
}
