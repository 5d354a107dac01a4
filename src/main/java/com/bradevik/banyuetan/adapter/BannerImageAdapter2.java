/*
 * Banner page adapter built on banner_image_layout2. Each page shows its image through
 * GlideHelper's common options, plus an optional title and an optional label view. There is no
 * position counter, and hidden parts are blanked or made invisible rather than removed.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class BannerImageAdapter2 extends BannerAdapter<BannerImageInfo, BannerImageAdapter2.BannerViewHolder> {

    private Context context;

    public BannerImageAdapter2(Context context, List<BannerImageInfo> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }


    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_image_layout2, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        return bannerViewHolder;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerImageInfo data, int position, int size) {
        GlideHelper.loadBitmap(context, data.getImageUrl(), holder.imageView, GlideHelper.getCommonOptions());
        if (data .isShowTitle()){
            holder.tvTitle.setText(data.getTitle());
        }else {
            // The title text is cleared rather than the view hidden, so a recycled page drops the
            // previous page's title but keeps the space it took.
            holder.tvTitle.setText("");
        }

        if (data.isShowLabel()){
            holder.tvAd.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE, unlike GONE, keeps the label's space in the layout when it is not shown.
            holder.tvAd.setVisibility(View.INVISIBLE);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvTitle, tvAd;

        BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAd = view.findViewById(R.id.tv_ad);
        }
    }
}
