package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A sound that follows its parent {@link StrikeArea} head position each tick.
 * Once the parent tracer finishes, the sound is stopped if the local player is within
 * {@value #STOP_DISTANCE} blocks; otherwise it is left to play out.
 */
public class AttachedSound extends AbstractTickableSoundInstance {

    public static final int STOP_DISTANCE = 4;

    @NotNull
    private final StrikeArea source;
    /**
     * Makes the finish check run once. After that, each tick returns early without updating the
     * position.
     */
    private boolean stopped = false;
    /** Volume given at construction, applied each tick while the tracer is live. */
    private final float baseVolume;

    public AttachedSound(@NotNull StrikeArea source,
                         @NotNull SoundEvent soundEvent,
                         @NotNull SoundSource soundSource,
                         float pitch,
                         float volume) {
        super(soundEvent, soundSource, SoundInstance.createUnseededRandom());
        this.source = source;
        this.looping = false;
        this.pitch = pitch;
        this.volume = volume;
        this.baseVolume = volume;

        Vec3 startPos = source.getHead();
        this.x = startPos.x;
        this.y = startPos.y;
        this.z = startPos.z;
        // No distance attenuation, so the listener's distance does not reduce the volume.
        this.attenuation = Attenuation.NONE;
    }

    @Override
    public boolean canPlaySound() {
        return true;
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        if (this.source.isFinished()) {
            if (!this.stopped) {
                this.stopped = true;
                LocalPlayer localPlayer = Minecraft.getInstance().player;
                // With no local player the distance stays 0, so the sound is stopped.
                double distance = 0;

                if (localPlayer != null)
                    distance = Mth.sqrt((float) localPlayer.distanceToSqr(this.x, this.y, this.z));

                if (distance <= STOP_DISTANCE)
                    this.stop();
            }
            return;
        }
        Vec3 head = this.source.getHead();
        this.x = head.x;
        this.y = head.y;
        this.z = head.z;
        // While the tracer is live, the constructor's volume is applied each tick.
        this.volume = this.baseVolume;
    }
}
