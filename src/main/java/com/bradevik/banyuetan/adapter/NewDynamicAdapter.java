/*
 * Plain RecyclerView adapter that shows diary posts in one row layout. The ViewHolder looks up the
 * row's views once, and onBindViewHolder copies the user name, content, plan name, time and star
 * count from the list entry at each position.
 */
package com.bradevik.banyuetan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.DiaryInfo;

import java.util.List;

public class NewDynamicAdapter extends RecyclerView.Adapter<NewDynamicAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so changes to it only appear after the matching notify
     * call on this adapter. A null list throws in getItemCount.
     */
    private List<DiaryInfo> mList;

    public NewDynamicAdapter(List<DiaryInfo> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching uses the parent's layout params and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryInfo diaryInfo = mList.get(position);
        // Every text is set on every bind, and null fields become empty strings, so a recycled row
        // never keeps an earlier post's text.
        holder.tvUserName.setText(diaryInfo.getPeoplename() != null ? diaryInfo.getPeoplename() : "");
        holder.tvContent.setText(diaryInfo.getContent() != null ? diaryInfo.getContent() : "");
        holder.tvPlanName.setText(diaryInfo.getBarname() != null ? diaryInfo.getBarname() : "");
        holder.tvTime.setText(diaryInfo.getCreatetime() != null ? diaryInfo.getCreatetime() : "");
        // The star count becomes a string through concatenation; setText with a bare int would be
        // read as a resource id.
        holder.tvStarNum.setText(diaryInfo.getStarNum() + "");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the view lookups once per inflated row, so binding does not search the view tree each
     * time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        ImageView ivMusic;
        TextView tvUserName;
        TextView tvContent;
        TextView tvPlanName;
        TextView tvTime;
        TextView tvStarNum;
        ImageView ivLikes;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            ivMusic = view.findViewById(R.id.iv_music);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvPlanName = view.findViewById(R.id.tv_plan_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvStarNum = view.findViewById(R.id.tv_star_num);
            ivLikes = view.findViewById(R.id.iv_likes);
        }
    }
}
