package com.cyvovia.blockfront;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A vehicle with its model and destroyed model, configured through a {@link VehicleBuilder} and heard through
 * its {@link VehicleModel}.
 */
public abstract class VehicleEntity extends Vehicle {
    /** The driver's switches, sent by the driver's client (VehicleSettingsPacket). */
    public boolean engineRunning;
    public boolean lightsOn;
    public boolean hornActive;
    public boolean boosting;
    public boolean reversing;
    public boolean braking;
    public float throttle;

    public VehicleEntity(@NotNull EntityType<? extends VehicleEntity> type, @NotNull Level level, @NotNull BlockModelSpec model, @NotNull BlockModelSpec destroyedModel) {
        super(type, level, model, destroyedModel);
    }

    protected abstract @NotNull VehicleBuilder<Vehicle> createProperties();

    public abstract VehicleModel getTankLogic();

    public abstract VehicleModelView getLogic();

    @Override
    public abstract Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity);

    @Override
    protected @NotNull ModComponent<Vehicle> buildEntityDefinition() {
        return this.createProperties();
    }

    @Override
    public Packet<ClientGamePacketListener> createAddPacket(ServerEntity entity) {
        return this.getAddEntityPacket(entity);
    }

    @Override
    public VehicleProfile getVehicleProfile() {
        return this.getLogic();
    }

    @Override
    public void tick() {
        super.tick();
        for (Attachment attachment : this.getComponent().attachments) {
            if (attachment instanceof AmmoAttachment ammo) ammo.tickLocal();
        }
    }

    public boolean isDead() {
        return this.isDestroyed();
    }

    public boolean isDriver(Entity entity) {
        return entity != null && entity.equals(this.getDriver());
    }

    /** Whether the entity sits in a seat that works a weapon. */
    public boolean hasWeaponAccess(Entity entity) {
        SeatAnchor seat = this.getSeat(entity);
        return seat != null && !seat.getAttachments().isEmpty();
    }

    public boolean isTurningLeft() {
        return this.isRotatingLeft();
    }

    public boolean isTurningRight() {
        return this.isRotatingRight();
    }

    public boolean isLowHealth() {
        return this.getHealthFraction() < 0.25F;
    }

    public boolean isEngineOn() {
        return this.engineRunning || this.isEngineRunning();
    }

    public boolean isLightsOn() {
        return this.lightsOn;
    }

    public void setEngineRunning(boolean engineRunning) {
        this.engineRunning = engineRunning;
    }

    public void setLightsOn(boolean lightsOn) {
        this.lightsOn = lightsOn;
    }

    public void setHornActive(boolean hornActive) {
        this.hornActive = hornActive;
    }

    public void setBoosting(boolean boosting) {
        this.boosting = boosting;
    }

    public void setReversing(boolean reversing) {
        this.reversing = reversing;
    }

    public void setBraking(boolean braking) {
        this.braking = braking;
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle;
    }

    public Vec3 getLerpedPosition(float partialTick) {
        return this.getPosition(partialTick);
    }

    /** Client side: a burst of smoke and flame over the hull, as when it is hit. */
    public void spawnSmokeAndSparks() {
        for (int i = 0; i < 8; i++) {
            double dx = (this.random.nextDouble() - 0.5) * this.getBbWidth();
            double dz = (this.random.nextDouble() - 0.5) * this.getBbWidth();
            this.level().addParticle(i % 2 == 0 ? ParticleTypes.LARGE_SMOKE : ParticleTypes.FLAME, this.getX() + dx, this.getY() + this.getBbHeight(), this.getZ() + dz, 0.0, 0.05, 0.0);
        }
    }
}
