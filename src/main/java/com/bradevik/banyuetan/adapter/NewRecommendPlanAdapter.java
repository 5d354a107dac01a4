/*
 * Shows recommended plans with an image, title and day count, plus two tap targets that open other
 * screens. The add button passes the plan's course id to the course introduction screen, and the
 * topic label passes its bar id to the study-circle screen. Each bundle is handed to
 * JumpUtils.goNext under the key "bundle".
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.NewStudyCircleActivity;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NewRecommendPlanAdapter extends BaseQuickAdapter<RecommendPlanInfo, BaseViewHolder> {
    /**
     * Context supplied by the caller and used for both image loading and navigation, in place of
     * the adapter's own context.
     */
    private Context context;

    public NewRecommendPlanAdapter(List<RecommendPlanInfo> data, Context context) {
        super(R.layout.item_recommend_plan, data);
        // The data list must be non-null, since its size is read here.
        Log.e("NewRecommendPlanAdapter", "" + data.size());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendPlanInfo item) {
        GlideHelper.loadBitmap(context, Tools.getSourceUrl(item.getImgurl()), (ImageView) helper.getView(R.id.iv_img), GlideHelper.getCommonOptions());
        helper.setText(R.id.tv_title, item.getTitle());
        // A day count of 30 is shown as 共30天.
        helper.setText(R.id.tv_countday, "共" + item.getDaycount() + "天");

        // Setting the listener on each bind replaces the previous one, and the lambda captures
        // this item, so a tap always uses the plan the row currently shows.
        helper.getView(R.id.tv_add_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The course id travels under "goods_id", and "source" is fixed at 6.
                bundle.putInt("goods_id", item.getCourseid());
                bundle.putInt("source", 6);
                JumpUtils.goNext(context, CourseIntroduceActivity.class, "bundle", bundle, false);
            }
        });

        TextView textView = helper.getView(R.id.tv_topic);

        // A bar id of 0 hides the topic label; any other value shows it again, which recycled rows
        // need.
        if (item.getBarid() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);

        }

        // The listener is attached even when the label is hidden, but a GONE view receives no
        // taps. The target screen receives the bar id under "barId", with "type" fixed at 5.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("barId", item.getBarid());
                bundle.putInt("type", 5);
                JumpUtils.goNext(context, NewStudyCircleActivity.class, "bundle", bundle, false);
            }
        });
    }

}
