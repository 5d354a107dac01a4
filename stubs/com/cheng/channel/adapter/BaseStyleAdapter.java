// Stand-in for ChannelView's (com.cheng.channel) style adapter, a library no registry serves. The
// app supplies the groups of channels (the first group is the user's own channels, the others are
// the channels to add), makes the view of each channel and styles it for each state.
package com.cheng.channel.adapter;

import android.view.ViewGroup;

import com.cheng.channel.Channel;
import com.cheng.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseStyleAdapter<VH extends ViewHolder> {

    /** Makes the view of the channel named {@code channelName}. */
    public abstract VH createStyleView(ViewGroup parent, String channelName);

    /** Group title to channels, in display order; the first group is the user's channels. */
    public abstract LinkedHashMap<String, List<Channel>> getChannelData();

    /** Style of a channel outside edit mode. */
    public abstract void setNormalStyle(VH viewHolder);

    /** Style of a fixed channel (one that cannot be moved) in edit mode. */
    public abstract void setFixedStyle(VH viewHolder);

    /** Style of a movable channel of the user's group in edit mode. */
    public abstract void setEditStyle(VH viewHolder);

    /** Style of a channel while it is pressed. */
    public abstract void setFocusedStyle(VH viewHolder);
}
