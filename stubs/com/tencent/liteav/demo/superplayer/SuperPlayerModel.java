// Stand-in for the Tencent super player's source description
// (com.tencent.liteav.demo.superplayer.SuperPlayerModel), from a player demo module no registry serves.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {

    /** Address of the video (http(s) URL or "file://" path). */
    public String url;
    public String title;
}
