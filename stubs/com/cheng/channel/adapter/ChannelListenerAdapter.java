// Stand-in for ChannelView's (com.cheng.channel) listener, a library no registry serves. An
// abstract class whose callbacks the app overrides; each does nothing by default.
package com.cheng.channel.adapter;

import com.cheng.channel.Channel;

import java.util.List;

public abstract class ChannelListenerAdapter {

    /** A channel of the user's group was tapped outside edit mode; pos is its place in that group. */
    public void channelItemClick(int pos, Channel channel) {
    }

    /** Edit mode was entered. */
    public void channelEditStart() {
    }

    /** Edit mode was left; the list is the user's channels as they now are. */
    public void channelEditFinish(List<Channel> channelList) {
    }

    /**
     * A tap moved a channel between the groups; pos is its new place in the group it went to.
     */
    public void channelEditStateItemClick(int pos, Channel channel) {
    }
}
