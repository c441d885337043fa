// Stand-in for the host's net.minecraft.core.SectionPos.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }

    public static int sectionRelative(int coord) {
        return coord & 15;
    }
}
