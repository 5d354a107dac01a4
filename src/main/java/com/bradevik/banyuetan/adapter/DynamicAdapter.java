/*
 * Feeds study diary posts into a list with two row kinds, text-only (type 1) and with images (type
 * 2), chosen per item by BaseMultiItemQuickAdapter. Each bind fills the avatar, nickname, audio
 * marker, expandable content, topic tag, time, like count and icon, and the reviewer's comment;
 * image rows also get a nine-grid whose taps open a preview of all that post's images. The
 * constructor's type only switches the topic tag between bar name and subject name. Expand state
 * is written back into the item, so it survives recycling.
 */
package com.bradevik.banyuetan.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CommentInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.UserBean;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.PictureFileUtil;
import com.bradevik.banyuetan.utils.PopupWindowUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.widget.CommentsView;
import com.bradevik.banyuetan.widget.ExpandTextView;
import com.bradevik.banyuetan.widget.NineGridView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的学习(与我相关)
 */
public class DynamicAdapter extends BaseMultiItemQuickAdapter<DiaryInfo, BaseViewHolder> {

    /**
     * Shared by every nine-grid adapter this adapter creates: centre crop with a cross-fade.
     */
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private PopupWindow mPopupWindow;
    private Activity activity;
    /**
     * Value 6 makes the topic tag show the bar name instead of the subject name.
     */
    private int type;
    /**
     * Only whether it is null is used here, deciding whether the liked icon may appear.
     */
    private final UserInfo userInfo;

    public DynamicAdapter(int type, Activity activity, List<DiaryInfo> data) {
        super(data);
        this.type = type;
        addItemType(1, R.layout.item_dynamic_text);
        addItemType(2, R.layout.item_dynamic_img_new);
        this.activity = activity;
        mRequestOptions = new RequestOptions()
                .centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

        userInfo = UserManager.Instance().getUserInfo();
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiaryInfo item) {
        Log.e("convert", "convert");
        // With no avatar or nickname the recycled view is cleared of the previous row's values.
        if (!StringUtils.isEmpty(item.getPeopleimg())) {
            GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getPeopleimg()), helper.getView(R.id.iv_header), GlideHelper.getCircleOptions());
        } else {
            Glide.with(getContext()).clear(helper.<ImageView>getView(R.id.iv_header));
        }
        if (!StringUtils.isEmpty(item.getPeoplename())) {
            helper.setText(R.id.tv_user_nickname, item.getPeoplename());
            TextView tv_user_nickname = helper.getView(R.id.tv_user_nickname);
        } else {
            helper.setText(R.id.tv_user_nickname, "");
        }

        //音频
        if (StringUtils.isEmpty(item.getAudioFile())) {
            // Audio is only flagged by an icon; nothing here plays it.
            helper.setGone(R.id.iv_music, true);
        } else {
            helper.setGone(R.id.iv_music, false);
        }

        //内容
        if (StringUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.tv_content, true);
        } else {
            helper.setGone(R.id.tv_content, false);
            ExpandTextView tvContent = helper.getView(R.id.tv_content);
            // The listener copies expand and collapse into the item, and the item's saved state is
            // then applied before the text, so a recycled view does not carry another post's
            // expansion.
            tvContent.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    if (isExpand) {
                        item.setIsExpand(1);
                    } else {
                        item.setIsExpand(0);
                    }
                }
            });
            if (item.getIsExpand() == 1) {
                tvContent.setExpand(true);
            } else {
                tvContent.setExpand(false);
            }
            tvContent.setText(item.getContent());

        }


        // The tag shows only when subjectname is non-empty, even when type 6 displays the bar
        // name; e.g. type 6 with an empty subjectname hides the tag whatever the bar name is.
        if (!StringUtils.isEmpty(item.getSubjectname())) {
            helper.setGone(R.id.tv_plan_name, false);
            if (type == 6) {
                helper.setText(R.id.tv_plan_name, "#" + item.getBarname());
            } else {
                helper.setText(R.id.tv_plan_name, "#" + item.getSubjectname());
            }
        } else {
            helper.setGone(R.id.tv_plan_name, true);
        }


        if (!StringUtils.isEmpty(item.getCreatetime())) {
            helper.setText(R.id.tv_time, item.getCreatetime());
        } else {
            helper.setText(R.id.tv_time, "时间未知");
        }
        // Negative counts are displayed as 0.
        if (item.getStarNum() < 0) {
            helper.setText(R.id.tv_likes, "0");
        } else {
            helper.setText(R.id.tv_likes, item.getStarNum() + "");
        }
        Log.e("userInfo", item.getIsStar() + "");
        // The filled like icon needs both a logged-in user and isStar 1; every other case shows
        // the plain icon.
        if (userInfo != null) {
            Log.e("userInfo", item.getIsStar() + "");
            if (item.getIsStar() == 1) {
                helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes2);
            } else {
                helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes);
            }
        } else {
            helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes);
        }

        //判断是否审核的内容为空
        if (!StringUtils.isEmpty(item.getTeachercomment())) {
            helper.setGone(R.id.ll_like, false);
            // The reviewer's comment is wrapped as a single CommentInfo with the auditor as its
            // user, and the list is rebuilt on every bind.
            CommentsView rv_comment = helper.getView(R.id.rv_comment);

            List<CommentInfo> data = new ArrayList<>();


            CommentInfo info = new CommentInfo();
            info.setContent(item.getTeachercomment());
            UserBean userBean = new UserBean();
            userBean.setUserName(item.getAudituser());
            info.setCommentsUser(userBean);
            data.add(info);
            rv_comment.setList(data);
            rv_comment.notifyDataSetChanged();
        } else {
            helper.setGone(R.id.ll_like, true);
        }

        // Only type 2 rows use the image layout that contains the nine-grid.
        if (helper.getItemViewType() == 2) {
            NineGridView layoutNine = helper.getView(R.id.layout_nine);
            layoutNine.setSingleImageSize(80, 120);




            // A null or empty image array hides the grid.
            if (item.getImgFiles() == null || item.getImgFiles().length <= 0) {
                helper.setGone(R.id.layout_nine, true);

            }else {


                helper.setGone(R.id.layout_nine, false);

               // Copied into a list that the tap lambda captures, so a tap previews this post's
               // images even after the view is recycled.
               List<String> imgFiles = new ArrayList<>(Arrays.asList(item.getImgFiles()));

                NineImageAdapter nineGridViewAdapter = new NineImageAdapter(getContext(), mRequestOptions, mDrawableTransitionOptions, imgFiles);
                layoutNine.setAdapter(nineGridViewAdapter);
                // The preview list is built only on tap, each path resolved through
                // Tools.getSourceUrl, and the tapped position is passed so the preview opens on
                // that image.
                layoutNine.setOnImageClickListener((position, serializableList) -> {

                    List<LocalMedia> temLocalMedias = new ArrayList<>();
                    for (int i = 0; i < imgFiles.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();

                        localMedia.setPath(Tools.getSourceUrl(imgFiles.get(i)));
                        temLocalMedias.add(localMedia);
                    }
                    PictureFileUtil.previewImage(activity, position, temLocalMedias);
                });
            }

        }
    }

    // 显示"删除"
    private void showDeletePopWindow(final View v, int userId, int worksId, int commentId) {
        final View view = getPopupWindowContentView(userId, worksId, commentId);
        // 创建PopupWindow实例
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopupWindow位置
        int[] location = PopupWindowUtil.calculatePopWindowPos(v, view, 0, 0);
        mPopupWindow.showAsDropDown(v, 0, -40,location[1]);
        // 设置PopupWindow获取焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow是否响应外部点击
        mPopupWindow.setOutsideTouchable(true);
    }

    // 获取显示"删除"的内容View
    private View getPopupWindowContentView(int userId, int worksId, int commentId) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete, null);
        // 设置点击事件
        View.OnClickListener mListener = v -> {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        };
        // 绑定点击事件
        view.findViewById(R.id.menu_delete).setOnClickListener(mListener);
        return view;
    }
}
