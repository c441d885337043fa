// Stand-in for the host's net.minecraft.world.level.block.ColoredFallingBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.ColorRGBA;

/** A block that falls when unsupported; its colour tints its dust. */
public class ColoredFallingBlock extends Block {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    @Override
    protected MapCodec<? extends ColoredFallingBlock> codec() {
        return simpleCodec(p -> new ColoredFallingBlock(this.dustColor, p));
    }

    public ColorRGBA getDustColor() {
        return this.dustColor;
    }
}
