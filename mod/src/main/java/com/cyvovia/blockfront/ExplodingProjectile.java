/*
 * Base for thrown explosives that detonate once, through explode() or detonate(); onHit does
 * nothing at this level. shoot() sets the launch velocity and the spawn point, and tick() on the
 * server removes any projectile that has no owner. A detonation first sets off BouncingGrenade
 * entities within five blocks. It then applies falloff damage to vehicles when canDamageEntities()
 * allows, runs the owner's explosion, sends every server player a DamagePacket, opens nearby
 * non-iron doors, and discards the entity. disableExplodeOnImpact() reduces all of that to marking
 * and discarding. Subclasses supply the damage, the radius and whether entities are hit, and may
 * change the explosion power and the door radius.
 */
package com.cyvovia.blockfront;

import java.util.List;
import net.minecraft.server.level.ServerEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ExplodingProjectile extends ThrowableProjectile
{
    private static final EntityDataAccessor<String> SYNCED_TEXT;
    private static final float BLAST_RADIUS = 5.0F;
    /**
     * Must be set by whoever spawns the projectile. tick() discards an ownerless projectile on the
     * server, createExplosion() does nothing without it, and doors stay shut when it is null.
     */
    protected Player owner;
    /**
     * Set before any effect runs in explode(), so a repeated or re-entrant call returns at once.
     * It is saved and loaded with the entity.
     */
    protected boolean exploded;
    protected ItemStack itemStack;
    /**
     * When false, explode() only marks the projectile exploded and discards it: no damage, blast,
     * packets or doors.
     */
    private boolean explodeOnImpact;

    protected ExplodingProjectile(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
        this.exploded = false;
        this.explodeOnImpact = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide && this.owner == null) {
            this.discard();
        }

    }

    public void disableExplodeOnImpact() {
        this.explodeOnImpact = false;
    }

    public String getSyncedText() {
        return this.entityData.get(SYNCED_TEXT);
    }

    public void setSyncedText(String text) {
        this.entityData.set(SYNCED_TEXT, text);
    }

    /**
     * A hit triggers nothing here, so detonation has to come through explode() or detonate().
     */
    protected void onHit(@Nonnull HitResult hitResult) {
    }

    public void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(SYNCED_TEXT, "");
    }

    public @Nonnull Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    /**
     * Adds a launch velocity to the current motion and moves the projectile just ahead of origin.
     * Yaw sets the heading, with yaw 0 pointing to +Z, and pitch splits the speed between
     * horizontal and vertical. A verticalRatio of 0 with a positive horizontalRatio takes the
     * horizontal value. Example: yaw 0, pitch 0 and ratios 1.5 and 0 add (0, 0, 1.5) and place it
     * at origin + (0, 0, 0.8). Pitch -90 instead adds (0, 1.5, 0) and places it at origin + (0, 2,
     * 0.8), since -(-90) * 2 / 90 = 2.
     */
    protected void shoot(Vec3 origin, float yaw, float pitch, float horizontalRatio, float verticalRatio) {
        // Only yaw is kept as rotation; pitch is stored as 0.
        this.setRot(yaw, 0.0F);
        float velocityX = -Mth.sin(yaw * Mth.DEG_TO_RAD);
        float velocityZ = Mth.cos(yaw * Mth.DEG_TO_RAD);
        float cosPitch = Mth.cos(pitch * Mth.DEG_TO_RAD);
        float sinPitch = Mth.sin(pitch * Mth.DEG_TO_RAD);
        Vec3 deltaMovement = this.getDeltaMovement();
        if (verticalRatio == 0.0F && horizontalRatio > 0.0F) {
            verticalRatio = horizontalRatio;
        }

        this.setDeltaMovement(deltaMovement.x + velocityX * horizontalRatio * cosPitch, deltaMovement.y - verticalRatio * sinPitch, deltaMovement.z + velocityZ * horizontalRatio * cosPitch);
        this.teleportTo(origin.x + velocityX * 0.8, origin.y + (double) (-pitch * 2.0F / 90.0F), origin.z + velocityZ * 0.8);
        // Copying the new position into xo/yo/zo stops the first rendered frame from interpolating
        // from where the entity stood before the teleport.
        Vec3 currentPos = this.getPosition(1.0F);
        this.xo = currentPos.x;
        this.yo = currentPos.y;
        this.zo = currentPos.z;
    }

    public void detonate() {
        this.explode();
    }

    public void explode() {
        if (!this.exploded) {
            // Flagged before any effect, so a call that comes back here during the chain reaction
            // below does nothing.
            this.exploded = true;
            Level level = this.level();
            if (this.explodeOnImpact) {
                // Only whether an owner exists matters later: it gates the door opening.
                UUID ownerUUID = this.owner != null ? this.owner.getUUID() : null;
                if (this.affectsProjectiles()) {
                    // The search box is the bounding box grown by 5 blocks on every side, a cube,
                    // so grenades in its corners are also set off.
                    List<Entity> entities = level.getEntities(this, this.getBoundingBox().inflate(5.0, 5.0, 5.0), (entity) -> entity instanceof BouncingGrenade);

                    for (Entity nearby : entities) {
                        if (nearby instanceof BouncingGrenade) {
                            BouncingGrenade grenade = (BouncingGrenade) nearby;
                            grenade.explode();
                        }
                    }
                }

                if (this.canDamageEntities()) {
                    float radius = this.getRadius();
                    List<Entity> entities = level.getEntities(this, this.getBoundingBox().inflate(radius, radius, radius), (entity) -> entity instanceof VehicleEntity);

                    for (Entity nearby : entities) {
                        if (nearby instanceof VehicleEntity) {
                            VehicleEntity vehicle = (VehicleEntity) nearby;
                            float dist = this.distanceTo(vehicle);
                            // Linear falloff. With damage 20 and radius 10, a vehicle 4 blocks
                            // away takes 20 * (1 - 0.4) = 12. The search box is a cube, so
                            // vehicles in its corners lie beyond radius, clamp to 0 and are
                            // skipped.
                            float newDamage = Math.max(this.getDamage() * (1.0F - dist / radius), 0.0F);
                            if (newDamage > 0.0F) {
                                vehicle.damage(this.itemStack, this.owner, newDamage);
                            }
                        }
                    }
                }

                BlockPos pos = this.blockPosition();
                // The centre of the containing block, not the exact position, is used for the
                // blast and for every effect below.
                Vec3 posVec = Vec3.atCenterOf(pos);
                this.createExplosion(this.owner, posVec, this.getExplosionPower());
                DamageType2 damageType = this instanceof IncendiaryGrenade ? DamageType2.ARTILLERY_EXPLOSION : DamageType2.GENERIC;
                // Effects are played directly only for a negative entity id, and
                // ExplosionEffects.playExplosion returns at once unless the level is a client
                // level.
                if (this.getId() < 0) {
                    ExplosionEffects.playExplosion(level, damageType, posVec);
                }

                // Every server player in the level gets the packet, however far away. On a client
                // level no player is a ServerPlayer, so nothing is sent.
                for (Player player : level.players()) {
                    DamagePacket damagePacket = new DamagePacket(damageType, posVec);
                    if (player instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer) player;
                        PacketDistributor.sendToPlayer(serverPlayer, damagePacket);
                    }
                }

                if (ownerUUID != null) {
                    int blockBreakRadius = this.getBlockBreakRadius();

                    // Half-open range: radius 4 scans offsets -4..3 on each axis, which is 8 x 8 x
                    // 8 = 512 positions, one block further on the negative side.
                    for (int x = -blockBreakRadius; x < blockBreakRadius; ++x) {
                        for (int y = -blockBreakRadius; y < blockBreakRadius; ++y) {
                            for (int z = -blockBreakRadius; z < blockBreakRadius; ++z) {
                                BlockPos openPos = new BlockPos(pos.getX() + x, pos.getY() + y, pos.getZ() + z);
                                openDoor(level, openPos);
                            }
                        }
                    }
                }
            }

            this.discard();
        }

    }

    protected abstract boolean canDamageEntities();

    /**
     * Opens a closed door at pos unless it is an iron door, then pushes a block update and plays
     * the wooden door sound at pitch 0.75. Open doors, iron doors and all other blocks are left as
     * they are.
     */
    private static void openDoor(@Nonnull Level level, @Nonnull BlockPos pos) {
        BlockState blockState = level.getBlockState(pos);
        Block block = blockState.getBlock();
        if (block instanceof DoorBlock doorBlock) {
            if (!block.equals(Blocks.IRON_DOOR) && !blockState.getValue(DoorBlock.OPEN)) {
                doorBlock.setOpen((Entity) null, level, blockState, pos, true);
                level.sendBlockUpdated(pos, blockState, blockState, 1);
                level.playLocalSound(pos.getX(), pos.getY(), pos.getZ(), SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 0.75F, false);
            }
        }
    }

    private boolean affectsProjectiles() {
        return true;
    }

    public final boolean hasExploded() {
        return this.exploded;
    }

    /**
     * Runs a BlastExplosion that passes KEEP as the block interaction, finalizes it with particles
     * on, then clears its list of blocks to blow. Nothing happens when sourceEntity is null.
     * explode() passes getExplosionPower() as the radius, not getRadius().
     */
    protected void createExplosion(@Nullable Entity sourceEntity, @Nonnull Vec3 pos, float radius) {
        if (sourceEntity != null) {
            BlastExplosion explosion = new BlastExplosion(sourceEntity.level(), sourceEntity, pos, radius, false, Explosion.BlockInteraction.KEEP, this.itemStack);
            explosion.explode();
            explosion.finalizeExplosion(true);
            explosion.clearToBlow();
        }
    }

    public abstract float getDamage();

    public abstract float getRadius();

    /**
     * Half-width of the door-opening scan in explode(); subclasses may override the default of 4.
     */
    protected int getBlockBreakRadius() {
        return 4;
    }

    /**
     * Passed to createExplosion() as its radius; 5.5 unless a subclass overrides it.
     */
    protected float getExplosionPower() {
        return 5.5F;
    }

    @Override
    public void addAdditionalSaveData(@Nonnull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the exploded flag is written. owner and explodeOnImpact are not saved here, so
        // after a reload owner is null and tick() discards the projectile on the server unless a
        // subclass restores it.
        tag.putBoolean("exploded", this.exploded);
    }

    @Override
    public void readAdditionalSaveData(@Nonnull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.exploded = tag.getBoolean("exploded");
    }

    static {
        SYNCED_TEXT = SynchedEntityData.defineId(BouncingGrenade.class, EntityDataSerializers.STRING);
    }
}
