package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

/**
 * Outline color pairs for kill-feed entries. FeedContext draws the top edge in the first color,
 * the bottom edge in the second, and blends the sides between them. SELF and SELF_DEATH are chosen
 * by comparing the local player with the killer and victim IDs.
 */
public enum KillFeedStyle {

    DEFAULT(ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP, ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_BOTTOM),
    SELF(ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_TOP, ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_BOTTOM),
    SELF_DEATH(ColorReferences.KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_TOP, ColorReferences.KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_BOTTOM);

    private final int outlineColorTop;
    private final int outlineColorBottom;

    KillFeedStyle(int outlineColorTop, int outlineColorBottom) {
        this.outlineColorTop = outlineColorTop;
        this.outlineColorBottom = outlineColorBottom;
    }

    public int getOutlineColorTop() {
        return outlineColorTop;
    }

    public int getOutlineColorBottom() {
        return outlineColorBottom;
    }
}
