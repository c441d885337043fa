/*
 * Defines the shared behaviour of a firing vehicle entity. Ammo, power and the active flag live in
 * synced entity data, while plain fields track a server-side fire cooldown and client-side sound
 * state. Each update copies power into currentPower and previousPower, then either runs the client
 * sound logic or counts the cooldown down. fire spawns a shell from an aiming part, resets the
 * cooldown, plays and broadcasts the firing sounds and spends one round. Every instance reads the
 * static inCombat flag to choose between combat and idle sounds.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public abstract class AbstractVehicle extends VehicleEntity {
    /**
     * Three synced keys registered against this class; m_8097_ sets their defaults, and the
     * getters and setters below read or write them through f_19804_.
     */
    private static final EntityDataAccessor<Float> DATA_POWER = SynchedEntityData.m_135353_(AbstractVehicle.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ACTIVE = SynchedEntityData.m_135353_(AbstractVehicle.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_AMMO = SynchedEntityData.m_135353_(AbstractVehicle.class, EntityDataSerializers.f_135028_);
    /**
     * Static, so one value is shared by all vehicles on the client; changing it makes each vehicle
     * start the matching sound on its next client update.
     */
    public static boolean inCombat = false;
    public float currentPower;
    /**
     * Holds the power read on the update before, so currentPower minus previousPower is the change
     * over one update.
     */
    public float previousPower = 0.0F;
    /**
     * Count of updates left before fire may run again; it is set from respawnTicks on a shot and
     * decremented once per non-client update, stopping at zero.
     */
    private int fireCooldown = 0;
    private boolean wasAiming = false;
    /**
     * Each sound starts only when its flag goes from false to true, and entering the other state
     * clears it, so each sound starts once per switch of inCombat.
     */
    private boolean playingCombatSound = false;
    private boolean playingIdleSound = false;

    public AbstractVehicle(EntityType<? extends AbstractVehicle> entityType, Level level, BlockEntityType<? extends BaseBlockEntity> bottomBlockEntityType, BlockState bottomTankState, BlockEntityType<? extends BaseBlockEntity> topBlockEntityType, BlockState topTankState) {
        super(entityType, level, bottomBlockEntityType, bottomTankState, topBlockEntityType, topTankState);
    }

    /**
     * Builds a new list of the configured parts that are AimingParts with aimLock set, in config
     * order; parts failing either test are skipped, so the list may be empty.
     */
    public List<AimingPart> getTurrets() {
        final VehicleType vehicleType = this.getVehicleConfig();
        final List<TankPart> modifiers = vehicleType.modifiers;
        final List<AimingPart> aiming = new ObjectArrayList<>();

        for (TankPart turret : modifiers) {
            if (!(turret instanceof final AimingPart aimingPart) || !aimingPart.aimLock) continue;
            aiming.add(aimingPart);
        }

        return aiming;
    }

    /**
     * Power is sampled after the super call. The cooldown only counts down in the non-client
     * branch, where fire, which takes a ServerPlayer, also reads it.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        final Level level = this.m_9236_();

        this.previousPower = this.currentPower;
        this.currentPower = this.getPower();

        if (level.f_46443_) {
            this.updateClientSounds();
        } else if (this.fireCooldown > 0) {
            --this.fireCooldown;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void updateClientSounds() {
        final Minecraft minecraft = Minecraft.m_91087_();
        final LocalPlayer player = minecraft.f_91074_;

        final VehicleSounds vehicleSounds = this.getSoundSet();

        // Sends SeatRequestPacket only on the update where m_91560_ turns true; wasAiming stays
        // true while it holds, so the packet is not resent every update.
        if (minecraft.f_91067_.m_91560_()) {
            if (!this.wasAiming) {
                this.wasAiming = true;
                PacketHandler2.sendToServer(new SeatRequestPacket());
            }
        } else {
            this.wasAiming = false;
        }

        // Sounds only start when a local player exists and passes the m_20363_ check against this
        // vehicle.
        if (player != null && this.m_20363_(player)) {
            final SoundManager soundHandler = minecraft.m_91106_();
            if (inCombat) {
                this.playingIdleSound = false;

                if (!this.playingCombatSound) {
                    this.playingCombatSound = true;
                    soundHandler.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent) vehicleSounds.combatSound.get(), 1.0F, 1.0F));
                }
            } else {
                this.playingCombatSound = false;

                if (!this.playingIdleSound) {
                    this.playingIdleSound = true;
                    soundHandler.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent) vehicleSounds.idleSound.get(), 1.0F, 1.0F));
                }
            }
        }
    }

    public void fire(@Nonnull final ServerPlayer player, @Nonnull final AimingPart aimingPart) {
        final int ammo = this.getAmmo();
        // Nothing happens with no ammo or a running cooldown; a null shell below likewise returns
        // before ammo or cooldown are touched.
        if (ammo <= 0 || this.fireCooldown > 0) {
            return;
        }

        final Level level = this.m_9236_();
        final VehicleShell shell = (VehicleShell) aimingPart.turretType.m_20615_(level);

        if (shell == null) {
            return;
        }

        final VehicleType vehicleType = this.getVehicleConfig();
        final VehicleSounds vehicleSounds = this.getSoundSet();
        this.fireCooldown = vehicleType.respawnTicks;

        final float angle = this.getPower();
        final float rot = this.m_146908_();
        final Vec3 position = this.m_20318_(1.0F);
        // The shot yaw is the vehicle rotation plus the synced power. The player's yaw replaces it
        // when within 10 of yaw plus 360: yaw 5 and player yaw 362 give |360 - 357| = 3, so 362 is
        // used.
        float yaw = rot + angle;
        float pitch = player.m_146909_();
        final float playerYaw = player.m_146908_();

        if (Math.abs(360.0F - (playerYaw - yaw)) < 10.0f) {
            yaw = playerYaw;
        }

        final float changeY = 6.0F * this.getAimData().turret.f_82470_;
        pitch += changeY;
        // Degrees are multiplied by 0.017453292 (pi/180) to get radians, and each component is
        // scaled by 4 to place the spawn point out along the aim.
        final double directionX = -Mth.m_14031_(yaw * 0.017453292F) * 4.0f;
        final double directionY = -Mth.m_14031_(pitch * 0.017453292F) * 4.0f;
        final double directionZ = Mth.m_14089_(yaw * 0.017453292F) * 4.0f;
        // The spawn point is 2.95 above the position from m_20318_(1.0F), then moved by the
        // direction offset.
        final Vec3 spawnPos = position.m_82520_(0.0, 2.95, 0.0).m_82520_(directionX, directionY, directionZ);

        shell.launchFrom(player, spawnPos, 7.0F, new ItemStack(((Block) ModBlocks.shermanTank.get()).m_5456_()), yaw, pitch);
        shell.m_20242_(true);
        level.m_7967_(shell);

        // Five positional sounds layer the shot at volumes 1, 3, 3, 3 and 8.
        this.m_5496_((SoundEvent) vehicleSounds.fireSound.get(), 1.0F, 1.0F);
        this.m_5496_((SoundEvent) vehicleSounds.echoSound.get(), 3.0F, 1.0F);
        this.m_5496_((SoundEvent) vehicleSounds.distantSound.get(), 3.0F, 1.0F);
        this.m_5496_((SoundEvent) vehicleSounds.reverbSound.get(), 3.0F, 1.0F);
        this.m_5496_((SoundEvent) vehicleSounds.farSound.get(), 8.0F, 1.0F);

        final PlaySoundMessage message = new PlaySoundMessage((SoundEvent) vehicleSounds.shotSound.get(), 3.0f, 1.0f);
        // Only ServerPlayer passengers get the shot sound message; other passengers are skipped.
        for (final Entity entity : this.m_20197_()) {
            if (!(entity instanceof final ServerPlayer passenger)) {
                continue;
            }

            PacketHandler2.sendToPlayer(message, passenger);
        }

        for (int i = 0; i < 2; i++) {
            this.m_5496_((SoundEvent) Sounds.AMBIENT_EXPLOSION_GRENADE_EXPLODE_BASS.get(), 6.0f, 1.25f);
        }

        this.m_5496_((SoundEvent) Sounds.AMBIENT_EXPLOSION_ARTILLERY_AMBIENCE_DISTANT.get(), 8.0f, 1.25f);
        // Ammo is spent after the shell is added and the sounds are queued; the early check keeps
        // it from going below zero here.
        this.setAmmo(ammo - 1);

        // Broadcasts an EntityInteractPacket with this entity's id, then the aiming part's yaw
        // start and stop sounds at this position with values 5 and 32.
        PacketHandler2.sendToAll(new EntityInteractPacket(this.m_19879_()));
        PacketHandler2.sendToAll(new NearbySound(aimingPart.yawStartSound, this.m_20182_().m_252839_(), 5.0f));
        PacketHandler2.sendToAll(new NearbySound(aimingPart.yawStopSound, this.m_20182_().m_252839_(), 32.0f));
    }

    @Override
    public abstract VehicleSounds getSoundSet();

    public int getAmmo() {
        return (Integer) this.f_19804_.m_135370_(DATA_AMMO);
    }

    public void setAmmo(final int ammo) {
        this.f_19804_.m_135381_(DATA_AMMO, ammo);
    }

    public void syncActive(final boolean active) {
        this.f_19804_.m_135381_(DATA_ACTIVE, active);
    }

    public float getPower() {
        return this.f_19804_.m_135370_(DATA_POWER);
    }

    public void setPower(final float angle) {
        this.f_19804_.m_135381_(DATA_POWER, angle);
    }

    public boolean isActive() {
        return this.f_19804_.m_135370_(DATA_ACTIVE);
    }

    public void setActive(final boolean active) {
        this.f_19804_.m_135381_(DATA_ACTIVE, active);
    }

    /**
     * Starting ammo is taken from the config's cooldownTicks; power starts at 0 and active at
     * false.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        final VehicleType config = this.getVehicleConfig();
        this.f_19804_.m_135372_(DATA_AMMO, config.cooldownTicks);
        this.f_19804_.m_135372_(DATA_POWER, 0.0F);
        this.f_19804_.m_135372_(DATA_ACTIVE, false);
    }

    @Override
    public float getMaxHealth() {
        final VehicleType config = this.getVehicleConfig();
        final float throttle = this.getThrottle();
        // Divides throttle by the reverse limit when throttle is negative, otherwise by the
        // forward limit. Throttle -0.5 with maxReverseSpeed 2 gives -0.25, and throttle 3 with
        // maxForwardSpeed 6 gives 0.5; as float division, a zero limit yields infinity or NaN.
        return throttle / (throttle < 0.0f ? config.maxReverseSpeed : config.maxForwardSpeed);
    }
}
