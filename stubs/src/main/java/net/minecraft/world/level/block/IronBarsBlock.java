// Stand-in for the host's net.minecraft.world.level.block.IronBarsBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A bars post (the stand-in keeps no side connections). */
public class IronBarsBlock extends Block {
    private static final VoxelShape POST = Block.box(7, 0, 7, 9, 16, 9);

    public IronBarsBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends IronBarsBlock> codec() {
        return simpleCodec(IronBarsBlock::new);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POST;
    }
}
