/*
 * A trail projectile with tank-rocket sounds that ends quietly: after 120 ticks of age it is
 * discarded rather than detonated, and it never drifts randomly. On the client it keeps the
 * inherited trail, particles and loop sound. The first time particles are spawned, it also starts
 * one extra fire sound with a pitch between 0.95 and 1.05.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoopingProjectile extends TrailProjectile {
    private static final int LIFETIME_TICKS = 120;
    /**
     * Held so the fire sound starts only once per entity. Unlike the base class's looping sound,
     * it is not recreated after it stops.
     */
    @Nullable
    private EntitySoundInstance loopSound = null;

    public LoopingProjectile(@NotNull EntityType<? extends TrailProjectile> type, @NotNull Level level) {
        super(type, level);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void spawnClientParticles(@NotNull ThreadLocalRandom random, @NotNull Level level, @NotNull Vec3 pos) {
        super.spawnClientParticles(random, level, pos);
        Minecraft minecraft = Minecraft.getInstance();
        if (this.loopSound == null) {
            SoundManager soundManager = minecraft.getSoundManager();
            // nextFloat gives 0 to 1, so the pitch falls between 0.95 and 1.05.
            float pitch = 0.95F + random.nextFloat() * 0.1F;
            this.loopSound = new EntitySoundInstance(this, BlockfrontSounds.entityRocketTankFire.get(), SoundSource.PLAYERS, pitch, 15.0F);
            soundManager.play(this.loopSound);
        }

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void addTrail(@NotNull Minecraft minecraft, @NotNull ClientModManager clientManager, @NotNull ClientLevel level, @NotNull Vec3 pos) {
        // Delegates unchanged to the base trail.
        super.addTrail(minecraft, clientManager, level, pos);
    }

    @Override
    public SoundEvent getStartSound() {
        return BlockfrontSounds.entityRocketTankFlyby.get();
    }

    @Override
    @NotNull
    public SoundEvent getLoopSound() {
        return BlockfrontSounds.entityRocketTankFire.get();
    }

    @Override
    public int getLifetime() {
        return LIFETIME_TICKS;
    }

    @Override
    protected boolean shouldDetonateOnEnd() {
        return false;
    }

    @Override
    protected boolean shouldJitter() {
        return false;
    }
}
