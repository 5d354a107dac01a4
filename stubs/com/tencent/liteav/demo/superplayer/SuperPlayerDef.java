// Stand-in for the Tencent super player's constants (com.tencent.liteav.demo.superplayer.SuperPlayerDef),
// from a player demo module no registry serves.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerState {
        /** Nothing playing yet, or stopped. */
        END,
        PLAYING,
        PAUSE
    }
}
