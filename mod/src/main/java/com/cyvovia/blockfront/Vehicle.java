package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of every vehicle: a rideable entity built from its {@link ModComponent} definition. Seats hold the
 * riders, the driver's input drives and steers it, damage lowers its synced health and at zero it is
 * destroyed.
 */
public abstract class Vehicle extends Entity {
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.defineId(Vehicle.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> SPEED = SynchedEntityData.defineId(Vehicle.class, EntityDataSerializers.FLOAT);

    public final BlockModelSpec model;
    public final BlockModelSpec altModel;
    @Nullable
    private ModComponent<Vehicle> component;
    @Nullable
    private UUID ownerId;
    @Nullable
    private Object team;
    private boolean destroyed;
    /** The driver's input this tick: forward/back and sideways, each -1 to 1. */
    public final InputState inputState = new InputState();
    private final Tilt tilt = new Tilt();
    private float yawChange;
    private float clientSpeed;
    private float clientYaw;

    public Vehicle(@NotNull EntityType<? extends Vehicle> type, @NotNull Level level, @NotNull BlockModelSpec model, @NotNull BlockModelSpec altModel) {
        super(type, level);
        this.model = model;
        this.altModel = altModel;
    }

    protected abstract @NotNull ModComponent<Vehicle> buildEntityDefinition();

    public abstract Packet<ClientGamePacketListener> createAddPacket(ServerEntity entity);

    public abstract VehicleProfile getVehicleProfile();

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        return this.createAddPacket(entity);
    }

    /** The definition, built on first use; on the server the health starts at its maximum then. */
    public @NotNull ModComponent<Vehicle> getComponent() {
        if (this.component == null) {
            this.component = this.buildEntityDefinition();
            this.component.finishSeats();
            // The server sets it; a client keeps the health the server synced.
            if (!this.level().isClientSide) this.entityData.set(HEALTH, this.component.maxHealth);
        }
        return this.component;
    }

    public @NotNull ModComponent<Vehicle> getModComponent() {
        return this.getComponent();
    }

    public @NotNull ModComponent<Vehicle> getVehicleData() {
        return this.getComponent();
    }

    public VehicleProfile getProfile() {
        return this.getVehicleProfile();
    }

    @Override
    public void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        builder.define(HEALTH, 0F).define(SPEED, 0F);
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
        this.getComponent();
        // A tag without health (a summon with other data) keeps the full health.
        if (tag.contains("health")) this.entityData.set(HEALTH, tag.getFloat("health"));
        if (tag.hasUUID("owner")) this.ownerId = tag.getUUID("owner");
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
        tag.putFloat("health", this.getRawHealth());
        if (this.ownerId != null) tag.putUUID("owner", this.ownerId);
    }

    public float getRawHealth() {
        this.getComponent();
        return this.entityData.get(HEALTH);
    }

    public float getHealthFraction() {
        return this.getRawHealth() / this.getComponent().maxHealth;
    }

    public boolean isDestroyed() {
        return this.destroyed || this.getRawHealth() <= 0F;
    }

    /** Lowers the health; at zero the riders are put out and the vehicle is destroyed. */
    public void damage(float amount) {
        if (this.level().isClientSide || this.isDestroyed() || amount <= 0F) return;
        float health = this.getRawHealth() - amount;
        this.entityData.set(HEALTH, health);
        if (health <= 0F) {
            this.destroyed = true;
            for (Entity passenger : List.copyOf(this.getPassengers())) passenger.stopRiding();
        }
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        boolean intact = !this.isDestroyed();
        this.damage(amount);
        return intact;
    }

    public void hurtByExplosive(@Nullable ItemStack item, @Nullable Entity attacker, float amount) {
        this.damage(amount);
    }

    public void damage(@Nullable ItemStack item, @Nullable Entity attacker, float amount) { this.hurtByExplosive(item, attacker, amount); }

    public void onProjectileHit(@Nullable ItemStack item, @Nullable Entity attacker, float amount) {
        this.damage(amount);
    }

    public List<SeatAnchor> getSeats() {
        return this.getComponent().seatAnchors;
    }

    /** The seat the given entity sits in, or null. */
    @Nullable
    public SeatAnchor getSeat(@Nullable Entity entity) {
        if (entity == null) return null;
        for (SeatAnchor seat : this.getSeats()) {
            if (entity.equals(seat.getPassenger())) return seat;
        }
        return null;
    }

    @Nullable
    public SeatAnchor getSeatFor(@Nullable Entity entity) {
        return this.getSeat(entity);
    }

    @Nullable
    public SeatAnchor getSeatAnchor(@Nullable Entity entity) {
        return this.getSeat(entity);
    }

    /** The seat whose attachments include the given one, or null. */
    @Nullable
    public SeatAnchor getSeatOf(@NotNull Attachment attachment) {
        for (SeatAnchor seat : this.getSeats()) {
            if (seat.getAttachments().contains(attachment)) return seat;
        }
        return null;
    }

    /** Clears the seat of every rider who is no longer aboard, and seats new riders in the first free seat. */
    private void updateSeats() {
        for (SeatAnchor seat : this.getSeats()) {
            Entity passenger = seat.getPassenger();
            if (passenger != null && (!passenger.isAlive() || passenger.getVehicle() != this)) seat.setPassenger(null);
        }
        for (Entity passenger : this.getPassengers()) {
            if (this.getSeat(passenger) != null) continue;
            for (SeatAnchor seat : this.getSeats()) {
                if (seat.isFree()) {
                    seat.setPassenger(passenger);
                    break;
                }
            }
        }
    }

    @Nullable
    public Entity getDriver() {
        for (SeatAnchor seat : this.getSeats()) {
            if (seat.isDriver() && !seat.isFree()) return seat.getPassenger();
        }
        return null;
    }

    @Nullable
    public Entity getRider() {
        return this.getDriver();
    }

    public DriverState getDriverState() {
        return new DriverState(this.getDriver() != null);
    }

    public boolean isOccupiedBy(@NotNull Entity entity) {
        return this.getSeat(entity) != null;
    }

    /** Riders in armored seats are out of reach of shots from outside. */
    public boolean protectsRider(@NotNull Entity rider) {
        SeatAnchor seat = this.getSeat(rider);
        return seat != null && seat.isProtected();
    }

    public boolean isProtected(@NotNull Entity rider) {
        return this.protectsRider(rider);
    }

    public boolean isLocked() {
        return this.getDriver() == null;
    }

    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(@Nullable UUID ownerId) {
        this.ownerId = ownerId;
    }

    public void setTeam(@Nullable Object team) {
        this.team = team;
    }

    public String getTeamName() {
        return this.team == null ? "" : this.team.toString();
    }

    public float getSpeed() {
        return Math.abs(this.entityData.get(SPEED));
    }

    public float getCurrentSpeed() {
        return this.entityData.get(SPEED);
    }

    public boolean isMovingForward() {
        return this.entityData.get(SPEED) > 0.001F;
    }

    public boolean isMovingBackward() {
        return this.entityData.get(SPEED) < -0.001F;
    }

    public float getVehicleSpeed() {
        return this.getSpeed();
    }

    public float getVehicleHealth() {
        return this.getRawHealth();
    }

    public ModComponent<Vehicle> getConfig() {
        return this.getComponent();
    }

    public boolean isEngineRunning() {
        return this.getDriver() != null && !this.isDestroyed();
    }

    /** Whether the engine runs, under the name the vehicle sound sets use. */
    public boolean isEngineOn() {
        return this.isEngineRunning();
    }

    public boolean isBoosting() {
        return this.getDriver() != null && this.getDriver().isSprinting();
    }

    public boolean isRotatingLeft() {
        return this.yawChange < -0.01F;
    }

    public boolean isRotatingRight() {
        return this.yawChange > 0.01F;
    }

    /** Whether a turret is turning this tick. */
    public boolean isStateActive() {
        for (Attachment attachment : this.getComponent().attachments) {
            if (attachment instanceof AmmoAttachment ammo && Math.abs(ammo.yaw - ammo.yawO) > 0.01F) return true;
        }
        return false;
    }

    /** How much the hull sways when drawn: 0 at rest, 1 at full speed. */
    public float getSwayScale(float partialTick) {
        float max = Math.max(this.getComponent().maxSpeed, 0.001F);
        return Mth.clamp(this.getSpeed() / max, 0F, 1F);
    }

    public Tilt getTiltHistory() {
        return this.tilt;
    }

    public Tilt getShakeEffect() {
        return this.tilt;
    }

    public float getBaseGravity() {
        return 0.04F;
    }

    /** A right click: the server mounts the player (he takes the first free seat); sneaking passes. */
    @Override
    public @NotNull InteractionResult interact(@NotNull Player player, @NotNull InteractionHand hand) {
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (this.level().isClientSide) return InteractionResult.SUCCESS;
        return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    /** Fires every attachment of the seat that takes shells. */
    public void fire(@NotNull ServerPlayer player, @NotNull VehicleSeat seat) {
        if (!(seat instanceof SeatAnchor anchor)) return;
        for (Attachment attachment : anchor.getAttachments()) {
            if (attachment instanceof AmmoAttachment ammo && ammo.getAmmoType() == AmmoType.SHELL) ammo.fireShell(player);
        }
    }

    @Override
    public void tick() {
        super.tick();
        ModComponent<Vehicle> component = this.getComponent();
        this.updateSeats();
        if (!this.level().isClientSide) {
            this.drive(component);
        } else if (this.getSpeed() > 0.01F || !this.isLocked()) {
            for (SmokeEmitter emitter : component.emitters) emitter.emit(this);
        }
        if (this.level().isClientSide) this.leanOnClient();
        this.positionRiders();
    }

    /** On the client the lean and turn follow the synced speed and rotation. */
    private void leanOnClient() {
        float speed = this.entityData.get(SPEED);
        this.yawChange = Mth.wrapDegrees(this.getYRot() - this.clientYaw);
        this.tilt.update(speed - this.clientSpeed, this.yawChange);
        this.clientYaw = this.getYRot();
        this.clientSpeed = speed;
    }

    /** Integrates the driver's input: forward/back accelerates up to the speed limits, sideways turns. */
    private void drive(ModComponent<Vehicle> component) {
        float speed = this.entityData.get(SPEED);
        float previous = speed;
        float forward = 0F;
        float strafe = 0F;
        if (this.getDriver() instanceof LivingEntity driver && !this.isDestroyed()) {
            forward = driver.zza;
            strafe = driver.xxa;
        }
        this.inputState.forward = forward;
        this.inputState.strafe = strafe;
        if (forward > 0F) speed += component.acceleration * forward;
        else if (forward < 0F) speed += component.braking * forward;
        else speed *= component.friction;
        speed = Mth.clamp(speed, -component.maxReverseSpeed, component.maxSpeed);
        if (Math.abs(speed) < 0.001F) speed = 0F;
        this.yawChange = -strafe * component.handling.steer(speed, component.turnSpeed, component.turnSpeedMoving) * 10F;
        this.setYRot(this.getYRot() + this.yawChange);
        this.tilt.update(speed - previous, this.yawChange);
        this.entityData.set(SPEED, speed);
        float yaw = this.getYRot() * Mth.DEG_TO_RAD;
        double fall = this.isNoGravity() || this.onGround() ? 0.0 : this.getDeltaMovement().y - this.getBaseGravity();
        this.setDeltaMovement(-Mth.sin(yaw) * speed, fall, Mth.cos(yaw) * speed);
        Vec3 motion = this.getDeltaMovement();
        this.move(MoverType.SELF, motion);
        // Blocked on the ground: climb up to the step height, then carry on.
        if (this.horizontalCollision && this.onGround() && speed != 0F) {
            this.move(MoverType.SELF, new Vec3(0.0, component.stepHeight, 0.0));
            this.move(MoverType.SELF, new Vec3(motion.x, 0.0, motion.z));
            // Back down onto the step (or to where it stood, when the obstacle is higher than the step).
            this.move(MoverType.SELF, new Vec3(0.0, -component.stepHeight, 0.0));
        }
    }

    @Override
    protected void positionRider(@NotNull Entity passenger, @NotNull Entity.MoveFunction callback) {
        if (this.getSeat(passenger) == null) super.positionRider(passenger, callback);
        else this.positionRiders();
    }

    /** Places each rider at its seat, turned with the hull. */
    private void positionRiders() {
        float yaw = -this.getYRot() * Mth.DEG_TO_RAD;
        for (SeatAnchor seat : this.getSeats()) {
            Entity passenger = seat.getPassenger();
            if (passenger == null) continue;
            Vec3 at = new Vec3(seat.baseOffset.x + seat.offset.x, seat.baseOffset.y + seat.offset.y, seat.baseOffset.z + seat.offset.z).yRot(yaw);
            passenger.setPos(this.getX() + at.x, this.getY() + at.y, this.getZ() + at.z);
        }
    }

    /** The driver's input, kept for sounds that follow it. */
    public static final class InputState {
        public float forward;
        public float strafe;

        public FloatFloatPair getMovement() {
            return FloatFloatPair.of(Math.abs(this.forward), Math.abs(this.strafe));
        }
    }

    /** The hull's lean from speeding up and turning, kept one tick back for smooth drawing. */
    public static final class Tilt {
        private float pitch;
        private float roll;
        private float pitchO;
        private float rollO;

        void update(float acceleration, float yawChange) {
            this.pitchO = this.pitch;
            this.rollO = this.roll;
            this.pitch = Mth.lerp(0.2F, this.pitch, Mth.clamp(acceleration * 20F, -1F, 1F));
            this.roll = Mth.lerp(0.2F, this.roll, Mth.clamp(yawChange * 0.1F, -1F, 1F));
        }

        public FloatFloatPair getInterpolated(float partialTick) {
            return FloatFloatPair.of(Mth.lerp(partialTick, this.pitchO, this.pitch), Mth.lerp(partialTick, this.rollO, this.roll));
        }

        public void applyShake(PoseStack pose, float partialTick) {
            FloatFloatPair lean = this.getInterpolated(partialTick);
            pose.mulPose(Axis.XP.rotationDegrees(-2.5F * lean.firstFloat()));
            pose.mulPose(Axis.ZP.rotationDegrees(2.5F * lean.secondFloat()));
        }
    }

    /** Whether a driver sits in the vehicle. */
    public static final class DriverState {
        public final boolean occupied;

        public DriverState(boolean occupied) {
            this.occupied = occupied;
        }
    }
}
