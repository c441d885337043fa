/*
 * Defines a facing panel block that can merge with a block already in the space it is placed into.
 * A BlockReplacer decides which states may be replaced and which combined state results. The
 * BlockVariant target names this block's variant to the replacer. Placement flows from
 * canBeReplaced into getStateForPlacement, and mirroring swaps in the replacer's block for the
 * mirrored variant.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReplaceableFacingBlock extends CustomBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    @NotNull
    private static final BooleanProperty waterlogged = BlockStateProperties.WATERLOGGED;

    /**
     * Covers z 15 to 16, so the panel is only 1 pixel deep across the full face.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(0.0F, 0.0F, 15.0F, 16.0F, 16.0F, 16.0F);

    @NotNull
    private final BlockReplacer helper;

    @NotNull
    private final BlockVariant target;

    /**
     * The helper and target are kept for the block's lifetime and drive replacement, placement and
     * mirroring.
     */
    public ReplaceableFacingBlock(@NotNull BlockBehaviour.Properties properties, @NotNull BlockReplacer helper, @NotNull BlockVariant target) {
        super(properties);
        this.helper = helper;
        this.target = target;
    }

    public @NotNull BlockReplacer getHelper() {
        return this.helper;
    }

    public @NotNull BlockVariant getTarget() {
        return this.target;
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return shape.forDirection(state.getValue(facing));
    }

    @Override
    protected boolean canBeReplaced(@NotNull BlockState state, @NotNull BlockPlaceContext context) {
        // Replacement rules live entirely in the helper. When it returns true, the game places
        // into this position rather than the adjacent one.
        return this.helper.canReplace(state, context);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);

        // Combine with the block already at the clicked position when the replacer accepts it
        if (this.helper.isReplaceable(state)) {
            Direction direction = this.getPlacementDirection(context);
            // Returning null from getStateForPlacement cancels the placement, so a missing
            // placement direction places nothing.
            return direction != null ? this.helper.getReplacementState(state, direction, this.target) : null;
        }

        return super.getStateForPlacement(context);
    }

    @Override
    public @NotNull BlockState mirror(BlockState state, Mirror mirror) {
        // Mirror.NONE leaves the state untouched, which avoids swapping the block for no reason.
        if (mirror == Mirror.NONE) {
            return state;
        }

        // Builds a fresh default state of the mirrored variant's block, copying only facing and
        // waterlogged, so any other properties reset. For example, LEFT_RIGHT turns NORTH into
        // SOUTH. Both the old state and the new block must carry both properties, or getValue and
        // setValue throw.
        return this.helper.getBlock(this.target.mirrored()).defaultBlockState()
                .setValue(facing, mirror.mirror(state.getValue(facing)))
                .setValue(waterlogged, state.getValue(waterlogged));
    }
}
