package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;

/**
 * An ambient sound played at a random spot within 16 blocks of the player, one block above its
 * feet. An outdoor sound plays only where the spot is under cover, any other only where it is open
 * to the sky.
 */
public class AmbientSoundEffect extends EnvironmentEffect {
    private static final int RANGE = 16;

    @NotNull
    private final SoundEvent sound;
    private final boolean outdoor;

    public AmbientSoundEffect(@NotNull SoundEvent sound, boolean outdoor) {
        this.sound = sound;
        this.outdoor = outdoor;
    }

    @Override
    public void apply(@NotNull ClientLevel level, @NotNull Player player, @NotNull RandomSource random) {
        BlockPos pos = player.blockPosition().offset(random.nextInt(2 * RANGE + 1) - RANGE, 1, random.nextInt(2 * RANGE + 1) - RANGE);
        boolean covered = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY();
        if (this.outdoor != covered) {
            return;
        }
        level.playLocalSound(pos, this.sound, SoundSource.AMBIENT, 1.0F, 0.8F + 0.1F * random.nextInt(4), false);
    }
}
