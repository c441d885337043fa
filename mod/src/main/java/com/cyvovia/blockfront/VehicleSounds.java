/*
 * Holds the sound holders for a tank-style vehicle and keeps its looping sounds alive on the
 * client. The static constants are aliases onto registered engine, horn and damage holders,
 * grouped by vehicle class with near and far variants. Instance fields start from defaults and can
 * be replaced through chained setters before play begins. The base class's playSounds calls
 * updateLoops on every call, and the override here first refreshes the base idle and driving
 * loops, then creates any turret or track loop whose instance is missing or no longer active. The
 * loop instances are stored on this object, so one VehicleSounds serves exactly one vehicle.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Tank sound set. It adds turret and track loops on top of the base idle and driving loops.
 */
public class VehicleSounds extends BaseVehicleSounds<AbstractVehicle> {
    // The sounds the 016 vehicle models (VehicleModel setters) take, by vehicle class: the registered engine set of the matching vehicle.
    public static final DeferredHolder<SoundEvent, SoundEvent> ARMORED_CAR_IDLE_NEAR = Sounds.entityVehicleLancia1zmEngineIdle;
    public static final DeferredHolder<SoundEvent, SoundEvent> ARMORED_CAR_IDLE_FAR = Sounds.entityVehicleLancia1zmEngineIdleDistant;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_HORN = Sounds.entityVehicleWillysJeepHorn;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_START = Sounds.entityVehicleLancia1zmEngineStart;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_CRASH = Sounds.entityVehicleDamage;
    /**
     * These engine constants point at the same two holders as ARMORED_CAR_IDLE_NEAR and
     * ARMORED_CAR_IDLE_FAR, so the two vehicle classes share one idle sound.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_ENGINE_NEAR = Sounds.entityVehicleLancia1zmEngineIdle;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_ENGINE_FAR = Sounds.entityVehicleLancia1zmEngineIdleDistant;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR1_NEAR = Sounds.entityVehicleLancia1zmEngineForwardStart;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR1_FAR = Sounds.entityVehicleLancia1zmEngineForwardStartDistant;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR2_NEAR = Sounds.entityVehicleLancia1zmEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR2_FAR = Sounds.entityVehicleLancia1zmEngineForwardDistant;
    /**
     * Gears 2 and 3 reuse the same forward holders, so changing gear between them gives no audible
     * change.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR3_NEAR = Sounds.entityVehicleLancia1zmEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_GEAR3_FAR = Sounds.entityVehicleLancia1zmEngineForwardDistant;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_BRAKE_NEAR = Sounds.entityVehicleLancia1zmEngineForwardStop;
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHT_VEHICLE_BRAKE_FAR = Sounds.entityVehicleLancia1zmEngineForwardStopDistant;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_START = Sounds.entityVehicleChihaEngineStart;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_ENGINE_NEAR = Sounds.entityVehicleChihaEngineIdle;
    /**
     * Each CHI_HA far constant points at the same holder as its near partner, so distance makes no
     * difference to the sound chosen.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_ENGINE_FAR = Sounds.entityVehicleChihaEngineIdle;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR1_NEAR = Sounds.entityVehicleChihaEngineForwardStart;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR1_FAR = Sounds.entityVehicleChihaEngineForwardStart;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR2_NEAR = Sounds.entityVehicleChihaEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR2_FAR = Sounds.entityVehicleChihaEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR3_NEAR = Sounds.entityVehicleChihaEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_GEAR3_FAR = Sounds.entityVehicleChihaEngineForward;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_BRAKE_NEAR = Sounds.entityVehicleChihaEngineForwardStop;
    public static final DeferredHolder<SoundEvent, SoundEvent> CHI_HA_BRAKE_FAR = Sounds.entityVehicleChihaEngineForwardStop;


    /**
     * updateLoops reads this field. Replacing it changes only instances created after the current
     * loop stops being active, and setStartSounds overwrites it.
     */
    public DeferredHolder<SoundEvent, SoundEvent> turretLoopSound = ModSounds.TANK_TURRET_LOOP;
    /**
     * AimingPart.aimAt plays these start and stop sounds. A null skips the sound without setting
     * its played flag.
     */
    public DeferredHolder<SoundEvent, SoundEvent> turretStartSound = ModSounds.TANK_TURRET_START;
    public DeferredHolder<SoundEvent, SoundEvent> turretStopSound = ModSounds.TANK_TURRET_STOP;
    public DeferredHolder<SoundEvent, SoundEvent> reloadSound = ModSounds.TANK_RELOAD;
    public DeferredHolder<SoundEvent, SoundEvent> moveStartSound = ModSounds.TANK_MOVE_START;
    public DeferredHolder<SoundEvent, SoundEvent> moveNearSound = ModSounds.TANK_MOVE_NEAR;
    public DeferredHolder<SoundEvent, SoundEvent> moveFarSound = ModSounds.TANK_MOVE_FAR;
    public DeferredHolder<SoundEvent, SoundEvent> moveStopSound = ModSounds.TANK_MOVE_STOP;
    public DeferredHolder<SoundEvent, SoundEvent> turretAmbientSound = ModSounds.TANK_TURRET_AMBIENT;
    public DeferredHolder<SoundEvent, SoundEvent> shellEjectSound = ModSounds.TANK_SHELL_EJECT;
    public DeferredHolder<SoundEvent, SoundEvent> dryFireSound = ModSounds.TANK_DRY_FIRE;
    /**
     * updateLoops reads both track fields on every refresh. A null stops new instances from being
     * made but leaves a playing instance as it is.
     */
    public DeferredHolder<SoundEvent, SoundEvent> trackForwardLoopSound = ModSounds.TANK_TRACK_FORWARD_LOOP;
    public DeferredHolder<SoundEvent, SoundEvent> trackReverseLoopSound = ModSounds.TANK_TRACK_REVERSE_LOOP;
    /**
     * The instances are kept so each loop is recreated only after the sound manager stops
     * reporting it through m_120403_.
     */
    public TrackedSoundInstance<AbstractVehicle> turretLoopInstance;
    /**
     * Each field stays null until the first updateLoops call that has a non-null matching sound.
     */
    public TrackedSoundInstance<AbstractVehicle> trackForwardInstance;
    public TrackedSoundInstance<AbstractVehicle> trackReverseInstance;

    /**
     * The vehicle becomes the owner whose position seeds every loop instance and which each
     * instance is built around.
     */
    public VehicleSounds(AbstractVehicle vehicle) {
        super(vehicle);
    }

    /**
     * The setters here return VehicleSounds, but the inherited setters return
     * BaseVehicleSounds<AbstractVehicle>. Chained calls therefore need the subclass setters first,
     * or the chain no longer compiles.
     */
    public VehicleSounds setMoveSounds(
            DeferredHolder<SoundEvent, SoundEvent> moveStart,
            DeferredHolder<SoundEvent, SoundEvent> moveNear,
            DeferredHolder<SoundEvent, SoundEvent> moveFar,
            DeferredHolder<SoundEvent, SoundEvent> moveStop
    ) {
        this.moveStartSound = moveStart;
        this.moveNearSound = moveNear;
        this.moveFarSound = moveFar;
        this.moveStopSound = moveStop;
        return this;
    }

    public VehicleSounds setTurretAmbientSound(DeferredHolder<SoundEvent, SoundEvent> turretAmbient) {
        this.turretAmbientSound = turretAmbient;
        return this;
    }

    /**
     * Both parameters are stored as given. Passing null disables that loop from the next refresh
     * on.
     */
    public VehicleSounds setTrackSounds(DeferredHolder<SoundEvent, SoundEvent> trackForwardLoop, DeferredHolder<SoundEvent, SoundEvent> trackReverseLoop) {
        this.trackForwardLoopSound = trackForwardLoop;
        this.trackReverseLoopSound = trackReverseLoop;
        return this;
    }

    /**
     * This also overwrites turretAmbientSound, so calling it after setTurretAmbientSound undoes
     * that call.
     */
    public VehicleSounds setStartSounds(
            DeferredHolder<SoundEvent, SoundEvent> turretLoop,
            DeferredHolder<SoundEvent, SoundEvent> turretStart,
            DeferredHolder<SoundEvent, SoundEvent> turretStop,
            DeferredHolder<SoundEvent, SoundEvent> turretAmbient
    ) {
        // All four fields are replaced in a single call, so a turret sound set earlier by another
        // setter is lost.
        this.turretLoopSound = turretLoop;
        this.turretStartSound = turretStart;
        this.turretStopSound = turretStop;
        this.turretAmbientSound = turretAmbient;
        return this;
    }

    /**
     * Because playSounds calls this on every invocation, the active checks below keep the cost low
     * when all loops are already playing.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void updateLoops(@Nonnull Minecraft minecraft) {
        // Base loops are refreshed first, then the tank-only loops.
        super.updateLoops(minecraft);
        // This position is only the starting point handed to newly created instances.
        Vec3 vec3 = this.owner.getPosition(1f);
        SoundManager soundManager = minecraft.getSoundManager();

        // A null sound skips recreation but does not stop an instance that is already playing.
        if (this.turretLoopSound != null) {
            // A new instance is made only when none exists or the sound manager no longer reports
            // the old one as active. A loop that ended is then restarted from the beginning on the
            // next call.
            if (this.turretLoopInstance == null || !soundManager.isActive(this.turretLoopInstance)) {
                // The turret loop uses ActorSoundInstance rather than TrackedSoundInstance, and
                // its constructor takes no boolean flags. Assigning it to this field requires
                // ActorSoundInstance to be a subtype of TrackedSoundInstance<AbstractVehicle>.
                this.turretLoopInstance = new ActorSoundInstance(this.owner, this.turretLoopSound.get(), 2.5f, 1f, vec3);
                soundManager.play(this.turretLoopInstance);
            }
        }

        if (this.trackForwardLoopSound != null) {
            // The forward and reverse loops are checked independently, so both can exist at once.
            // Each gets the same volume 2.5 and pitch 1 as the base loops.
            if (this.trackForwardInstance == null || !soundManager.isActive(this.trackForwardInstance)) {
                // The forward and reverse track loops differ only in the first two flags and the
                // sound.
                this.trackForwardInstance = new TrackedSoundInstance<>(this.owner, true, false, true, this.trackForwardLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.play(this.trackForwardInstance);
            }
        }

        if (this.trackReverseLoopSound != null) {
            if (this.trackReverseInstance == null || !soundManager.isActive(this.trackReverseInstance)) {
                // The flag pair false, true mirrors the forward loop's true, false, while the
                // third flag stays true for both, as it does for the base idle and driving loops.
                this.trackReverseInstance = new TrackedSoundInstance<>(this.owner, false, true, true, this.trackReverseLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.play(this.trackReverseInstance);
            }
        }
    }
}
