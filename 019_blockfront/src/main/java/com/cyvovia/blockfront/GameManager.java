/*
 * Coordinates every game in the GameEntry registry. Each update ticks all registered games and
 * applies a fixed set of game rules once. On counters, it passes the server level's m_6907_
 * entries to GameUtil.handleExpired, sends daily challenge reminders and requests the cloud match
 * list. Lookup methods scan the same registry to find a game by player, name, identifier, position
 * or mode. On the client, currentGame holds the shown game; switching it through setClientGame
 * unloads the old one, requests player data, resets client visuals, swaps the post shader and
 * biome colours, and clears the local player state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

public final class GameManager {

    /**
     * Join-message icon prefix; joinGame only reads it and applies team styling to the value
     * returned by m_6881_, not to this field.
     */
    private static final Component iconComponent = Component.m_237113_(String.valueOf('\uE011')).m_130946_(" ").m_130940_(ChatFormatting.WHITE);
    /**
     * Counter thresholds in update calls; because counters are compared before incrementing, each
     * period is one call longer than the number.
     */
    private static final int PACKET_INTERVAL = 20;
    private static final int CLEANUP_INTERVAL = 120;
    private static final int SYNC_INTERVAL = 6000;

    private Game<?, ?, ?, ?> currentGame;
    private UUID localPlayerUuid;
    private int packetTimer = 0;
    /**
     * Starting at 20 brings the first cleanup forward: counts 20 through 120 make it fire on the
     * 101st call, then every 121 calls after the reset to 0.
     */
    private int cleanupTimer = GameManager.PACKET_INTERVAL;
    /**
     * Also starts at 20, so the first reminder comes on call 5981 and later ones every 6001 calls.
     */
    private int syncTimer = 20;
    /**
     * Latched once per GameManager instance, so rules are written only to the first level passed
     * while games exist.
     */
    private boolean gameRulesApplied = false;

    public GameManager() {
    }

    public static GameManager getInstance() {
        return ResourceHelper.getGameManager();
    }

    /**
     * Server may be null, in which case daily challenge reminders are skipped.
     */
    public void update(@Nullable final MinecraftServer server, @Nonnull final Level level) {
        this.updateGames(server, level);
        this.updateCloud();
    }

    private void updateGames(@Nullable final MinecraftServer server, @Nonnull final Level level) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entryMap = gameRegistry.getEntries();
        final CloudConnection connection = CloudConnection.getInstance();

        // With no games registered nothing below runs, including rule setup and both counters, so
        // they stay paused until a game exists.
        if (entryMap.isEmpty()) {
            return;
        }

        this.applyGameRules(level, server);

        // Cleanup only acts on a ServerLevel, but the counter resets on any level.
        if (this.cleanupTimer++ >= CLEANUP_INTERVAL) {
            this.cleanupTimer = 0;
            if (level instanceof ServerLevel) {
                ((ServerLevel) level).m_6907_().forEach(GameUtil::handleExpired);
            }
        }

        // The counter resets whether or not the cloud connection is up, so a skipped reminder
        // waits a full period.
        if (this.syncTimer++ >= SYNC_INTERVAL) {
            this.syncTimer = 0;
            if (connection != null && connection.isConnected()) {
                this.remindDailyChallenges(server);
            }
        }

        // Every registered game is ticked, regardless of phase or joinability.
        entryMap.values().forEach((gameEntry) -> {
            final Game<?, ?, ?, ?> game = gameEntry.getGame();
            game.tick(level);
        });
    }

    private void updateCloud() {
        final CloudConnection connection = CloudConnection.getInstance();
        // packetTimer only advances while connected because of short-circuit evaluation; the
        // request goes out when the count was above 20 before incrementing, so on every 22nd
        // connected call.
        if (connection != null && connection.isConnected() && this.packetTimer++ > PACKET_INTERVAL) {
            this.packetTimer = 0;
            CloudLoginConnection.sendPacket(new MatchListPacket());
        }
    }

    private void remindDailyChallenges(@Nullable final MinecraftServer server) {
        if (server == null) {
            return;
        }

        server.m_6846_().m_11314_().forEach(this::sendDailyChallengeReminder);
    }

    private void sendDailyChallengeReminder(@Nonnull final ServerPlayer player) {
        // Players with no daily challenges get nothing; otherwise the count shows in green inside
        // the yellow reminder text, followed by a sound.
        final List<DailyChallengeData> playerData = PlayerDataManager.get(player.m_20148_()).getDailyChallenges();
        if (playerData.isEmpty()) {
            return;
        }

        final MutableComponent iconComponent = Component.m_237113_(String.valueOf('\uE005')).m_130940_(ChatFormatting.WHITE);
        final MutableComponent playerDataSize = Component.m_237113_(String.valueOf(playerData.size())).m_130940_(ChatFormatting.GREEN);
        GameUtil.sendMessage(player, iconComponent, Component.m_237113_(" ").m_7220_(Component.m_237110_("bf.cloud.notification.dailychallenge.reminder", playerDataSize).m_130940_(ChatFormatting.YELLOW)));
        GameUtil.playSound(player, Sounds.GUI_DAILYCHALLENGE_REMINDER, 1.0f);
    }

    private void applyGameRules(@Nonnull final Level level, @Nullable final MinecraftServer server) {
        // The flag is set before the rules are written, so a later call never retries them.
        if (this.gameRulesApplied) {
            return;
        }
        this.gameRulesApplied = true;

        final GameRules gameRules = level.m_46469_();
        // Thirteen boolean rules are set, only f_46154_ to true, then the integer rule f_46143_ to
        // 0.
        gameRules.m_46170_(GameRules.f_46140_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46154_).m_46246_(true, server);
        gameRules.m_46170_(GameRules.f_46139_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46136_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46137_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46134_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46150_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46131_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46146_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46153_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46141_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46125_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46142_).m_46246_(false, server);
        gameRules.m_46170_(GameRules.f_46143_).m_151489_(0, server);
    }

    /**
     * Delegates to the UUID lookup, so it may return null.
     */
    public Game<?, ?, ?, ?> getGame(@Nonnull final Player player) {
        return this.getGame(player.m_20148_());
    }

    @Nullable
    public Game<?, ?, ?, ?> getGame(@Nonnull final UUID uuid) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entries = gameRegistry.getEntries();

        // The client's currentGame is checked first; otherwise the first registry game whose team
        // mode lists the UUID wins, so a UUID in two games resolves by map iteration order.
        if (this.currentGame != null && this.currentGame.getTeamMode().getPlayers().contains(uuid)) return this.currentGame;

        for (final GameEntry entry : entries.values()) {
            final Game<?, ?, ?, ?> game = entry.getGame();

            if (game.getTeamMode().getPlayers().contains(uuid)) {
                return game;
            }
        }

        return null;
    }

    @Nullable
    public Game<?, ?, ?, ?> getClosestGame(@Nonnull final Vec3 pos) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entries = gameRegistry.getEntries();

        Game<?, ?, ?, ?> closest = null;
        // -1 marks that no distance is recorded yet; games without a spawn point are skipped, and
        // a tie keeps the earlier game because the test is strict.
        double min = -1.0D;

        for (final GameEntry entry : entries.values()) {
            final Game<?, ?, ?, ?> game = entry.getGame();
            final SpawnPoint spawnPoint = game.getTeamMode().getSpawnPoint();
            if (spawnPoint == null) {
                continue;
            }

            final double distance = spawnPoint.getDistanceTo(pos);
            if (min < 0.0D || distance < min) {
                closest = game;
                min = distance;
            }
        }

        // The nearest game counts only within its own getMaxDistance: distances 30 and 50 with max
        // 25 on the nearer game give null, even if the farther game would allow 50. With no
        // candidate, closest stays null, so the 200 fallback still yields null.
        final double maxDistance = closest != null ? closest.getMaxDistance() : 200.0;
        return min <= maxDistance ? closest : null;
    }

    public Game<?, ?, ?, ?> getGameAt(@Nonnull final Player player) {
        return this.getClosestGame(player.m_20182_());
    }

    public void removePlayer(@Nonnull final ServerPlayer player, @Nonnull final UUID uuid) {
        final Game<?, ?, ?, ?> game = this.getGame(uuid);
        if (game == null) {
            return;
        }
        // The score update runs before the team mode removes the player, so getPlayerCount() is
        // read before removal.
        if (game instanceof final TeamRoster roster) {
            GameUtil.updateScore(game, uuid, ScoreType.LEAVE, roster.getPlayerCount());
        }
        game.getTeamMode().remove(player, uuid);
    }

    @Nullable
    public Game<?, ?, ?, ?> getGameByName(@Nonnull final String name) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entries = gameRegistry.getEntries();

        for (final GameEntry entry : entries.values()) {
            final Game<?, ?, ?, ?> game = entry.getGame();

            // Names match case-insensitively and the first match in iteration order is returned.
            if (game.getName().equalsIgnoreCase(name)) return game;
        }

        return null;
    }

    @Nullable
    public Game<?, ?, ?, ?> getGameByIdentifier(@Nonnull final UUID uuid) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        // This is the only lookup here that returns null for a missing registry.
        if (gameRegistry == null) {
            return null;
        }

        final Map<String, GameEntry> entries = gameRegistry.getEntries();
        for (final GameEntry entry : entries.values()) {
            final Game<?, ?, ?, ?> game = entry.getGame();

            if (game.getIdentifier().equals(uuid)) {
                return game;
            }
        }

        return null;
    }

    public boolean isInGame(@Nonnull final UUID uuid) {
        return this.getGame(uuid) != null;
    }

    public boolean joinGame(@Nonnull final ServerPlayer player, @Nonnull final Game<?, ?, ?, ?> game) {
        ResourceHelper.log("Attempting to assign player '%s' to game '%s'.", player.m_6302_(), game.getIdentifier());

        final UUID uuid = player.m_20148_();
        // Nothing is broadcast or sent when addPlayer refuses the player; the return value reports
        // the outcome.
        final boolean added = game.addPlayer(player);

        if (added) {
            final TeamGameMode mode = game.getTeamMode();
            final List<UUID> players = mode.getPlayers();
            final Team playerTeam = mode.getStats(uuid);

            MutableComponent playerName = Component.m_237113_(player.m_6302_());
            Component icon = iconComponent;

            // Without a team, name and icon keep their default styles; with one, the name takes
            // the team style and the icon its name style.
            if (playerTeam != null) {
                playerName = playerName.m_130948_(playerTeam.getStyle());
                icon = icon.m_6881_().m_130948_(playerTeam.getNameStyle());
            }

            GameUtil.sendMessage(players, icon, Component.m_237110_("bf.message.gamemode.player.join", playerName).m_130940_(ChatFormatting.GRAY));

            ResourceHelper.log("Sending initial game packet to player '%s'.", player.m_6302_());
            // After the broadcast, only the joining player receives a StateSyncPacket with the
            // flag set to true.
            PacketHandler2.sendToPlayer(new StateSyncPacket(game, true), player);
        }

        return added;
    }

    public boolean areInSameGame(@Nonnull final UUID uuid1, @Nonnull final UUID uuid2) {
        final Game<?, ?, ?, ?> game1 = this.getGame(uuid1);
        final Game<?, ?, ?, ?> game2 = this.getGame(uuid2);

        if (game1 == null || game2 == null) return false;

        // Games are compared by name, not by instance, so two distinct games sharing a name count
        // as the same.
        return game1.getName().equals(game2.getName());
    }

    @OnlyIn(Dist.CLIENT)
    @Nullable
    public Game<?, ?, ?, ?> getClientGame() {
        return this.currentGame;
    }

    @OnlyIn(Dist.CLIENT)
    public void setClientGame(@Nonnull final Minecraft minecraft, @Nullable final LocalPlayer localPlayer, @Nullable final ClientLevel clientLevel, @Nullable final Game<?, ?, ?, ?> clientGame) {
        // Passing the same instance again is a no-op, so none of the resets below rerun; passing
        // null clears the game.
        if (this.currentGame == clientGame) return;

        if (this.currentGame != null) {
            this.currentGame.onClientUnload();
        }

        this.currentGame = clientGame;

        if (this.currentGame != null) {
            final CloudRequests requests = ResourceHelper.getInstance().getRequests();

            final List<UUID> playerList = this.currentGame.getTeamMode().getPlayers();
            // Requests player data for every player listed in the new game.
            playerList.forEach(uuid -> requests.request(RequestType.PLAYER_DATA, uuid));
        }

        // Client effects are reset for every map in GameMap.byName, not just the new one, before
        // the post effect and biome colours are reapplied.
        GameMap.byName.values().forEach(entry -> entry.initClientEffects(minecraft));
        ClientSetup.reset(minecraft);
        ClientContext.getInstance().getOverlay().refresh(minecraft, localPlayer);

        this.applyPostEffect(this.currentGame);

        // Biome colours are only touched when both the player and the level are known.
        if (localPlayer != null && clientLevel != null) {
            updateBiomeColors(minecraft, localPlayer, clientLevel, this.currentGame);
        }

        minecraft.f_91060_.m_109818_();

        // Local aiming, active and locked flags are cleared on every actual switch.
        final PlayerState playerState = PlayerDataManager.getLocal();
        playerState.setAiming(false);
        playerState.setActive(false);
        playerState.setLocked(false);
    }

    public UUID getLocalPlayerUuid() {
        return this.localPlayerUuid;
    }

    public void setLocalPlayerUuid(@Nullable final UUID uuid) {
        this.localPlayerUuid = uuid;
    }

    public Map<String, GameEntry> getGames() {
        return Registries2.getInstance().getRegistry(GameEntry.class).getEntries();
    }

    /**
     * Builds a new map of the registry entries whose isJoinable() is true, keeping their keys.
     */
    public Map<String, GameEntry> getJoinableGames() {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> joinableGames = new Object2ObjectOpenHashMap<>();

        for (final Map.Entry<String, GameEntry> entry : gameRegistry.getEntries().entrySet()) {
            final String key = entry.getKey();
            final GameEntry gameEntry = entry.getValue();
            if (!gameEntry.isJoinable()) {
                continue;
            }

            joinableGames.put(key, gameEntry);
        }

        return joinableGames;
    }

    @OnlyIn(Dist.CLIENT)
    public void applyPostEffect(@Nullable final Game<?, ?, ?, ?> game) {
        final GameRenderer gameRenderer = Minecraft.m_91087_().f_91063_;

        // Disable if a game isn't in progress.
        if (game == null) {
            gameRenderer.m_109086_();
            return;
        }

        // Replace our shader with the new one.
        final ResourceLocation clientShader = game.getMap().getClientShader();
        if (clientShader != null) {
            final PostChain postChain = gameRenderer.m_109149_();
            // The shader is reloaded only when no chain is loaded or the loaded chain's name
            // differs from the map's shader id; a map without a shader leaves the current effect
            // in place.
            if (postChain == null || !postChain.m_110022_().equals(clientShader.toString())) {
                gameRenderer.m_109128_(clientShader);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void updateBiomeColors(@Nonnull final Minecraft minecraft, @Nonnull final LocalPlayer localPlayer, @Nonnull final ClientLevel clientLevel, @Nullable final Game<?, ?, ?, ?> game) {
        // Only the biome at the player's block position is changed; biomes elsewhere keep their
        // current colours.
        final Holder<Biome> biome = clientLevel.m_204166_(localPlayer.m_20183_());
        // Returns without changes when m_203633_ is false.
        if (!biome.m_203633_()) {
            return;
        }

        // Saved originals are keyed by the holder's string form.
        final String biomeName = biome.toString();
        final BiomeSpecialEffects specialEffects = biome.m_203334_().m_47557_();
        boolean replaced = false;

        GameMap map = null;
        if (game != null) {
            map = game.getMap();
        }

        // The biome's original colours are remembered so they can be restored once the map no longer overrides them.
        if (map != null && map.hasCustomSky) {
            final int skyColor = specialEffects.m_47978_();

            if (skyColor != map.skyColor) {
                ResourceHelper.log("Replacing biome sky color for %s with %d", biomeName, map.skyColor);
                // The containsKey guard keeps the first saved original, so replacing an already
                // changed colour does not overwrite it.
                if (!FogHandler.countsByKeyA.containsKey(biomeName)) {
                    FogHandler.countsByKeyA.put(biomeName, skyColor);
                }
                replaced = true;
                ObfuscationReflectionHelper.setPrivateValue(BiomeSpecialEffects.class, specialEffects, map.skyColor, "f_47930_");
            }
        } else if (FogHandler.countsByKeyA.containsKey(biomeName)) {
            final int oldColor = FogHandler.countsByKeyA.removeInt(biomeName);
            ResourceHelper.log("Restoring biome sky color for %s to %d", biomeName, oldColor);
            replaced = true;
            ObfuscationReflectionHelper.setPrivateValue(BiomeSpecialEffects.class, specialEffects, oldColor, "f_47930_");
        }

        // Water colour follows the same save, replace and restore steps, using its own map and
        // field.
        if (map != null && map.hasCustomWater) {
            final int waterColor = specialEffects.m_47972_();

            if (waterColor != map.waterColor) {
                ResourceHelper.log("Replacing biome water color for %s with %d", biomeName, map.waterColor);
                if (!FogHandler.countsByKeyB.containsKey(biomeName)) {
                    FogHandler.countsByKeyB.put(biomeName, waterColor);
                }
                replaced = true;
                ObfuscationReflectionHelper.setPrivateValue(BiomeSpecialEffects.class, specialEffects, map.waterColor, "f_47928_");
            }
        } else if (FogHandler.countsByKeyB.containsKey(biomeName)) {
            final int oldColor = FogHandler.countsByKeyB.removeInt(biomeName);
            ResourceHelper.log("Restoring biome water color for %s to %d", biomeName, oldColor);
            replaced = true;
            ObfuscationReflectionHelper.setPrivateValue(BiomeSpecialEffects.class, specialEffects, oldColor, "f_47928_");
        }

        // A re-render through m_109818_ is requested only when a colour was written.
        if (replaced) {
            minecraft.f_91060_.m_109818_();
        }
    }

    @Nullable
    public Game<?, ?, ?, ?> getClosestGameAt(@Nonnull final BlockPos pos) {
        final Registry<GameEntry> gameRegistry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entries = gameRegistry.getEntries();

        Game<?, ?, ?, ?> closestGame = null;
        double smallestDistance = -1.0D;

        for (final GameEntry entry : entries.values()) {
            final Game<?, ?, ?, ?> game = entry.getGame();
            // Unlike getClosestGame, only games in the GAME phase count and no distance limit
            // applies.
            if (game.getPhase() != EnumGameState.GAME) {
                continue;
            }

            final SpawnPoint spawnPoint = game.getTeamMode().getSpawnPoint();
            if (spawnPoint == null) {
                continue;
            }

            final double distance = spawnPoint.getDistanceTo(pos);
            if (smallestDistance < 0.0D || distance < smallestDistance) {
                closestGame = game;
                smallestDistance = distance;
            }
        }

        return closestGame;
    }

    @Nullable
    public Game<?, ?, ?, ?> findGame(@Nonnull final String mode, @Nonnull final String map) {
        final Registry<GameEntry> registry = Registries2.getInstance().getRegistry(GameEntry.class);
        final Map<String, GameEntry> entries = registry.getEntries();

        for (final Map.Entry<String, GameEntry> entry : entries.entrySet()) {
            final GameEntry gameEntry = entry.getValue();
            final Game<?, ?, ?, ?> game = gameEntry.getGame();

            // Mode and map name are both compared case-insensitively; the first match is returned.
            if (game.mode.equalsIgnoreCase(mode) && game.getMap().getName().equalsIgnoreCase(map)) {
                return game;
            }
        }

        return null;
    }

    /**
     * Besides clearing the game through setClientGame, it also forgets the local UUID and turns
     * off the static PlayerState.enabled flag.
     */
    public void clearClientGame(@Nonnull final Minecraft minecraft, @Nullable final LocalPlayer localPlayer, @Nullable final ClientLevel clientLevel) {
        this.setClientGame(minecraft, localPlayer, clientLevel, null);
        this.setLocalPlayerUuid(null);

        final PlayerState playerState = PlayerDataManager.getLocal();
        PlayerState.enabled = false;
        playerState.setAiming(false);
        playerState.setActive(false);
        playerState.setLocked(false);
    }

    /**
     * Only joinable games are considered, matched case-insensitively against mode.getMode(); a new
     * list is built on each call.
     */
    public List<Game<?, ?, ?, ?>> getGamesByMode(@Nonnull final WidgetRegistry mode) {
        final List<Game<?, ?, ?, ?>> games = new ObjectArrayList<>();
        for (final GameEntry gameEntry : this.getJoinableGames().values()) {
            final Game<?, ?, ?, ?> game = gameEntry.getGame();
            if (game.mode.equalsIgnoreCase(mode.getMode())) {
                games.add(game);
            }
        }
        return games;
    }

    @Nullable
    public Game<?, ?, ?, ?> getRandomGameByMode(@Nonnull final WidgetRegistry mode) {
        // Returns null instead of picking from an empty list.
        final List<Game<?, ?, ?, ?>> suitableGames = this.getGamesByMode(mode);
        if (!suitableGames.isEmpty()) {
            return RandomUtil.pick(suitableGames);
        }

        return null;
    }


}
