// Stand-in for the host's net.minecraft.world.item.DyeColor.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

/** The sixteen dye colours, each with the ARGB tint it gives. */
public enum DyeColor implements StringRepresentable {
    WHITE("white", 0xFFF9FFFE),
    ORANGE("orange", 0xFFF9801D),
    MAGENTA("magenta", 0xFFC74EBD),
    LIGHT_BLUE("light_blue", 0xFF3AB3DA),
    YELLOW("yellow", 0xFFFED83D),
    LIME("lime", 0xFF80C71F),
    PINK("pink", 0xFFF38BAA),
    GRAY("gray", 0xFF474F52),
    LIGHT_GRAY("light_gray", 0xFF9D9D97),
    CYAN("cyan", 0xFF169C9C),
    PURPLE("purple", 0xFF8932B8),
    BLUE("blue", 0xFF3C44AA),
    BROWN("brown", 0xFF835432),
    GREEN("green", 0xFF5E7C16),
    RED("red", 0xFFB02E26),
    BLACK("black", 0xFF1D1D21);

    private final String name;
    private final int textureDiffuseColor;

    DyeColor(String name, int textureDiffuseColor) {
        this.name = name;
        this.textureDiffuseColor = textureDiffuseColor;
    }

    public int getTextureDiffuseColor() {
        return this.textureDiffuseColor;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
