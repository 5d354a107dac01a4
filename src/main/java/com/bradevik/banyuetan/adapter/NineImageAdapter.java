/*
 * Supplies the ImageViews for a nine-grid of image paths. The Glide size override is fixed once in
 * the constructor from the screen width and the number of images.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.widget.NineGridView;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {
    private List<String> mImageBeans;
    private Context mContext;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private RequestOptions mRequestOptions;

    public NineImageAdapter(Context context, RequestOptions requestOptions, DrawableTransitionOptions animation, List<String> list) {
        mContext = context;
        mDrawableTransitionOptions = animation;
        mImageBeans = list;
        // aa is the width taken off the screen: two 4dp gaps plus 54dp. The rest is split into
        // three cells. If dp2px gives 3px per dp, aa is 24 + 162 = 186, and on a 1080px screen bb
        // = 298.
        int aa = Tools.dp2px(4) * 2 + Tools.dp2px(54);
        int bb = (Tools.getScreenWidth(context) - aa) / 3;
        // Several images are sized as squares of bb; a single image is sized bb wide by bb*3/2
        // tall, for example 298 by 447.
        if (mImageBeans.size() > 1) {
            mRequestOptions = requestOptions.override(bb, bb);
        } else {
            mRequestOptions = requestOptions.override(bb, bb * 3 / 2);
        }
    }


    @Override
    public int getCount() {
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int index) {
        // Returns null for an index past the end instead of throwing.
        return mImageBeans != null && index < mImageBeans.size() ? mImageBeans.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView) {
        ImageView imageView;
        // New views get a grey background, FIT_XY scaling and full width; recycled views are
        // reused as they are.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_cf2f2f2));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }
        String path = mImageBeans.get(position);
        // A null or empty path shows the default picture in place of a network load.
        if (path != null && !path.equals("")) {
            GlideHelper.loadBitmap(mContext, Tools.getSourceUrl(path), imageView, GlideHelper.getCommonOptions());
        } else {
            imageView.setImageResource(R.mipmap.default_pic);
        }
        return imageView;
    }
}
