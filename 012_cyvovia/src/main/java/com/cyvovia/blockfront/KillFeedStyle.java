package com.cyvovia.blockfront;

/**
 * Outline colours for a line as ARGB, top and bottom, blended down the sides. The two self styles
 * are partly transparent, and their tops are more opaque than their bottoms.
 */
public enum KillFeedStyle {

    DEFAULT(0xFF555555, 0xFF444444),
    SELF(0x77FFFFFF, 0x55FFFFFF),
    SELF_DEATH(0x77FF6868, 0x55FF6868);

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
