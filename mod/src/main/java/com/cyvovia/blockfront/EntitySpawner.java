/*
 * Holds a spawn point with a team flag and an entity type supplier, and spawns that entity on a
 * fixed countdown. tick counts down and, when the countdown expires, asks isAlreadySpawned whether
 * a live vehicle from this spawner still exists near the map origin. Only when none is found does
 * spawnEntity create the entity. The vehicle is recognised through ownerId, a random id that is
 * stamped onto each spawned Vehicle along with its team. The ownerId is neither serialized nor
 * copied, so each spawner instance tracks only vehicles it spawned itself.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * A map data that stores, and handles entity spawners.
 */
public final class EntitySpawner extends MapData {

    /**
     * The entity type is stored as its registry id and turned back into a supplier by
     * BlockRefs.getEntityType; ownerId and the countdown are not stored.
     */
    @NotNull
    public static final Codec<EntitySpawner> CODEC5 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("x").forGetter(block -> block.position.x),
            Codec.DOUBLE.fieldOf("y").forGetter(block -> block.position.y),
            Codec.DOUBLE.fieldOf("z").forGetter(block -> block.position.z),
            Codec.FLOAT.fieldOf("pitch").forGetter(block -> block.rotation.x),
            Codec.FLOAT.fieldOf("yaw").forGetter(block -> block.rotation.y),
            Codec.BOOL.fieldOf("isAllies").forGetter(block -> block.isAllies),
            ResourceLocation.CODEC.fieldOf("entity").forGetter(block -> BlockRefs.getEntityTypeId(block.entityType))
    ).apply(instance, EntitySpawner::fromCodec));
    
    /**
     * Spawn attempts happen every SPAWN_INTERVAL plus one calls to tick; see tick for the count.
     */
    private static final int SPAWN_INTERVAL = 30;

    public Supplier<? extends EntityType<?>> entityType;
    /**
     * Random per instance, so a copy or a decoded spawner gets a new id and does not recognise
     * vehicles spawned by the original.
     */
    @NotNull
    private final UUID ownerId = UUID.randomUUID();
    public boolean isAllies;
    /**
     * Starts at the full interval, so the first attempt is not on the first tick.
     */
    private int ticksUntilSpawn = SPAWN_INTERVAL;

    public EntitySpawner() {
    }

    public EntitySpawner(double x, double y, double z, float pitch, float yaw, boolean isAllies, @NotNull Supplier<? extends EntityType<?>> entityType) {
        super(x, y, z, pitch, yaw);
        this.isAllies = isAllies;
        this.entityType = entityType;
    }

    public EntitySpawner(@NotNull Player player, boolean isAllies, @NotNull Supplier<? extends EntityType<?>> entityType) {
        super(player);
        this.isAllies = isAllies;
        this.entityType = entityType;
    }

    public void tick(@NotNull Game<?, ?, ?> game, @NotNull Level level) {
        // The post-decrement compares the old value. Starting at 30, the check passes on the 31st
        // call, when the value is 0. The reset then overwrites the decremented value, so later
        // attempts also come every 31 calls.
        if (this.ticksUntilSpawn-- <= 0) {
            this.ticksUntilSpawn = SPAWN_INTERVAL;

            // Only a Vehicle carrying this ownerId counts as spawned, so other entity types are
            // created again at every expiry.
            if (!this.isAlreadySpawned(game, level)) {
                this.spawnEntity(game, level);
            }
        }
    }

    public void spawnEntity(@NotNull Game<?, ?, ?> game, @NotNull Level level) {
        // Returns without spawning if the block at the spawner position is not loaded; the
        // countdown has already been reset, so the next try is a full interval later.
        if (!level.isLoaded(BlockPos.containing(this.position))) {
            return;
        }

        // create may return null, in which case nothing is spawned.
        Entity entity = this.entityType.get().create(level);
        
        if (entity == null) {
            return;
        }

        if (entity instanceof GameEntity e) {
            e.setGame(game);

            if (entity instanceof Vehicle v) {
                v.setOwnerId(this.ownerId);
                // isAllies picks the allies team, otherwise the axis team.
                v.setTeam(this.isAllies ? game.getAlliesTeam() : game.getAxisTeam());
            }
        }

        level.addFreshEntity(entity);

        // Position and yaw are applied only after the entity has been added to the level.
        entity.setPos(this.position);
        entity.setYRot(this.rotation.y);
    }

    private boolean isAlreadySpawned(@NotNull Game<?, ?, ?> game, @NotNull Level level) {
        final PositionRotation origin = game.getMapInfo().getOrigin();

        // With no map origin this reports already spawned, so nothing spawns until an origin
        // exists.
        if (origin == null) {
            return true;
        }

        final BlockPos originPos = origin.toBlockPos();
        // The search box is the origin block grown by the search radius on every side, so it is
        // centred on the map origin, not on this spawner.
        final AABB aabb = new AABB(originPos).inflate(game.getSearchRadius());
        final List<Vehicle> entities = level.getEntitiesOfClass(Vehicle.class, aabb);

        for (Vehicle vehicle : entities) {
            // Destroyed vehicles are skipped, so they do not block a respawn.
            if (vehicle.isDestroyed()) {
                continue;
            }

            if (!this.ownerId.equals(vehicle.getOwnerId())) {
                continue;
            }

            return true;
        }

        return false;
    }

    @NotNull
    public EntitySpawner copy() {
        // Shares the same supplier but gets a fresh ownerId.
        return new EntitySpawner(this.position.x, this.position.y, this.position.z, this.rotation.x, this.rotation.y, this.isAllies, this.entityType);
    }

    @Override
    @NotNull
    public MapData copy2() {
        return this.copy();
    }

    private static EntitySpawner fromCodec(
            final Double x,
            final Double y,
            final Double z,
            final Float pitch,
            final Float yaw,
            final Boolean isAllies,
            final ResourceLocation entity
    ) {
        // BlockRefs maps the stored registry id back to a type supplier.
        return new EntitySpawner(x, y, z, pitch, yaw, isAllies, BlockRefs.getEntityType(entity));
    }
}
