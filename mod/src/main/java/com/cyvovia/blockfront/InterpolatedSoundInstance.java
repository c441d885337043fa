/*
 * Plays a one-shot sound whose position moves in a straight line from startPos to endPos,
 * advancing once per tick over durationTicks. Attenuation NONE keeps the volume from falling off
 * with listener distance. Each tick recomputes x, y and z from the elapsed count. While the debug
 * screen is open, each tick also queues a LineMarker on EffectTicker.emitters at the new position.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class InterpolatedSoundInstance extends AbstractTickableSoundInstance {

    private static final float defaultVolume = 2.0f;

    @NotNull
    private final Vec3 startPos;

    @NotNull
    private final Vec3 endPos;

    private final int durationTicks;
    private int elapsedTicks = 0;

    public InterpolatedSoundInstance(@NotNull SoundEvent sound, @NotNull SoundSource source, @NotNull Vec3 startPos, @NotNull Vec3 endPos, int durationTicks, float pitch) {
        super(sound, source, SoundInstance.createUnseededRandom());
        this.startPos = startPos;
        this.endPos = endPos;
        this.durationTicks = durationTicks;
        this.looping = false;
        this.pitch = pitch;
        this.volume = defaultVolume;
        // Before the first tick, the sound is heard at startPos.
        this.x = startPos.x;
        this.y = startPos.y;
        this.z = startPos.z;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        // The counter is incremented before use, so the first tick already gives progress 1 /
        // durationTicks.
        this.elapsedTicks++;

        // With durationTicks 20, tick 10 gives 0.5, the midpoint. Progress is not clamped, so
        // later ticks carry the sound past endPos along the same line: tick 30 gives 1.5.
        float progress = (float) this.elapsedTicks / durationTicks;
        this.x = Mth.lerp(progress, startPos.x, endPos.x);
        this.y = Mth.lerp(progress, startPos.y, endPos.y);
        this.z = Mth.lerp(progress, startPos.z, endPos.z);

        // Show the current sound position as a vertical line while the debug screen is open
        if (Minecraft.getInstance().getDebugOverlay().showDebugScreen()) {
            Vec3 start = new Vec3(this.x, this.y, this.z);
            start = start.subtract(0.0d, 0.5d, 0.0d);
            Vec3 end = new Vec3(this.x, this.y, this.z);
            // Subtracting -0.5 adds 0.5, so the marker runs from 0.5 below to 0.5 above the sound.
            end = end.subtract(0.0d, -0.5d, 0.0d);
            // A new marker is added on every tick that the debug screen stays open.
            EffectTicker.emitters.add(new LineMarker(start, end, 200, true, ColorReferences.COLOR_WHITE));
        }
    }
}
