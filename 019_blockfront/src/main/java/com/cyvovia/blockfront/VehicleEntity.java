package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.neoforged.neoforge.network.PacketDistributor;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.BlockUtil;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Base class for vehicle entities in the game.
 * Extends {@link MiniGameEntity} and provides core vehicle functionality such as
 * movement, damage handling, seat management, and networking of vehicle state.
 *
 * <p>This entity keeps track of team membership, driver state, engine state,
 * and synchronizes relevant data with the client.</p>
 */
public abstract class VehicleEntity extends MiniGameEntity {

    /**
     * Low-health warning period. See the countdown in the server tick for the exact spacing.
     */
    private static final int WARNING_INTERVAL = 25;

    // --- Synced data accessors ---
    private static final EntityDataAccessor<Float> health = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> hasDriver = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<String> driverName = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> engineRunning = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> lightsOn = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> hornActive = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> boosting = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> reversing = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> braking = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> throttle = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);

    private final GeoBlockEntityBase primaryModule;
    private final GeoBlockEntityBase secondaryModule;

    private int interpolationSteps;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double targetYaw;
    private double targetPitch;

    private boolean wasOccupied = false;
    private int abandonTicks = 1200;
    private int idleCheckTicks = 0;
    private int explodeDelay = 1200;
    private int warningTicks = WARNING_INTERVAL;

    @Nullable
    private Faction team = null;

    @Nullable
    private UUID driverUuid = null;
    @Nonnull
    public final VehicleTilt animator = new VehicleTilt();
    @Nullable
    private VehicleType<VehicleEntity> vehicleConfig;
    private Vec3 currentPosition = new Vec3(0.0, 0.0, 0.0);
    private Vec3 previousPosition = new Vec3(0.0, 0.0, 0.0);

    private float animProgress;
    private float prevAnimProgress = 0.0f;

    private int hitFlashTicks = 0;

    public VehicleEntity(@Nonnull EntityType<? extends VehicleEntity> entityType,
                         @Nonnull Level level,
                         @Nonnull BlockEntityType<? extends GeoBlockEntityBase> primaryModuleType,
                         @Nonnull BlockState primaryModuleState,
                         @Nonnull BlockEntityType<? extends GeoBlockEntityBase> secondaryModuleType,
                         @Nonnull BlockState secondaryModuleState) {
        super(entityType, level);

        this.primaryModule = primaryModuleType.create(BlockPos.ZERO, primaryModuleState);
        this.secondaryModule = secondaryModuleType.create(BlockPos.ZERO, secondaryModuleState);

        // Either module may be absent. Only those created get a back-reference to this vehicle.
        if (this.primaryModule != null) {
            this.primaryModule.setVehicle(this);
        }

        if (this.secondaryModule != null) {
            this.secondaryModule.setVehicle(this);
        }

        this.blocksBuilding = true;
    }

    /**
     * The other entity must report itself as collidable or pushable, and must pass the vehicle's
     * own exclusion check against it.
     */
    public static boolean canCollide(@Nonnull Entity vehicle, @Nonnull Entity entity) {
        return (entity.canBeCollidedWith() || entity.isPushable()) && !vehicle.isPassengerOfSameVehicle(entity);
    }

    // -------------------------------------------------------------------------
    // Driver and team
    // -------------------------------------------------------------------------

    public void setDriverUuid(@Nullable UUID uuid) {
        this.driverUuid = uuid;
    }

    @Nullable
    public UUID getDriverUuid() {
        return this.driverUuid;
    }

    public void setTeam(@Nullable Faction faction) {
        this.team = faction;
    }

    @Nullable
    public Faction getTeam() {
        return this.team;
    }

    // -------------------------------------------------------------------------
    // Module accessors
    // -------------------------------------------------------------------------

    public GeoBlockEntityBase getPrimaryModule() {
        return this.primaryModule;
    }

    public GeoBlockEntityBase getMatch() {
        return this.secondaryModule;
    }

    // -------------------------------------------------------------------------
    // Abstract methods for subclasses
    // -------------------------------------------------------------------------

    @Nonnull
    protected abstract VehicleType<VehicleEntity> createVehicleConfig();

    @Nonnull
    public abstract BaseVehicleSounds<?> getSoundSet();

    @Nonnull
    public abstract Packet<ClientGamePacketListener> createSpawnPacket();

    public abstract float getMaxHealth();

    @Nonnull
    public VehicleType<VehicleEntity> getVehicleConfig() {
        // The field has no initializer. If this getter runs while the superclass constructor is
        // still executing, the value cached then is not cleared by field initialization
        // afterwards.
        if (this.vehicleConfig == null) {
            this.vehicleConfig = this.createVehicleConfig();
        }
        return this.vehicleConfig;
    }

    @Nonnull
    public VehicleTilt getAnimator() {
        return this.animator;
    }

    // -------------------------------------------------------------------------
    // Abandonment tracking
    // -------------------------------------------------------------------------

    public void updateAbandonment() {
        // Decay applies only inside a match. A vehicle that has never carried anyone (wasOccupied
        // stays false) never decays, whatever abandonTicks starts at.
        if (this.isDead() || this.match == null) {
            return;
        }

        List<Entity> passengers = this.getPassengers();
        if (!passengers.isEmpty()) {
            // While anyone is aboard, the countdown restarts from zero. The vehicle is then marked
            // as abandonable once it empties.
            this.abandonTicks = 0;
            this.wasOccupied = true;
        } else if (this.wasOccupied) {
            // Each empty tick counts toward the abandon delay. The idle counter only advances once
            // that delay has passed. With the defaults of 1200 and 60, the first 1 point of damage
            // lands on the 1261st empty tick, then one more every 61 ticks. The idle counter is
            // not reset when someone boards again.
            if (this.abandonTicks++ >= this.getAbandonDelay() && this.idleCheckTicks++ >= this.getIdleCheckInterval()) {
                this.idleCheckTicks = 0;
                this.damage(null, null, 1.0f);
            }
        }
    }

    @Nullable
    private String findDriverName() {
        CloudClientManager cloudManager = CloudClientManager.getInstance();

        for (Entity entity : this.getPassengers()) {
            if (!(entity instanceof Player player)) {
                continue;
            }

            UUID uuid = player.getUUID();
            ActiveMatch game = cloudManager.getGame(uuid);
            if (game == null) {
                continue;
            }

            PlayerStats stats = game.getPlayerManager().getPlayerStats(uuid);
            if (stats != null) {
                return stats.getName();
            }
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Destruction handling
    // -------------------------------------------------------------------------

    public void explode() {
        // Allow time before despawning after death
        if (this.explodeDelay-- > 0) return;

        // Reached only after explodeDelay calls while dead. With 1200, the entity goes on the
        // 1201st server tick after death.
        Level level = this.level();
        this.discard(); // remove entity
        for (Player player : level.players()) {
            if (player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new DamagePacket(DamageType2.VEHICLE_EXPLOSION,
                        new Vec3(this.getX(), this.getY(), this.getZ())));
            }
        }
    }

    public boolean isDead() {
        return this.getHealth() <= 0.0f;
    }

    // -------------------------------------------------------------------------
    // State getters/setters with data sync
    // -------------------------------------------------------------------------

    public float getThrottle() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return 0.0f;

        // On the client, the local driver reads its own control state from the movement config
        // instead of the synced value, so its input shows without waiting for the server echo.
        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.throttle;
        }
        return this.entityData.get(throttle);
    }

    public void setThrottle(float value) {
        this.entityData.set(throttle, value);
    }

    public float getHealth() {
        return this.entityData.get(health);
    }

    public boolean isLowHealth() {
        // Low means alive and under a quarter of the configured maximum. With maxHealth 200, that
        // is below 50.
        return !this.isDead() && this.getHealth() < this.getVehicleConfig().maxHealth * 0.25f;
    }

    public void setHealth(float value) {
        this.entityData.set(health, value);
    }

    public boolean getHasDriver() {
        return this.entityData.get(hasDriver);
    }

    public void setHasDriver(boolean value) {
        this.entityData.set(hasDriver, value);
    }

    /**
     * False when the player has no match or no stats in it.
     */
    public boolean matchesDriverName(Player player) {
        UUID uuid = player.getUUID();
        ActiveMatch game = CloudClientManager.getInstance().getGame(uuid);
        if (game == null) return false;

        PlayerStats stats = game.getPlayerManager().getPlayerStats(uuid);
        return stats != null && stats.getName().equals(this.getDriverName());
    }

    public boolean hasWeaponAccess(@Nonnull Entity passenger) {
        Seat seat = this.getSeatConfig(passenger);
        return seat != null && seat.canUseWeapons;
    }

    public boolean hasBoostAccess(@Nonnull Entity passenger) {
        Seat seat = this.getSeatConfig(passenger);
        return seat != null && seat.canBoost;
    }

    @Nullable
    public Entity getDriver() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        List<Entity> passengers = this.getPassengers();
        int driverIndex = type.getDriverSeatIndex();
        // The driver is whoever sits at the configured driver index. A negative index, or fewer
        // passengers than that index needs, means no driver. For example, index 0 with an empty
        // vehicle gives null.
        if (driverIndex <= -1 || driverIndex >= passengers.size()) return null;

        return passengers.get(driverIndex);
    }

    protected void positionPassenger(@Nonnull Entity passenger, @Nonnull Seat seat) {
        float rotationOffset = 0.0f;

        if (this.hasPassenger(passenger)) {
            int index = this.getPassengers().indexOf(passenger);
            // Seat rotation from parts whose entityIndex or indices include this passenger's index
            // is added to the vehicle yaw.
            for (TankPart modifier : this.getVehicleConfig().modifiers) {
                if (modifier.entityIndex == index || modifier.indices.contains(index)) {
                    rotationOffset += modifier.getInterpolated();
                }
            }
        }

        float currentYaw = this.getYRot() + rotationOffset;
        passenger.setYBodyRot(currentYaw);

        float yaw = Mth.wrapDegrees(passenger.getYRot() - currentYaw + seat.rotation);
        float clampedYaw = Mth.clamp(yaw, -seat.maxPitch, seat.maxPitch);

        float pitch = Mth.wrapDegrees(passenger.getXRot());
        float clampedPitch = Mth.clamp(pitch, -seat.minPitch, seat.minPitch);

        // The previous-tick value is shifted by the same correction, so the clamp does not appear
        // as interpolated motion between frames.
        passenger.yRotO += clampedYaw - yaw;
        passenger.setYRot(passenger.getYRot() + clampedYaw - yaw);
        passenger.setYHeadRot(passenger.getYRot());

        passenger.xRotO += clampedPitch - pitch;
        passenger.setXRot(passenger.getXRot() + clampedPitch - pitch);
    }

    public void damage(@Nullable ItemStack weapon, @Nullable Player attacker, float amount) {
        BaseVehicleSounds<?> sounds = this.getSoundSet();
        this.playSound(sounds.damageSound.get(), 2.0f, 1.0f);
        this.playSound(sounds.damageFarSound.get(), 15.0f, 1.0f);

        PlaySoundMessage message = new PlaySoundMessage(sounds.damageInteriorSound.get(), 15.0f);
        for (Entity entity : this.getPassengers()) {
            if (entity instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, message);
            }
        }

        // Health is clamped at 0 and destroy only runs on the hit that brings it there. Later hits
        // on a dead vehicle still play sounds but change nothing else.
        if (!this.isDead()) {
            boolean explodeEffect = false;
            float newHealth = Math.max(this.getHealth() - amount, 0.0f);
            this.setHealth(newHealth);
            if (newHealth <= 0.0f) {
                this.destroy(weapon, attacker);
                explodeEffect = true;
            }

            // The attacker is told whether this hit destroyed the vehicle.
            if (attacker instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SoundTogglePacket(explodeEffect));
            }
        }
    }

    public void destroy(@Nullable ItemStack weapon, @Nullable Player attacker) {
        Level level = this.level();
        PacketDistributor.sendToAllPlayers(new DamagePacket(DamageType2.VEHICLE_EXPLOSION, this.position()));

        if (attacker != null) {
            UUID uuid = attacker.getUUID();
            ActiveMatch game = CloudClientManager.getInstance().getGame(uuid);
            if (game != null) {
                InteractionRules.addStat(game, uuid, ScoreType.VEHICLE_KILL);
            }
        }

        // A copy, so the damage loop below does not depend on what the next call does to the live
        // rider list.
        List<Entity> passengers = new ObjectArrayList<>(this.getPassengers());
        this.ejectPassengers();

        DamageSources sources = level.damageSources();
        DamageSource source = sources.m_269264_();
        // With no attacker, the first source picked from the level's sources is used. With an
        // attacker but no weapon, the plain attacker source is used. Only when both are known is
        // the weapon wrapped in.
        if (attacker != null) {
            DamageSource vanillaSource = sources.m_269075_(attacker);
            if (weapon != null) {
                source = new WeaponDamageSource(vanillaSource.m_269150_(), attacker, weapon);
            } else {
                source = vanillaSource;
            }
        }

        for (Entity passenger : passengers) {
            // Float.MAX_VALUE is meant to kill every former occupant regardless of armour or
            // health.
            passenger.hurt(source, Float.MAX_VALUE);
        }
    }

    // -------------------------------------------------------------------------
    // Driver name
    // -------------------------------------------------------------------------

    public String getDriverName() {
        return this.entityData.get(driverName);
    }

    public void updateDriverName() {
        String name = this.findDriverName();
        // An empty string stands for no named driver. Entry checks treat that as open to anyone.
        this.entityData.set(driverName, name == null ? "" : name);
    }

    // -------------------------------------------------------------------------
    // Vehicle state booleans
    // -------------------------------------------------------------------------

    public boolean isEngineRunning() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.engineRunning;
        }
        return this.entityData.get(engineRunning);
    }

    public void setEngineRunning(boolean value) {
        this.entityData.set(engineRunning, value);
    }

    public boolean isLightsOn() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.lightsOn;
        }
        return this.entityData.get(lightsOn);
    }

    public void setLightsOn(boolean value) {
        this.entityData.set(lightsOn, value);
    }

    public boolean isHornActive() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.hornActive;
        }
        return this.entityData.get(hornActive);
    }

    public void setHornActive(boolean value) {
        this.entityData.set(hornActive, value);
    }

    public boolean isBoosting() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.boosting;
        }
        return this.entityData.get(boosting);
    }

    public void setBoosting(boolean value) {
        this.entityData.set(boosting, value);
    }

    public boolean isReversing() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.reversing;
        }
        return this.entityData.get(reversing);
    }

    public void setReversing(boolean value) {
        this.entityData.set(reversing, value);
    }

    public boolean isBraking() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.level().isClientSide && this.isLocalDriver()) {
            return type.movement.braking;
        }
        return this.entityData.get(braking);
    }

    public int getHitFlashTicks() {
        return this.hitFlashTicks;
    }

    public void setBraking(boolean value) {
        this.entityData.set(braking, value);
    }

    public float getStepHeight() {
        return 1.0f;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean isLocalDriver() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.equals(this.getDriver());
    }

    // -------------------------------------------------------------------------
    // Entity lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void defineSynchedData() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        this.entityData.define(health, type.maxHealth);
        this.entityData.define(hasDriver, false);
        this.entityData.define(driverName, "");
        this.entityData.define(engineRunning, false);
        this.entityData.define(lightsOn, false);
        this.entityData.define(hornActive, false);
        this.entityData.define(boosting, false);
        this.entityData.define(reversing, false);
        this.entityData.define(braking, false);
        this.entityData.define(throttle, 0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        this.interpolatePosition();

        Level level = this.level();
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        // The old position must be copied before currentPosition is refreshed. getLerpedPosition
        // blends between these two samples.
        this.previousPosition = new Vec3(this.currentPosition.x, this.currentPosition.y, this.currentPosition.z);
        this.currentPosition = this.getPosition(1.0f);

        List<Entity> passengers = this.getPassengers();
        boolean dead = this.isDead();
        Entity driver = this.getDriver();
        this.setHasDriver(driver != null);

        // With no driver, the synced controls are zeroed so a vehicle left behind does not keep
        // running, honking or boosting.
        if (driver == null) {
            this.setEngineRunning(false);
            this.setLightsOn(false);
            this.setHornActive(false);
            this.setBoosting(false);
            this.setReversing(false);
            this.setThrottle(0.0f);
        }

        this.animator.tick(this);

        if (level.isClientSide) {
            this.prevAnimProgress = this.animProgress;
            this.animProgress = Mth.lerp(0.2f, this.animProgress, 0.0f); // Фейд к 0

            if (this.hitFlashTicks > 0) {
                this.hitFlashTicks--;
            }


            BaseVehicleSounds<?> sounds = this.getSoundSet();
            sounds.tickClient(Minecraft.getInstance());

            for (TankPart modifier : type.modifiers) {
                modifier.render(this);
            }

            for (ParticleEmitter emitter : type.particles) {
                emitter.tryEmit(this);
            }

            // Dead-vehicle particles spawn every 4th tick, each within one block of the centre on
            // X and Z.
            if (this.isDead() && this.tickCount % 4 == 0) {
                float xOffset = (float) (this.getX() + (this.random.nextFloat() < 0.5F ? 1.0F : -1.0F) * this.random.nextFloat());
                float zOffset = (float) (this.getZ() + (this.random.nextFloat() < 0.5F ? 1.0F : -1.0F) * this.random.nextFloat());
                level.addParticle(ParticleTypes.f_123777_, true, xOffset, this.getY() + 0.5, zOffset, 0.0, 0.1F, 0.0);
                level.addParticle(ParticleTypes.f_123777_, true, xOffset, this.getY(), zOffset + 0.5F, 0.0, 0.1F, 0.0);
            }
        } else {
            this.updateDriverName();
            this.updateAbandonment();

            // The post-decrement makes the warning fire when the counter was already 0. With
            // WARNING_INTERVAL 25 that is once every 26 server ticks while health is low.
            if (this.isLowHealth() && this.warningTicks-- <= 0) {
                this.warningTicks = WARNING_INTERVAL;
                this.playSound(this.getSoundSet().lowHealthSound.get(), 1.0f, 1.0f);

                PlaySoundMessage warningSound = new PlaySoundMessage(this.getSoundSet().lowHealthInteriorSound.get(), 1.0f);
                for (Entity e : passengers) {
                    if (e instanceof ServerPlayer player) {
                        PacketDistributor.sendToPlayer(player, warningSound);
                    }
                }
            }

            for (TankPart modifier : type.modifiers) {
                modifier.update(this);
            }

            for (ParticleEmitter emitter : type.particles) {
                emitter.tick(this);
            }

            if (dead) {
                this.explode();
            }
        }

        if (this.isControlledByLocalInstance()) {
            if (level.isClientSide) {
                this.updateClientSeats(type, driver);
            }
        } else {
            this.setDeltaMovement(Vec3.ZERO);
        }

        if (type.movement != null) {
            type.movement.update(this);
        }

        for (Entity entity : passengers) {
            if (entity instanceof ServerPlayer player) {
                PlayerState state = PlayerDataManager.getState(player.getUUID());
                player.getAbilities().f_35936_ = true;

                // Locked players are forced off every tick they stay aboard.
                if (state.isLocked()) {
                    entity.stopRiding();
                }
            }
        }

        // Dead or removed vehicles shed their riders every tick.
        if (dead || this.isRemoved()) {
            this.ejectPassengers();
        }

        this.checkInsideBlocks();
    }

    @OnlyIn(Dist.CLIENT)
    public Vec3 getLerpedPosition(float partialTicks) {
        float x = VectorUtil.lerpCoordinate(this.currentPosition.x, this.previousPosition.x, partialTicks);
        float y = VectorUtil.lerpCoordinate(this.currentPosition.y, this.previousPosition.y, partialTicks);
        float z = VectorUtil.lerpCoordinate(this.currentPosition.z, this.previousPosition.z, partialTicks);
        return new Vec3(x, y, z);
    }

    @OnlyIn(Dist.CLIENT)
    public void updateClientSeats(@Nonnull VehicleType<VehicleEntity> type, @Nullable Entity driver) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && type.movement != null) {
            type.movement.handleClientInput(player, this, player.equals(driver));
        }
    }

    @Nullable
    public Seat getSeatConfig(@Nonnull Entity entity) {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (this.hasPassenger(entity)) {
            return type.getSeat(this.getPassengers().indexOf(entity));
        }
        return null;
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        Entity driver = this.getDriver();
        return driver instanceof LivingEntity living ? living : null;
    }

    @Override
    public void lerpTo(double x, double y, double z, float yaw, float pitch, int interpolationSteps, boolean teleport) {
        super.lerpTo(x, y, z, yaw, pitch, interpolationSteps, teleport);
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.targetYaw = yaw;
        this.targetPitch = pitch;
        // The step count passed in is ignored. Every update is blended over a fixed 10 ticks.
        this.interpolationSteps = 10;
    }

    private void interpolatePosition() {
        Vec3 currentPos = this.position();

        // When this side controls the entity, pending interpolation is dropped so it cannot pull
        // the vehicle back toward a stale target.
        if (this.isControlledByLocalInstance()) {
            this.interpolationSteps = 0;
            this.syncPacketPositionCodec(this.getX(), this.getY(), this.getZ());
        }

        if (this.interpolationSteps > 0) {
            float currentPitch = this.getXRot();
            float currentYaw = this.getYRot();
            // Each step covers 1/steps of the remaining distance. Over 10 steps that is 1/10, then
            // 1/9 of what is left, and so on, so the last step lands exactly on the target.
            double newX = currentPos.x + (this.targetX - currentPos.x) / this.interpolationSteps;
            double newY = currentPos.y + (this.targetY - currentPos.y) / this.interpolationSteps;
            double newZ = currentPos.z + (this.targetZ - currentPos.z) / this.interpolationSteps;

            this.setYRot(currentYaw + (float) Mth.m_14175_(this.targetYaw - currentYaw) / this.interpolationSteps);
            this.setXRot(currentPitch + (float) (this.targetPitch - currentPitch) / this.interpolationSteps);
            --this.interpolationSteps;
            this.setPos(newX, newY, newZ);
            this.setRot(currentYaw, currentPitch);
        }
    }

    // -------------------------------------------------------------------------
    // Passenger and condition checks
    // -------------------------------------------------------------------------

    public List<ServerPlayer> getServerPlayers() {
        List<ServerPlayer> players = new ObjectArrayList<>();
        for (Entity entity : this.getPassengers()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public int getAbandonDelay() {
        return 1200;
    }

    public int getIdleCheckInterval() {
        return 60;
    }

    // -------------------------------------------------------------------------
    // Passenger handling
    // -------------------------------------------------------------------------

    @Override
    protected void addPassenger(@Nonnull Entity passenger) {
        super.addPassenger(passenger);
        BaseVehicleSounds<?> sounds = this.getSoundSet();

        // A passenger joining mid-blend snaps the vehicle to the blend target, so seat placement
        // starts from the final pose.
        if (this.isControlledByLocalInstance() && this.interpolationSteps > 0) {
            this.interpolationSteps = 0;
            this.absMoveTo(this.targetX, this.targetY, this.targetZ, (float) this.targetYaw, (float) this.targetPitch);
        }

        this.playSound(sounds.enterSound.get(), 1.0f, 0.8f + 0.2f * this.random.nextFloat());
    }

    @Override
    protected void removePassenger(@Nonnull Entity entity) {
        super.removePassenger(entity);
        if (entity instanceof Player player) {
            // canPlayerEnter refuses while delayTicks is above zero, so this blocks re-entering at
            // once after leaving.
            PlayerDataManager.getState(player.getUUID()).delayTicks = 60;
        }
    }

    // -------------------------------------------------------------------------
    // Interactions
    // -------------------------------------------------------------------------

    @Nonnull
    public InteractionResult interact(@Nonnull Player player, @Nonnull InteractionHand hand) {
        // Sneaking skips mounting. The server does the actual mount. The client reports success
        // without changing state.
        if (player.m_36341_()) {
            return InteractionResult.PASS;
        } else if (!this.level().isClientSide) {
            return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        } else {
            return InteractionResult.SUCCESS;
        }
    }

    // -------------------------------------------------------------------------
    // Passenger positioning
    // -------------------------------------------------------------------------

    public void positionRider(@Nonnull Entity passenger, @Nonnull Entity.MoveFunction positionUpdater) {
        List<Entity> passengers = this.getPassengers();
        Seat seat = this.getSeatConfig(passenger);
        if (seat == null) {
            return;
        }

        int index = passengers.indexOf(passenger);
        float modifierRotation = 0.0f;

        for (TankPart modifier : this.getVehicleConfig().modifiers) {
            if (modifier.entityIndex == index || modifier.indices.contains(index)) {
                modifierRotation += modifier.getInterpolated();
            }
        }

        float currentYaw = this.getYRot();
        // Tilt is scaled down by 5 before rotating the offsets.
        float tiltPitch = -this.animator.tilt.x / 5.0F;
        float tiltRoll = this.animator.tilt.y / 5.0F;

        // The view offset turns with the vehicle yaw only. The seat position also turns with any
        // part rotation assigned to this seat. Degrees are converted to radians for the rotation.
        Vec3 viewOffset = new Vec3(seat.viewOffset)
                .xRot(tiltPitch)
                .zRot(tiltRoll)
                .yRot(-currentYaw * (float) (Math.PI / 180.0));

        Vec3 seatPos = new Vec3(seat.position)
                .xRot(tiltPitch)
                .zRot(tiltRoll)
                .yRot(-(modifierRotation + currentYaw) * (float) (Math.PI / 180.0));

        passenger.setPos(this.position().add(viewOffset).add(seatPos));
        this.positionPassenger(passenger, seat);

        // With more than one passenger, animals face sideways: 90 degrees for even entity ids, 270
        // for odd ones.
        if (passenger instanceof Animal animal && passengers.size() > 1) {
            int sideOffset = passenger.getId() % 2 == 0 ? 90 : 270;
            passenger.setYBodyRot(animal.yBodyRot + sideOffset);
            passenger.setYHeadRot(passenger.getYHeadRot() + sideOffset);
        }
    }

    // -------------------------------------------------------------------------
    // Misc overrides
    // -------------------------------------------------------------------------

    public void onPassengerTurned(@Nonnull Entity passenger) {
        Seat seat = this.getSeatConfig(passenger);
        if (seat != null) {
            this.positionPassenger(passenger, seat);
        }
    }

    protected boolean canAddPassenger(@Nonnull Entity entity) {
        if (this.isDead()) return false;

        String name = this.getDriverName();
        if (entity instanceof Player player) {
            if (!this.canPlayerEnter(player, name)) return false;
        } else if (entity instanceof AlternateModelEntity altModel && !name.isEmpty()) {
            // Once a driver name is synced, this kind of non-player entity may only enter if its
            // team string matches that name, ignoring case.
            String altTeam = altModel.getTeam();
            if (altTeam == null || !altTeam.equalsIgnoreCase(name)) return false;
        }

        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        // Capacity is the number of configured seats.
        return this.getPassengers().size() < type.seats.size();
    }

    private boolean canPlayerEnter(@Nonnull Player player, @Nonnull String currentDriver) {
        UUID uuid = player.getUUID();
        PlayerState state = PlayerDataManager.getState(uuid);
        // A player is refused while the re-entry delay is pending or while restricted. A player
        // with no match, or no stats in it, is let in without name or team checks.
        if (state.delayTicks <= 0 && !MatchUtil.isRestricted(player, state)) {
            ActiveMatch game = CloudClientManager.getInstance().getGame(uuid);
            if (game != null) {
                PlayerStats stats = game.getPlayerManager().getPlayerStats(uuid);
                if (stats != null) {
                    // Only the player whose name is synced as driver may enter an occupied vehicle
                    if (!currentDriver.isEmpty() && !stats.getName().equalsIgnoreCase(currentDriver)) {
                        return false;
                    }
                    Faction faction = stats.getFaction(game);
                    // Team is compared by side. A vehicle without a team accepts either side.
                    if (this.team != null && faction.side != this.team.side) {
                        MutableComponent message = Component.literal("You can't enter this vehicle because you're not on the right team!")
                                .withStyle(ChatFormatting.RED);
                        MatchUtil.playSound(player, SoundRegistry.VEHICLE_ENTRY_DENIED);
                        MatchUtil.sendMessage(player, message);
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    @Nonnull
    public Direction getMotionDirection() {
        return this.getDirection().getClockWise();
    }

    public boolean isPickable() {
        return !this.isRemoved();
    }

    protected float m_6380_(@Nonnull Pose pose, @Nonnull EntityDimensions size) {
        return size.height;
    }

    @Nonnull
    @Override
    protected Vec3 m_7643_(@Nonnull Direction.Axis axis, @Nonnull BlockUtil.FoundRectangle blockUtilRect) {
        return LivingEntity.m_21289_(super.m_7643_(axis, blockUtilRect));
    }

    @Nonnull
    protected Entity.MovementEmission getMovementEmission() {
        return Entity.MovementEmission.EVENTS;
    }

    public boolean canCollideWith(@Nonnull Entity entity) {
        return canCollide(this, entity);
    }

    public boolean canBeCollidedWith() {
        return true;
    }

    protected void readAdditionalSaveData(@Nonnull CompoundTag tag) {
    }

    protected void addAdditionalSaveData(@Nonnull CompoundTag tag) {
    }

    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return this.createSpawnPacket();
    }

    public void spawnSmokeAndSparks() {
        // The client tick counts the flash down one per tick, so it lasts 2 ticks. The damage
        // progress is set to 1 and then faded toward 0 each client tick.
        this.hitFlashTicks = 2;
        this.animProgress = 1.0f;
        Level level = this.level();


        MatchUtil.spawnParticles(level, ParticleTypes.f_123759_,
                this.position().add(0, 0.1f, 0), 2, 8, 40, 0.25F);
        MatchUtil.spawnParticles(level, ParticleTypes.f_123796_,
                this.position().add(0, 0.1f, 0), 2, 8, 60, 0.25F);
        MatchUtil.spawnParticles(level, ParticleRegistry.HIT_EFFECT.get(),
                this.position().add(0, 0.1f, 0), 2, 8, 60, 0.5F);
    }

    /**
     * Blends the previous and current damage progress, for smooth rendering between ticks.
     */
    public float getInterpolatedDamage(double factor) {
        return VectorUtil.lerpFloat(this.animProgress, this.prevAnimProgress, factor);
    }
}
