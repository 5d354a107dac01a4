// Stand-in for ChannelView (com.cheng.channel.ChannelView), a channel editor library no registry
// serves. Written from the app's calls: a scrolling list of groups from the style adapter's
// getChannelData(); the first group is the user's channels, the others are channels to add. Each
// group shows its title and its channels four to a row. Outside edit mode a tap on one of the
// user's channels is reported with channelItemClick. A tap on a channel of another group moves it
// into the user's group at the insert position; in edit mode (entered and left with the tip text
// beside the first title) a tap on one of the user's movable channels moves it to the head of the
// second group. Moves are reported with channelEditStateItemClick. The first "fixed count" channels
// of the user's group never move. isChange() tells whether the user's group differs from the one
// first shown.
package com.cheng.channel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cheng.channel.adapter.BaseStyleAdapter;
import com.cheng.channel.adapter.ChannelListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelView extends ScrollView {

    private static final int COLUMNS = 4;

    private final LinearLayout mContainer;
    private BaseStyleAdapter mAdapter;
    private ChannelListenerAdapter mListener;
    private final List<String> mTitles = new ArrayList<>();
    private final List<List<Channel>> mGroups = new ArrayList<>();
    private List<Channel> mFirstShown = new ArrayList<>();
    private int mFixedCount;
    private int mInsertPosition;
    private boolean mEditing;
    private int mTipEditBackground;
    private int mTipEditTextColor = 0xffffffff;
    private int mTipFinishBackground;
    private int mTipFinishTextColor = 0xff333333;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Background resource of the tip while editing. */
    public void setTipEditBackground(int resId) {
        mTipEditBackground = resId;
    }

    /** Text colour of the tip while editing. */
    public void setTipEditTextColor(int color) {
        mTipEditTextColor = color;
    }

    /** Background resource of the tip outside edit mode. */
    public void setTipFinishBackground(int resId) {
        mTipFinishBackground = resId;
    }

    /** Text colour of the tip outside edit mode. */
    public void setTipFinishTextColor(int color) {
        mTipFinishTextColor = color;
    }

    /** The first {@code count} of the user's channels cannot be moved. */
    public void setChannelFixedCount(int count) {
        mFixedCount = count;
    }

    /** Where in the user's group a channel moved in from another group is put. */
    public void setInsertRecommendPosition(int position) {
        mInsertPosition = position;
    }

    public void setOnChannelListener(ChannelListenerAdapter listener) {
        mListener = listener;
    }

    /** Reads the groups from the adapter and shows them. */
    public void setStyleAdapter(BaseStyleAdapter adapter) {
        mAdapter = adapter;
        mTitles.clear();
        mGroups.clear();
        for (Object o : adapter.getChannelData().entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            mTitles.add(String.valueOf(entry.getKey()));
            List<Channel> list = (List<Channel>) entry.getValue();
            mGroups.add(list == null ? new ArrayList<Channel>() : list);
        }
        mFirstShown = new ArrayList<>(getMyChannel());
        mEditing = false;
        render();
    }

    /** The user's channels (the first group), in their present order. */
    public List<Channel> getMyChannel() {
        return mGroups.isEmpty() ? new ArrayList<Channel>() : mGroups.get(0);
    }

    /** Whether the user's channels differ (members or order) from those first shown. */
    public boolean isChange() {
        List<Channel> now = getMyChannel();
        if (now.size() != mFirstShown.size()) {
            return true;
        }
        for (int i = 0; i < now.size(); i++) {
            if (now.get(i) != mFirstShown.get(i)) {
                return true;
            }
        }
        return false;
    }

    private void render() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        for (int g = 0; g < mGroups.size(); g++) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(pad, pad, pad, pad / 2);
            TextView title = new TextView(context);
            title.setText(mTitles.get(g));
            title.setTextSize(16);
            title.setTextColor(0xff333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (g == 0) {
                titleRow.addView(makeTip(context, pad), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mContainer.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            List<Channel> group = mGroups.get(g);
            LinearLayout row = null;
            for (int i = 0; i < group.size(); i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(pad / 2, 0, pad / 2, 0);
                    mContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                FrameLayout cell = new FrameLayout(context);
                cell.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                addChannelView(cell, g, i, group.get(i));
            }
            if (row != null) {
                for (int rest = group.size() % COLUMNS; rest != 0 && rest < COLUMNS; rest++) {
                    row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
                }
            }
        }
    }

    private TextView makeTip(Context context, int pad) {
        TextView tip = new TextView(context);
        tip.setText(mEditing ? "完成" : "编辑");
        tip.setTextSize(13);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(pad, pad / 4, pad, pad / 4);
        tip.setTextColor(mEditing ? mTipEditTextColor : mTipFinishTextColor);
        int background = mEditing ? mTipEditBackground : mTipFinishBackground;
        if (background != 0) {
            tip.setBackgroundResource(background);
        }
        tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditing = !mEditing;
                render();
                if (mListener != null) {
                    if (mEditing) {
                        mListener.channelEditStart();
                    } else {
                        mListener.channelEditFinish(getMyChannel());
                    }
                }
            }
        });
        return tip;
    }

    private void addChannelView(FrameLayout cell, final int group, final int index, final Channel channel) {
        final ViewHolder holder = mAdapter.createStyleView(cell, channel.getChannelName());
        cell.addView(holder.itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyStyle(holder, group, index);
        holder.itemView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    mAdapter.setFocusedStyle(holder);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    applyStyle(holder, group, index);
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChannelClicked(group, index, channel);
            }
        });
    }

    private void applyStyle(ViewHolder holder, int group, int index) {
        if (!mEditing) {
            mAdapter.setNormalStyle(holder);
        } else if (group == 0 && index < mFixedCount) {
            mAdapter.setFixedStyle(holder);
        } else if (group == 0) {
            mAdapter.setEditStyle(holder);
        } else {
            mAdapter.setNormalStyle(holder);
        }
    }

    private void onChannelClicked(int group, int index, Channel channel) {
        List<Channel> mine = getMyChannel();
        if (group == 0) {
            if (!mEditing) {
                if (mListener != null) {
                    mListener.channelItemClick(index, channel);
                }
                return;
            }
            if (index < mFixedCount || mGroups.size() < 2) {
                return;
            }
            mine.remove(index);
            mGroups.get(1).add(0, channel);
            render();
            if (mListener != null) {
                mListener.channelEditStateItemClick(0, channel);
            }
        } else {
            mGroups.get(group).remove(index);
            int at = Math.max(mFixedCount, Math.min(mInsertPosition, mine.size()));
            mine.add(at, channel);
            render();
            if (mListener != null) {
                mListener.channelEditStateItemClick(at, channel);
            }
        }
    }
}
