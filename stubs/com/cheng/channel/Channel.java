// Stand-in for ChannelView's (com.cheng.channel) channel item, a library no registry serves: a
// channel name and the app's own payload object.
package com.cheng.channel;

import java.io.Serializable;

public class Channel implements Serializable {

    private String channelName;
    private Object obj;

    public Channel(String channelName, Object obj) {
        this.channelName = channelName;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    /** The payload the app passed in (its channel id, or null). */
    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "Channel{channelName='" + channelName + "', obj=" + obj + "}";
    }
}
