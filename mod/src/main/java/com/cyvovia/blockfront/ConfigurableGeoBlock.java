/*
 * Defines an editable model block that has no collision and is drawn only for a client player in
 * creative mode. Its block state stores a facing plus three integer settings. Placement turns the
 * block to face the player, and rotate and mirror change only the facing. When a creative player
 * uses it, the client opens ConfigurableGeoScreen for its ConfigurableModelBlockEntity.
 * Non-creative players get PASS, so their use falls through to other handling.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigurableGeoBlock extends BaseEntityBlock implements GeoBlock {

    /**
     * simpleCodec rebuilds the block from its Properties through the constructor, and codec()
     * returns it.
     */
    @NotNull
    private static final MapCodec<ConfigurableGeoBlock> CODEC = ConfigurableGeoBlock.simpleCodec(ConfigurableGeoBlock::new);
    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * These three integer properties come from ManikinProperties, which defines their ranges.
     */
    @NotNull
    private static final IntegerProperty BODY_ROTATION = ManikinProperties.BODY_ROTATION;
    @NotNull
    private static final IntegerProperty HEAD_ROTATION = ManikinProperties.HEAD_ROTATION;
    @NotNull
    private static final IntegerProperty TEXTURE_INDEX = ManikinProperties.TEXTURE_INDEX;

    public ConfigurableGeoBlock(@NotNull BlockBehaviour.Properties blockProperties) {
        super(blockProperties);

        // Starts facing north with every integer setting at 0. setValue works here because
        // createBlockStateDefinition already added all four properties during the super
        // constructor.
        this.registerDefaultState(
            this.getStateDefinition().any()
                .setValue(FACING, Direction.NORTH)
                .setValue(BODY_ROTATION, 0)
                .setValue(HEAD_ROTATION, 0)
                .setValue(TEXTURE_INDEX, 0)
        );
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Uses the configurable geo block entity type. The screen below only opens for a
        // ConfigurableModelBlockEntity.
        return BlockEntityRegistry.configurableGeoBlockEntity.get().create(pos, state);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public @NotNull RenderShape getRenderShape(@NotNull BlockState pState) {
        // The local player is read on each call. The same state draws as MODEL for a creative
        // player and INVISIBLE otherwise, including when no player exists yet.
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.isCreative() ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(@NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, @NotNull CollisionContext pContext) {
        // An empty collision shape lets entities pass through the block even while it is visible.
        return Shapes.empty();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext pContext) {
        // Flipping the placer's horizontal direction makes the block face them; a player looking
        // north places it facing south.
        return this.defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite());
    }

    public @NotNull BlockState rotate(@NotNull BlockState pState, @NotNull Rotation pRotation) {
        return pState.setValue(FACING, pRotation.rotate(pState.getValue(FACING)));
    }

    public @NotNull BlockState mirror(@NotNull BlockState pState, @NotNull Mirror pMirror) {
        // The mirror is turned into the rotation it applies to the current facing, then applied
        // through rotate, so only FACING changes.
        return pState.rotate(pMirror.getRotation(pState.getValue(FACING)));
    }

    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING, BODY_ROTATION, HEAD_ROTATION, TEXTURE_INDEX);
    }

    @Override
    public @NotNull InteractionResult useWithoutItem(@NotNull BlockState pState, @NotNull Level pLevel, @NotNull BlockPos pPos, @NotNull Player pPlayer, @NotNull BlockHitResult pHitResult) {
        if (!pPlayer.isCreative())
            return InteractionResult.PASS;

        // Only the client opens the screen, and it is skipped if the block entity is not a
        // ConfigurableModelBlockEntity. Both sides still return SUCCESS for a creative player.
        if (pLevel.isClientSide() && pLevel.getBlockEntity(pPos) instanceof ConfigurableModelBlockEntity blockEntity)
            ScreenOpener.open(blockEntity);

        return InteractionResult.SUCCESS;
    }

    /**
     * Keeps the reference to ConfigurableGeoScreen inside a client-only class, which the JVM loads
     * only when open is first called.
     */
    @OnlyIn(Dist.CLIENT)
    private static final class ScreenOpener {
        static void open(@NotNull ConfigurableModelBlockEntity blockEntity) {
            Minecraft.getInstance().setScreen(new ConfigurableGeoScreen(blockEntity));
        }
    }
}
