package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

/**
 * Client-side queues of short-lived screen effects, filled by the shot effects and aged out by the
 * tick handlers.
 */
public final class ParticleQueue {
    /** Screen debris (see {@link CameraHooks.Debris}); expired pieces are dropped each tick. */
    public static final List<CameraHooks.Debris> debris = new ObjectArrayList<>();
    /** The same list under the name the hurt handler uses. */
    public static final List<CameraHooks.Debris> debrisList = debris;

    /** Queued screen particles (muzzle flashes ...); finished ones are dropped each tick. */
    public static final List<QueuedParticle> queuedParticles = new ObjectArrayList<>();

    private ParticleQueue() {
    }

    /** A queued screen particle; it says itself when it is done. */
    public interface QueuedParticle {
        boolean isFinished();
    }
}
