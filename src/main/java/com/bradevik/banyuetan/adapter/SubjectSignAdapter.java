/*
 * Feeds a grid of up to nine picked image URLs, followed by trailing action cells: an add-image
 * cell while there are fewer than nine images and, when voice is enabled and no recording is set,
 * a voice cell. getCount adds these extra cells to the image count, and getView uses offsets from
 * that same count to decide what each position shows. Tapping an image's delete icon removes that
 * image and posts an event. onRefresh sets the recording URL together with a new image list.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectSignAdapter extends GeneralAdapter<String> {
    /**
     * Recording URL from the last onRefresh; while StringUtils.isEmpty reports it empty, the voice
     * cell is offered.
     */
    private String audioUrl;
    /**
     * When false, the voice cell is never counted or drawn, so only images and the add-image cell
     * appear.
     */
    private boolean voiceButtonEnabled = true;

    public SubjectSignAdapter(Context mContext) {
        super(mContext);
    }

    public SubjectSignAdapter(Context context, boolean voiceButtonEnabled) {
        super(context);
        this.voiceButtonEnabled = voiceButtonEnabled;
    }

    @Override
    public int getCount() {
        // The count is images plus action cells. With 3 images, voice off gives 4 (add), voice on
        // without audio gives 5 (add, voice), and voice on with audio gives 4 (add). At 9 images
        // the add cell drops out, so these become 9, 10 and 9.
        if (!voiceButtonEnabled) {
            return objects.size() < 9 ? objects.size() + 1 : objects.size();
        }

        if (StringUtils.isEmpty(audioUrl)) {
            return objects.size() < 9 ? objects.size() + 2 : objects.size() + 1;
        } else {
            return objects.size() < 9 ? objects.size() + 1 : objects.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so settings from an
        // earlier row, such as a visible delete icon, never carry over.
        convertView = inflater.inflate(R.layout.subject_sign_item, null);
        ImageView subject_sign_item_delete_iv = (ImageView) convertView
                .findViewById(R.id.subject_sign_item_delete_iv);
        ImageView subject_sign_item_img_iv = (ImageView) convertView
                .findViewById(R.id.subject_sign_item_img_iv);
        LogUtils.e(objects.size() + "");
        // Image positions come first and the action cells sit at the end, so the action cells are
        // found by their offset from getCount().
        if (objects.size() < 9) {
            // 仅图片
            if (!voiceButtonEnabled) {
                if (position == getCount() - 1) {
                    // 最后一位是添加按钮
                    subject_sign_item_img_iv.setImageResource(R.mipmap.icon1_pic);
                } else {
                    final String url = (String) getItem(position);
                    loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
                }
                return convertView;
            }

            // 图片+语音标识
            if (StringUtils.isEmpty(audioUrl)) {
                // With 3 images and no audio, getCount is 5: positions 0–2 are images, 3 is the
                // add-image cell and 4 is the voice cell.
                if (position == getCount() - 2) {
                    // 倒数第二位是添加图片按钮，最后一位是录音按钮
                    subject_sign_item_img_iv.setImageResource(R.mipmap.icon1_pic);
                } else if (position == getCount() - 1) {
                    subject_sign_item_img_iv.setImageResource(R.mipmap.icon1_voice);
                } else {
                    final String url = (String) getItem(position);
                    loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
                }
            } else {
                // 仅图片
                if (position == getCount() - 1) {
                    // 最后一位是添加按钮
                    subject_sign_item_img_iv.setImageResource(R.mipmap.icon1_pic);
                } else {
                    final String url = (String) getItem(position);
                    loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
                }
            }
        } else if (objects.size() == 9) {
            // 录音或者图片
            if (voiceButtonEnabled) {
                // 仅录音
                if (StringUtils.isEmpty(audioUrl)) {
                    // At nine images there is no add cell; with no audio getCount is 10, so
                    // position 9 is the voice cell.
                    if (position == getCount() - 1) {
                        subject_sign_item_img_iv.setImageResource(R.mipmap.icon1_voice);
                    } else {
                        final String url = (String) getItem(position);
                        loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
                    }
                } else {
                    // With audio set, getCount is 9, so every position is an image.
                    final String url = (String) getItem(position);
                    loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
                }
            } else {
                final String url = (String) getItem(position);
                loadImg(url, subject_sign_item_img_iv, subject_sign_item_delete_iv);
            }
        } else {
            // For more than nine images a toast is shown and the blank inflated row is returned.
            UIHelper.showToast("图片数量错误");
        }

        return convertView;
    }

    /**
     * Loads the URL with the shared Glide options and shows the delete icon. The icon is wired so
     * that a tap removes that URL through delete and posts an EventMessage with code 1032 carrying
     * the URL.
     */
    private void loadImg(final String url, ImageView subject_sign_item_img_iv,
                         ImageView subject_sign_item_delete_iv) {
        GlideHelper.loadBitmap(MyApp.mContext, url, subject_sign_item_img_iv, GlideHelper.getCommonOptions());
        subject_sign_item_delete_iv.setVisibility(View.VISIBLE);
        subject_sign_item_delete_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                delete(url);
                EventBusUtils.post(new EventMessage<>(1032, url));
            }
        });
    }

    @Override
    public ArrayList<String> getObjects() {
        return objects;
    }

    /**
     * 刷新数据
     *
     * @param audioUrl 录音url
     */
    public void onRefresh(List<String> objects, String audioUrl) {
        // audioUrl is stored before the parent refresh, so getCount and getView already see the
        // new recording state if that refresh runs them.
        this.audioUrl = audioUrl;
        super.onRefresh(objects, true);
    }
}
