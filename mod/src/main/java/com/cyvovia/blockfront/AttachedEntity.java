package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.network.syncher.SynchedEntityData;
import com.cyvovia.blockfront.common.player.PlayerState;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.Iterator;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The static map links each target's id to one helper entity. This helper passes damage on to the
 * target and follows it each tick.
 */
public final class AttachedEntity extends HeadEntityCache {

    /**
     * Key is the target's entity id, value is this helper's id. Only cleanup removes entries, and
     * while one exists spawnFor will not create another helper.
     */
    public static final Int2IntMap attachedEntities = new Int2IntOpenHashMap();
    private static int cleanupCounter = 0; // Counts cleanup calls so the map is only checked every 20 calls.

    private LivingEntity target;

    public AttachedEntity(EntityType<? extends AttachedEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static void trySpawnFor(@Nonnull Player player, @Nonnull PlayerState state) {
        // Locked players never get a helper.
        if (state.isLocked()) return;

        spawnFor(player);
    }

    public static void spawnFor(@Nonnull LivingEntity entity) {
        final @Nonnull Level level = entity.level();
        // Spawns only when level.isClientSide is true and entity.isAlive() holds.
        if (!level.isClientSide || !entity.isAlive()) return;

        int tick = entity.tickCount;
        // Only ticks that are multiples of 20 try to spawn, so after cleanup drops an entry a new
        // helper waits up to 19 ticks.
        if (tick % 20 != 0) return; // Small optimization

        if (!attachedEntities.containsKey(entity.getId())) {
            final AttachedEntity attachedEntity = ModEntities.ATTACHED_ENTITY.get().create(level);
            if (attachedEntity != null) {
                attachedEntity.target = entity;
                attachedEntity.setPos(entity.getEyePosition());

                EffectHelper.apply(attachedEntity, level);

                // The id goes into the map only after EffectHelper.apply has run on the new
                // entity.
                attachedEntities.put(entity.getId(), attachedEntity.getId());
            }
        }
    }

    public static void cleanup(@Nonnull ClientLevel level) {
        // Calls 1 to 20 return early and call 21 runs, so the scan happens every 21st call.
        if (cleanupCounter++ < 20) return; // Small optimization
        cleanupCounter = 0; // Reset the counter

        Iterator<Int2IntMap.Entry> iterator = attachedEntities.int2IntEntrySet().iterator();
        while (iterator.hasNext()) {
            Int2IntMap.Entry entry = iterator.next();

            int attachedEntityId = entry.getIntValue();

            Entity attachedEntity = level.getEntity(attachedEntityId);
            Entity spawnerEntity = level.getEntity(entry.getIntKey());

            // Compare distance of the two entities and remove if it's more than 5 blocks away
            if (attachedEntity != null && spawnerEntity != null && spawnerEntity.distanceTo(attachedEntity) >= 5f) {
                // The helper is discarded along with its map entry, so a later spawnFor adds a
                // single new helper for the same target.
                level.removeEntity(attachedEntityId, RemovalReason.DISCARDED);
                iterator.remove();
                continue;
            }

            // If either entity is removed (null or not alive), remove from the cache
            if (attachedEntity != null && spawnerEntity != null) {
                boolean removed = !spawnerEntity.isAlive() || !attachedEntity.isAlive();
                if (removed) {
                    level.removeEntity(attachedEntityId, RemovalReason.DISCARDED);
                    iterator.remove();
                }
            } else {
                // When either id no longer resolves, only the map entry is removed.
                iterator.remove();
            }
        }
    }

    @Override
    public boolean hurt(@Nonnull DamageSource source, float amount) {
        // Damage is passed on to the target with the same source.
        return this.target != null && this.target.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();

        if (this.target != null && this.target.isAlive()) {
            Vec3 pos = this.target.getEyePosition(); // Get the eye pos of the target

            // Follow the target just below its eye position.
            this.moveTo(pos.x, pos.y - 0.25, pos.z, this.target.getYHeadRot(), this.target.getXRot());

            // While the player is aiming, the position is recomputed 0.5 to the side and 0.2 down
            // instead of 0.25, replacing the first placement.
            if (target instanceof Player player && PlayerDataManager.getState(player.getUUID()).isAiming()) {
                Vec3 offset = new Vec3(0.5, 0.0, 0.0)
                        .yRot(-player.yBodyRot * ((float) Math.PI / 180F) - 90F * ((float) Math.PI / 180F));

                this.moveTo(pos.x + offset.x, pos.y - 0.2f, pos.z + offset.z, this.target.getYHeadRot(), this.target.getXRot());
            }
        } else {
            // Removed once the target is null or fails isAlive().
            this.discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {

    }

    @Override
    protected void readAdditionalSaveData(@Nonnull CompoundTag compoundTag) {

    }

    @Override
    protected void addAdditionalSaveData(@Nonnull CompoundTag compoundTag) {

    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    public LivingEntity getTarget() {
        return target;
    }
}
