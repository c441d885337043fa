// Stand-in for the host's net.minecraft.world.level.block.LeavesBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class LeavesBlock extends Block {
    public LeavesBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends LeavesBlock> codec() {
        return simpleCodec(LeavesBlock::new);
    }
}
