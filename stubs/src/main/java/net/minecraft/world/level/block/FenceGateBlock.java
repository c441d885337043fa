// Stand-in for the host's net.minecraft.world.level.block.FenceGateBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.properties.WoodType;

/** A fence gate of one wood type (its sounds come from the type). */
public class FenceGateBlock extends Block {
    private final WoodType type;

    public FenceGateBlock(WoodType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    protected MapCodec<? extends FenceGateBlock> codec() {
        return simpleCodec(p -> new FenceGateBlock(this.type, p));
    }
}
