/*
 * Plays a looping ambient sound at a fixed point for as long as the client's current game carries
 * the UUID it was given. The constructor sets position, pitch, volume, linear attenuation and
 * looping. isStopped checks the client manager's game each time it is asked. tick is empty, so the
 * sound never moves or changes level.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TrackedSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    @NotNull
    private final UUID entityId;

    public TrackedSoundInstance(@NotNull final SoundEvent soundEvent, @NotNull final Vec3 location, final float p, final float v, @NotNull final UUID entityId) {
        super(soundEvent, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
        this.pitch = p;
        this.volume = v;
        this.entityId = entityId;
        this.x = location.x;
        this.y = location.y;
        this.z = location.z;
        this.looping = true;
        this.attenuation = Attenuation.LINEAR;
    }

    @Override
    public boolean canStartSilent() {
        // Returning true lets the sound start even while its volume is zero.
        return true;
    }

    @Override
    public boolean isStopped() {
        final ClientContext2 mgr = ClientContext2.getInstance();
        assert mgr != null : "Client mod manager is null!";

        final Game<?, ?, ?> game = mgr.getGame();
        // It stops when there is no game, or when the game's UUID differs from the stored one, for
        // example after the client moves on to another game.
        return game == null || !game.getUUID().equals(this.entityId);
    }

    @Override
    public void tick() {}
}
