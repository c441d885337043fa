/*
 * Defines three kill feed outline styles, each holding a pair of ARGB colors, one for the top and
 * one for the bottom.
 */
package com.cyvovia.blockfront;

public enum KillFeedStyle {
    DEFAULT(0xFF555555, 0xFF444444),
    SELF(0x77FFFFFF, 0x55FFFFFF),
    SELF_DEATH(0x77FF6868, 0x55FF6868);

    /**
     * SELF and SELF_DEATH use partial alpha (0x77 top, 0x55 bottom), while DEFAULT uses opaque
     * 0xFF.
     */
    private final int outlineColorTop, outlineColorBottom;

    KillFeedStyle(int outlineColorTop, int outlineColorBottom) {
        this.outlineColorTop = outlineColorTop;
        this.outlineColorBottom = outlineColorBottom;
    }

    public int getOutlineColorTop() {
        return this.outlineColorTop;
    }

    public int getOutlineColorBottom() {
        return this.outlineColorBottom;
    }
}
