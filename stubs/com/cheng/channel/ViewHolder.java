// Stand-in for ChannelView's (com.cheng.channel) item holder, a library no registry serves: holds
// the view the style adapter made for one channel.
package com.cheng.channel;

import android.view.View;

public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
