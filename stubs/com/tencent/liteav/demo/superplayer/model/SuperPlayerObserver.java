// Stand-in for the Tencent super player's playback observer
// (com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver), from a player demo module no
// registry serves. The app overrides the calls it wants; each does nothing by default.
package com.tencent.liteav.demo.superplayer.model;

public class SuperPlayerObserver {

    /** A video was handed to the player. */
    public void onPlayPrepare() {
    }

    /** Playback started or resumed. */
    public void onPlayBegin(String url) {
    }

    public void onPlayPause() {
    }

    /** Playback was stopped (player reset). */
    public void onPlayStop() {
    }

    public void onPlayLoading() {
    }

    /** Position, total length and buffered position, in milliseconds (length 0 when unknown). */
    public void onPlayProgress(long current, long duration, long playable) {
    }

    /** The user moved the position. */
    public void onSeek(int position) {
    }

    public void onError(int code, String message) {
    }
}
