/*
 * Makes a thin upright column block that plays a quiet ambient sound on the client. The sound
 * comes from two paths: random display ticks, and local effects triggered through
 * ClientEffectBlock. Both paths use one helper, so volume and pitch match either way.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class AmbientSoundBlock extends ModBlock implements ClientEffectBlock {

    /**
     * Block.box takes pixel units from 0 to 16, so this is a 6 by 6 pixel column centred on the
     * block, running from 3 pixels above the floor to the top face.
     */
    @NotNull
    private static final VoxelShape shape = Block.box(5.0, 3.0, 5.0, 11.0, 16.0, 11.0);

    public AmbientSoundBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Volume is fixed at 0.3. Pitch is 0.98 plus nextFloat times 0.02, so it lies in [0.98, 1.0).
     * The final false plays the sound with no distance delay.
     */
    private static void playAmbientSound(@NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        level.playLocalSound(pos, Sounds.AMBIENT_BLOCK.get(), SoundSource.BLOCKS, 0.3F, 0.98F + random.nextFloat() * 0.02F, false);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return shape;
    }

    @Override
    public void animateTick(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        super.animateTick(state, level, pos, random);
        // animateTick runs on the client for blocks near the player, so a 1 in 40 chance per call
        // keeps the sound sporadic rather than constant.
        if (random.nextInt(40) == 0) {
            playAmbientSound(level, pos, random);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playLocalEffect(@NotNull Minecraft mc, @NotNull ClientModManager mm, @NotNull ClientLevel level, int id, Vec3 origin, @NotNull BlockPos pos, @NotNull BlockState state, Direction direction) {
        // No RandomSource is passed to this hook, so the client level's own random source drives
        // the pitch.
        playAmbientSound(level, pos, level.getRandom());
    }

    @Override
    public boolean isSoundAllowed() {
        return false;
    }
}
