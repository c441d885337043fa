/*
 * Runs a vehicle entity: synced state, passenger seating, damage and destruction, and a per-call
 * update split by side. Each update first moves the entity toward any pending target position and
 * records the previous and current positions for smoothing. It then clears the drive controls when
 * no driver sits in the driver seat. The client branch drives sounds, modifiers and particles,
 * while the server branch tracks the driver name, abandonment damage, low-health warnings and
 * explosion. Seat layout, health limits, modifiers and the movement controller all come from one
 * lazily built VehicleType, which most methods read through getVehicleConfig.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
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
     * Number of server updates between low-health warnings; the post-decrement test in m_8119_
     * makes the warning repeat every 26 calls, not every 25.
     */
    private static final int WARNING_INTERVAL = 25;

    // --- Synced data accessors ---
    private static final EntityDataAccessor<Float> health = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Each accessor below gets its starting value in m_8097_, which must define every one of them
     * before the getters and setters can use it.
     */
    private static final EntityDataAccessor<Boolean> hasDriver = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<String> driverName = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> engineRunning = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> lightsOn = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> hornActive = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> boosting = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> reversing = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> braking = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> throttle = SynchedEntityData.m_135353_(VehicleEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Created once in the constructor and linked back to this vehicle; getPrimaryModule exposes
     * it.
     */
    private final GeoBlockEntityBase primaryModule;
    /**
     * Returned by getMatch despite that method's name.
     */
    private final GeoBlockEntityBase secondaryModule;

    /**
     * Updates left to reach the target set by m_6453_; zero means no interpolation is pending.
     */
    private int interpolationSteps;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double targetYaw;
    private double targetPitch;

    /**
     * Set once a passenger has been aboard, so a vehicle that has never been occupied takes no
     * abandonment damage.
     */
    private boolean wasOccupied = false;
    /**
     * Counts empty updates since the last passenger left; it is reset to 0 whenever someone is
     * aboard.
     */
    private int abandonTicks = 1200;
    /**
     * Counts updates between abandonment hits once the abandon delay has passed.
     */
    private int idleCheckTicks = 0;
    /**
     * Updates to wait after death before explode removes the entity.
     */
    private int explodeDelay = 1200;
    private int warningTicks = WARNING_INTERVAL;

    @Nullable
    private Faction team = null;

    @Nullable
    private UUID driverUuid = null;
    @Nonnull
    public final VehicleTilt animator = new VehicleTilt();
    /**
     * Built on first use by getVehicleConfig; it has no field initializer, so a value set during
     * the superclass constructor is not overwritten afterwards.
     */
    @Nullable
    private VehicleType<VehicleEntity> vehicleConfig;
    /**
     * Snapshots taken each update in m_8119_ and blended by getLerpedPosition.
     */
    private Vec3 currentPosition = new Vec3(0.0, 0.0, 0.0);
    private Vec3 previousPosition = new Vec3(0.0, 0.0, 0.0);

    /**
     * Damage-flash strength: set to 1 by spawnSmokeAndSparks and faded on the client;
     * prevAnimProgress holds the value from the previous update for getInterpolatedDamage.
     */
    private float animProgress;
    private float prevAnimProgress = 0.0f;

    /**
     * Client-side countdown set to 2 on a hit and decremented once per client update.
     */
    private int hitFlashTicks = 0;

    /**
     * Both module block entities come from the types given here and are told which vehicle owns
     * them.
     */
    public VehicleEntity(@Nonnull EntityType<? extends VehicleEntity> entityType,
                         @Nonnull Level level,
                         @Nonnull BlockEntityType<? extends GeoBlockEntityBase> primaryModuleType,
                         @Nonnull BlockState primaryModuleState,
                         @Nonnull BlockEntityType<? extends GeoBlockEntityBase> secondaryModuleType,
                         @Nonnull BlockState secondaryModuleState) {
        super(entityType, level);

        // Each module is made at the constant BlockPos.f_121853_ rather than at a world position.
        this.primaryModule = primaryModuleType.m_155264_(BlockPos.f_121853_, primaryModuleState);
        this.secondaryModule = secondaryModuleType.m_155264_(BlockPos.f_121853_, secondaryModuleState);

        // A module type may yield null, so linking is skipped in that case and the getters can
        // then return null.
        if (this.primaryModule != null) {
            this.primaryModule.setVehicle(this);
        }

        if (this.secondaryModule != null) {
            this.secondaryModule.setVehicle(this);
        }

        this.f_19850_ = true;
    }

    /**
     * An entity counts as solid for the vehicle only when m_5829_ or m_6094_ holds for it and the
     * vehicle does not satisfy m_20365_ with it, so a related entity never blocks the vehicle.
     */
    public static boolean canCollide(@Nonnull Entity vehicle, @Nonnull Entity entity) {
        return (entity.m_5829_() || entity.m_6094_()) && !vehicle.m_20365_(entity);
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

    /**
     * Returns the secondary module block entity.
     */
    public GeoBlockEntityBase getMatch() {
        return this.secondaryModule;
    }

    // -------------------------------------------------------------------------
    // Abstract methods for subclasses
    // -------------------------------------------------------------------------

    @Nonnull
    protected abstract VehicleType<VehicleEntity> createVehicleConfig();

    /**
     * Supplies every sound this class plays: damage, low-health, enter and the per-client ticking.
     */
    @Nonnull
    public abstract BaseVehicleSounds<?> getSoundSet();

    @Nonnull
    public abstract Packet<ClientGamePacketListener> createSpawnPacket();

    public abstract float getMaxHealth();

    /**
     * Creates the config on first call and caches it, so later calls, including the one in
     * m_8097_, share one instance.
     */
    @Nonnull
    public VehicleType<VehicleEntity> getVehicleConfig() {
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
        // A dead vehicle or one with no match takes no abandonment damage.
        if (this.isDead() || this.match == null) {
            return;
        }

        List<Entity> passengers = this.m_20197_();
        if (!passengers.isEmpty()) {
            this.abandonTicks = 0;
            this.wasOccupied = true;
        } else if (this.wasOccupied) {
            // The && short-circuits, so idleCheckTicks only advances after the delay has passed.
            // With the defaults and idleCheckTicks at 0, the first 1 point of damage falls on the
            // 1261st empty update and then one falls every 61 updates until someone boards or the
            // vehicle dies.
            if (this.abandonTicks++ >= this.getAbandonDelay() && this.idleCheckTicks++ >= this.getIdleCheckInterval()) {
                this.idleCheckTicks = 0;
                this.damage(null, null, 1.0f);
            }
        }
    }

    /**
     * Returns the name from match stats of the first player passenger who is in an active match
     * and has stats. Passengers that are not players or lack a game or stats are skipped, and the
     * result is null if none qualifies.
     */
    @Nullable
    private String findDriverName() {
        CloudClientManager cloudManager = CloudClientManager.getInstance();

        for (Entity entity : this.m_20197_()) {
            if (!(entity instanceof Player player)) {
                continue;
            }

            UUID uuid = player.m_20148_();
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

        // The level is read before m_146870_, and every ServerPlayer in it receives the explosion
        // packet at the vehicle's last coordinates.
        Level level = this.m_9236_();
        this.m_146870_(); // remove entity
        for (Player player : level.m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                Network.sendToPlayer(new DamagePacket(DamageType2.VEHICLE_EXPLOSION,
                        new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_())), serverPlayer);
            }
        }
    }

    /**
     * Health is clamped at 0 by damage, so this holds exactly once the killing hit lands.
     */
    public boolean isDead() {
        return this.getHealth() <= 0.0f;
    }

    // -------------------------------------------------------------------------
    // State getters/setters with data sync
    // -------------------------------------------------------------------------

    public float getThrottle() {
        // With no movement controller the throttle always reads 0. On the client the local driver
        // reads the controller's own value instead of the synced entry; everyone else reads the
        // synced value.
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return 0.0f;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.throttle;
        }
        return this.f_19804_.m_135370_(throttle);
    }

    public void setThrottle(float value) {
        this.f_19804_.m_135381_(throttle, value);
    }

    public float getHealth() {
        return this.f_19804_.m_135370_(health);
    }

    /**
     * Low means alive and below a quarter of the config's maxHealth; with maxHealth 200 that is
     * any health under 50.
     */
    public boolean isLowHealth() {
        return !this.isDead() && this.getHealth() < this.getVehicleConfig().maxHealth * 0.25f;
    }

    public void setHealth(float value) {
        this.f_19804_.m_135381_(health, value);
    }

    public boolean getHasDriver() {
        return this.f_19804_.m_135370_(hasDriver);
    }

    public void setHasDriver(boolean value) {
        this.f_19804_.m_135381_(hasDriver, value);
    }

    /**
     * Compares the player's stats name to the synced driver name with case-sensitive equals; a
     * player without a game or stats never matches.
     */
    public boolean matchesDriverName(Player player) {
        UUID uuid = player.m_20148_();
        ActiveMatch game = CloudClientManager.getInstance().getGame(uuid);
        if (game == null) return false;

        PlayerStats stats = game.getPlayerManager().getPlayerStats(uuid);
        return stats != null && stats.getName().equals(this.getDriverName());
    }

    /**
     * A non-passenger has no seat, so this returns false for it.
     */
    public boolean hasWeaponAccess(@Nonnull Entity passenger) {
        Seat seat = this.getSeatConfig(passenger);
        return seat != null && seat.canUseWeapons;
    }

    public boolean hasBoostAccess(@Nonnull Entity passenger) {
        Seat seat = this.getSeatConfig(passenger);
        return seat != null && seat.canBoost;
    }

    /**
     * The driver is whichever passenger sits at the config's driver seat index; with index 0 and
     * no passengers, or a negative index, there is no driver.
     */
    @Nullable
    public Entity getDriver() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        List<Entity> passengers = this.m_20197_();
        int driverIndex = type.getDriverSeatIndex();
        if (driverIndex <= -1 || driverIndex >= passengers.size()) return null;

        return passengers.get(driverIndex);
    }

    /**
     * Turns the passenger with the vehicle, adding any modifier rotation bound to its seat index,
     * then keeps the passenger's look within the seat's limits.
     */
    protected void positionPassenger(@Nonnull Entity passenger, @Nonnull Seat seat) {
        float rotationOffset = 0.0f;

        // Modifiers apply when their entityIndex or indices include this passenger's position in
        // the list; their interpolated angles add up.
        if (this.m_20363_(passenger)) {
            int index = this.m_20197_().indexOf(passenger);
            for (TankPart modifier : this.getVehicleConfig().modifiers) {
                if (modifier.entityIndex == index || modifier.indices.contains(index)) {
                    rotationOffset += modifier.getInterpolated();
                }
            }
        }

        float currentYaw = this.m_146908_() + rotationOffset;
        passenger.m_5618_(currentYaw);

        // The passenger's yaw relative to the vehicle plus the seat rotation is clamped to plus or
        // minus seat.maxPitch. For example, a limit of 60 and a relative yaw of 75 give a
        // correction of -15.
        float yaw = Mth.m_14177_(passenger.m_146908_() - currentYaw + seat.rotation);
        float clampedYaw = Mth.m_14036_(yaw, -seat.maxPitch, seat.maxPitch);

        float pitch = Mth.m_14177_(passenger.m_146909_());
        // Pitch is clamped to plus or minus seat.minPitch.
        float clampedPitch = Mth.m_14036_(pitch, -seat.minPitch, seat.minPitch);

        // The correction goes into both f_19859_ and the current yaw, so the two stay the same
        // distance apart.
        passenger.f_19859_ += clampedYaw - yaw;
        passenger.m_146922_(passenger.m_146908_() + clampedYaw - yaw);
        passenger.m_5616_(passenger.m_146908_());

        // The pitch correction is likewise applied to f_19860_ and the current pitch.
        passenger.f_19860_ += clampedPitch - pitch;
        passenger.m_146926_(passenger.m_146909_() + clampedPitch - pitch);
    }

    /**
     * Plays the hit sounds, sends the interior sound to every ServerPlayer passenger, then applies
     * the damage if the vehicle is still alive.
     */
    public void damage(@Nullable ItemStack weapon, @Nullable Player attacker, float amount) {
        BaseVehicleSounds<?> sounds = this.getSoundSet();
        // The sounds play even when the vehicle is already dead; only the health change is skipped
        // then.
        this.m_5496_(sounds.damageSound.get(), 2.0f, 1.0f);
        this.m_5496_(sounds.damageFarSound.get(), 15.0f, 1.0f);

        PlaySoundMessage message = new PlaySoundMessage(sounds.damageInteriorSound.get(), 15.0f);
        for (Entity entity : this.m_20197_()) {
            if (entity instanceof ServerPlayer serverPlayer) {
                Network.sendToPlayer(message, serverPlayer);
            }
        }

        if (!this.isDead()) {
            boolean explodeEffect = false;
            // Health cannot drop below 0. With 3 health and 5 damage the result is 0, which
            // triggers destroy on this hit only.
            float newHealth = Math.max(this.getHealth() - amount, 0.0f);
            this.setHealth(newHealth);
            if (newHealth <= 0.0f) {
                this.destroy(weapon, attacker);
                explodeEffect = true;
            }

            // Only a ServerPlayer attacker gets feedback, and the flag is true just for the
            // killing hit.
            if (attacker instanceof ServerPlayer serverPlayer) {
                Network.sendToPlayer(new SoundTogglePacket(explodeEffect), serverPlayer);
            }
        }
    }

    /**
     * Broadcasts the explosion, credits the attacker's match with a vehicle kill, then hits every
     * former passenger for Float.MAX_VALUE.
     */
    public void destroy(@Nullable ItemStack weapon, @Nullable Player attacker) {
        Level level = this.m_9236_();
        Network.sendToAll(new DamagePacket(DamageType2.VEHICLE_EXPLOSION, this.m_20182_()));

        if (attacker != null) {
            UUID uuid = attacker.m_20148_();
            ActiveMatch game = CloudClientManager.getInstance().getGame(uuid);
            if (game != null) {
                MatchUtil.addStat(game, uuid, TeamKey.VEHICLE_KILL);
            }
        }

        // The passengers are copied before m_20153_, so the damage loop below still reaches them
        // whatever that call does to the live list.
        List<Entity> passengers = new ObjectArrayList<>(this.m_20197_());
        this.m_20153_();

        DamageSources sources = level.m_269111_();
        // With no attacker this default source is used; with an attacker, the attacker's source is
        // used, wrapped in WeaponDamageSource when a weapon is given.
        DamageSource source = sources.m_269264_();
        if (attacker != null) {
            DamageSource vanillaSource = sources.m_269075_(attacker);
            if (weapon != null) {
                source = new WeaponDamageSource(vanillaSource.m_269150_(), attacker, weapon);
            } else {
                source = vanillaSource;
            }
        }

        for (Entity passenger : passengers) {
            passenger.m_6469_(source, Float.MAX_VALUE);
        }
    }

    // -------------------------------------------------------------------------
    // Driver name
    // -------------------------------------------------------------------------

    public String getDriverName() {
        return this.f_19804_.m_135370_(driverName);
    }

    public void updateDriverName() {
        String name = this.findDriverName();
        // A missing name is stored as the empty string, which m_7310_ and canPlayerEnter treat as
        // no current driver.
        this.f_19804_.m_135381_(driverName, name == null ? "" : name);
    }

    // -------------------------------------------------------------------------
    // Vehicle state booleans
    // -------------------------------------------------------------------------

    public boolean isEngineRunning() {
        // Like getThrottle, the local driver reads the movement controller's field, others read
        // the synced value, and a missing controller always gives false; the lights, horn, boost,
        // reverse and brake getters below follow the same pattern.
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.engineRunning;
        }
        return this.f_19804_.m_135370_(engineRunning);
    }

    public void setEngineRunning(boolean value) {
        this.f_19804_.m_135381_(engineRunning, value);
    }

    public boolean isLightsOn() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.lightsOn;
        }
        return this.f_19804_.m_135370_(lightsOn);
    }

    public void setLightsOn(boolean value) {
        this.f_19804_.m_135381_(lightsOn, value);
    }

    public boolean isHornActive() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.hornActive;
        }
        return this.f_19804_.m_135370_(hornActive);
    }

    public void setHornActive(boolean value) {
        this.f_19804_.m_135381_(hornActive, value);
    }

    public boolean isBoosting() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.boosting;
        }
        return this.f_19804_.m_135370_(boosting);
    }

    public void setBoosting(boolean value) {
        this.f_19804_.m_135381_(boosting, value);
    }

    public boolean isReversing() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.reversing;
        }
        return this.f_19804_.m_135370_(reversing);
    }

    public void setReversing(boolean value) {
        this.f_19804_.m_135381_(reversing, value);
    }

    public boolean isBraking() {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (type.movement == null) return false;

        if (this.m_9236_().f_46443_ && this.isLocalDriver()) {
            return type.movement.braking;
        }
        return this.f_19804_.m_135370_(braking);
    }

    public int getHitFlashTicks() {
        return this.hitFlashTicks;
    }

    public void setBraking(boolean value) {
        this.f_19804_.m_135381_(braking, value);
    }

    /**
     * Fixed step height that subclasses may override.
     */
    public float getStepHeight() {
        return 1.0f;
    }

    /**
     * True only on the client whose own player is the entity in the driver seat.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean isLocalDriver() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && player.equals(this.getDriver());
    }

    // -------------------------------------------------------------------------
    // Entity lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        // Health starts at the config's maxHealth, which is why the config must be available here;
        // every other value starts off, empty or 0.
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        this.f_19804_.m_135372_(health, type.maxHealth);
        this.f_19804_.m_135372_(hasDriver, false);
        this.f_19804_.m_135372_(driverName, "");
        this.f_19804_.m_135372_(engineRunning, false);
        this.f_19804_.m_135372_(lightsOn, false);
        this.f_19804_.m_135372_(hornActive, false);
        this.f_19804_.m_135372_(boosting, false);
        this.f_19804_.m_135372_(reversing, false);
        this.f_19804_.m_135372_(braking, false);
        this.f_19804_.m_135372_(throttle, 0.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Interpolation runs first, so the position snapshot below reflects this update's
        // movement.
        this.interpolatePosition();

        Level level = this.m_9236_();
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        // The old current position becomes previous before a new current position is read with a
        // partial tick of 1.
        this.previousPosition = new Vec3(this.currentPosition.f_82479_, this.currentPosition.f_82480_, this.currentPosition.f_82481_);
        this.currentPosition = this.m_20318_(1.0f);

        List<Entity> passengers = this.m_20197_();
        boolean dead = this.isDead();
        Entity driver = this.getDriver();
        // The driver is resolved once here and reused below for control resets and client seat
        // input.
        this.setHasDriver(driver != null);

        // With no driver, the engine, lights, horn, boost, reverse and throttle are all forced off
        // each update; braking is not touched here.
        if (driver == null) {
            this.setEngineRunning(false);
            this.setLightsOn(false);
            this.setHornActive(false);
            this.setBoosting(false);
            this.setReversing(false);
            this.setThrottle(0.0f);
        }

        this.animator.tick(this);

        if (level.f_46443_) {
            this.prevAnimProgress = this.animProgress;
            // The flash set by spawnSmokeAndSparks fades each client update, and prevAnimProgress
            // keeps the previous value for getInterpolatedDamage.
            this.animProgress = Mth.m_14179_(0.2f, this.animProgress, 0.0f); // Фейд к 0

            if (this.hitFlashTicks > 0) {
                this.hitFlashTicks--;
            }


            // Sounds, modifier rendering and particle emission run only in this branch.
            BaseVehicleSounds<?> sounds = this.getSoundSet();
            sounds.tickClient(Minecraft.m_91087_());

            for (TankPart modifier : type.modifiers) {
                modifier.render(this);
            }

            for (ParticleEmitter emitter : type.particles) {
                emitter.tryEmit(this);
            }

            // A dead vehicle emits two smoke particles on every fourth value of f_19797_, at a
            // random signed x and z offset: one raised 0.5 and one shifted 0.5 on z.
            if (this.isDead() && this.f_19797_ % 4 == 0) {
                float xOffset = (float) (this.m_20185_() + (this.f_19796_.m_188501_() < 0.5F ? 1.0F : -1.0F) * this.f_19796_.m_188501_());
                float zOffset = (float) (this.m_20189_() + (this.f_19796_.m_188501_() < 0.5F ? 1.0F : -1.0F) * this.f_19796_.m_188501_());
                level.m_6493_(ParticleTypes.f_123777_, true, xOffset, this.m_20186_() + 0.5, zOffset, 0.0, 0.1F, 0.0);
                level.m_6493_(ParticleTypes.f_123777_, true, xOffset, this.m_20186_(), zOffset + 0.5F, 0.0, 0.1F, 0.0);
            }
        } else {
            // The driver name and abandonment are updated on the server each call, so the synced
            // name follows seat changes.
            this.updateDriverName();
            this.updateAbandonment();

            // The post-decrement makes the first warning fire on the 26th low-health update; the
            // counter only runs while health is low.
            if (this.isLowHealth() && this.warningTicks-- <= 0) {
                this.warningTicks = WARNING_INTERVAL;
                this.m_5496_(this.getSoundSet().lowHealthSound.get(), 1.0f, 1.0f);

                // The interior warning sound is sent to each ServerPlayer passenger.
                PlaySoundMessage warningSound = new PlaySoundMessage(this.getSoundSet().lowHealthInteriorSound.get(), 1.0f);
                for (Entity e : passengers) {
                    if (e instanceof ServerPlayer player) {
                        Network.sendToPlayer(warningSound, player);
                    }
                }
            }

            // Server-side modifier and emitter updates mirror the client render and emit calls
            // above.
            for (TankPart modifier : type.modifiers) {
                modifier.update(this);
            }

            for (ParticleEmitter emitter : type.particles) {
                emitter.tick(this);
            }

            // The dead flag was taken before updateAbandonment ran, so a killing abandonment hit
            // starts the explode countdown on the next update.
            if (dead) {
                this.explode();
            }
        }

        // When m_6109_ holds, client seat input is handled; otherwise m_20256_ is set to
        // Vec3.f_82478_.
        if (this.m_6109_()) {
            if (level.f_46443_) {
                this.updateClientSeats(type, driver);
            }
        } else {
            this.m_20256_(Vec3.f_82478_);
        }

        // The movement controller updates on both sides after the seat input has been read.
        if (type.movement != null) {
            type.movement.update(this);
        }

        // Every ServerPlayer passenger gets m_150110_().f_35936_ set to true, and a passenger
        // whose PlayerState is locked has m_8127_ called on it.
        for (Entity entity : passengers) {
            if (entity instanceof ServerPlayer player) {
                PlayerState state = PlayerDataManager.getState(player.m_20148_());
                player.m_150110_().f_35936_ = true;

                if (state.isLocked()) {
                    entity.m_8127_();
                }
            }
        }

        // Dead or m_213877_ vehicles run m_20153_ on every update, not just once.
        if (dead || this.m_213877_()) {
            this.m_20153_();
        }

        this.m_20101_();
    }

    /**
     * Blends the previous and current snapshots by partialTicks, one axis at a time, and returns
     * the result as a new vector.
     */
    @OnlyIn(Dist.CLIENT)
    public Vec3 getLerpedPosition(float partialTicks) {
        float x = VectorUtil.lerpCoordinate(this.currentPosition.f_82479_, this.previousPosition.f_82479_, partialTicks);
        float y = VectorUtil.lerpCoordinate(this.currentPosition.f_82480_, this.previousPosition.f_82480_, partialTicks);
        float z = VectorUtil.lerpCoordinate(this.currentPosition.f_82481_, this.previousPosition.f_82481_, partialTicks);
        return new Vec3(x, y, z);
    }

    /**
     * Hands the local player's input to the movement controller, telling it whether that player is
     * the driver.
     */
    @OnlyIn(Dist.CLIENT)
    public void updateClientSeats(@Nonnull VehicleType<VehicleEntity> type, @Nullable Entity driver) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && type.movement != null) {
            type.movement.handleClientInput(player, this, player.equals(driver));
        }
    }

    /**
     * The seat is chosen by the entity's index in the passenger list, so it depends on boarding
     * order; if m_20363_ fails for the entity, the result is null.
     */
    @Nullable
    public Seat getSeatConfig(@Nonnull Entity entity) {
        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        if (this.m_20363_(entity)) {
            return type.getSeat(this.m_20197_().indexOf(entity));
        }
        return null;
    }

    /**
     * Exposes the driver only when it is a LivingEntity.
     */
    @Nullable
    public LivingEntity m_6688_() {
        Entity driver = this.getDriver();
        return driver instanceof LivingEntity living ? living : null;
    }

    /**
     * Stores the target position and rotation and always starts a 10-step interpolation, ignoring
     * the step count passed in.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int interpolationSteps, boolean teleport) {
        super.m_6453_(x, y, z, yaw, pitch, interpolationSteps, teleport);
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.targetYaw = yaw;
        this.targetPitch = pitch;
        this.interpolationSteps = 10;
    }

    /**
     * Each call moves the entity 1/steps of the remaining gap and decrements steps, so the last
     * step lands exactly on the target. Going from 0 to 10 over 10 steps gives 1, 2, 3 and so on
     * up to 10.
     */
    private void interpolatePosition() {
        Vec3 currentPos = this.m_20182_();

        // When m_6109_ holds, any pending interpolation is dropped and m_217006_ is called with
        // the current coordinates.
        if (this.m_6109_()) {
            this.interpolationSteps = 0;
            this.m_217006_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        }

        if (this.interpolationSteps > 0) {
            float currentPitch = this.m_146909_();
            float currentYaw = this.m_146908_();
            double newX = currentPos.f_82479_ + (this.targetX - currentPos.f_82479_) / this.interpolationSteps;
            double newY = currentPos.f_82480_ + (this.targetY - currentPos.f_82480_) / this.interpolationSteps;
            double newZ = currentPos.f_82481_ + (this.targetZ - currentPos.f_82481_) / this.interpolationSteps;

            // Yaw closes the same fraction of its gap, with the gap passed through Mth.m_14175_
            // first; pitch uses the raw difference.
            this.m_146922_(currentYaw + (float) Mth.m_14175_(this.targetYaw - currentYaw) / this.interpolationSteps);
            this.m_146926_(currentPitch + (float) (this.targetPitch - currentPitch) / this.interpolationSteps);
            --this.interpolationSteps;
            this.m_6034_(newX, newY, newZ);
            this.m_19915_(this.m_146908_(), this.m_146909_());
        }
    }

    // -------------------------------------------------------------------------
    // Passenger and condition checks
    // -------------------------------------------------------------------------

    public List<ServerPlayer> getServerPlayers() {
        // Collects only the ServerPlayer passengers, in passenger order, into a new list.
        List<ServerPlayer> players = new ObjectArrayList<>();
        for (Entity entity : this.m_20197_()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Empty updates before abandonment damage starts; subclasses may override it.
     */
    public int getAbandonDelay() {
        return 1200;
    }

    /**
     * Updates between abandonment hits once the delay has passed.
     */
    public int getIdleCheckInterval() {
        return 60;
    }

    // -------------------------------------------------------------------------
    // Passenger handling
    // -------------------------------------------------------------------------

    @Override
    protected void m_20348_(@Nonnull Entity passenger) {
        // The base passenger handling runs first, then any pending interpolation is finished at
        // once by jumping straight to the stored target.
        super.m_20348_(passenger);
        BaseVehicleSounds<?> sounds = this.getSoundSet();

        if (this.m_6109_() && this.interpolationSteps > 0) {
            this.interpolationSteps = 0;
            this.m_19890_(this.targetX, this.targetY, this.targetZ, (float) this.targetYaw, (float) this.targetPitch);
        }

        // The enter sound's pitch is 0.8 plus 0.2 times a random float from f_19796_.
        this.m_5496_(sounds.enterSound.get(), 1.0f, 0.8f + 0.2f * this.f_19796_.m_188501_());
    }

    /**
     * A player who leaves gets delayTicks of 60, and canPlayerEnter refuses entry while delayTicks
     * is above zero.
     */
    @Override
    protected void m_20351_(@Nonnull Entity entity) {
        super.m_20351_(entity);
        if (entity instanceof Player player) {
            PlayerDataManager.getState(player.m_20148_()).delayTicks = 60;
        }
    }

    // -------------------------------------------------------------------------
    // Interactions
    // -------------------------------------------------------------------------

    @Nonnull
    public InteractionResult m_6096_(@Nonnull Player player, @Nonnull InteractionHand hand) {
        // When m_36341_ holds, the interaction passes. The server tries m_20329_ and reports
        // CONSUME if it succeeds, and the client always answers SUCCESS.
        if (player.m_36341_()) {
            return InteractionResult.PASS;
        } else if (!this.m_9236_().f_46443_) {
            return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        } else {
            return InteractionResult.SUCCESS;
        }
    }

    // -------------------------------------------------------------------------
    // Passenger positioning
    // -------------------------------------------------------------------------

    public void m_19956_(@Nonnull Entity passenger, @Nonnull Entity.MoveFunction positionUpdater) {
        // Places a seated passenger at the vehicle position plus its seat's view offset and seat
        // position; an entity without a seat is left alone.
        List<Entity> passengers = this.m_20197_();
        Seat seat = this.getSeatConfig(passenger);
        if (seat == null) {
            return;
        }

        int index = passengers.indexOf(passenger);
        float modifierRotation = 0.0f;

        // Modifiers bound to this passenger's index add their rotation to the seat position only,
        // not to the view offset.
        for (TankPart modifier : this.getVehicleConfig().modifiers) {
            if (modifier.entityIndex == index || modifier.indices.contains(index)) {
                modifierRotation += modifier.getInterpolated();
            }
        }

        float currentYaw = this.m_146908_();
        // The animator tilt is scaled down by 5 before rotating the offsets, so a tilt of 10
        // rotates them by 2.
        float tiltPitch = -this.animator.tilt.f_82470_ / 5.0F;
        float tiltRoll = this.animator.tilt.f_82471_ / 5.0F;

        // Yaw is converted from degrees to radians and negated; a yaw of 90 turns the offset by
        // -π/2.
        Vec3 viewOffset = new Vec3(seat.viewOffset)
                .m_82496_(tiltPitch)
                .m_82535_(tiltRoll)
                .m_82524_(-currentYaw * (float) (Math.PI / 180.0));

        Vec3 seatPos = new Vec3(seat.position)
                .m_82496_(tiltPitch)
                .m_82535_(tiltRoll)
                .m_82524_(-(modifierRotation + currentYaw) * (float) (Math.PI / 180.0));

        // Both rotated offsets are added to the vehicle position before positionPassenger applies
        // the seat's rotation limits.
        passenger.m_146884_(this.m_20182_().m_82549_(viewOffset).m_82549_(seatPos));
        this.positionPassenger(passenger, seat);

        // Animals sharing the vehicle are turned sideways, 90 or 270 degrees depending on whether
        // their m_19879_ value is even or odd.
        if (passenger instanceof Animal animal && passengers.size() > 1) {
            int sideOffset = passenger.m_19879_() % 2 == 0 ? 90 : 270;
            passenger.m_5618_(animal.f_20883_ + sideOffset);
            passenger.m_5616_(passenger.m_6080_() + sideOffset);
        }
    }

    // -------------------------------------------------------------------------
    // Misc overrides
    // -------------------------------------------------------------------------

    public void m_7340_(@Nonnull Entity passenger) {
        // Reapplies the seat limits to the passenger's rotation whenever this is called, if the
        // entity has a seat.
        Seat seat = this.getSeatConfig(passenger);
        if (seat != null) {
            this.positionPassenger(passenger, seat);
        }
    }

    /**
     * Refuses all entities while the vehicle is dead, then applies entry rules by entity kind, and
     * finally requires a free seat; with 3 seats and 3 passengers the answer is false.
     */
    protected boolean m_7310_(@Nonnull Entity entity) {
        if (this.isDead()) return false;

        String name = this.getDriverName();
        if (entity instanceof Player player) {
            if (!this.canPlayerEnter(player, name)) return false;
        } else if (entity instanceof AlternateModelEntity altModel && !name.isEmpty()) {
            // An AlternateModelEntity may board only if its team string equals the current driver
            // name, ignoring case; this check is skipped when the driver name is empty.
            String altTeam = altModel.getTeam();
            if (altTeam == null || !altTeam.equalsIgnoreCase(name)) return false;
        }

        VehicleType<VehicleEntity> type = this.getVehicleConfig();
        return this.m_20197_().size() < type.seats.size();
    }

    /**
     * Entry fails while delayTicks is above zero or MatchUtil.isRestricted holds. A player with no
     * game or no stats is let in; otherwise both the driver-name rule and the team rule below must
     * pass.
     */
    private boolean canPlayerEnter(@Nonnull Player player, @Nonnull String currentDriver) {
        UUID uuid = player.m_20148_();
        PlayerState state = PlayerDataManager.getState(uuid);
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
                    // A vehicle with no team accepts either side; a side mismatch is reported to
                    // the player with a sound and a red message.
                    if (this.team != null && faction.side != this.team.side) {
                        MutableComponent message = Component.m_237113_("You can't enter this vehicle because you're not on the right team!")
                                .m_130940_(ChatFormatting.RED);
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

    /**
     * Returns m_122427_ applied to m_6350_.
     */
    @Nonnull
    public Direction m_6374_() {
        return this.m_6350_().m_122427_();
    }

    /**
     * Stays true until m_213877_ holds.
     */
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    /**
     * Uses the dimension's f_20378_ value for every pose.
     */
    protected float m_6380_(@Nonnull Pose pose, @Nonnull EntityDimensions size) {
        return size.f_20378_;
    }

    /**
     * Passes the superclass result through LivingEntity.m_21289_.
     */
    @Nonnull
    @Override
    protected Vec3 m_7643_(@Nonnull Direction.Axis axis, @Nonnull BlockUtil.FoundRectangle blockUtilRect) {
        return LivingEntity.m_21289_(super.m_7643_(axis, blockUtilRect));
    }

    @Nonnull
    protected Entity.MovementEmission m_142319_() {
        return Entity.MovementEmission.EVENTS;
    }

    /**
     * Delegates to canCollide with this vehicle as the first argument.
     */
    public boolean m_7337_(@Nonnull Entity entity) {
        return canCollide(this, entity);
    }

    /**
     * Always true, which also makes this vehicle satisfy the first condition of canCollide when
     * another vehicle tests it.
     */
    public boolean m_5829_() {
        return true;
    }

    /**
     * Both tag methods are empty, so nothing from this class is read from or written to the tag.
     */
    protected void m_7378_(@Nonnull CompoundTag tag) {
    }

    protected void m_7380_(@Nonnull CompoundTag tag) {
    }

    /**
     * Delegates to the subclass's createSpawnPacket.
     */
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return this.createSpawnPacket();
    }

    /**
     * Starts a 2-update hit flash at full strength and spawns three bursts 0.1 above the vehicle
     * position.
     */
    public void spawnSmokeAndSparks() {
        this.hitFlashTicks = 2;
        this.animProgress = 1.0f;
        Level level = this.m_9236_();


        MatchUtil.spawnParticles(level, ParticleTypes.f_123759_,
                this.m_20182_().m_82520_(0, 0.1f, 0), 2, 8, 40, 0.25F);
        MatchUtil.spawnParticles(level, ParticleTypes.f_123796_,
                this.m_20182_().m_82520_(0, 0.1f, 0), 2, 8, 60, 0.25F);
        MatchUtil.spawnParticles(level, ParticleRegistry.HIT_EFFECT.get(),
                this.m_20182_().m_82520_(0, 0.1f, 0), 2, 8, 60, 0.5F);
    }

    /**
     * Blends the current and previous flash strength by factor, for values between two updates.
     */
    public float getInterpolatedDamage(double factor) {
        return VectorUtil.lerpFloat(this.animProgress, this.prevAnimProgress, factor);
    }
}
