// Stand-in for the host's net.minecraft.util.ColorRGBA.
package net.minecraft.util;

public record ColorRGBA(int rgba) {
    @Override
    public String toString() {
        return String.format("#%08X", this.rgba);
    }
}
