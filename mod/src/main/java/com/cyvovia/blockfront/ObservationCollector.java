package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ObservationCollector extends ShotManager<ClientLevel, LocalPlayer, ClientContext, ClientModManager, ClientShotManager> {
    /**
     * Hit groups and the highest remaining tick count per shot id, staged until
     * the next flush sends them to the server in one {@link ObservationPacket}.
     */

    private @NotNull final Long2ObjectMap<List<HitGroup>> entriesByKey = new Long2ObjectOpenHashMap<>();
    /**
     * A missing key reads as 0, the map's default return value, so the max in recordSample starts
     * from 0.
     */
    private @NotNull final Long2IntMap countByKey = new Long2IntOpenHashMap();

    public ObservationCollector(@NotNull Function<GunDamageConfig, ClientShotManager> managerFactory) {
        super(managerFactory);
    }

    @Override
    protected void computeSample(@NotNull ClientModManager modManager,
                                 @NotNull ClientLevel level,
                                 @NotNull Shot shot) {
        final ClientShotManager shotManager = shot.manager;
        final Vec3 spreadDirection = shotManager.computeSpreadVector(shot.shooter, shot.weapon);
        final Vec3 eyePosition = shot.shooter.getEyePosition().add(spreadDirection);

        shot.tracer = shotManager.createTracer(shot.shooter, shot.weapon, shot.randomSource, eyePosition, shotManager.getTracerConfig());
    }

    @Override
    protected void recordSample(@NotNull ClientModManager modManager,
                                @NotNull ClientLevel level,
                                @NotNull Shot shot,
                                long gameTick,
                                @NotNull List<BlockHit> blocks,
                                @NotNull List<EntityHit> entities,
                                boolean hitResolved) {
        final ClientShotManager shotManager = shot.manager;

        // The hit callback runs before the remaining-tick check, so it fires even for a shot on
        // its last tick.
        if (hitResolved && shot.tracer != null) {
            shot.tracer.onHitResolved(shotManager.getHitConfig());
        }

        // A shot with 1 or fewer remaining ticks is neither counted nor staged. The stored count
        // is remainingTicks - 1, so 5 remaining stores 4.
        if (shot.remainingTicks <= 1) {
            return;
        }

        // Keep the highest remaining tick count seen for this shot.
        countByKey.put(shot.id, Math.max(countByKey.get(shot.id), shot.remainingTicks - 1));

        // A shot without hits still keeps its count and is sent with an empty group list.
        if (blocks.isEmpty() && entities.isEmpty()) return;

        entriesByKey.computeIfAbsent(shot.id, k -> new ObjectArrayList<>())
                .add(new HitGroup(shot.origin, entities, blocks));
    }

    @Override
    protected void flushRecords(@NotNull ClientModManager modManager,
                                @NotNull ClientLevel level,
                                long gameTick) {
        // No packet is sent when nothing is staged.
        if (countByKey.isEmpty()) return;

        final ObjectArrayList<ObservationSummary> summaries = new ObjectArrayList<>(countByKey.size());

        // Iterating counts covers every staged group, because recordSample records a count before
        // it adds groups for that id.
        for (Long2IntMap.Entry entry : countByKey.long2IntEntrySet()) {
            final long entryKey = entry.getLongKey();
            final List<HitGroup> groups = entriesByKey.get(entryKey);

            summaries.add(new ObservationSummary(entryKey, entry.getIntValue(), groups != null ? groups : List.of()));
        }

        // Both maps are cleared after the summaries are built and before the packet is sent.
        entriesByKey.clear();
        countByKey.clear();

        PacketSender.sendToServer(new ObservationPacket(gameTick, summaries));
    }

    /**
     * Ticks the collector while the player is in a world; otherwise drops all
     * staged state and in-flight shots.
     *
     * @param modManager the client mod manager
     * @param player the local player, or {@code null} on logout
     * @param level  the now-current level, or {@code null} on logout
     */
    public void onLevelChange(@NotNull Minecraft mc,
                              @NotNull ClientModManager modManager,
                              LocalPlayer player,
                              ClientLevel level) {
        // With no player or no level, staged state and in-flight shots are dropped and nothing
        // ticks.
        if ((player == null) || (level == null)) {
            // Player left world
            this.entriesByKey.clear();
            this.countByKey.clear();

            // Disown any in flight shots
            this.clearShots();

            return;
        }

        // The level's game time is the tick passed on to recordSample and flushRecords.
        super.tick(modManager, level, level.getGameTime());
    }
}
