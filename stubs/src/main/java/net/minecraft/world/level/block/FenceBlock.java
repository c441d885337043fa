// Stand-in for the host's net.minecraft.world.level.block.FenceBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/** A fence post (the stand-in keeps no side connections). */
public class FenceBlock extends Block {
    public FenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FenceBlock> codec() {
        return simpleCodec(FenceBlock::new);
    }
}
