/*
 * Shows study circles as rows with an icon loaded through Glide, a name, a subtitle, a member
 * count and a post count.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StudyCircleAdapter extends BaseQuickAdapter<StudyCircleInfo, BaseViewHolder> {

    public StudyCircleAdapter(List<StudyCircleInfo> data) {
        super(R.layout.adapter_study_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCircleInfo item) {
        // The icon path goes through Tools.getSourceUrl before loading, and the shared common
        // Glide options are applied.
        GlideHelper.loadBitmap(getContext(),
                Tools.getSourceUrl(item.getIcon()),
                (ImageView) helper.getView(R.id.iv_icon),
                GlideHelper.getCommonOptions()
        );

        // Each count is the sum of two fields, the plain one and the real one, with the suffix
        // appended afterwards. With numeric getters, 100 and 5 give 105人, because the addition
        // runs before the string is appended.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_title, item.getSubtitle())
                .setText(R.id.tv_join_user_count, (item.getJoinusercount() + item.getRealjoinusercount() + "人"))
                .setText(R.id.tv_diary_num, (item.getDiarycount() + item.getRealdiarycount() + "条动态"));
    }
}
