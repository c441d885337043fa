/*
 * Defines a decoration block backed by a decoration block entity. It has no collision and is drawn
 * only for creative players. Its client lighting hooks return full shade brightness and let
 * skylight through. They fall back to the inherited behaviour only when a non-creative player is
 * present and ClientState.current is set.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DecorationBlock extends BaseEntityBlock implements GeoBlock {

    @NotNull
    private static final MapCodec<DecorationBlock> CODEC = DecorationBlock.simpleCodec(DecorationBlock::new);

    public DecorationBlock(@NotNull BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(
            @NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, @NotNull CollisionContext pContext) {
        // An empty collision shape lets entities walk through the block in every state.
        return Shapes.empty();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public @NotNull RenderShape getRenderShape(@NotNull BlockState pState) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Evaluated on every call: MODEL for a creative local player, and INVISIBLE when there is
        // no player or the player is not creative.
        return player != null && player.isCreative() ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Uses the decoration block entity type.
        return BlockEntityRegistry.decorationBlockEntity.get().create(pos, state);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected float getShadeBrightness(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        final Minecraft minecraft = Minecraft.getInstance();
        // Inherited shading applies only when all three conditions hold: a player exists, the
        // player is not creative, and ClientState.current is non-null. Otherwise 1.0 means no
        // darkening.
        if (minecraft.player != null && !minecraft.player.isCreative() && ClientState.current != null)
            return super.getShadeBrightness(state, level, pos);

        return 1.0f;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected boolean propagatesSkylightDown(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        final Minecraft minecraft = Minecraft.getInstance();
        // Uses the same three-way check as getShadeBrightness. In every other case, returning true
        // lets sky light pass down through the block.
        if (minecraft.player != null && !minecraft.player.isCreative() && ClientState.current != null)
            return super.propagatesSkylightDown(state, level, pos);

        return true;
    }
}
