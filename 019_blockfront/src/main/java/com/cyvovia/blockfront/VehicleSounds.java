package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.RegistryObject;

/**
 * Tank sound set. It adds turret and track loops on top of the base idle and driving loops.
 */
public class VehicleSounds extends BaseVehicleSounds<AbstractVehicle> {

    public RegistryObject<SoundEvent> turretLoopSound = ModSounds.TANK_TURRET_LOOP;
    /**
     * AimingPart.aimAt plays these start and stop sounds. A null skips the sound without setting
     * its played flag.
     */
    public RegistryObject<SoundEvent> turretStartSound = ModSounds.TANK_TURRET_START;
    public RegistryObject<SoundEvent> turretStopSound = ModSounds.TANK_TURRET_STOP;
    public RegistryObject<SoundEvent> reloadSound = ModSounds.TANK_RELOAD;
    public RegistryObject<SoundEvent> moveStartSound = ModSounds.TANK_MOVE_START;
    public RegistryObject<SoundEvent> moveNearSound = ModSounds.TANK_MOVE_NEAR;
    public RegistryObject<SoundEvent> moveFarSound = ModSounds.TANK_MOVE_FAR;
    public RegistryObject<SoundEvent> moveStopSound = ModSounds.TANK_MOVE_STOP;
    public RegistryObject<SoundEvent> turretAmbientSound = ModSounds.TANK_TURRET_AMBIENT;
    public RegistryObject<SoundEvent> shellEjectSound = ModSounds.TANK_SHELL_EJECT;
    public RegistryObject<SoundEvent> dryFireSound = ModSounds.TANK_DRY_FIRE;
    public RegistryObject<SoundEvent> trackForwardLoopSound = ModSounds.TANK_TRACK_FORWARD_LOOP;
    public RegistryObject<SoundEvent> trackReverseLoopSound = ModSounds.TANK_TRACK_REVERSE_LOOP;
    /**
     * The instances are kept so each loop is recreated only after the sound manager stops
     * reporting it through m_120403_.
     */
    public TrackedSoundInstance<AbstractVehicle> turretLoopInstance;
    public TrackedSoundInstance<AbstractVehicle> trackForwardInstance;
    public TrackedSoundInstance<AbstractVehicle> trackReverseInstance;

    public VehicleSounds(AbstractVehicle vehicle) {
        super(vehicle);
    }

    public VehicleSounds setMoveSounds(
            RegistryObject<SoundEvent> moveStart,
            RegistryObject<SoundEvent> moveNear,
            RegistryObject<SoundEvent> moveFar,
            RegistryObject<SoundEvent> moveStop
    ) {
        this.moveStartSound = moveStart;
        this.moveNearSound = moveNear;
        this.moveFarSound = moveFar;
        this.moveStopSound = moveStop;
        return this;
    }

    public VehicleSounds setTurretAmbientSound(RegistryObject<SoundEvent> turretAmbient) {
        this.turretAmbientSound = turretAmbient;
        return this;
    }

    public VehicleSounds setTrackSounds(RegistryObject<SoundEvent> trackForwardLoop, RegistryObject<SoundEvent> trackReverseLoop) {
        this.trackForwardLoopSound = trackForwardLoop;
        this.trackReverseLoopSound = trackReverseLoop;
        return this;
    }

    /**
     * This also overwrites turretAmbientSound, so calling it after setTurretAmbientSound undoes
     * that call.
     */
    public VehicleSounds setStartSounds(
            RegistryObject<SoundEvent> turretLoop,
            RegistryObject<SoundEvent> turretStart,
            RegistryObject<SoundEvent> turretStop,
            RegistryObject<SoundEvent> turretAmbient
    ) {
        this.turretLoopSound = turretLoop;
        this.turretStartSound = turretStart;
        this.turretStopSound = turretStop;
        this.turretAmbientSound = turretAmbient;
        return this;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void updateLoops(@Nonnull Minecraft minecraft) {
        // Base loops are refreshed first, then the tank-only loops.
        super.updateLoops(minecraft);
        // This position is only the starting point handed to newly created instances.
        Vec3 vec3 = this.owner.m_20318_(1f);
        SoundManager soundManager = minecraft.m_91106_();

        // A null sound skips recreation but does not stop an instance that is already playing.
        if (this.turretLoopSound != null) {
            if (this.turretLoopInstance == null || !soundManager.m_120403_(this.turretLoopInstance)) {
                this.turretLoopInstance = new ActorSoundInstance(this.owner, this.turretLoopSound.get(), 2.5f, 1f, vec3);
                soundManager.m_120367_(this.turretLoopInstance);
            }
        }

        if (this.trackForwardLoopSound != null) {
            if (this.trackForwardInstance == null || !soundManager.m_120403_(this.trackForwardInstance)) {
                // The forward and reverse track loops differ only in the first two flags and the
                // sound.
                this.trackForwardInstance = new TrackedSoundInstance<>(this.owner, true, false, true, this.trackForwardLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.m_120367_(this.trackForwardInstance);
            }
        }

        if (this.trackReverseLoopSound != null) {
            if (this.trackReverseInstance == null || !soundManager.m_120403_(this.trackReverseInstance)) {
                this.trackReverseInstance = new TrackedSoundInstance<>(this.owner, false, true, true, this.trackReverseLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.m_120367_(this.trackReverseInstance);
            }
        }
    }
}
