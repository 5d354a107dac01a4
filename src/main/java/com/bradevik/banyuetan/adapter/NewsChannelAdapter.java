/*
 * Binds NewsInfo rows into one of six layouts, chosen by each item's item type: no image, one
 * image, three images, one large image, banner and group title. The newsType given at construction
 * decides what the text rows show. Type 1 shows the visit count and a top tag. Type 2 shows only
 * the origin. Type 3 shows the count and colours the title with the keyword set through
 * updateKeyWord. The screen width is read again on every bind and is used to stretch the
 * large-image and banner images.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NewsChannelAdapter extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {
    /**
     * Fixed for the adapter's life; only the values 1, 2 and 3 set any title or tag text.
     */
    private int newsType;
    /**
     * Stays 0 until a bind gets a WindowManager; while it is 0, image widths are left as the
     * layout sets them.
     */
    private int width = 0;
    /**
     * Used only by newsType 3 rows; null until updateKeyWord is called.
     */
    private String keyWord;
    public NewsChannelAdapter(List<NewsInfo> data, int newsType) {
        super(data);
        this.newsType = newsType;
        // The keys must match what NewsInfo.getItemType() returns, because
        // BaseMultiItemQuickAdapter picks the layout from that value.
        addItemType(0, R.layout.news_channel_null_img);
        addItemType(1, R.layout.news_channel_single_img);
        addItemType(2, R.layout.news_channel_three_img);
        addItemType(3, R.layout.news_channel_large_img);
        addItemType(4, R.layout.news_channel_banner);
        addItemType(99, R.layout.news_chanel_goupy_title);
    }
    /**
     * Counts below 10000 are shown as digits, and larger ones in units of 万 with one decimal, so
     * 12345 becomes 1.2345 and then "1.2万".
     */
    private String formatVisitCount(int visitCount) {
        if (visitCount < 10000) return String.valueOf(visitCount);
        double wan = visitCount / 10000.0;
        return String.format("%.1f万", wan);
    }
    @Override
    protected void convert(BaseViewHolder holder, NewsInfo item) {
        // Runs on every bind, so width follows the current display; if the service is missing, the
        // last width read is kept.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            width = wm.getDefaultDisplay().getWidth();
        }
        TimeUtil.getfriendlyTime(item.getStartTime());
        // Uses the holder's view type, which is the same key that picked the layout in the
        // constructor.
        switch (holder.getItemViewType()) {
            case 0:
                if (newsType == 1) {
                    // The top tag is shown only when getIstop() is 1, since setGone hides it for
                    // any other value.
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,item.getIstop()==1?false:true);
                }else if (newsType == 2){
                    // Channel rows leave out the visit count and always hide the top tag.
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  ")
                            .setGone(R.id.tv_top,true);
                }else if (newsType == 3){
                    // Search rows pass the keyword and a highlight colour to matcherSearchText,
                    // which returns the title text to display; the top tag is always hidden.
                    holder.setText(R.id.news_list_item_title_tv, Tools.matcherSearchText(
                            getContext().getColor(R.color.color_c51724), item.getTitle(), keyWord))
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,true);
                }
                break;
            case 1:
                // The single image is loaded with rounded corners on every side before the text is
                // set; the text rules match case 0.
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgUrlForList()),
                        holder.getView(R.id.news_list_item_img_iv),
                        GlideHelper.getFilletAllOptions(3));
                if (newsType == 1) {
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,item.getIstop()==1?false:true);
                }else if (newsType == 2){
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  ")
                            .setGone(R.id.tv_top,true);
                }else if (newsType == 3){
                    holder.setText(R.id.news_list_item_title_tv, Tools.matcherSearchText(
                            getContext().getColor(R.color.color_c51724), item.getTitle(), keyWord))
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,true);
                }
                break;
            case 2:
                // The list image field is comma-separated. Only the first three entries are used,
                // one per image view, so "a,b,c,d" fills three views and drops d. With fewer
                // entries, the remaining views are not set on this bind.
                String imgs[]=item.getImgUrlForList().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    if (i==0){
                        // The first and third images pass mirrored corner flags and the middle one
                        // passes none, so the three tiles read as one strip with rounded outer
                        // corners.
                        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(imgs[i])
                                , holder.getView(R.id.news_list_item_img_iv1), GlideHelper.getFilletPortionOptions(getContext(),3,true,false,true,false));
                    }
                     else if (i==1){
                        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(imgs[i])
                                , holder.getView(R.id.news_list_item_img_iv2), GlideHelper.getFilletPortionOptions(getContext(),3,false,false,false,false));
                    }
                     else if (i==2){
                        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(imgs[i])
                                , holder.getView(R.id.news_list_item_img_iv3), GlideHelper.getFilletPortionOptions(getContext(),3,false,true,false,true));
                    }
                }


                if (newsType == 1) {
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,item.getIstop()==1?false:true);
                }else if (newsType == 2){
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  ")
                            .setGone(R.id.tv_top,true);
                }else if (newsType == 3){
                    holder.setText(R.id.news_list_item_title_tv, Tools.matcherSearchText(
                            getContext().getColor(R.color.color_c51724), item.getTitle(), keyWord))
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,true);
                }

                break;
            case 3:
                ImageView iv = holder.getView(R.id.news_list_item_img_iv);
                // The view is widened to the display width only after a width has been read;
                // otherwise the layout's own width stays.
                if (width != 0) {
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    layoutParams.width = width;
                    iv.setLayoutParams(layoutParams);
                }
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgUrlForList()),
                        holder.getView(R.id.news_list_item_img_iv),
                        GlideHelper.getFilletAllOptions(3));
                if (newsType == 1) {
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + formatVisitCount(item.getVisitCount()) + "阅读  " )
                            .setGone(R.id.tv_top,item.getIstop()==1?false:true);
                }else if (newsType == 2){
                    holder.setText(R.id.news_list_item_title_tv, item.getTitle())
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  ")
                            .setGone(R.id.tv_top,true);
                }else if (newsType == 3){
                    // Unlike the other search branches, the count here is shown raw rather than
                    // through formatVisitCount.
                    holder.setText(R.id.news_list_item_title_tv, Tools.matcherSearchText(getContext().getColor(R.color.color_c51724), item.getTitle(), keyWord))
                            .setText(R.id.news_list_item_tag_tv, item.getNewsOrigin() + "  " + item.getVisitCount() + "阅读  " )
                            .setGone(R.id.tv_top,true);
                }
                break;
            case 4:
                //引用板块单独获取广告信息
                if (item.isSpecialAndAD != 0) {
                    //并配图
                    GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgUrlForList()),
                            holder.getView(R.id.news_list_item_img_iv), GlideHelper.getFilletAllOptions(3));
                }

                // Rows flagged isSpecialAndAD choose their ad through AdInfo.pickAd; other rows
                // use the ad attached to the item.
                AdInfo adInfo;
                if (item.isSpecialAndAD != 0) {
                    adInfo = AdInfo.pickAd(item);
                } else {
                    adInfo = item.getAdInfo();
                }
                // When there is no ad, only the item image loaded above, if any, is set. When
                // there is an ad, its image is loaded into the same ImageView, and Glide replaces
                // the earlier request on that view with this one.
                if (adInfo != null) {
                    ImageView ivBnner = holder.getView(R.id.news_list_item_img_iv);
                    if (width != 0) {
                        ViewGroup.LayoutParams layoutParams = ivBnner.getLayoutParams();
                        layoutParams.width = width;
                        ivBnner.setLayoutParams(layoutParams);
                    }
                    GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(adInfo.getImgList()),
                            holder.getView(R.id.news_list_item_img_iv), GlideHelper.getFilletAllOptions(3));
                    // The title shows only when showLabel is non-zero; the ad tag inside it shows
                    // only when contentType is also non-zero.
                    if (adInfo.getShowLabel() != 0) {
                        holder.setGone(R.id.news_list_item_title_tv, false)
                                .setText(R.id.news_list_item_title_tv, adInfo.getTitle());
                        if (adInfo.getContentType() != 0) {
                            holder.setGone(R.id.tv_ad, false);
                        } else {
                            holder.setGone(R.id.tv_ad, true);
                        }
                    } else {
                        holder.setGone(R.id.news_list_item_title_tv, true);
                    }
                }

                break;
            case 99:
                // Group-title rows show only the title, in their own text view.
                holder.setText(R.id.chanelName,item.getTitle());
                break;
        }
    }
    /**
     * Does not refresh the list, so rows already on screen keep their old highlight until they are
     * bound again.
     */
    public void updateKeyWord(String keyWord){
        this.keyWord=keyWord;
    }

}
