/*
 * Binds each study-circle catalog entry to a row inflated from adapter_study_circle_catalog,
 * filling in its name and creation time.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StudyCircleCatalogAdapter extends BaseQuickAdapter<StudyCircleThemeCatalogInfo, BaseViewHolder> {

    public StudyCircleCatalogAdapter(List<StudyCircleThemeCatalogInfo> list) {
        super(R.layout.adapter_study_circle_catalog, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCircleThemeCatalogInfo item) {
        // Both setters return the holder, so the name and time of one row are set in a single
        // chained call.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getCreatetime());
    }
}
