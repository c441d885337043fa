package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A looped weather sound placed at an offset around the camera. The offset turns slowly with the
 * animation timer (each index at its own pace), the volume slews toward the target set by the
 * caller scaled by the sound's own volume, and the sound stops once its game is no longer the
 * client's game.
 */
@OnlyIn(Dist.CLIENT)
public class AmbientSound extends AbstractTickableSoundInstance {
    private static final float VOLUME_SLEW = 0.025F;
    /** Degrees the offset turns per unit of timer time, for index 0. */
    private static final float TURN_RATE = 90.0F;

    private final @NotNull Minecraft minecraft;
    private final @NotNull Game<?, ?, ?> game;
    private final @NotNull Vec3 offset;
    private final float baseVolume;
    private final @NotNull AnimationTimer timer;
    private final int index;
    private float targetVolume = 0.0F;

    public AmbientSound(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> game, @NotNull SoundEvent event, @NotNull SoundSource source,
                        @NotNull Vec3 offset, float volume, @NotNull AnimationTimer timer, int index) {
        super(event, source, SoundInstance.createUnseededRandom());
        this.minecraft = minecraft;
        this.game = game;
        this.offset = offset;
        this.baseVolume = volume;
        this.timer = timer;
        this.index = index;
        this.looping = true;
        this.volume = 0.0F;
        this.updatePosition();
    }

    /** 0..1 of the sound's own volume. */
    public void setTargetVolume(float target) {
        this.targetVolume = Mth.clamp(target, 0.0F, 1.0F);
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        ClientModManager manager = ClientModManager.getInstance();
        if (manager == null || manager.getGame() != this.game) {
            this.stop();
            return;
        }
        this.volume = PositionHelper.stepTowards(this.volume, this.targetVolume * this.baseVolume, VOLUME_SLEW);
        this.updatePosition();
    }

    private void updatePosition() {
        Entity camera = this.minecraft.getCameraEntity();
        if (camera == null) return;
        // Alternate indices turn the other way, so the sounds drift past each other.
        float turn = this.timer.getElapsed() * TURN_RATE * (this.index % 2 == 0 ? 1.0F : -1.0F) / (1 + this.index);
        Vec3 at = camera.position().add(this.offset.yRot(turn * Mth.DEG_TO_RAD));
        this.x = at.x;
        this.y = at.y;
        this.z = at.z;
    }
}
