/*
 * Binds diary entries to list rows of two layouts, chosen by each entry's item type: 1 for text
 * rows and 2 for image rows. convert fills the avatar, name, audio marker, text, team tag, time,
 * like count and icon, and an optional teacher comment on every row. Only type 2 rows also get a
 * nine-image grid that opens a preview when tapped. Rows are recycled, so each branch either sets
 * or clears its view, and a row never keeps the previous entry's state. A pair of private helpers
 * builds a small delete popup whose click closes it.
 */
package com.bradevik.banyuetan.model;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.NineImageAdapter;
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

public class TopFiveDiaryAdapter extends BaseMultiItemQuickAdapter<DiaryInfo, BaseViewHolder> {
    /**
     * Kept for the image preview, which is given this Activity rather than the adapter's Context.
     */
    private Activity activity;
    /**
     * The centerCrop options and the cross-fade transition are created once and shared by every
     * grid adapter made in convert.
     */
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private PopupWindow mPopupWindow;
    /**
     * Read once in the constructor, so a login or logout after the adapter is built does not
     * change how like icons are drawn.
     */
    private final UserInfo userInfo;

    public TopFiveDiaryAdapter(Activity activity, List<DiaryInfo> data) {
        super(data);
        // The library picks a row's layout from the entry's item type. No layout is registered
        // here for any value other than 1 or 2.
        addItemType(1, R.layout.item_topfive_text);
        addItemType(2, R.layout.item_topfive_img);
        this.activity = activity;
        mRequestOptions = new RequestOptions()
                .centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions
                .withCrossFade();
        userInfo = UserManager.Instance().getUserInfo();
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryInfo item) {
        if (!StringUtils.isEmpty(item.getPeopleimg())) {
            GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getPeopleimg()), (ImageView) helper.getView(R.id.iv_header), GlideHelper.getCircleOptions());
        } else {
            ImageView headerView = helper.getView(R.id.iv_header);
            // Clearing the Glide request keeps a load started for an earlier entry from filling
            // this recycled avatar after it was emptied.
            Glide.with(getContext()).clear(headerView);
            headerView.setImageDrawable(null);
        }

        if (!StringUtils.isEmpty(item.getPeoplename())) {
            helper.setText(R.id.tv_user_nickname, item.getPeoplename());
        } else {
            helper.setText(R.id.tv_user_nickname, "");
        }

        if (StringUtils.isEmpty(item.getAudioFile())) {
            helper.setGone(R.id.iv_music, true);
        } else {
            helper.setGone(R.id.iv_music, false);
        }

        if (StringUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.tv_content, true);
        } else {
            helper.setGone(R.id.tv_content, false);
            ExpandTextView mTextView = helper.getView(R.id.tv_content);
            // Collapsing before setting the text keeps a row recycled from an expanded entry from
            // showing the new text expanded.
            mTextView.setExpand(false);
            mTextView.setText(item.getContent());
        }

        if (!StringUtils.isEmpty(item.getSubjectname())) {
            helper.setGone(R.id.tv_plan_name, false);
            helper.setText(R.id.tv_plan_name, "#" + item.getSubjectname());
        } else {
            helper.setGone(R.id.tv_plan_name, true);
        }

        if (!StringUtils.isEmpty(item.getCreatetime())) {
            helper.setText(R.id.tv_time, item.getCreatetime());
        } else {
            helper.setText(R.id.tv_time, "时间未知");
        }

        // A negative count is shown as 0, so -1 displays "0" and 5 displays "5".
        if (item.getStarNum() < 0) {
            helper.setText(R.id.tv_likes, "0");
        } else {
            helper.setText(R.id.tv_likes, "" + item.getStarNum());
        }

        // The filled icon appears only when a user was loaded and isStar is 1. Any other isStar
        // value, or no user, gives the plain icon.
        if (userInfo != null) {
            // 判断自己当前的心得是否点赞
            if (item.getIsStar() == 1) {
                helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes2);
            } else {
                helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes);
            }
        } else {
            helper.setImageResource(R.id.iv_likes, R.mipmap.icon_likes);
        }

        // The teacher comment is wrapped in a one-entry list, with the audit user as its author,
        // so CommentsView can show it. With no comment, ll_like is hidden instead.
        if (!StringUtils.isEmpty(item.getTeachercomment())) {
            helper.setGone(R.id.ll_like, false);
            CommentsView mCommentsView = helper.getView(R.id.rv_comment);
            List<CommentInfo> mCommentInfoList = new ArrayList<>();
            CommentInfo mCommentInfo = new CommentInfo();
            mCommentInfo.setContent(item.getTeachercomment());
            UserBean mUserBean = new UserBean();
            mUserBean.setUserName(item.getAudituser());
            mCommentInfo.setCommentsUser(mUserBean);
            mCommentInfoList.add(mCommentInfo);
            mCommentsView.setList(mCommentInfoList);
            mCommentsView.notifyDataSetChanged();
        } else {
            helper.setGone(R.id.ll_like, true);
        }
        // 判断是否是九宫图
        if (helper.getItemViewType() == 2) {
            NineGridView mNineImgs = helper.getView(R.id.layout_nine);
            mNineImgs.setSingleImageSize(80, 120);
            if (item.getImgFiles() != null && item.getImgFiles().length > 0) { //九宫图
                helper.setGone(R.id.layout_nine, false);
                // Copied into its own list, which the grid adapter and the click handler below
                // both use.
                List<String> imageUrlList = new ArrayList<>(Arrays.asList(item.getImgFiles()));
                NineImageAdapter nineImageAdapter = new NineImageAdapter(getContext(), mRequestOptions, mDrawableTransitionOptions, imageUrlList);
                mNineImgs.setAdapter(nineImageAdapter);
                //图片预览
                mNineImgs.setOnImageClickListener((index, actImg) -> {
                    List<LocalMedia> selectList = new ArrayList<>();
                    // Every image becomes a LocalMedia with its full source URL. The tapped
                    // image's index is passed along, so tapping one of five images previews all
                    // five, starting from that one.
                    for (int i = 0; i < imageUrlList.size(); i++) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(Tools.getSourceUrl(imageUrlList.get(i)));
                        selectList.add(media);
                    }
                    PictureFileUtil.previewImage(activity, index, selectList);
                });
            } else {
                helper.setGone(R.id.layout_nine, true);
            }
        }
    }

    private void showDeletePopWindow(View anchorView,int subjectId, int propertiesId,int position) {
        View contentView = getPopupWindowContentView(subjectId,propertiesId,position);
        // 创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // The popup position is worked out from the anchor and the inflated content before the
        // window is shown.
        int[] location = PopupWindowUtil.calculatePopWindowPos(anchorView, contentView, 0, 0);
        mPopupWindow.showAsDropDown(anchorView, 0, -40, location[1]);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    private View getPopupWindowContentView(int subjectId,int propertiesId,int position) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete, null);
        // A click closes the popup if one has been created; a null field is skipped.
        View.OnClickListener onItemMenuClickListener = v -> {
            // 关闭弹窗
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.menu_delete).setOnClickListener(onItemMenuClickListener);

        return contentView;
    }
}
