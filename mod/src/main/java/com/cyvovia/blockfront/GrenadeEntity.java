package com.cyvovia.blockfront;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A thrown or placed item entity (grenade, strike, ammo box): it flies, bounces off blocks until it rests, and
 * goes off through {@link #detonate()} (after its use, a bullet hit, or fire); it despawns after
 * {@link #getLifetimeLimit()} ticks.
 */
public abstract class GrenadeEntity extends Projectile implements ItemLauncher {
    private static final double GRAVITY = 0.05;
    private static final double BOUNCE = 0.4;

    public boolean detonated = false;
    /** True once the entity has come to rest. */
    public boolean stopped = false;
    /** Block impacts so far. */
    public int impactCount = 0;
    @Nullable
    protected Player thrower;
    @Nullable
    protected Player owner;
    @NotNull
    private ItemStack item = ItemStack.EMPTY;
    private int lifespan = 1200;
    private int fuse = 0;
    private int hits = 0;
    @Nullable
    private Entity lastHit;

    protected GrenadeEntity(@NotNull EntityType<? extends GrenadeEntity> type, @NotNull Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        // No synched values: the client simulates the flight from the spawn motion.
    }

    @Nullable
    public Player getThrower() {
        return this.thrower;
    }

    @NotNull
    public ItemStack getItem() {
        return this.item;
    }

    public void setItem(@NotNull ItemStack stack) {
        this.item = stack.copyWithCount(1);
    }

    public boolean isDetonated() {
        return this.detonated;
    }

    public int getTicksAlive() {
        return this.tickCount;
    }

    /** Ticks after the throw at which it goes off by itself; 0 for none (it waits to be triggered). */
    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    /** A lifespan that replaces the current one when the effect starts, or -1 to keep it. */
    public int getLifespanOverride() {
        return -1;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    /** Ticks after which the entity despawns. */
    public int getLifetimeLimit() {
        return this.lifespan;
    }

    /** Bullet hits it takes before it goes off. */
    public int getMaxUses() {
        return 1;
    }

    /** Whether bullets hit it at all. */
    protected boolean isHittable() {
        return false;
    }

    /** Damage dealt to an entity it hits in flight and, within {@link #getEffectRadius()}, when it goes off. */
    public float getDamage() {
        return 0.0F;
    }

    protected float getEffectRadius() {
        return 4.0F;
    }

    /** Multiplier of the launch velocity. */
    public float getSpeed() {
        return 1.0F;
    }

    /** Share of its speed kept per tick in water. */
    public float getSwimSpeed() {
        return 0.8F;
    }

    protected float getWidthScale() {
        return 1.0F;
    }

    protected float getHeightScale() {
        return 1.0F;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        EntityDimensions base = super.getDimensions(pose);
        return EntityDimensions.scalable(base.width() * this.getWidthScale(), base.height() * this.getHeightScale());
    }

    /** The sound of landing on a block of the given sound type. */
    @NotNull
    protected DeferredHolder<SoundEvent, SoundEvent> getDeploySound(@NotNull SoundType soundType) {
        return Sounds.itemGrenadeBounceDirt;
    }

    /** Block impacts it bounces through before it comes to rest. */
    public int getStageCount() {
        return 3;
    }

    /** Sets it off now unless it already went off. */
    public void activate() {
        if (!this.detonated) {
            this.detonate();
        }
    }

    /** Called on each bullet hit that does not set it off yet. */
    public void onDamage() {
    }

    /** Client: the particles it leaves each tick while it flies (none by default). */
    public void spawnTrailParticles() {
    }

    /** Called right before it despawns at the end of its lifetime. */
    protected void onDespawn() {
    }

    public void onBulletHit(@NotNull Entity shooter) {
        if (!this.isHittable() || this.detonated) {
            return;
        }
        if (++this.hits >= this.getMaxUses()) {
            this.detonate();
        } else {
            this.onDamage();
        }
    }

    /** Goes off: hurts the living entities within the effect radius by {@link #getDamage()}, then is removed. */
    public void detonate() {
        this.detonated = true;
        if (!this.level().isClientSide && this.getDamage() > 0.0F) {
            for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(this.getEffectRadius()))) {
                entity.hurt(this.damageSources().explosion(this, this.thrower), this.getDamage());
            }
        }
        this.discard();
    }

    @Override
    public void launch(@NotNull Player player, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        this.thrower = player;
        this.owner = player;
        this.setOwner(player);
        this.setItem(stack);
        this.aimAlongMotion(player.getEyePosition(), player.getYRot(), player.getXRot(), velocity, 1.0F);
    }

    @Override
    public void launch(@NotNull Vec3 origin, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        this.setItem(stack);
        this.aimAlongMotion(origin, yaw, pitch, velocity, 1.0F);
    }

    /** Places it at the origin and sends it along the yaw/pitch direction. */
    protected void aimAlongMotion(@NotNull Vec3 origin, float yaw, float pitch, float velocity, float spread) {
        this.setPos(origin.x, origin.y, origin.z);
        Vec3 direction = Vec3.directionFromRotation(pitch, yaw);
        this.shoot(direction.x, direction.y, direction.z, velocity * this.getSpeed(), spread);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide && !this.stopped) {
            this.spawnTrailParticles();
        }
        if (!this.stopped) {
            Vec3 from = this.position();
            Vec3 motion = this.getDeltaMovement();
            Vec3 to = from.add(motion);
            HitResult hit = this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.getType() != HitResult.Type.MISS) {
                to = hit.getLocation();
            }
            EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(this.level(), this, from, to,
                    this.getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity);
            if (entityHit != null) {
                hit = entityHit;
            }
            if (hit.getType() != HitResult.Type.MISS) {
                this.onHit(hit);
            } else {
                this.setPos(to.x, to.y, to.z);
            }
            if (this.isRemoved()) {
                return;
            }
            float drag = this.isInWater() ? this.getSwimSpeed() : 0.98F;
            if (!this.stopped) {
                this.setDeltaMovement(this.getDeltaMovement().scale(drag).add(0.0, -GRAVITY, 0.0));
            }
        }
        if (!this.level().isClientSide && !this.detonated && this.fuse > 0 && this.tickCount >= this.fuse) {
            this.detonate();
        }
        if (this.tickCount > this.getLifetimeLimit()) {
            this.onDespawn();
            this.discard();
        }
    }

    /** An entity it already struck is passed through, so it does not hang on (and hurt) it each tick. */
    @Override
    protected boolean canHitEntity(@NotNull Entity target) {
        return target != this.lastHit && super.canHitEntity(target);
    }

    @Override
    protected void onHitEntity(@NotNull EntityHitResult result) {
        this.lastHit = result.getEntity();
        if (!this.level().isClientSide && this.getDamage() > 0.0F) {
            result.getEntity().hurt(this.damageSources().explosion(this, this.thrower), this.getDamage());
        }
        this.setDeltaMovement(this.getDeltaMovement().scale(0.2));
    }

    /** Bounces off the face it hit, losing most of its speed, and rests once it is slow. */
    @Override
    protected void onHitBlock(@NotNull BlockHitResult result) {
        Vec3 at = result.getLocation();
        this.setPos(at.x, at.y, at.z);
        Vec3 motion = this.getDeltaMovement();
        Direction.Axis axis = result.getDirection().getAxis();
        Vec3 bounced = new Vec3(axis == Direction.Axis.X ? -motion.x : motion.x, axis == Direction.Axis.Y ? -motion.y : motion.y,
                axis == Direction.Axis.Z ? -motion.z : motion.z).scale(BOUNCE);
        if (this.impactCount++ == 0) {
            SoundType soundType = this.level().getBlockState(result.getBlockPos()).getSoundType(this.level(), result.getBlockPos(), this);
            this.playSound(this.getDeploySound(soundType).get(), 1.0F, 1.0F);
        }
        if (bounced.lengthSqr() < 0.0025 || this.impactCount >= this.getStageCount()) {
            this.stopped = true;
            this.setDeltaMovement(Vec3.ZERO);
        } else {
            this.setDeltaMovement(bounced);
        }
    }
}
