package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSortedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-side helpers the games use on their players: finding them online, messages, sounds for
 * chosen players, sending them away, freezing, resetting and placing them, per-game stats, and
 * the checks for who is out of play.
 */
public class InteractionRules {
    /** Blocks per unit of volume over which a positioned sound fades to silence. */
    private static final float SOUND_RANGE_PER_VOLUME = 16.0F;

    protected InteractionRules() {
    }

    // ---------- players ----------

    /** The online player with this id, or null when none (or no server is running). */
    @Nullable
    public static ServerPlayer getPlayer(@NotNull UUID uuid) {
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.getPlayerList().getPlayer(uuid);
    }

    @Nullable
    public static ServerPlayer findPlayer(@NotNull String name) {
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.getPlayerList().getPlayerByName(name);
    }

    public static void disconnectPlayers(@NotNull Collection<UUID> players, @NotNull Component reason) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null && player.connection != null) {
                player.connection.disconnect(reason);
            }
        }
    }

    /** The block above the highest motion-blocking block at the column of {@code pos}. */
    @NotNull
    public static BlockPos findSurfaceBlock(@NotNull ServerLevel level, @NotNull BlockPos pos) {
        return new BlockPos(pos.getX(), level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()), pos.getZ());
    }

    // ---------- messages ----------

    public static void sendMessage(@NotNull Player player, @NotNull Component message) {
        player.sendSystemMessage(message);
    }

    /** Sends {@code prefix} followed by {@code message} to the player, if online. */
    public static void sendMessage(@NotNull UUID uuid, @NotNull Component prefix, @NotNull Component message) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            player.sendSystemMessage(Component.empty().append(prefix).append(message));
        }
    }

    public static void sendMessage(@NotNull Player player, @NotNull Component prefix, @NotNull Component message) {
        player.sendSystemMessage(Component.empty().append(prefix).append(message));
    }

    /** The message in chat to each online player of the set. */
    public static void broadcast(@NotNull Collection<UUID> players, @NotNull Component message) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                player.sendSystemMessage(message);
            }
        }
    }

    /** The message in chat to everyone in the game, spectators too. */
    public static void broadcast(@NotNull Game<?, ?, ?> game, @NotNull Component message) {
        broadcast(game.getMap().getAllMembers(), message);
    }

    public static void broadcast(@NotNull Game<?, ?, ?> game, @NotNull Component prefix, @NotNull Component message) {
        broadcast(game.getMap().getAllMembers(), prefix, message);
    }

    /** Several lines as one popup for everyone in the game, spectators too; the key names the notification. */
    public static void broadcast(@NotNull Game<?, ?, ?> game, @NotNull List<Component> lines, int duration, @NotNull String key) {
        final MutableComponent text = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            text.append(i == 0 ? Component.empty() : Component.literal(" ")).append(lines.get(i));
        }
        sendTitle(game, text, duration, key);
    }

    public static void broadcast(@NotNull Collection<UUID> players, @NotNull String message) {
        broadcast(players, Component.literal(message));
    }

    public static void sendTeamMessage(@NotNull Team team, @NotNull Component prefix, @NotNull Component message) {
        broadcast(team.getPlayers(), prefix, message);
    }

    /** The message above the player's hotbar instead of in chat. */
    public static void sendActionBar(@NotNull Player player, @NotNull Component message) {
        player.displayClientMessage(message, true);
    }

    public static void broadcast(@NotNull Collection<UUID> players, @NotNull Component prefix, @NotNull Component message) {
        for (UUID uuid : players) {
            sendMessage(uuid, prefix, message);
        }
    }

    // ---------- sounds ----------

    /** Plays the sound on the player itself, so only they hear it at full volume. */
    public static void playSound(@NotNull ServerPlayer player, @NotNull SoundEvent sound, @NotNull SoundSource source, float volume, float pitch) {
        PacketDispatcher.sendToPlayer(new SoundPacket(player.getId(), Holder.direct(sound), volume, pitch), player);
    }

    public static void playSound(@NotNull ServerPlayer player, @NotNull DeferredHolder<SoundEvent, SoundEvent> sound, float volume) {
        playSound(player, sound.get(), SoundSource.PLAYERS, volume, 1.0F);
    }

    public static void playSound(@NotNull ServerPlayer player, @NotNull SoundEvent sound, @NotNull SoundSource source) {
        playSound(player, sound, source, 1.0F, 1.0F);
    }

    public static void playSound(@NotNull UUID uuid, @NotNull SoundEvent sound, @NotNull SoundSource source) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            playSound(player, sound, source, 1.0F, 1.0F);
        }
    }

    public static void playSound(@NotNull Collection<UUID> players, @NotNull SoundEvent sound, @NotNull SoundSource source, float volume, float pitch) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                playSound(player, sound, source, volume, pitch);
            }
        }
    }

    public static void playSound(@NotNull Collection<UUID> players, @NotNull SoundEvent sound, @NotNull SoundSource source) {
        playSound(players, sound, source, 1.0F, 1.0F);
    }

    public static void playSound(@NotNull Collection<UUID> players, @NotNull DeferredHolder<SoundEvent, SoundEvent> sound) {
        playSound(players, sound.get(), SoundSource.MASTER, 1.0F, 1.0F);
    }

    /** The sound for everyone in the game, spectators too. */
    public static void playSound(@NotNull Game<?, ?, ?> game, @NotNull SoundEvent sound, @NotNull SoundSource source) {
        playSound(game.getMap().getAllMembers(), sound, source, 1.0F, 1.0F);
    }

    /** A sound at a point of the level, heard by everyone near it. */
    public static void playSound(@NotNull ServerLevel level, @NotNull Vec3 pos, @NotNull SoundEvent sound, @NotNull SoundSource source, float volume, float pitch) {
        level.playSound(null, pos.x, pos.y, pos.z, sound, source, volume, pitch);
    }

    /**
     * A sound at {@code pos} for one player only: played on them, quieter with distance, silent
     * beyond 16 blocks per unit of volume.
     */
    public static void playSoundAt(@NotNull ServerPlayer player, @NotNull SoundEvent sound, @NotNull SoundSource source, float volume, @NotNull Vec3 pos) {
        final float range = SOUND_RANGE_PER_VOLUME * Math.max(volume, 1.0F);
        final float heard = volume * (1.0F - (float) player.position().distanceTo(pos) / range);
        if (heard > 0.0F) {
            playSound(player, sound, source, Math.min(heard, 1.0F), 1.0F);
        }
    }

    public static void playSoundAt(@NotNull UUID uuid, @NotNull DeferredHolder<SoundEvent, SoundEvent> sound, float volume, @NotNull Vec3 pos) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            playSoundAt(player, sound.get(), SoundSource.MASTER, volume, pos);
        }
    }

    public static void playSoundAt(@NotNull Collection<UUID> players, @NotNull SoundEvent sound, @NotNull SoundSource source, float volume, @NotNull Vec3 pos) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                playSoundAt(player, sound, source, volume, pos);
            }
        }
    }

    // ---------- out of play ----------

    /** Whether the player is out of play: watching as a spectator, or dead or dying. */
    public static boolean isRestricted(@NotNull Player player) {
        return player.isSpectator() || player.isDeadOrDying();
    }

    /** The same check, for callers holding the player's data (of whichever side): the player decides. */
    public static boolean isRestricted(@NotNull Player player, @Nullable Object data) {
        return isRestricted(player);
    }

    /** Whether the two players play in the same game on the same team. */
    public static boolean areTeammates(@NotNull UUID first, @NotNull UUID second) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context == null) {
            return false;
        }
        final Game<?, ?, ?> game = context.getGame(first);
        return game != null && game == context.getGame(second) && areTeammates(game.getMap(), first, second);
    }

    /** Whether the player and the owner of the data play in the same game on the same team. */
    public static boolean isAlliedWith(@NotNull Player player, @NotNull PlayerProfile data) {
        return areTeammates(player.getUUID(), data.getUUID());
    }

    public static boolean areTeammates(@NotNull MapProvider<?> map, @NotNull UUID first, @NotNull UUID second) {
        final Team team = map.getTeam(first);
        return team != null && team.hasPlayer(second);
    }

    /** No harm to players out of play; another attacker may hurt a player of a game as the game's own damage rule lets him. */
    public static boolean canDamage(@NotNull LivingEntity attacker, @NotNull LivingEntity target) {
        if (!(target instanceof Player player)) {
            return true;
        }
        if (isRestricted(player)) {
            return false;
        }
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        final Game<?, ?, ?> game = context == null || attacker == target ? null : context.getGame(player.getUUID());
        return game == null || game.getMap().allowDamage(player, player.getUUID(), attacker instanceof Player shooter
                ? attacker.damageSources().playerAttack(shooter) : attacker.damageSources().mobAttack(attacker), attacker);
    }

    // ---------- freezing ----------

    /** A frozen player is held in place every tick by their player data. */
    public static void freezePlayer(@NotNull PlayerContext<?> context, @NotNull ServerPlayer player) {
        context.getPlayerData(player).setImmobile(true);
    }

    public static void freezePlayers(@NotNull PlayerContext<?> context, @NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            context.getPlayerData(uuid).setImmobile(true);
        }
    }

    /** Freezes through the player context of the running match, if there is one. */
    public static void freezePlayers(@NotNull Collection<UUID> players) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            freezePlayers(context.getHost(), players);
        }
    }

    public static void unfreezePlayers(@NotNull Collection<UUID> players) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            unfreezePlayers(context.getHost(), players);
        }
    }

    public static void unfreezePlayers(@NotNull PlayerContext<?> context, @NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            context.getPlayerData(uuid).setImmobile(false);
        }
    }

    // ---------- resetting and placing ----------

    /** Full health and food, no effects, no motion. */
    public static void resetPlayer(@NotNull Player player) {
        player.setHealth(player.getMaxHealth());
        player.removeAllEffects();
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(5.0F);
        player.setDeltaMovement(0.0, 0.0, 0.0);
    }

    /** {@link #resetPlayer(Player)}, and the player's data forgets damage, attacker and freezing. */
    public static void resetPlayer(@NotNull PlayerContext<?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        resetPlayer(player);
        final PlayerData<?, ?, ?, ?> data = context.getPlayerData(player);
        data.setImmobile(false);
        data.clearDamage();
        data.clearAttacker();
    }

    public static void resetPlayers(@NotNull PlayerContext<?> context, @NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                resetPlayer(context, player.serverLevel(), player);
            }
        }
    }

    /** {@link #resetPlayer(Player)} for each online player of the set. */
    public static void resetPlayers(@NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                resetPlayer(player);
            }
        }
    }

    public static void resetPlayers(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Collection<UUID> players) {
        resetPlayers(game.getMap().getPlayerContext(), players);
    }

    /** Sends the player's data to the clients that track it now, without waiting for a change. */
    public static void syncPlayer(@NotNull MatchContext<?, ?, ?> context, @NotNull PlayerContext<?> playerContext,
                                  @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        playerContext.getPlayerData(player).syncToClients(context, level, true);
    }

    public static void syncPlayers(@NotNull ServerLevel level, @NotNull Collection<UUID> players, @NotNull PlayerContext<?> playerContext) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context == null) {
            return;
        }
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                syncPlayer(context, playerContext, level, player);
            }
        }
    }

    /** The phases' name for {@link #syncPlayers}. */
    public static void updatePlayers(@NotNull ServerLevel level, @NotNull Collection<UUID> players, @NotNull PlayerContext<?> playerContext) {
        syncPlayers(level, players, playerContext);
    }

    /** {@link #syncPlayers} for online players, each in his own level. */
    public static void updatePlayers(@NotNull PlayerContext<?> playerContext, @NotNull Collection<UUID> players) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context == null) {
            return;
        }
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                syncPlayer(context, playerContext, player.serverLevel(), player);
            }
        }
    }

    /** Sends the game's state (GameStatePacket) and its members' player data to everyone in the game. */
    public static void syncGame(@NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull PlayerContext<?> playerContext) {
        PacketDispatcher.sendToTeam(new GameStatePacket(game, false), game);
        final ServerLevel level = game.getLevel();
        if (level == null) {
            return;
        }
        for (UUID uuid : game.getMap().getAllMembers()) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                syncPlayer(context, playerContext, level, player);
            }
        }
    }

    /** A reset player in adventure mode; his inventory stays (a death drops it after this). */
    public static void preparePlayer(@NotNull PlayerContext<?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        resetPlayer(context, level, player);
        player.setGameMode(GameType.ADVENTURE);
    }

    /** A prepared player with an empty inventory, ready to be given a loadout. */
    private static void prepareEmptied(@NotNull PlayerContext<?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        preparePlayer(context, level, player);
        player.getInventory().clearContent();
    }

    /** Prepares an online player through the player context of the running match. */
    public static void preparePlayer(@NotNull UUID uuid) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        final ServerPlayer player = getPlayer(uuid);
        if (context != null && player != null) {
            prepareEmptied(context.getHost(), player.serverLevel(), player);
        }
    }

    public static void syncPlayer(@NotNull ServerPlayer player) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            syncPlayer(context, context.getHost(), player.serverLevel(), player);
        }
    }

    /** Sends the player's inventory to their client. */
    public static void refreshPlayer(@NotNull ServerPlayer player) {
        player.inventoryMenu.broadcastChanges();
    }

    public static void refreshPlayers(@NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                refreshPlayer(player);
            }
        }
    }

    /** {@link #prepareEmptied} for each online player. */
    public static void preparePlayers(@NotNull PlayerContext<?> context, @NotNull Collection<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                prepareEmptied(context, player.serverLevel(), player);
            }
        }
    }

    /** The round starts: every online player of it is prepared (reset, emptied, adventure mode). */
    public static void startRound(@NotNull ServerLevel level, @NotNull Set<UUID> players, @NotNull PlayerContext<?> context) { preparePlayers(context, players); }

    /**
     * Before the game's first phase: each online player of the mode is prepared in the level and put
     * at a random spawn of his team, or where the map lies when he has no team.
     */
    public static void prepareGame(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> mode) {
        for (UUID uuid : mode.getPlayers()) {
            final ServerPlayer player = getPlayer(uuid);
            if (player == null) {
                continue;
            }
            prepareEmptied(mode.getPlayerContext(), level, player);
            final Team team = mode.getTeam(uuid);
            final PositionRotation spawn = team != null ? team.pickRandomSpawn(game) : mode.getMapData();
            if (spawn != null) {
                teleportPlayer(mode.getPlayerContext(), player, spawn);
            }
        }
    }

    /** The ammo box's refill of one stack: a finite gun's magazine is filled; true when it took rounds. */
    public static boolean isAmmo(@NotNull ItemStack stack) {
        return refillAmmo(stack);
    }

    /** Fills a finite gun's magazine and its reserve (the gun's data); true when rounds were added. */
    public static boolean refillAmmo(@NotNull ItemStack stack, @NotNull GunItem gun) {
        final int magazine = gun.getMagazineSize(stack);
        final int reserve = gun.getDefinition().getReserve();
        if (gun.hasInfiniteAmmo() || GunItem.getAmmo(stack) >= magazine && GunItem.getReserveAmmo(stack) >= reserve) {
            return false;
        }
        GunItem.setAmmo(stack, magazine);
        stack.set(ComponentTypes.RESERVE_AMMO, reserve);
        return true;
    }

    /** A kill's reward on one of the killer's stacks (the same refill the conquest mode gives). */
    public static void clearItem(@NotNull ItemStack stack) {
        refillItem(stack);
    }

    public static boolean refillAmmo(@NotNull ItemStack stack) {
        return stack.getItem() instanceof GunItem gun && refillAmmo(stack, gun);
    }

    public static void refillItem(@NotNull ItemStack stack) {
        refillAmmo(stack);
    }

    /**
     * Ends the game in play with its mode's winner among the players, with the closing announcement; a game not yet in
     * play (its warmup ending) has no winner to announce.
     */
    public static void announceWinners(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> players) {
        final TargetContext2 winner = game.getPhase() == GamePhase.GAME ? game.getMap().findWinner(level, players, null) : null;
        if (winner != null) {
            game.endGame(level, BlockFrontMod.getInstance().getMatchContext(), MessageKind.GAME_RESULT, true, winner, players);
            sendSoundQueue(players, SoundQueueBuilder.create().addSoundAfterStop(AnnouncerLine.CONCLUDE_GENERIC).addDelay(5));
        }
    }

    /**
     * Gives the player the loadout of the class he picked (the default class when none), at the level
     * he picked, as his team wears it on this map; nothing when the team has no such loadout.
     */
    public static void giveTeamLoadout(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull Team team) {
        final FDSTagCompound data = game.getPlayerData(player.getUUID());
        final int classIndex = data.getInteger(MessageKind.SELECTED_CLASS.getKey(), -1);
        final Faction faction = classIndex != -1 ? Faction.findByKey(SoldierClass.values()[classIndex].getKey()) : Faction.getDefault();
        final int classLevel = Math.max(0, data.getInteger(ScoreType.SELECTED_CLASS_LEVEL.getKey(), 0));
        final LoadOut loadout = team.getTeamIcon(game).getLoadoutAt(faction, classLevel);
        if (loadout != null) {
            giveLoadout(level, player, loadout);
        }
    }

    /** How many of the team may take the class: no per-class limit is set anywhere, so the team's own size limit. */
    public static int getClassLimit(@NotNull Game<?, ?, ?> game, @NotNull SoldierClass type, @NotNull Team team) {
        return team.getMaxSize();
    }

    /** A random loadout of the team as it is dressed on this map, or null when it has none. */
    @Nullable
    public static LoadOut pickTeamLoadout(@NotNull Game<?, ?, ?> game, @NotNull Team team) {
        final List<LoadOut> loadouts = new ArrayList<>();
        team.getTeamIcon(game).getLoadouts().values().forEach(loadouts::addAll);
        return loadouts.isEmpty() ? null : loadouts.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(loadouts.size()));
    }

    /** Gives the loadout, if any, in the player's own level. */
    public static void giveLoadout(@NotNull PlayerContext<?> context, @NotNull ServerPlayer player, @Nullable LoadOut loadout) {
        if (loadout != null) {
            giveLoadout(player.serverLevel(), player, loadout);
        }
    }

    /** After a match: the players are let go and their match state is reset. */
    public static void finishGame(@NotNull ServerLevel level, @NotNull Set<UUID> players, @NotNull PlayerContext<?> context) {
        unfreezePlayers(context, players);
        resetPlayers(context, players);
    }

    /** Puts each online player at a spawn of his game: a random one of his team's, else where the map lies. */
    public static void spawnPlayers(@NotNull MatchContext<?, ?, ?> context, @NotNull Collection<UUID> players, @NotNull PlayerContext<?> playerContext) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            final Game<?, ?, ?> game = context.getGame(uuid);
            if (player == null || game == null) {
                continue;
            }
            final Team team = game.getMap().getTeam(uuid);
            final PositionRotation spawn = team != null ? team.pickRandomSpawn(game) : game.getMap().getMapData();
            if (spawn != null) {
                teleportPlayer(playerContext, player, spawn);
            }
        }
    }

    /** Clears the inventory, then gives the loadout's items: armour worn, the rest carried. */
    public static void giveLoadout(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull LoadOut loadout) {
        player.getInventory().clearContent();
        for (ItemStack stack : loadout.getAllItems()) {
            if (stack.getItem() instanceof ArmorItem armor) {
                player.setItemSlot(armor.getType().getSlot(), stack.copy());
            } else {
                player.getInventory().add(stack.copy());
            }
        }
        refreshPlayer(player);
    }

    /** Moves the player to the position and turns them; an anchor that pinned them is dropped. */
    public static void teleportPlayer(@NotNull PlayerContext<?> context, @NotNull ServerPlayer player, @NotNull PositionRotation pos) {
        context.getPlayerData(player).setAnchor(null);
        player.setYRot(pos.getYaw());
        player.setXRot(pos.getPitch());
        player.teleportTo(pos.getX(), pos.getY(), pos.getZ());
        player.setDeltaMovement(0.0, 0.0, 0.0);
    }

    public static void teleportPlayer(@NotNull PlayerContext<?> context, @NotNull UUID uuid, @Nullable PositionRotation pos) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null && pos != null) {
            teleportPlayer(context, player, pos);
        }
    }

    /** {@link #teleportPlayer(PlayerContext, ServerPlayer, PositionRotation)} in the running match. */
    public static void teleportPlayer(@NotNull ServerPlayer player, @NotNull PositionRotation pos) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            teleportPlayer(context.getHost(), player, pos);
        }
    }

    public static void teleportPlayer(@NotNull UUID uuid, @Nullable PositionRotation pos) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null && pos != null) {
            teleportPlayer(player, pos);
        }
    }

    /** Puts the player at a random spawn of their team, when the team has one. */
    public static void placeAtSpawn(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull Team team) {
        final PositionRotation spawn = team.pickRandomSpawn(game);
        if (spawn != null) {
            teleportPlayer(game.getMap().getPlayerContext(), player, spawn);
        }
    }

    /** A spectating player is hidden from the other players by their synced data. */
    public static void startSpectate(@NotNull PlayerContext<?> context, @NotNull ServerPlayer player) {
        context.getPlayerData(player).setInvisible(true);
    }

    public static void stopSpectate(@NotNull PlayerContext<?> context, @NotNull ServerPlayer player) {
        context.getPlayerData(player).setInvisible(false);
    }

    // ---------- per-game stats ----------

    public static int getStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull String key) {
        return game.getPlayerData(uuid).getInteger(key, 0);
    }

    public static int getStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat) {
        return getStat(game, uuid, stat.getKey());
    }

    public static int getStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull ScoreType stat) {
        return getStat(game, uuid, stat.getKey());
    }

    public static void setStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull String key, int value) {
        game.getPlayerData(uuid).setInteger(key, value);
    }

    public static void setStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat, int value) {
        setStat(game, uuid, stat.getKey(), value);
    }

    /** {@link #setStat} under the names the traitor stages use. */
    public static void setPlayerData(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat, int value) {
        setStat(game, uuid, stat, value);
    }

    public static void applyEndReason(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat, int value) {
        setStat(game, uuid, stat, value);
    }

    public static void setStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull ScoreType stat, int value) {
        setStat(game, uuid, stat.getKey(), value);
    }

    public static void addStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull String key, int amount) {
        setStat(game, uuid, key, getStat(game, uuid, key) + amount);
    }

    public static void addStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat, int amount) {
        addStat(game, uuid, stat.getKey(), amount);
    }

    public static void addStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull ScoreType stat, int amount) {
        addStat(game, uuid, stat.getKey(), amount);
    }

    public static void incrementStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat) {
        addStat(game, uuid, stat, 1);
    }

    public static void incrementStat(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull ScoreType stat) {
        addStat(game, uuid, stat, 1);
    }

    /** The players ordered by the stat, highest first. */
    @NotNull
    public static List<UUID> sortByStat(@NotNull Game<?, ?, ?> game, @NotNull Collection<UUID> players, @NotNull String key) {
        return players.stream().sorted(Comparator.comparingInt((UUID uuid) -> getStat(game, uuid, key)).reversed()).toList();
    }

    @NotNull
    public static List<UUID> sortByStat(@NotNull Game<?, ?, ?> game, @NotNull Collection<UUID> players, @NotNull Scoreboard stat) {
        return sortByStat(game, players, stat.getKey());
    }

    @NotNull
    public static List<UUID> sortByStat(@NotNull Game<?, ?, ?> game, @NotNull Collection<UUID> players, @NotNull ScoreType stat) {
        return sortByStat(game, players, stat.getKey());
    }

    /** The same as {@link #sortByStat(Game, Collection, ScoreType)}, under the name older modes call. */
    @NotNull
    public static List<UUID> filterTeam(@NotNull Game<?, ?, ?> game, @NotNull Collection<UUID> players, @NotNull ScoreType stat) {
        return sortByStat(game, players, stat);
    }

    /** Adds to the game's value and fires the stat, so its listener records it for the match. */
    public static void addStat(@NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat, int amount) {
        addStat(game, uuid, stat, amount);
        stat.trigger(context, game, uuid, amount, 0, null, 0);
    }

    /** The chosen class of the player in this game, or -1 when none was chosen. */
    public static int getClassIndex(@NotNull Game<?, ?, ?> game, @NotNull UUID uuid, @NotNull Scoreboard stat) {
        return game.getPlayerData(uuid).getInteger(stat.getKey(), -1);
    }

    /** The {@code count} players with the highest value of the stat, highest first. */
    @NotNull
    public static ObjectSortedSet<UUID> getTopPlayers(@NotNull Game<?, ?, ?> game, int count, @NotNull Scoreboard stat, @NotNull Collection<UUID> players) {
        final ObjectSortedSet<UUID> top = new ObjectLinkedOpenHashSet<>();
        sortByStat(game, players, stat.getKey()).stream().limit(count).forEach(top::add);
        return top;
    }

    // ---------- announcer, popups and titles ----------

    public static void sendSoundQueue(@NotNull Collection<UUID> players, @NotNull SoundQueueBuilder queue) {
        for (UUID uuid : players) {
            sendSoundQueueTo(uuid, queue);
        }
    }

    public static void sendSoundQueueTo(@NotNull UUID uuid, @NotNull SoundQueueBuilder queue) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            PacketDispatcher.sendToPlayer(new SoundQueuePacket(queue), player);
        }
    }

    /** Popups go to server players only; a client-side player is skipped. */
    public static void sendPopup(@NotNull Player player, @NotNull PopupMessage popup) {
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDispatcher.sendToPlayer(new PopupMessagePacket(popup), serverPlayer);
        }
    }

    public static void sendPopup(@NotNull UUID uuid, @NotNull PopupMessage popup) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            sendPopup(player, popup);
        }
    }

    /** The message as a popup for {@code duration} ticks to each online player of the set. */
    public static void sendPopup(@NotNull Collection<UUID> players, @NotNull Component message, int duration) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                sendPopup(player, new PopupMessage(message, duration));
            }
        }
    }

    /** A title with its second line for one player, shown as a popup of both. */
    public static void sendTitle(@NotNull ServerPlayer player, @NotNull Component title, @NotNull Component subtitle) {
        sendPopup(player, new PopupMessage(Component.empty().append(title).append(" ").append(subtitle), 60));
    }

    /** A popup for everyone in the game, spectators too. The key names the notification. */
    public static void sendTitle(@NotNull Game<?, ?, ?> game, @NotNull Component message, int duration, @NotNull String key) {
        sendPopup(game.getMap().getAllMembers(), message, duration);
    }

    /** A popup for the players of one team. */
    public static void sendRoleTitle(@NotNull MapProvider<?> map, @NotNull Team team, @NotNull Component message, int duration, @NotNull String key) {
        sendPopup(team.getPlayers(), message, duration);
    }

    /**
     * A notification about a place (a point being lost) for one team: a popup in the text color; the
     * place and its accent color are not shown by popups.
     */
    public static void sendTeamNotification(@NotNull MapProvider<?> map, @NotNull Team team, @NotNull MutableComponent message, int duration,
                                            @NotNull String key, @NotNull Vec3 position, int color, int textColor) {
        sendPopup(team.getPlayers(), message.copy().withColor(textColor), duration);
    }

    /** A chat line led by one of the chat graphics (a private-use character of the mod's font). */
    public static void sendGraphicMessage(char graphic, @NotNull ServerPlayer player, @NotNull Component message) {
        player.sendSystemMessage(Component.literal(graphic + " ").withColor(0xFFFFFF).append(message));
    }

    // ---------- world effects ----------

    /** An explosion at {@code pos} caused by {@code source}, that leaves the blocks standing. */
    @NotNull
    public static Explosion createExplosion(@NotNull Level level, @Nullable Entity source, @NotNull Vec3 pos, @NotNull ItemStack stack, float radius) {
        return new Explosion(level, source, null, null, pos.x, pos.y, pos.z, radius, false, Explosion.BlockInteraction.KEEP);
    }

    /** A lightning bolt that only shows and sounds, harming nothing. */
    public static void spawnLightningAt(@NotNull ServerLevel level, @NotNull Vec3 pos) {
        final LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(pos);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
    }

    /** {@code count} particles spread over the entity's body, each moving by the given speed. */
    public static void spawnParticles(@NotNull LivingEntity entity, @NotNull ParticleOptions particle, @NotNull RandomSource random,
                                      float speedX, float speedY, float speedZ, int count) {
        final double width = entity.getBbWidth();
        for (int i = 0; i < count; i++) {
            final double x = entity.getX() + (random.nextDouble() - 0.5) * width;
            final double y = entity.getY() + random.nextDouble() * entity.getBbHeight();
            final double z = entity.getZ() + (random.nextDouble() - 0.5) * width;
            if (entity.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(particle, x, y, z, 0, speedX, speedY, speedZ, 1.0);
            } else {
                entity.level().addParticle(particle, x, y, z, speedX, speedY, speedZ);
            }
        }
    }

    /** How much of a sound from the entity reaches the camera: half through walls, all in the open. */
    public static float occlusionFactor(@NotNull Entity entity, @NotNull Camera camera) {
        return 0.5F + 0.5F * Explosion.getSeenPercent(camera.getPosition(), entity);
    }

    /** Whether the local player's crosshair rests on this player. */
    public static boolean isLookingAt(@NotNull Player player, @NotNull PlayerData<?, ?, ?, ?> data) {
        return Minecraft.getInstance().crosshairPickEntity == player;
    }

    /** Whether a block above the column stops the sky from reaching the position. */
    public static boolean isBlockedAt(@NotNull Level level, int x, int z, int y) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) > y;
    }

    /** Adds the value to the player's count for the action in the game's per-player data. */
    public static void applyAction(@NotNull Game<?, ?, ?> game, @NotNull UUID player, @NotNull ActionType type, int value) {
        final FDSTagCompound data = game.getPlayerData(player);
        data.setInteger(type.getKey(), data.getInteger(type.getKey(), 0) + value);
    }

    /** Records the unlock in the match's stat totals: key "achievement", the achievement id as extra. */
    public static void unlockAchievement(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID player, @NotNull CloudAchievement achievement) {
        context.getStats().record(player, "achievement", 1, new PlayerStatExtra(String.valueOf(achievement.getId())));
    }

    /**
     * A chat line of a player in a game: the game's chat, 019 {@link ChatMessageHandler} (its filter, tags and routing to the
     * game's players), which reads the line as the server's chat event carries it.
     */
    public static void handleChat(@NotNull ActiveGameState context, @NotNull GamePlayerDataCache cache, @NotNull Game<?, ?, ?> game,
                                  @NotNull ServerLevel level, @NotNull ServerPlayer sender, @NotNull Component message, @NotNull UUID uuid) {
        ChatMessageHandler.handleServerChat(new net.neoforged.neoforge.event.ServerChatEvent(sender, message.getString(), message));
    }

    /** Adds score for the reason: the player's score stat, and the objectives stat for objective reasons. */
    public static void addScore(@NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull UUID uuid, int amount, @NotNull ScoreReason reason) {
        addStat(context, game, uuid, MessageKind.SCORE, amount);
        if (reason.isObjective()) {
            addStat(context, game, uuid, MessageKind.OBJECTIVES, 1);
        }
    }

    /** Whether the target's eyes lie in the viewer's field of view: {@code fov} degrees wide, centred on where its head looks. */
    public static boolean isInFieldOfView(@NotNull LivingEntity viewer, @NotNull Entity target, float fov) {
        final Vec3 toTarget = target.getEyePosition().subtract(viewer.getEyePosition()).normalize();
        return Vec3.directionFromRotation(viewer.getXRot(), viewer.getYHeadRot()).dot(toTarget) >= Math.cos(Math.toRadians(fov / 2.0F));
    }

    /** Whether both players are in one and the same running game of the match. */
    public static boolean isInSameGame(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID first, @NotNull UUID second) {
        final Game<?, ?, ?> game = context.getGameByPlayer(first);
        return game != null && game == context.getGameByPlayer(second);
    }

    /** The nearest entity of the type within the range of the player's bounding box, or null. */
    @Nullable
    public static <T extends Entity> T findEntity(@NotNull Level level, @NotNull Player player, @NotNull Class<T> type, double range) {
        return level.getEntitiesOfClass(type, player.getBoundingBox().inflate(range)).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
    }

    /** Starts the cutscene on the clients of the given players (those online); a skip state is not sent. */
    public static void playCutscene(@NotNull MatchContext<?, ?, ?> context, @NotNull CutsceneData cutscene, @Nullable SkipState skipState,
                                    @NotNull java.util.Set<java.util.UUID> players) {
        final net.minecraft.server.MinecraftServer server = BlockFrontMod.getServer();
        if (server == null) return;
        for (java.util.UUID uuid : players) {
            final net.minecraft.server.level.ServerPlayer player = server.getPlayerList().getPlayer(uuid);
            if (player != null) PacketDispatcher.sendToPlayer(new SequenceStartPayload(cutscene), player);
        }
    }
}
