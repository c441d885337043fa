/*
 * Server-side map effect that spawns a configured number of one entity type at its position, once
 * per enabled period. Each spawned entity gets the match id, an environment version and a
 * disableMount flag in its persistent data. Leashable entities are tied to a fence knot at the
 * optional leash position, and saddleable ones get a saddle. applyOnServer spawns only while
 * spawned is false, and restoreEnabled clears that flag so the next server pass spawns again. On
 * the client the effect only reports debug text and provides editor settings.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntitySpawner2 extends MapEffect {

    @NotNull
    private static final ResourceLocation texture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/entity.png");
    /**
     * The entity type is saved as a resource key through SoundEvents2.toKey and read back with
     * fromKey; count is required and the leash position is written only when set. Position is not
     * part of this codec, so decoded instances start at Vec3.ZERO.
     */
    @NotNull
    public static final MapCodec<EntitySpawner2> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(ResourceLocation.CODEC.fieldOf("entity").forGetter(o -> SoundEvents2.toKey(o.entityType)),
                    Codec.INT.fieldOf("count").forGetter(o -> o.count),
                    BlockPos.CODEC.optionalFieldOf("leashPosition").forGetter(o -> Optional.ofNullable(o.leashPosition)))
            .apply(instance, (entityType, count, leashPos) -> {
                final EntitySpawner2 e = new EntitySpawner2(Vec3.ZERO, SoundEvents2.fromKey(entityType), count);
                leashPos.ifPresent(pos -> e.leashPosition = pos);
                return e;
            }));
    /**
     * True once spawnEntities has succeeded; it blocks repeats until restoreEnabled clears it.
     */
    private boolean spawned = false;
    /**
     * Resolved with get() each time it is used; editor changes replace it with a supplier of the
     * chosen type.
     */
    public @NotNull Supplier<? extends EntityType<?>> entityType;
    private int count;
    private @Nullable BlockPos leashPosition;

    /**
     * Knot from the latest spawn pass, or null when no leash position was set.
     */
    @Nullable
    private LeashFenceKnotEntity leashKnot;

    public EntitySpawner2() {
        this(Vec3.ZERO, () -> EntityType.CHICKEN, 1);
    }

    public EntitySpawner2(@NotNull Vec3 position, @NotNull Supplier<? extends EntityType<?>> entityType, int count) {
        super(position);
        this.entityType = entityType;
        this.count = count;
    }

    /**
     * Returns false without spawning when the supplier yields null, which leaves spawned false so
     * the next server pass tries again. Otherwise it returns true, even if every single spawn
     * failed or count is zero or negative.
     */
    private boolean spawnEntities(@NotNull ServerLevel serverLevel, @NotNull Game session) {
        if (this.entityType.get() == null) return false;

        final EntityType<?> type = this.entityType.get();
        // Spawning uses the block that contains the position, e.g. (10.5, 64, -3.2) becomes block
        // (10, 64, -4); setPos below moves each entity back to the exact position.
        final BlockPos origin = BlockPos.containing(this.position);

        // Cleared first so a removed leash position does not reuse the knot from an earlier pass.
        this.leashKnot = null;
        if (this.leashPosition != null) {
            // getOrCreateKnot returns the existing knot at that block or places a new one; the
            // knot gets the same match id and environment version tags as the entities.
            this.leashKnot = LeashFenceKnotEntity.getOrCreateKnot(serverLevel, this.leashPosition);

            final CompoundTag knotData = this.leashKnot.getPersistentData();
            knotData.putUUID("matchId", session.getMatchId());
            knotData.putInt("envVersion", session.getEnvVersion());
        }

        for (int i = 0; i < this.count; i++) {
            final Entity entity = type.spawn(serverLevel, null, null, origin, MobSpawnType.COMMAND, false, false);
            // A failed spawn is skipped without retry, so fewer than count entities may appear.
            if (entity == null) continue;
            entity.setPos(this.position);

            // These tags tie the entity to this match and environment version; disableMount is
            // written on every entity, whatever its type.
            final CompoundTag data = entity.getPersistentData();
            data.putUUID("matchId", session.getMatchId());
            data.putBoolean("disableMount", true);
            data.putInt("envVersion", session.getEnvVersion());

            // Only Leashable entities are tied, and others spawn free even when a knot exists.
            // Each tie also emits a block-attach game event at the leash position with the entity
            // as context.
            if (this.leashKnot != null && entity instanceof Leashable leashable) {
                leashable.setLeashedTo(this.leashKnot, true);
                serverLevel.gameEvent(GameEvent.BLOCK_ATTACH, this.leashPosition, GameEvent.Context.of(entity));
            }

            if (entity instanceof Saddleable saddleable) {
                // Every Saddleable entity gets a fresh saddle, with null passed as the second
                // argument.
                saddleable.equipSaddle(new ItemStack(Items.SADDLE), null);
            }
        }
        return true;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> lastAffected) {
        // Prevents a second spawn within the same enabled period.
        if (this.spawned) return;

        this.spawned = this.spawnEntities(level, session);
    }

    /**
     * Nothing is drawn on the client; the spawned entities are the visible result.
     */
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull RandomSource random, @NotNull Game session, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTicks) {
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull List<Component> debugInfo) {
        super.addDebugInfo(minecraft, clientModManager, localPlayer, level, debugInfo);
        // Shows the type's key and the count, plus a "(spawned)" marker once the spawn has run.
        debugInfo.add(Component.literal("Entity: " + (this.entityType.get() != null ? SoundEvents2.toKeyString(this.entityType) : "none") + " x" + this.count + (this.spawned ? " (spawned)" : "")));
        if (this.leashPosition != null) {
            debugInfo.add(Component.literal("Leashed to: " + this.leashPosition.toShortString()));
        }
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        final var settings = new ObjectArrayList<Property2<?>>(super.createSettings());
        // Offers every registered entity type, shown and identified by its registry key string;
        // picking one replaces the supplier with one that returns that type.
        settings.add(new CyclingOption<>(
                Component.literal("Entity Type"),
                () -> this.entityType.get(),
                v -> this.entityType = () -> v,
                Component.literal("Select Entity Type"),
                () -> new ObjectArrayList<EntityType<?>>(BuiltInRegistries.ENTITY_TYPE.stream().toList()),
                type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(),
                type -> Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString())
        ));
        // The editor limits count to 1..100, while the codec accepts any int.
        settings.add(new IntegerRangeOption(Component.literal("Count"), () -> this.count, v -> this.count = v, 1, 100));
        // Turning this on keeps an existing leash position or starts at BlockPos.ZERO; turning it
        // off clears the position.
        settings.add(new BooleanOption(Component.literal("Has Leash Position"),
                () -> this.leashPosition != null,
                v -> {
                    if (!v) {
                        this.leashPosition = null;
                    } else if (this.leashPosition == null) {
                        this.leashPosition = BlockPos.ZERO;
                    }
                }));
        // Shows BlockPos.ZERO while no position is set; setting a value here also turns the leash
        // on.
        settings.add(new BlockPosOption(Component.literal("Leash Position"), () -> this.leashPosition != null ? this.leashPosition : BlockPos.ZERO, v -> this.leashPosition = v));
        settings.add(new ActionOption(Component.literal("Clear Leash Position"), () -> this.leashPosition = null));
        return settings;
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
        // Lets applyOnServer spawn again the next time it runs; entities from the previous pass
        // are not removed here.
        this.spawned = false;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
    }
}
