/*
 * Shows one page of a four-page image sequence, chosen by the "index" argument. Index 0 to 2 each
 * set a content image and a matching indicator image. Index 3 sets the last content image, clears
 * the indicator and reveals a start button that opens MainActivity and finishes mActivity. The
 * layout comes from setLayoutID, all work happens in initViews, and loadData does nothing.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.base.BaseLazyFragment;

public class GuidanceGeneralFragment extends BaseLazyFragment {

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_guidance_general;
    }

    @Override
    protected void initViews(View view) {

        // Arguments must be set before the views are built: getArguments() returns null otherwise
        // and the next line would throw. A missing "index" key falls back to page 0.
        Bundle bundle = getArguments();
        int mRadom1 = bundle.getInt("index", 0);

        ImageView iv_content = (ImageView) view.findViewById(R.id.fragment_guidance_content_iv);
        ImageView iv_bottom = (ImageView) view.findViewById(R.id.fragment_guidance_indicator_iv);
        ImageButton ib_start = (ImageButton) view.findViewById(R.id.fragment_guidance_start_app_ib);
        // An index outside 0 to 3 sets no images and leaves the start button in whatever state the
        // layout gives it.
        if (0 == mRadom1) {
            iv_content.setImageResource(R.mipmap.guidance_1);
            iv_bottom.setImageResource(R.mipmap.indicator_1);
        } else if (1 == mRadom1) {
            iv_content.setImageResource(R.mipmap.guidance_2);
            iv_bottom.setImageResource(R.mipmap.indicator_2);
        } else if (2 == mRadom1) {
            iv_content.setImageResource(R.mipmap.guidance_3);
            iv_bottom.setImageResource(R.mipmap.indicator_3);
        } else if (3 == mRadom1) {
            iv_content.setImageResource(R.mipmap.guidance_4);
            // Resource id 0 clears the indicator image on the last page.
            iv_bottom.setImageResource(0);
            ib_start.setVisibility(View.VISIBLE);
            ib_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                    // Finishing mActivity after starting MainActivity removes it from the back
                    // stack, so Back does not return to these pages.
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

}
