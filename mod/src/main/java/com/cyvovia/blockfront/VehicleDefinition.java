package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sound set of one vehicle, built once by the vehicle with chained setters; a sound left null is not played.
 * The aim and idle sounds play for the riding player when aiming starts and ends.
 */
public class VehicleDefinition extends VehicleProfile {
    @NotNull
    public final Vehicle vehicle;
    @NotNull
    public DeferredHolder<SoundEvent, SoundEvent> aimSound = Sounds.itemGunSharedZoomMgIn;
    @NotNull
    public DeferredHolder<SoundEvent, SoundEvent> idleSound = Sounds.itemGunSharedZoomMgOut;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretMoveSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretMoveStartSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretMoveStopSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretReloadSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretFireSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretFireAddSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretFireDistantSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> turretFireHifiSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> auxiliarySound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> auxiliaryDistantSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> wheelSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> wheelTurnSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineStartSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineStopSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineIdleSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> doorSound;
    /** Driving forward: the loop, its start and its stop, each near and distant. */
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardDistantSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardStartSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardStartDistantSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardStopSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineForwardStopDistantSound;

    public VehicleDefinition(@NotNull Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    @NotNull
    public VehicleDefinition setTurretMoveSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> move, @Nullable DeferredHolder<SoundEvent, SoundEvent> moveStart,
                                                 @Nullable DeferredHolder<SoundEvent, SoundEvent> moveStop, @Nullable DeferredHolder<SoundEvent, SoundEvent> reload) {
        this.turretMoveSound = move;
        this.turretMoveStartSound = moveStart;
        this.turretMoveStopSound = moveStop;
        this.turretReloadSound = reload;
        return this;
    }

    @NotNull
    public VehicleDefinition setTurretFireSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> fire, @Nullable DeferredHolder<SoundEvent, SoundEvent> add,
                                                 @Nullable DeferredHolder<SoundEvent, SoundEvent> distant, @Nullable DeferredHolder<SoundEvent, SoundEvent> hifi) {
        this.turretFireSound = fire;
        this.turretFireAddSound = add;
        this.turretFireDistantSound = distant;
        this.turretFireHifiSound = hifi;
        return this;
    }

    @NotNull
    public VehicleDefinition setEngineSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> engine) {
        this.engineSound = engine;
        return this;
    }

    @NotNull
    public VehicleDefinition setAuxiliarySounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> near, @Nullable DeferredHolder<SoundEvent, SoundEvent> distant) {
        this.auxiliarySound = near;
        this.auxiliaryDistantSound = distant;
        return this;
    }

    @NotNull
    public VehicleDefinition setWheelSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> wheels, @Nullable DeferredHolder<SoundEvent, SoundEvent> turn) {
        this.wheelSound = wheels;
        this.wheelTurnSound = turn;
        return this;
    }

    @NotNull
    public VehicleDefinition setEngineStartStopSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> start, @Nullable DeferredHolder<SoundEvent, SoundEvent> stop) {
        this.engineStartSound = start;
        this.engineStopSound = stop;
        return this;
    }

    @NotNull
    public VehicleDefinition setEngineForwardSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> loop, @Nullable DeferredHolder<SoundEvent, SoundEvent> loopDistant,
                                                    @Nullable DeferredHolder<SoundEvent, SoundEvent> start, @Nullable DeferredHolder<SoundEvent, SoundEvent> startDistant,
                                                    @Nullable DeferredHolder<SoundEvent, SoundEvent> stop, @Nullable DeferredHolder<SoundEvent, SoundEvent> stopDistant) {
        this.engineForwardSound = loop;
        this.engineForwardDistantSound = loopDistant;
        this.engineForwardStartSound = start;
        this.engineForwardStartDistantSound = startDistant;
        this.engineForwardStopSound = stop;
        this.engineForwardStopDistantSound = stopDistant;
        return this;
    }

    @NotNull
    public VehicleDefinition setEngineIdleSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> idle) {
        this.engineIdleSound = idle;
        return this;
    }

    @NotNull
    public VehicleDefinition setHornSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> horn, @Nullable DeferredHolder<SoundEvent, SoundEvent> alternate) {
        this.hornSound = horn;
        this.alternateHornSound = alternate;
        return this;
    }

    @NotNull
    public VehicleDefinition setDoorSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> door) {
        this.doorSound = door;
        return this;
    }
}
