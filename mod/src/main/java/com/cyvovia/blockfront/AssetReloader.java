package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Orchestrates hot-reloading of game assets without restarting the server.
 * <p>
 * Registry keys: {@link #MAPS_KEY}, {@link #GAMES_KEY}, {@link #TEMPLATES_KEY}.
 *
 * @see ContentRegistry
 */
public final class AssetReloader {
    
    // -------------------------------------------------------------------------
    // Constructor (private)
    // -------------------------------------------------------------------------
    
    private AssetReloader() {}

    // ─── Registry keys ───────────────────────────────────────────────────────
    @NotNull
    public static final String MAPS_KEY      = "maps";
    @NotNull
    public static final String GAMES_KEY     = "games";
    @NotNull
    public static final String TEMPLATES_KEY = "templates";

    // ─── Reload methods ──────────────────────────────────────────────────────
    
    
    /**
     * Hot-reloads a map. Resets the environment of every active match using
     * this map, discards its stale entities and pushes fresh map data and map
     * effect state to its players.
     *
     * @param name the name of the map to reload
     */
    public static void reloadMap(@NotNull String name) {
        ContentRegistry registries = ContentRegistry.getInstance();
        if (registries.getRegistry(MAPS_KEY) == null) {
            ModLogger.logError("[Asset Reload] Maps registry is not registered" +
                        ", cannot hot-reload '%s'.", name);
            return;
        }

        // Find all active matches using this map via registry.
        DefinitionRegistry matchReg = registries.getRegistry(GameDefinition.class);
        if (matchReg == null) return;
        int notified = 0;
        // Raw DefinitionRegistry forces an unchecked cast. Every entry value must be a GameDefinition or
        // the loop throws ClassCastException.
        for (GameDefinition gameHolder : (Collection<GameDefinition>) matchReg.getEntries().values()) {
            Game match = gameHolder.getGame();
            // Matches are selected by map name with equals, so the name must match exactly, case
            // included.
            if (match == null || !name.equals(match.getMap().getName())) continue;

            // 1. Reset the map environment
            match.getMapEnvironment().reset();

            // 2. Reset the match's map-dependent state
            match.resetMapState();

            // 3. Despawn entities left over from the previous environment
            discardStaleEntities(match);

            // 4. Push the new map data to the match
            PacketSender.sendToTeam(new GameStatePacket(match, true), match);

            // 5. Sync every map effect to the match
            MinecraftServer server = EnvironmentHelper.getServer();
            // Without a server the map data packet is still sent, but effects and match state are
            // not synced. The match is still counted in notified.
            if (server != null) syncMatch(match, server.overworld(), null);

            notified++;
        }
        ModLogger.log("[Asset Reload] Map '%s' reloaded" +
                    ", pushed fresh map data to %d active match(es).", name, notified);
    }

    /**
     * Hot-reloads a template. All currently active matches have their
     * environment reloaded too (templates cascade into maps).
     *
     * @param name the name of the template to reload
     */
    public static void reloadTemplate(@NotNull String name) {
        ContentRegistry registries = ContentRegistry.getInstance();
        if (registries.getRegistry(TEMPLATES_KEY) == null) {
            ModLogger.logError("[Asset Reload] Templates registry is not registered" +
                        ", cannot hot-reload '%s'.", name);
            return;
        }
        // Both registries are checked before any match is touched, so a missing maps registry
        // aborts the whole reload.
        if (registries.getRegistry(MAPS_KEY) == null) {
            ModLogger.logError("[Asset Reload] Maps registry is not registered" +
                        ", cannot cascade after template change '%s'.", name);
            return;
        }

        // Find all active matches and reload their environment via registry
        DefinitionRegistry matchReg = registries.getRegistry(GameDefinition.class);
        if (matchReg == null) return;
        int notified = 0;
        // Every match with a session is reset, whatever its map.
        for (GameDefinition gameHolder : (Collection<GameDefinition>) matchReg.getEntries().values()) {
            Game match = gameHolder.getGame();
            // Holders without a session are skipped and not counted.
            if (match == null) continue;
            match.getMapEnvironment().reset();
            match.resetMapState();
            discardStaleEntities(match);
            PacketSender.sendToTeam(new GameStatePacket(match, true), match);
            // Sync every map effect to the match.
            MinecraftServer server = EnvironmentHelper.getServer();
            if (server != null) syncMatch(match, server.overworld(), null);
            notified++;
        }
        ModLogger.log("[Asset Reload] Template '%s' reloaded" +
                    ", cascaded to maps and notified %d active match(es).", name, notified);
    }

    /**
     * Hot-reloads a game asset.
     *
     * @param name the name of the game to reload
     */
    public static void reloadGame(@NotNull String name) {
        ContentRegistry registries = ContentRegistry.getInstance();
        DefinitionRegistry gamesReg = registries.getRegistry(GameDefinition.class);
        if (gamesReg == null) {
            ModLogger.logError("[Asset Reload] Games registry is not registered" +
                        ", cannot hot-reload '%s'.", name);
            return;
        }

        // Once the file's game is read, the players of the old game leave it and the host forgets it; the file's
        // game takes its place. A file that does not read leaves the old game as it is.
        final MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        if (host == null) return;
        final GameDefinition old = host.getContentRegistry().getRegistry(GameDefinition.class).get(name);
        try {
            if (!host.getContentRegistry().reload(host, GAMES_KEY, name)) return;
        } catch (java.io.IOException e) {
            ModLogger.logError("[Asset Reload] Cannot read game '%s': %s", name, e.getMessage());
            return;
        }
        if (old != null) {
            final Game<?, ?, ?> game = old.getGame();
            for (UUID member : game.getMap().getAllMembers()) {
                game.removePlayer(host, member);
            }
            host.unregisterGame(game);
        }
        ModLogger.log("[Asset Reload] Game '%s' reloaded" +
                    ", removed affected players and rebuilt the game asset.", name);
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    /**
     * Discards entities in any level whose {@code matchId} persistent-data tag
     * matches {@code match} and whose stored {@code envVersion} differs from the
     * match's current environment version. Entities without an
     * {@code envVersion} tag are kept.
     */
    private static void discardStaleEntities(@NotNull Game<?, ?, ?> match) {
        MinecraftServer server = EnvironmentHelper.getServer();
        if (server == null) return;

        UUID matchId = match.getMatchId();
        int currentVersion = match.getEnvironmentVersion();
        int count = 0;

        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity == null) continue;
                CompoundTag tag = entity.getPersistentData();
                if (!tag.hasUUID("matchId")) continue;
                if (!matchId.equals(tag.getUUID("matchId"))) continue;
                // Entities without an envVersion tag, or tagged with the match's current version,
                // are kept. Only a differing version is discarded, e.g. tagged 3 while the match
                // now reports 4.
                if (!tag.contains("envVersion") || tag.getInt("envVersion") == currentVersion) continue;

                entity.discard();
                count++;
            }
        }

        if (count > 0)
            ModLogger.log("[Map Reload] Discarded %d stale match entity/entities after environment rebind.", count);
    }

    /**
     * Key-dispatch helper. Routes a {@code (registryKey, name)} pair to the
     * matching reload method.
     *
     * @param registryKey registry key — one of the key constants above
     * @param name   name of the asset to reload
     * @return {@code true} if the key was recognised and the reload was dispatched
     */
    public static boolean dispatchReload(@NotNull String registryKey, @NotNull String name) {
        // A switch on a String throws NullPointerException for a null key. An unrecognised key
        // returns false without reloading anything.
        switch (registryKey) {
            case TEMPLATES_KEY -> reloadTemplate(name);
            case MAPS_KEY      -> reloadMap(name);
            case GAMES_KEY     -> reloadGame(name);
            default -> { return false; }
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Map environment helpers
    // -------------------------------------------------------------------------

    /**
     * Sends the state of all map effects and a fresh match state to a single
     * player, or to the whole match.
     *
     * @param match   the active match whose map effects should be synced
     * @param level   the level passed to {@link ServerTicker} effects when ticking them
     * @param targetPlayer if non-null, sends only to this player; otherwise sends
     *                to the whole match
     */
    public static void syncMatch(@NotNull Game<?, ?, ?> match,
                                  @NotNull ServerLevel level,
                                  @Nullable ServerPlayer targetPlayer) {
        for (MapEffect effect : match.getMapEnvironment().getEffects()) {
            // Step 1 — tick server-side effects before sending.
            if (effect instanceof ServerTicker ticker) {
                // Ticking before serializing means the bytes sent reflect the post-tick state.
                // Every sync, including each reload, advances server-ticking effects by one tick.
                ticker.tick(level, level.getRandom());
            }

            // Step 2 — serialize the effect state and send it as a byte array.
            if (effect instanceof ByteBufSerializer) {
                ByteBuf buf = Unpooled.buffer();
                ((ByteBufSerializer) effect).write(buf);
                byte[] data = new byte[buf.readableBytes()];
                // getBytes with an explicit index copies without moving the reader index. The copy
                // lets the buffer be released before the packets are built.
                buf.getBytes(buf.readerIndex(), data);
                // Unpooled buffers are reference-counted. Releasing after the copy frees it, and
                // data stays valid because it is a separate array.
                buf.release();

                // A null target sends to the whole match via sendToTeam; otherwise only that
                // player receives the data.
                if (targetPlayer == null) {
                    PacketSender.sendToTeam(new ComponentDataPacket(effect.uniqueId, data), match);
                } else {
                    PacketSender.sendToPlayer(new ComponentDataPacket(effect.uniqueId, data), targetPlayer);
                }
            }
        }

        // Push a fresh match state packet.
        GameStatePacket freshStatePacket = new GameStatePacket(match, true);
        if (targetPlayer == null) {
            PacketSender.sendToTeam(freshStatePacket, match);
        } else {
            PacketSender.sendToPlayer(freshStatePacket, targetPlayer);
        }
    }

}
