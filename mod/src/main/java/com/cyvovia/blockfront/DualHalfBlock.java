package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Block} which contains two {@link BlockVariant} values for its two separate
 * halves. This block is a base for panel-like blocks, with different halves.
 */
public class DualHalfBlock extends Block implements LiquidBlockContainer {

    public static final @NotNull DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final @NotNull EnumProperty<BlockVariant> HALF = EnumProperty.create("half", BlockVariant.class);
    public static final @NotNull EnumProperty<BlockVariant> SIDE_HALF = EnumProperty.create("side_half", BlockVariant.class);
    /**
     * A one-pixel-thick panel spanning z 15 to 16 in pixel units; getShape turns it to match
     * FACING.
     */
    private static final @NotNull RotatableShape SHAPE = new RotatableShape(new PixelBox(0f, 0f, 15f, 16f, 16f, 16f));
    private final @NotNull BlockReplacer panelType;

    /**
     * Constructor of {@link DualHalfBlock}.
     * @param properties The {@link BlockBehaviour.Properties} of this {@link DualHalfBlock}.
     * @param panelType The {@link BlockReplacer} of this {@link DualHalfBlock}.
     */
    public DualHalfBlock(@NotNull Properties properties, @NotNull BlockReplacer panelType) {
        // Block's constructor calls createBlockStateDefinition, so that method runs before
        // panelType is assigned and must not use it.
        super(properties);

        this.panelType = panelType;
        BlockState state = this.getStateDefinition().any();
        registerDefaultState(state.setValue(FACING, Direction.NORTH).setValue(HALF, BlockVariant.BOTH).setValue(SIDE_HALF, BlockVariant.BOTH));
    }

    /**
     * Creates the {@link BlockState} variant based on the given parameters, starting from the default state.
     * @param direction The {@link Direction} of this {@link BlockState}.
     * @param firstHalf The first {@link BlockVariant} value of the {@link BlockState}.
     * @param side The second {@link Direction} of this {@link BlockState}.
     * @param secondHalf The second {@link BlockVariant} value of the {@link BlockState}.
     * @return The constructed {@link BlockState}.
     */
    public @NotNull BlockState createState(@NotNull Direction direction, @NotNull BlockVariant firstHalf, @NotNull Direction side, @NotNull BlockVariant secondHalf) {
        BlockState state = this.defaultBlockState();
        // SIDE_HALF is kept as the face clockwise of FACING. When side is clockwise of direction
        // the values are stored as given; otherwise side becomes FACING and the halves swap.
        // Example: (NORTH, a, EAST, b) and (EAST, b, NORTH, a) both give FACING=NORTH, HALF=a,
        // SIDE_HALF=b.
        if (direction.getClockWise() == side) return state.setValue(FACING, direction).setValue(HALF, firstHalf).setValue(SIDE_HALF, secondHalf);
        return state.setValue(FACING, side).setValue(HALF, secondHalf).setValue(SIDE_HALF, firstHalf);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The outline depends only on FACING; HALF and SIDE_HALF never change it.
        return SHAPE.getShape(state.getValue(FACING), false, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canBeReplaced(@NotNull BlockState state, @NotNull BlockPlaceContext context) {
        return this.panelType.canReplace(state, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NotNull ItemStack getCloneItemStack(@NotNull LevelReader reader, @NotNull BlockPos pos, @NotNull BlockState state) {
        // Pick-block chooses the item from HALF alone; SIDE_HALF does not affect it.
        return new ItemStack(this.panelType.getBlockFor(state.getValue(HALF)));
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns: SIDE_HALF is defined relative to FACING, so rotation keeps each half
        // on its face.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NotNull BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE)
            return state;

        // Mirroring reverses clockwise order, so the mirrored side face becomes FACING and the
        // halves trade places. Example, flipping east and west: FACING NORTH with side EAST
        // becomes FACING WEST, whose clockwise face is NORTH, so the old HALF moves to SIDE_HALF.
        return state
                .setValue(FACING, mirror.mirror(state.getValue(FACING).getClockWise()))
                .setValue(HALF, state.getValue(SIDE_HALF).mirrored())
                .setValue(SIDE_HALF, state.getValue(HALF).mirrored());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canPlaceLiquid(@Nullable Player player, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Fluid fluid) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean placeLiquid(@NotNull LevelAccessor accessor, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull FluidState fluidState) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be listed here, or setValue in the constructor fails on an
        // unknown property.
        builder.add(new Property[]{FACING, HALF, SIDE_HALF});
    }
}
