/*
 * Defines stackable wall panels. One block holds a panel on its facing side plus optional back,
 * left and right panels, tracked by three boolean flags. A static table precomputes the combined
 * outline for every facing and flag mix, and getShape indexes it with a three-bit mask. Using the
 * panel item on an existing panel adds the side the player aims at, if that side's flag is still
 * clear. Breaking the block drops one item per panel present.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WallPanelBlock extends ModBlock implements SimpleWaterloggedBlock {
    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    @NotNull
    public static final BooleanProperty BACK = BooleanProperty.create("back");
    @NotNull
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    @NotNull
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");
    /**
     * A strip from 4 to 12 on the second coordinate and from 15 to 16 on the third, rotated per
     * direction, with one copy per panel side.
     */
    @NotNull
    private static final DirectionalShapes SHAPE = new DirectionalShapes(0, 4, 15, 16, 12, 16);
    /**
     * For each horizontal facing, holds eight outlines indexed by mask: bit 1 is back, bit 2 is
     * left and bit 4 is right.
     */
    @NotNull
    private static final Map<Direction, VoxelShape[]> SHAPES = Maps.newEnumMap(Direction.class);

    static {
        for (final Direction direction : Direction.Plane.HORIZONTAL) {
            final VoxelShape[] shapes = new VoxelShape[8];
            for (int i = 0; i < shapes.length; ++i) {
                VoxelShape shape = SHAPE.getShape(direction);
                // Each set bit adds the panel for that side: back is the opposite direction, left
                // is counter-clockwise and right is clockwise. For example, i = 6 joins the front,
                // left and right panels.
                if ((i & 1) != 0) {
                    shape = Shapes.or(shape, SHAPE.getShape(direction.getOpposite()));
                }
                if ((i & 2) != 0) {
                    shape = Shapes.or(shape, SHAPE.getShape(direction.getCounterClockWise()));
                }
                if ((i & 4) != 0) {
                    shape = Shapes.or(shape, SHAPE.getShape(direction.getClockWise()));
                }
                shapes[i] = shape;
            }
            SHAPES.put(direction, shapes);
        }
    }

    public WallPanelBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
        // Adds to the superclass's default state with all three extra panels absent, so a fresh
        // block is a single panel.
        this.registerDefaultState(
                this.defaultBlockState()
                        .setValue(BACK, false)
                        .setValue(LEFT, false)
                        .setValue(RIGHT, false)
        );
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The mask must follow the bit order used to build SHAPES; with LEFT and RIGHT set it
        // gives 2 | 4 = 6.
        final int i = (state.getValue(BACK) ? 1 : 0) | (state.getValue(LEFT) ? 2 : 0) | (state.getValue(RIGHT) ? 4 : 0);
        return SHAPES.get(state.getValue(FACING))[i];
    }

    @Override
    protected boolean canBeReplaced(@NotNull BlockState state, @NotNull BlockPlaceContext context) {
        // Replacement is offered only for this block's own item, and only when the aimed side maps
        // to a panel that is still missing. Aiming at the facing side maps to null and is refused.
        if (!context.getItemInHand().is(this.asItem()))
            return false;

        final Direction pDirection = getPlacementDirection(context);
        if (pDirection == null)
            return false;

        final BooleanProperty property = getProperty(state.getValue(FACING), pDirection);
        return property != null && !state.getValue(property);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        BlockState blockstate = context.getLevel().getBlockState(context.getClickedPos());
        // When the clicked spot already holds a panel, the new panel is merged in by setting its
        // flag. If that side is taken or is the facing side, the state comes back unchanged.
        if (blockstate.is(this)) {
            final Direction direction = getPlacementDirection(context);
            if (direction != null) {
                final BooleanProperty property = getProperty(blockstate.getValue(FACING), direction);
                if (property != null && !blockstate.getValue(property))
                    return blockstate.setValue(property, true);
            }

            return blockstate;
        }

        return super.getStateForPlacement(context);
    }

    @Override
    public @NotNull List<ItemStack> getDrops(@NotNull BlockState state, LootParams.@NotNull Builder params) {
        // One item for the base panel plus one per set flag; with BACK and RIGHT set, the block
        // drops a stack of 3.
        final int panels = 1 + (state.getValue(BACK) ? 1 : 0) + (state.getValue(LEFT) ? 1 : 0);
        final int rightPanel = state.getValue(RIGHT) ? 1 : 0;
        return List.of(new ItemStack(this, panels + rightPanel));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BACK, LEFT, RIGHT);
    }

    /**
     * Maps a world direction to the flag for that side relative to pFacing. Facing north, south
     * gives BACK, west gives LEFT, east gives RIGHT, and north gives null.
     */
    private static @Nullable BooleanProperty getProperty(@NotNull Direction pFacing, @NotNull Direction pDirection) {
        if (pDirection == pFacing.getOpposite()) {
            return BACK;
        } else if (pDirection == pFacing.getCounterClockWise()) {
            return LEFT;
        } else {
            return pDirection == pFacing.getClockWise() ? RIGHT : null;
        }
    }

    /**
     * Takes the first horizontal direction in the player's looking order and flips it, so a player
     * looking east gets west.
     */
    private static @Nullable Direction getPlacementDirection(@NotNull BlockPlaceContext pContext) {
        for (final Direction direction : pContext.getNearestLookingDirections()) {
            if (direction.getAxis().isHorizontal()) {
                return direction.getOpposite();
            }
        }
        return null;
    }
}
