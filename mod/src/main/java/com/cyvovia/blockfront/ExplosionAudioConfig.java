package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The sound layers of one kind of explosion (ExplosionEffects): the blast and crack near it, the
 * rumbles far off, a tail outdoors and an ambience layer, each with its variant under cover.
 */
public final class ExplosionAudioConfig {
    public static final ExplosionAudioConfig GRENADE = new ExplosionAudioConfig(
            Sounds.ambientExplosionDebris,
            Sounds.ambientExplosionGrenadeExplodeClose, Sounds.ambientExplosionGrenadeExplodeCloseIndoors,
            Sounds.ambientExplosionGrenadeExplodeCloseStereo,
            Sounds.ambientExplosionGrenadeExplodeDistant, Sounds.ambientExplosionGrenadeExplodeDistantIndoors,
            Sounds.ambientExplosionGrenadeExplodeBass,
            Sounds.ambientExplosionGrenadeAmbience, Sounds.ambientExplosionGrenadeAmbienceDistant,
            Sounds.ambientExplosionGrenadeAmbienceIndoors, Sounds.ambientExplosionGrenadeAmbienceIndoorsDistant);
    /** Artillery and vehicles: the grenade layers with the artillery ambience outdoors. */
    public static final ExplosionAudioConfig ARTILLERY = new ExplosionAudioConfig(
            Sounds.ambientWarDistantExplosion,
            Sounds.ambientExplosionGrenadeExplodeClose, Sounds.ambientExplosionGrenadeExplodeCloseIndoors,
            Sounds.ambientExplosionGrenadeExplodeCloseStereo,
            Sounds.ambientExplosionGrenadeExplodeDistant, Sounds.ambientExplosionGrenadeExplodeDistantIndoors,
            Sounds.ambientExplosionGrenadeExplodeBass,
            Sounds.ambientExplosionArtilleryAmbience, Sounds.ambientExplosionArtilleryAmbienceDistant,
            Sounds.ambientExplosionGrenadeAmbienceIndoors, Sounds.ambientExplosionGrenadeAmbienceIndoorsDistant);

    public final DeferredHolder<SoundEvent, SoundEvent> tailSound;
    public final DeferredHolder<SoundEvent, SoundEvent> blastSound;
    public final DeferredHolder<SoundEvent, SoundEvent> blastCoveredSound;
    public final DeferredHolder<SoundEvent, SoundEvent> crackSound;
    public final DeferredHolder<SoundEvent, SoundEvent> rumbleSound;
    public final DeferredHolder<SoundEvent, SoundEvent> rumbleCoveredSound;
    public final DeferredHolder<SoundEvent, SoundEvent> lowRumbleSound;
    public final DeferredHolder<SoundEvent, SoundEvent> closeLayerSound;
    public final DeferredHolder<SoundEvent, SoundEvent> distantLayerSound;
    public final DeferredHolder<SoundEvent, SoundEvent> closeCoveredLayerSound;
    public final DeferredHolder<SoundEvent, SoundEvent> distantCoveredLayerSound;

    private ExplosionAudioConfig(DeferredHolder<SoundEvent, SoundEvent> tailSound,
                                 DeferredHolder<SoundEvent, SoundEvent> blastSound, DeferredHolder<SoundEvent, SoundEvent> blastCoveredSound,
                                 DeferredHolder<SoundEvent, SoundEvent> crackSound,
                                 DeferredHolder<SoundEvent, SoundEvent> rumbleSound, DeferredHolder<SoundEvent, SoundEvent> rumbleCoveredSound,
                                 DeferredHolder<SoundEvent, SoundEvent> lowRumbleSound,
                                 DeferredHolder<SoundEvent, SoundEvent> closeLayerSound, DeferredHolder<SoundEvent, SoundEvent> distantLayerSound,
                                 DeferredHolder<SoundEvent, SoundEvent> closeCoveredLayerSound, DeferredHolder<SoundEvent, SoundEvent> distantCoveredLayerSound) {
        this.tailSound = tailSound;
        this.blastSound = blastSound;
        this.blastCoveredSound = blastCoveredSound;
        this.crackSound = crackSound;
        this.rumbleSound = rumbleSound;
        this.rumbleCoveredSound = rumbleCoveredSound;
        this.lowRumbleSound = lowRumbleSound;
        this.closeLayerSound = closeLayerSound;
        this.distantLayerSound = distantLayerSound;
        this.closeCoveredLayerSound = closeCoveredLayerSound;
        this.distantCoveredLayerSound = distantCoveredLayerSound;
    }
}
