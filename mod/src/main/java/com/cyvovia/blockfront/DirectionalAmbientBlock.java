/*
 * Waterloggable block that faces one of four horizontal directions. Its box shape is rotated to
 * match that facing and is built once per instance from the constructor bounds. On the client,
 * animateTick plays radio-like sounds, and a triggered client effect spawns ambient particles. The
 * static sound is rolled on every client tick, while the morse and ambient sounds are rolled only
 * when an ambient sound holder was given. Pathfinding through the block is refused.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectionalAmbientBlock extends ModBlock implements ClientEffectProvider, SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    @NotNull
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Each instance keeps its own shapes because each one is built with its own bounds. The
     * fixed-size blocks instead share a static set.
     */
    @NotNull
    private final DirectionalShapes shape;
    /**
     * Optional extra sound; when it is null, both the morse roll and this sound's roll are skipped
     * in animateTick.
     */
    @Nullable
    private final DeferredHolder<SoundEvent, SoundEvent> ambientSound;

    public DirectionalAmbientBlock(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                                   @Nullable DeferredHolder<SoundEvent, SoundEvent> ambientSound,
                                   @NotNull BlockBehaviour.Properties properties) {
        super(properties);
        this.shape = new DirectionalShapes(minX, minY, minZ, maxX, maxY, maxZ);
        this.ambientSound = ambientSound;

        // The block starts facing north and dry. setValue requires both FACING and WATERLOGGED to
        // be in the state definition.
        this.registerDefaultState((this.stateDefinition.any())
                .setValue(FACING, Direction.NORTH)
                .setValue(WATERLOGGED, false)
        );
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The FACING value picks the rotated shape from the set built in the constructor.
        return this.shape.getShape(state.getValue(FACING));
    }

    @Override
    protected boolean isPathfindable(@NotNull BlockState state, @NotNull PathComputationType type) {
        // Returning false for every computation type keeps mobs from planning paths through this
        // block.
        return false;
    }

    @Override
    public void animateTick(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        // All sounds here are local playback, so the server side returns at once.
        if (!level.isClientSide)
            return;
        final Vec3 center = pos.getCenter();

        // Play random static noise sound
        if (random.nextInt(3) == 0)
            level.playLocalSound(center.x, center.y, center.z, Sounds.blockRadioStatic.get(), SoundSource.BLOCKS, 0.1f, 1f, false);

        // Play ambient sound if specified
        if (this.ambientSound != null) {
            // Each roll is independent. Static plays on about 1 tick in 3, and with an ambient
            // sound set, morse and the ambient sound each play on about 1 in 64, so several can
            // sound on the same tick.
            if (random.nextInt(64) == 0)
                level.playLocalSound(center.x, center.y, center.z, Sounds.blockRadioMorse.get(), SoundSource.BLOCKS, 0.1f, 1f, false);
            if (random.nextInt(64) == 0) {
                // Pitch runs from 0.90 to just under 1.10. For example, nextFloat 0.5 gives 1.00.
                final float pitch = 0.90f + (random.nextFloat() * 0.20f);
                level.playLocalSound(center.x, center.y, center.z, this.ambientSound.get(), SoundSource.BLOCKS, 0.25f, pitch, false);
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void spawnClientEffect(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull ClientLevel level, int data, Vec3 hitPos, @NotNull BlockPos pos, @NotNull BlockState state, Direction face) {
        // The data value, hit position and face are ignored. Particles depend only on the block
        // position and the level's random.
        BlockEffectRenderer.spawnAmbientParticles(minecraft, clientModManager, level, pos, level.random, 2, 8);
    }

    @Override
    public boolean canEmit() {
        return true;
    }
}
