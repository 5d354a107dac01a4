/*
 * Compound view that inflates its layout into itself and exposes the selected state and visibility
 * of its play-state image. Each accessor checks that the image was found, and the getter falls
 * back to false when it was not.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.banyuetan.R;

public class PlayActionButton extends LinearLayout {
    private ImageView playStateImg;
    public PlayActionButton(Context context) {
        // Delegates with null attributes so every constructor path runs init.
        this(context, null);
    }
    public PlayActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public PlayActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    void init(Context context, AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to the button, so the following
        // lookup finds the image among them.
        View view = inflater.inflate(R.layout.play_oval, this);
        playStateImg=view.findViewById(R.id.iv_play_state);
    }
    public void setPlayStateImageSelected(boolean isSelect){
        if (playStateImg!=null){
            playStateImg.setSelected(isSelect);
        }
    }
    /**
     * Returns false when the image view is missing, so callers never receive null.
     */
    public Boolean getPlayStateImageSelected(){
        if (playStateImg!=null){
            return  playStateImg.isSelected();
        }
        return  false;
    }
    public void setPlayStateImageIsVisibility(boolean isSelect){
        if (playStateImg!=null){
            playStateImg.setVisibility(isSelect? View.VISIBLE:View.GONE);
        }
    }
}
