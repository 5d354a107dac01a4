/*
 * Shows task cards in a RecyclerView and gives a separate layout to the one card left over when
 * the task count is odd. setData swaps in the list and redraws. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and each holder's bind sets the texts, button
 * label and card background from the task's type and status. Both holder kinds report taps through
 * the single OnTaskClickListener, reading the tapped item from the shared list when the tap
 * happens.
 */
package com.bradevik.banyuetan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped task and its current adapter position.
     */
    public interface OnTaskClickListener {
        void onTaskClick(TaskItem item, int position);
    }

    /**
     * NORMAL is used for every card except the last card of an odd-sized list, which gets LAST.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_LAST = 1;

    /**
     * Starts empty so the counts work before any setData call; getItemCount and getItemViewType
     * read it directly.
     */
    private List<TaskItem> mList = new ArrayList<>();
    private OnTaskClickListener mListener;

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row. Later
     * edits to that list show only after another notify.
     */
    public void setData(List<TaskItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<TaskItem> getData() {
        return mList;
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 tasks, position 4 is LAST and 0–3 are NORMAL; with 4 tasks every position is
        // NORMAL; an empty list has no positions.
        int size = mList.size();
        if (size % 2 != 0 && position == size - 1) {
            return VIEW_TYPE_LAST;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by the type from getItemViewType, so the LAST layout is inflated
        // only for the leftover card of an odd count.
        if (viewType == VIEW_TYPE_LAST) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_card_last, parent, false);
            return new LastItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_card, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read by position, and the holder's runtime class decides which bind runs.
        TaskItem item = mList.get(position);
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(item, position);
        } else if (holder instanceof LastItemViewHolder) {
            ((LastItemViewHolder) holder).bind(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // ==================== 普通 ViewHolder ====================

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTaskTag;
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final TextView tvThirdTitle;
        private final TextView tvStatus;
        private final TextView btnGoto;

        NormalViewHolder(View itemView) {
            super(itemView);
            tvTaskTag = itemView.findViewById(R.id.tv_task_tag);
            tvTitle = itemView.findViewById(R.id.tv_task_title);
            tvSubtitle = itemView.findViewById(R.id.tv_task_subtitle);
            tvThirdTitle = itemView.findViewById(R.id.tv_task_third_title);
            tvStatus = itemView.findViewById(R.id.tv_task_status);
            btnGoto = itemView.findViewById(R.id.btn_goto);

            // The position is read at tap time with getAdapterPosition, not taken from bind,
            // because rows can move after binding. NO_POSITION, returned while an update is
            // pending, and a missing listener both make the tap do nothing.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onTaskClick(mList.get(pos), pos);
                }
            });
        }

        /**
         * Sets title, subtitle and third title (an empty string when it is null), then derives the
         * tag and button label from the task type and the card style from the status.
         */
        void bind(TaskItem item, int position) {
            tvTitle.setText(item.getTitle());
            tvSubtitle.setText(item.getSubtitle());
            // 显示第三行标题
            tvThirdTitle.setText(item.getThirdTitle() != null ? item.getThirdTitle() : "");

            // 标签
            switch (item.getTaskType()) {
                // The three exercise types share one tag. Tag and button labels differ for COURSE
                // and SHARE, but DIARY uses the same text for both.
                case COURSE:
                    tvTaskTag.setText("课程学习");
                    break;
                case EXERCISE_PTB:
                case EXERCISE_ZX:
                case EXERCISE_SZ:
                    tvTaskTag.setText("做练习");
                    break;
                case DIARY:
                    tvTaskTag.setText("做作业");
                    break;
                case SHARE:
                    tvTaskTag.setText("分享");
                    break;
            }

            // 按钮文案
            switch (item.getTaskType()) {
                case COURSE:
                    btnGoto.setText("看视频");
                    break;
                case EXERCISE_PTB:
                case EXERCISE_ZX:
                case EXERCISE_SZ:
                    btnGoto.setText("做练习");
                    break;
                case DIARY:
                    btnGoto.setText("做作业");
                    break;
                case SHARE:
                    btnGoto.setText("去分享");
                    break;
            }

            // 状态
            boolean isGreen = item.getTaskStatus() == TaskItem.TaskStatus.COMPLETED
                    || item.getTaskStatus() == TaskItem.TaskStatus.PENDING_AUDIT
                    || item.getTaskStatus() == TaskItem.TaskStatus.QUALIFIED
                    || item.getTaskStatus() == TaskItem.TaskStatus.SHARED;

            // A completed, pending-audit, qualified or shared task gets the green card and a
            // visible status. The button stays visible except on a SHARE task, which has nothing
            // left to do. Every other status gets the pink card with no status and a visible
            // button.
            if (isGreen) {
                itemView.setBackgroundResource(R.drawable.bg_task_card_green);
                tvStatus.setVisibility(View.VISIBLE);
                // 分享任务已完成时隐藏按钮，其他情况显示按钮
                if (item.getTaskType() == TaskItem.TaskType.SHARE) {
                    btnGoto.setVisibility(View.GONE);
                } else {
                    btnGoto.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setBackgroundResource(R.drawable.bg_task_card_pink);
                tvStatus.setVisibility(View.GONE);
                btnGoto.setVisibility(View.VISIBLE);
            }

        }
    }

    // ==================== 落单 ViewHolder ====================

    class LastItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShareTag;
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final TextView tvTaskStatus;
        private final TextView btnGoto;

        LastItemViewHolder(View itemView) {
            super(itemView);
            tvShareTag = itemView.findViewById(R.id.tv_share_tag);
            tvTitle = itemView.findViewById(R.id.tv_task_title);
            tvSubtitle = itemView.findViewById(R.id.tv_task_subtitle);
            tvTaskStatus = itemView.findViewById(R.id.tv_task_status);
            btnGoto = itemView.findViewById(R.id.btn_goto);

            // Same tap handling as the normal card: the position is read at tap time and ignored
            // when it is NO_POSITION or no listener is set.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onTaskClick(mList.get(pos), pos);
                }
            });
        }

        /**
         * The share tag is always shown on this card, and unlike the normal card there is no third
         * title or type tag.
         */
        void bind(TaskItem item, int position) {
            tvShareTag.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
            tvSubtitle.setText(item.getSubtitle());

            // 按钮文案
            switch (item.getTaskType()) {
                case COURSE:
                    btnGoto.setText("看视频");
                    break;
                case EXERCISE_PTB:
                case EXERCISE_ZX:
                case EXERCISE_SZ:
                    btnGoto.setText("做练习");
                    break;
                case DIARY:
                    btnGoto.setText("做作业");
                    break;
                case SHARE:
                    btnGoto.setText("去分享");
                    break;
            }

            // 落单布局状态
            boolean isGreen = item.getTaskStatus() == TaskItem.TaskStatus.SHARED
                    || item.getTaskStatus() == TaskItem.TaskStatus.COMPLETED
                    || item.getTaskStatus() == TaskItem.TaskStatus.PENDING_AUDIT
                    || item.getTaskStatus() == TaskItem.TaskStatus.QUALIFIED;

            // The same four statuses count as green here. The status text appears only for a
            // finished SHARE task, which also hides its button; other green tasks keep the button
            // and hide the status.
            if (isGreen) {
                itemView.setBackgroundResource(R.drawable.bg_task_card_green);
                // 分享任务完成后显示状态，隐藏"去分享"按钮
                if (item.getTaskType() == TaskItem.TaskType.SHARE) {
                    tvTaskStatus.setVisibility(View.VISIBLE);
                    btnGoto.setVisibility(View.GONE);
                } else {
                    tvTaskStatus.setVisibility(View.GONE);
                    btnGoto.setVisibility(View.VISIBLE);
                }
            } else {
                // Unfinished tasks on this card use the lone background instead of pink, with the
                // status hidden and the button shown.
                itemView.setBackgroundResource(R.drawable.bg_task_card_lone);
                tvTaskStatus.setVisibility(View.GONE);
                btnGoto.setVisibility(View.VISIBLE);
            }
        }
    }
}
