// Stand-in for the host's net.minecraft.util.FastColor.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static int as8BitChannel(float value) {
        return Mth.floor(value * 255.0F);
    }

    public static final class ARGB32 {
        private ARGB32() {
        }

        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return c >> 16 & 0xFF; }
        public static int green(int c) { return c >> 8 & 0xFF; }
        public static int blue(int c) { return c & 0xFF; }

        public static int color(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }

        public static int color(int r, int g, int b) {
            return color(255, r, g, b);
        }

        public static int colorFromFloat(float a, float r, float g, float b) {
            return color(Math.round(a * 255.0F), Math.round(r * 255.0F), Math.round(g * 255.0F), Math.round(b * 255.0F));
        }

        public static int lerp(float t, int from, int to) {
            return color(Mth.lerpInt(t, alpha(from), alpha(to)), Mth.lerpInt(t, red(from), red(to)),
                Mth.lerpInt(t, green(from), green(to)), Mth.lerpInt(t, blue(from), blue(to)));
        }
    }
}
